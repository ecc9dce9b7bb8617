/*
 * Fetches the chosen-tab card status from AppConfig.cardStatusUrl with an empty protobuf POST and
 * saves its first and display flags to preferences. A gzip-encoded reply is unpacked and merged
 * into a CardStatus whose flags start as true, so a flag the reply leaves out stays true. The task
 * name is registered in SimpleObjectRegistry for the duration of the request.
 */
package com.ixlalor.market.task;

import io.protostuff.runtime.RuntimeSchema;
import io.protostuff.ProtobufIOUtil;

import android.content.Context;

import com.ixlalor.market.manager.SimpleObjectRegistry;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.widget.AsyncTask;
import com.oppo.appstore.common.api.classify.model.CardStatus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

public class GetChosenTabStatusTask extends AsyncTask<String, Void, Boolean> {
    Context context;

    public GetChosenTabStatusTask(Context context) {
        this.context = context;
    }

    private void fetchChosenTabStatus(String url) {
        SimpleObjectRegistry.getInstance().register("GetChosenTabStatusTask");
        HttpURLConnection conn = null;
        try {
            conn = NetworkUtils.openConnection(context, url);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.setRequestProperty("dataType", "protobuf");
            // No body is written, so the POST goes out empty.
            conn.connect();

            int responseCode = conn.getResponseCode();
            // Non-200 replies leave the stored preferences unchanged.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                }
                byte[] byteResult = readStream(in);
                if (byteResult.length > 0) {
                    CardStatus cardStatus = new CardStatus();
                    cardStatus.setDisplay(true);
                    cardStatus.setFirst(true);
                    ProtobufIOUtil.mergeFrom(byteResult, cardStatus,
                            RuntimeSchema.getSchema(CardStatus.class));
                    AppLog.logTimestamped("market_CTS", "isFirst = " + cardStatus.isFirst()
                            + " isDisplay = " + cardStatus.isDisplay());
                    AppPreferences.setChosenTabFirst(context, cardStatus.isFirst());
                    AppPreferences.setChosenTabDisplay(context, cardStatus.isDisplay());
                } else {
                    // An empty 200 reply sets both preferences to true, matching the defaults used
                    // when parsing.
                    AppPreferences.setChosenTabFirst(context, true);
                    AppPreferences.setChosenTabDisplay(context, true);
                    AppLog.logTimestamped("market_CTS", "byteResult.length <= 0");
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            try {
                if (conn != null) {
                    conn.getInputStream().close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }

            // Released in finally so the entry is cleared even when the request throws.
            SimpleObjectRegistry.getInstance().unregister("GetChosenTabStatusTask");
        }
    }

    /**
     * The string arguments are ignored and the result is always true.
     */
    public Boolean fetchInBackground(String... voids) {
        String url = AppConfig.cardStatusUrl;
        fetchChosenTabStatus(url);
        return true;
    }

    /**
     * Reads to end of stream in 2048-byte chunks, returning null if a read throws.
     */
    byte[] readStream(InputStream in) {
        int len = 0;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[2048];
            while ((len != -1)) {
                out.write(buf, 0, len);
                len = in.read(buf);
            }
            return out.toByteArray();
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public Boolean doInBackground(String[] voids) {
        return fetchInBackground(voids);
    }
}
