package com.nearme.feedback.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nearme.feedback.config.FeedbackUrls;
import com.nearme.feedback.model.FeedbackParams;
import com.nearme.feedback.response.ResultParser;
import com.nearme.feedback.util.HeaderUtils;
import com.nearme.feedback.util.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.TimerTask;

/**
 * 向反馈服务器查询新回复数目，结果（FeedbackParams）发给handler
 */
public class ReplyCheckTask extends TimerTask {

    private final Context context;
    private final Handler handler;

    public ReplyCheckTask(Context context, Handler handler) {
        this.context = context.getApplicationContext();
        this.handler = handler;
    }

    @Override
    public void run() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        String response = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(FeedbackUrls.getNewReplyUrl()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            for (Map.Entry<String, String> header : HeaderUtils.getRequestHeaders(context).entrySet()) {
                connection.addRequestProperty(header.getKey(), header.getValue() == null ? "" : header.getValue());
            }
            if (connection.getResponseCode() == 200) {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                in.close();
                response = new String(out.toByteArray(), "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        FeedbackParams params = ResultParser.parse(response);
        Message msg = handler.obtainMessage(0, params);
        handler.sendMessage(msg);
    }
}
