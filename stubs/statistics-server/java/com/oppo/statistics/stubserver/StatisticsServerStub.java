package com.oppo.statistics.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the statistics servers of com.oppo.statistics (setting "statistics.server", see
 * com.oppo.statistics.payload.ServerUrl). It listens on 127.0.0.1, keeps every upload it is sent
 * (the gzip-compressed JSON body, unpacked) under the path it was posted to, and answers each
 * request with the result code the SDK reads as success, {"code":1001}.
 */
public class StatisticsServerStub {

    private static HttpServer server;
    private static final Map<String, List<String>> uploads = new HashMap<>();

    public static synchronized void start(int port) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", StatisticsServerStub::handle);
            server.setExecutor(Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "statistics-server-stub");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The bodies uploaded to a path (e.g. "/StatisticsSvr/service/AppLog"), oldest first. */
    public static synchronized List<String> uploads(String path) {
        List<String> list = uploads.get(path);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    private static void handle(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        if ("POST".equals(ex.getRequestMethod())) {
            synchronized (StatisticsServerStub.class) {
                uploads.computeIfAbsent(ex.getRequestURI().getPath(), k -> new ArrayList<>()).add(body.toString("UTF-8"));
            }
        }
        byte[] reply = "{\"code\":1001}".getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }
}
