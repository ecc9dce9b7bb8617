package com.nearme.mcs.stubserver;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.ixlalor.market.stubserver.MarketServerStub;
import com.nearme.mcs.proto.MCSProto$Transfer$Header$Type;
import com.nearme.mcs.proto.MCSProto$Transfer$StatisticsEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$StatisticsEntity$MsgStatus;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the MCS push server that the push SDK (com.nearme.mcs) posts its TransferRequest
 * messages to (setting "mcs.server", see EnvUtil and PullMessageTransfer). It listens on 127.0.0.1
 * and answers each request type as the SDK reads it: a message pull hands out, once, the messages
 * it was given for the requesting host app; status reports are stored per message id; the strategy
 * request, app-info and exception-log reports are accepted. Every reply echoes the request header
 * with result code 0.
 */
public class PushServerStub {

    private static HttpServer server;
    /** Messages not yet handed out: package name and the encoded MessageEntity. */
    private static final List<String[]> messages = new ArrayList<>();
    private static final Map<String, List<String>> statuses = new HashMap<>();

    public static synchronized void start(int port) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", PushServerStub::handle);
            server.setExecutor(Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "push-server-stub");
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

    /** Queues a message for the next pull of its package's host; it is due at once and lives expireTime ms. */
    public static synchronized void give(String msgId, String pkgName, String title, String content, long expireTime)
            throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream m = CodedOutputStream.newInstance(bytes);
        m.writeString(1, msgId);
        m.writeString(3, pkgName);
        m.writeString(4, title);
        m.writeString(5, content);
        m.writeInt64(7, expireTime);
        m.flush();
        messages.add(new String[] {pkgName, bytes.toString("ISO-8859-1")});
    }

    /** The statuses reported for a message id, in the order they came (names of MsgStatus). */
    public static synchronized List<String> statuses(String msgId) {
        List<String> list = statuses.get(msgId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    private static void handle(HttpExchange ex) throws IOException {
        byte[] reply;
        int code = 200;
        try {
            reply = answer(MCSProto$Transfer$TransferRequest.parseFrom(MarketServerStub.readAll(ex.getRequestBody())));
        } catch (Exception e) {
            reply = String.valueOf(e).getBytes("UTF-8");
            code = 400;
        }
        ex.sendResponseHeaders(code, reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }

    private static synchronized byte[] answer(MCSProto$Transfer$TransferRequest request) throws IOException {
        ByteArrayOutputStream entity = new ByteArrayOutputStream();
        CodedOutputStream e = CodedOutputStream.newInstance(entity);
        e.writeInt32(1, 0);
        MCSProto$Transfer$Header$Type type = request.getRequestHeader().getRequestType();
        if (type == MCSProto$Transfer$Header$Type.TYPE_PULL_MESSAGE) {
            e.writeBytes(5, ByteString.copyFromUtf8(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())));
            String host = request.getRequestHeader().getHostPkgName();
            for (String[] m : new ArrayList<>(messages)) {
                if (host.equals(m[0])) {
                    e.writeBytes(6, ByteString.copyFrom(m[1], "ISO-8859-1"));
                    messages.remove(m);
                }
            }
        } else if (type == MCSProto$Transfer$Header$Type.TYPE_REPORT_STATISTICS) {
            for (Object o : request.getRequestEntity().getStatisticsEntitiesList()) {
                MCSProto$Transfer$StatisticsEntity s = (MCSProto$Transfer$StatisticsEntity) o;
                List<String> list = statuses.computeIfAbsent(s.getMsgId(), k -> new ArrayList<>());
                for (Object status : s.getMsgStatusListList()) {
                    list.add(((MCSProto$Transfer$StatisticsEntity$MsgStatus) status).name());
                }
            }
        }
        e.flush();
        ByteArrayOutputStream response = new ByteArrayOutputStream();
        CodedOutputStream r = CodedOutputStream.newInstance(response);
        r.writeBytes(1, request.getRequestHeader().toByteString());
        r.writeBytes(2, ByteString.copyFrom(entity.toByteArray()));
        r.flush();
        return response.toByteArray();
    }
}
