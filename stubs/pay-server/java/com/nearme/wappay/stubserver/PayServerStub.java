package com.nearme.wappay.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the billing gateway of the pay SDK (com.nearme.wappay), on 127.0.0.1. The SDK
 * seals its requests with the real gateway's RSA key and checks the gateway's signature on every
 * payment result, so this stand-in reads no request and signs nothing: every account has a
 * balance of 0, a quick payment is refused for lack of funds, a top-up order is opened unpaid,
 * the checkout page opens an order and offers the pay channels for it, and the result page says
 * not paid. Nothing here ever reports a payment as made. The app finds it through the system property "pay.server" (see
 * com.nearme.wappay.util.Constants).
 */
public class PayServerStub {

    private static HttpServer server;
    private static final AtomicLong lastOrder = new AtomicLong(System.currentTimeMillis() % 100000000L);

    public static synchronized String start(int port) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", PayServerStub::handle);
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

    /** A link of the checkout page that starts the channel's plug-in with the order. */
    private static String channel(String plugin, String name, String param, String order) {
        return "<a href=\"#\" onclick=\"nearmepay.startByPayType('" + plugin + "','"
                + URLEncoder.encode(param, StandardCharsets.UTF_8) + "','" + order + "')\">" + name + "</a>";
    }

    private static void handle(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            while (in.read() != -1) {
                // the sealed request is not read
            }
        }
        String path = ex.getRequestURI().getPath();
        String type = "application/json; charset=UTF-8";
        String reply;
        switch (path) {
            case "/QueryUserInfo":
                reply = "{\"resultCode\":1001,\"resultMsg\":\"success\",\"balance\":\"0\",\"userName\":\"\","
                        + "\"attach\":\"\",\"ssoid\":\"\"}";
                break;
            case "/PayMent":
                reply = "{\"resultCode\":5002,\"resultMsg\":\"balance not enough\",\"sign\":\"\"}";
                break;
            case "/CreateOrder":
                reply = "{\"resultCode\":1001,\"resultMsg\":\"success\",\"systemOrder\":\"" + lastOrder.incrementAndGet() + "\","
                        + "\"callBackUrl\":\"\",\"currencyName\":\"\",\"rate\":\"1\",\"partnerId\":\"\",\"sign\":\"\"}";
                break;
            case "/insidepay/PayOrder": {
                // The checkout page opens an order of the gateway: each channel hands the SDK's page
                // bridge that channel's plug-in, the order for it (URL-encoded, as the SDK decodes it:
                // the order text Alipay takes, the token Tenpay reads, the fields YeePay reads) and
                // the order number. The sealed request is not read: the amount is not known here (0).
                type = "text/html; charset=UTF-8";
                String order = String.valueOf(lastOrder.incrementAndGet());
                reply = "<html><body>"
                        + channel("AlipayPlugin", "Alipay", "out_trade_no=\"" + order + "\"", order) + " "
                        + channel("TenpayPlugin", "Tenpay", "{\"resultCode\":\"" + order + "\",\"resultMsg\":\"\"}", order) + " "
                        + channel("YeepayPlugin", "YeePay", "{\"customerNumber\":\"\",\"requestId\":\"" + order
                                + "\",\"amount\":\"0\",\"productName\":\"\",\"productDesc\":\"\",\"support\":\"\",\"time\":\""
                                + System.currentTimeMillis() + "\",\"hmac\":\"\"}", order)
                        + "</body></html>";
                break;
            }
            case "/insidepay/fail.jsp":
                // The result page of an unfinished payment; its button hands the SDK back the result
                type = "text/html; charset=UTF-8";
                reply = "<html><body>Not paid. <a href=\"javascript:nearmepay.closedPluginApp()\">Back</a></body></html>";
                break;
            default:
                reply = null;
        }
        byte[] out = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }
}
