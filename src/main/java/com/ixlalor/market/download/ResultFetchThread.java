/*
 * Logs a download-interface statistic, then runs a prepared HTTP request on its own thread. On
 * status 200 it reads the whole body and notifies the callback. It then parses the body as
 * download status and updates the gift status from the parsed product id and status plus the
 * task's "tab_id" extension value. Any other status, or an exception, skips all of that. The
 * client is created per run and its connection manager is shut down in every case.
 */
package com.ixlalor.market.download;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.gift.GiftDao;
import com.ixlalor.market.model.DownloadStatusInfo;
import com.ixlalor.market.request.NoOpResultCallback;
import com.ixlalor.market.request.ResponseParser;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.StatsReporter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class ResultFetchThread extends Thread {
    HttpUriRequest request;
    DownloadInfo task;
    NoOpResultCallback callback;

    public ResultFetchThread(HttpUriRequest request, DownloadInfo task, NoOpResultCallback callback) {
        this.request = request;
        this.task = task;
        this.callback = callback;
    }

    /**
     * Copies the entity stream into memory in 2048-byte chunks. Data is assigned only after the
     * whole stream is read, so any failure returns null rather than a partial body.
     */
    byte[] readEntity(HttpEntity entity) {
        byte[] data = null;
        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int count = 0;
            InputStream inputStream = entity.getContent();
            while ((count = inputStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, count);
            }
            data = outStream.toByteArray();
        } catch (Exception e) {
        }
        return data;
    }

    @Override
    public void run() {
        StatsReporter.reportCallDownloadInterface(task.pid, task.getPosition(), task.categoryId, task.getKeyWord(), task.getSourceCode(), false);
        DefaultHttpClient httpClient = NetworkUtils.createHttpClient(30000, 30000);
        try {
            HttpResponse response = httpClient.execute(request);
            if (response != null && response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                byte[] data = readEntity(entity);
                
                // The callback receives null and 0 regardless of the body. Because it runs before
                // parsing, it still fires if parsing then throws.
                callback.clientDidGetResultObject(null, 0);
                DownloadStatusInfo downloadInfo = ResponseParser.parseDownloadResponse(data);
                GiftDao.updateGiftStatus(OPPOMarketApplication.appContext, downloadInfo.productId, downloadInfo.status, task.getStatisExtValue("tab_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so connections are released on success, on a non-200 status and on
            // exceptions.
            httpClient.getConnectionManager().shutdown();
        }
        super.run();
    }
}
