package com.ixlalor.market.util;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Splits an image address into its parts, so that names which are not web addresses are not
 * fetched.
 */
public class UrlParser {

    public static class ParsedUrl {
        public final String protocol;
        public final String host;
        public final String path;

        ParsedUrl(String protocol, String host, String path) {
            this.protocol = protocol;
            this.host = host;
            this.path = path;
        }
    }

    /**
     * Null when the text is not a well-formed URL.
     */
    public static ParsedUrl parse(String url) {
        if (url == null) {
            return null;
        }
        try {
            URL u = new URL(url.trim());
            return new ParsedUrl(u.getProtocol(), u.getHost(), u.getPath());
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * An http or https address with a host.
     */
    public static boolean isValid(ParsedUrl parsed) {
        return parsed != null
                && ("http".equalsIgnoreCase(parsed.protocol) || "https".equalsIgnoreCase(parsed.protocol))
                && parsed.host != null && parsed.host.length() > 0;
    }

}
