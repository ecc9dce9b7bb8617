package com.ixlalor.market.util;

/**
 * Turns the escaped text the server sends in descriptions back into plain text.
 */
public class HtmlTextUtils {

    /**
     * Decodes the XML entities (&amp;lt; &amp;gt; &amp;quot; &amp;apos; &amp;nbsp; and, last,
     * &amp;amp;), so "&amp;lt;br /&amp;gt;" becomes "&lt;br /&gt;". Null gives "".
     */
    public static String toPlainText(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
    }

    /**
     * Decoded text for display, without leading or trailing blank space.
     */
    public static String formatText(String text) {
        return toPlainText(text).trim();
    }

}
