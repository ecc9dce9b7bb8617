package com.ixlalor.market.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the feedback server of com.nearme.feedback (FeedbackUrls), served under /feedback/
 * of the market stand-in (the "feedback.server" setting points there). It serves the feedback
 * site (index.html, feedback.html: a form that posts a message), keeps the posted messages and the
 * uploaded logs, and answers the new-reply check with the number of replies waiting for the
 * device (its Ext-System header). Replies are what the feedback staff write: {@link #reply}.
 */
public class FeedbackEndpoints {

    /** Posted messages: the form's fields. */
    public static final List<Map<String, String>> messages = new ArrayList<>();
    /** Uploaded log requests (multipart bodies, a char per byte: the log in them is zipped). */
    public static final List<String> logs = new ArrayList<>();
    /** Replies waiting for each device. */
    private static final Map<String, List<String>> replies = new HashMap<>();

    /** The staff answer the device with the given Ext-System header. */
    public static synchronized void reply(String device, String text) {
        replies.computeIfAbsent(device, k -> new ArrayList<>()).add(text);
    }

    static synchronized void handle(HttpExchange ex, byte[] body) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        String query = ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery();
        String json = null;
        if (path.equals("/feedback/index.html") || path.equals("/feedback/feedback.html")) {
            MarketServerStub.send(ex, 200, "text/html; charset=utf-8", ("<html><body><h3>Feedback</h3>"
                    + "<form method=\"post\" action=\"index.php?q=index/add\">"
                    + "<textarea name=\"content\"></textarea><input name=\"contact\"/>"
                    + "<input type=\"submit\"/></form></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        } else if (path.equals("/feedback/index.php") && query.equals("q=index/add")) {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            messages.add(form);
            json = "{\"status\":\"suc\",\"info\":\"" + messages.size() + "\"}";
        } else if (path.equals("/feedback/index.php") && query.equals("q=index/newreply")) {
            List<String> waiting = replies.get(String.valueOf(ex.getRequestHeaders().getFirst("Ext-System")));
            json = "{\"status\":\"suc\",\"info\":\"" + (waiting == null ? 0 : waiting.size()) + "\"}";
        } else if (path.equals("/feedback/index.php") && query.equals("q=index/uploadlog")) {
            logs.add(new String(body, StandardCharsets.ISO_8859_1));
            json = "{\"status\":\"suc\",\"info\":\"" + logs.size() + "\"}";
        }
        MarketServerStub.send(ex, json == null ? 404 : 200, "application/json",
                json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8));
    }
}
