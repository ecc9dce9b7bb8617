package com.ixlalor.market.util;

/**
 * Addresses of the market server. The base address comes from the system property
 * "market.server" (default: a server on this machine); {@link #host} serves the ".pb"
 * endpoints ("/client/..."), {@link #oldHost} the older ".ashx" ones ("MobileAPI/...").
 */
public class ServerUrl {

    public static final String PROPERTY = "market.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080";

    public static String host = baseUrl();
    public static String oldHost = host + "/";

    private static String baseUrl() {
        String server = System.getProperty(PROPERTY, DEFAULT_SERVER).trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server;
    }
}
