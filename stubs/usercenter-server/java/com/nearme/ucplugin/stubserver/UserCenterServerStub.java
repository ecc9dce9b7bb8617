package com.nearme.ucplugin.stubserver;

import com.ixlalor.market.stubserver.MarketServerStub;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * Stand-in for the sign-in server of the user-center plug-in (com.nearme.ucplugin). It listens on
 * 127.0.0.1 and answers the plug-in's login ("usercenter/loging", JSON: loginName and the MD5 of
 * the password): it checks the account and password it holds (stubs/usercenter-server/data/
 * accounts.properties, name=password) and hands out a fresh token. Registration is not served:
 * its requests and replies are sealed with the real server's RSA key. The app finds it through the
 * system property "usercenter.server" (see com.nearme.ucplugin.util.AppConfig).
 */
public class UserCenterServerStub {

    private static HttpServer server;
    private static final Map<String, String> passwords = new HashMap<>();
    /** The account name each handed-out token was given to. */
    private static final Map<String, String> accounts = Collections.synchronizedMap(new HashMap<>());

    public static synchronized String start(int port) throws IOException {
        if (server == null) {
            Properties accounts = new Properties();
            try (InputStream in = new FileInputStream("stubs/usercenter-server/data/accounts.properties")) {
                accounts.load(in);
            }
            for (String name : accounts.stringPropertyNames()) {
                passwords.put(name, accounts.getProperty(name));
            }
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/usercenter/loging", UserCenterServerStub::login);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The account a token was handed out to, null for a token it never gave. */
    public static String accountOf(String token) {
        return accounts.get(token);
    }

    /** Result 1001 with user name and token; 3031 for an unknown account, 3008 for a wrong password. */
    private static void login(HttpExchange ex) throws IOException {
        String reply;
        try {
            JSONObject q = new JSONObject(new String(MarketServerStub.readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            String name = q.optString("loginName");
            String password = passwords.get(name);
            if (password == null) {
                reply = new JSONObject().put("resultCode", "3031").toString();
            } else if (!md5(password).equalsIgnoreCase(q.optString("passWord"))) {
                reply = new JSONObject().put("resultCode", "3008").toString();
            } else {
                String token = UUID.randomUUID().toString().replace("-", "");
                accounts.put(token, name);
                reply = new JSONObject().put("resultCode", "1001").put("userName", name)
                        .put("token", token).toString();
            }
        } catch (Exception e) {
            reply = "{\"resultCode\":\"1201\"}";
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/json; charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
