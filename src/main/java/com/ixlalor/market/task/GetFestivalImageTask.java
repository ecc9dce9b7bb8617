/*
 * Fetches the festival splash image description at most once every 30 minutes unless forced. A
 * protobuf request holding the local date and the stored screen size and mobile name is posted to
 * the configured URL, and the whole response body is parsed into a FestivalImage. If that record
 * is not already cached with a successful previous run, the portrait image is downloaded into a
 * file under the market directory with the same HttpClient, unless its URL matches the one last
 * saved. On success the raw response is cached and broadcasts announce the new image, and
 * fetchInBackground records the outcome in a flag that the next run checks. The client's
 * connection manager is shut down in the finally block.
 */
package com.ixlalor.market.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nearme.market.common.protobuf.request.FestivalImageRequest;
import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.request.ResponseParser;
import com.ixlalor.market.model.FestivalImage;
import com.ixlalor.market.request.http.AppHttpGet;
import com.ixlalor.market.request.http.AppHttpPost;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.widget.AsyncTask;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class GetFestivalImageTask extends AsyncTask {

    Context context = null;

    boolean force = false;

    byte[] imageData;

    /**
     * Returns true once more than 1,800,000 ms (30 minutes) have passed since the stored time. For
     * example, 29 minutes after the last attempt the result is false.
     */
    public static boolean shouldRefresh() {
        Context context = OPPOMarketApplication.appContext;
        long LastTime = AppPreferences.getLastFestivalImageDownloadTime(context);
        long currTime = System.currentTimeMillis();
        if (currTime - LastTime > 1000 * 60 * 30) {
            return true;
        } else {
            return false;
        }
    }

    public GetFestivalImageTask(Context context) {
        this(context, false);
    }

    public GetFestivalImageTask(Context context, boolean force) {
        this.context = context;
        this.force = force;
    }

    private boolean saveResponseToFile(File localFile, HttpResponse response) throws IOException {
        boolean saved = false;

        File parent = localFile.getParentFile();

        // The body is written only for status 200. An existing file is deleted first and missing
        // parent directories are created, and if any of these steps fails the method returns false
        // without reading the body.
        if (200 == response.getStatusLine().getStatusCode()) {
            if (!localFile.exists() || localFile.delete()) {
                if (parent.exists() || parent.mkdirs()) {
                    byte[] data = new byte[8 * 1024];
                    FileOutputStream output = new FileOutputStream(localFile);
                    BufferedInputStream input = null;
                    try {
                        input = new BufferedInputStream(response.getEntity().getContent(),
                                8 * 1024);
                        int size = -1;
                        do {
                            size = input.read(data);
                            // A read of 0 bytes also ends the copy, as well as end of stream (-1).
                            if (size <= 0)
                                break;

                            output.write(data, 0, size);
                        } while (true);

                        output.flush();
                        saved = true;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // A failed read or write removes the partly written file, so no truncated
                        // image is left behind.
                        localFile.delete();
                    } finally {
                        try {
                            if (null != output)
                                output.close();

                            if (null != input)
                                input.close();
                        } catch (IOException ioEx) {
                        }
                    }
                }
            }
        }
        return saved;
    }

    /**
     * Set by fetchFestivalImage and read by fetchInBackground, which reports its id after a
     * successful fetch.
     */
    FestivalImage festivalImage;

    private boolean fetchFestivalImage() {
        AppLog.logTimestamped("market", "getFestivalImage, enter: " + System.currentTimeMillis());
        boolean result = false;

        DefaultHttpClient httpClient = NetworkUtils.createHttpClient(10000, 10000);
        String festivalImageUrl = AppConfig.festivalImageUrl;
        try {
            byte[] body = buildRequestBody();
            AppLog.logTimestamped("market", "get festivalImage Url: " + festivalImageUrl);
            HttpUriRequest request = new AppHttpPost(festivalImageUrl);
            request.addHeader("Content-Type", "application/octet-stream");
            ((HttpPost) request).setEntity(new ByteArrayEntity(body));
            HttpResponse httpResponse = httpClient.execute(request);
            if (httpResponse != null) {
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                AppLog.logTimestamped("market", "get festivalImage statusCode: " + statusCode);
                if (statusCode == 200) {
                    try {
                        // The raw protobuf bytes are kept in imageData because the same bytes are
                        // cached later once the image file has been saved.
                        imageData = readEntity(httpResponse.getEntity());
                        festivalImage = ResponseParser.parseFestivalImage(imageData);
                        String festivalImageCacheId = "";
                        FestivalImage cacheImage = MarketUtils.getFestivalImageCache(context);
                        if (cacheImage != null) {
                            festivalImageCacheId = cacheImage.id;
                        }
                        boolean ifHasDeleteImage = AppPreferences.isFestivalDownloadFlag(context);
                        // If the id matches the cached record and the previous run left the flag
                        // true, the run counts as success with no download. After a failed run the
                        // flag is false, so the same id is processed again.
                        if (festivalImage.id.equals(festivalImageCacheId) && ifHasDeleteImage) {
                            result = true;
                        } else if (festivalImage != null
                                && !TextUtils.isEmpty(festivalImage.startTime)) {
                            // This announcement is sent before the portrait download, whether or
                            // not the download succeeds. Records with an empty startTime skip this
                            // whole block and leave result false.
                            context.sendBroadcast(new Intent("com.ixlalor.market.service.new.festival.image.enter"));
                            boolean isSuccess = false;
                            try {
                                File marketDir = MarketUtils.getMarketDir(context);
                                marketDir.getPath();
                                String portPath = marketDir.getPath() + "/" + "festival_port_image";
                                AppLog.logTimestamped("market", "festivalImage_Url: " + festivalImage.portUrl + "<->" + festivalImage.landUrl);
                                // The stored portrait URL changes only after a successful save, so
                                // a failed download is tried again on the next run.
                                if (!festivalImage.portUrl.equals(AppPreferences.getFestivalPortImageUrl(context))) {
                                    isSuccess = saveResponseToFile(new File(portPath),
                                            httpClient.execute(new AppHttpGet(MarketUtils.escapeUrl(festivalImage.portUrl))));
                                    if (isSuccess) {
                                        AppPreferences.setFestivalPortImageUrl(context, festivalImage.portUrl);
                                    }
                                    AppLog.logTimestamped("market", "port successful:" + isSuccess);
                                } else {
                                    isSuccess = true;
                                }
                                if (isSuccess) {
                                    //加载成功，通知图片更新
                                    if (imageData != null) {
                                        // The response is cached and the update broadcast sent
                                        // only after the portrait file is in place, or already
                                        // was.
                                        MarketUtils.setFestivalImageCache(context, imageData);
                                        context.sendBroadcast(new Intent("com.ixlalor.market.service.get.festival.image"));
                                    }
                                    result = true;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } catch (OutOfMemoryError ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                // Runs on every path, including early failures, and frees the connections used by
                // both the POST and the image GET.
                if (null != httpClient && null != httpClient.getConnectionManager()) {
                    httpClient.getConnectionManager().shutdown();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    private byte[] buildRequestBody() {
        // Sends the date as eight digits, year then month then day, in the device's default time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        FestivalImageRequest.Builder builder = new FestivalImageRequest.Builder();
        builder.time(sdf.format(Calendar.getInstance().getTime()));
        builder.screen(AppPreferences.getScreenSize(context));
        builder.mobile(AppPreferences.getMobileName(context));
        return builder.build().toByteArray();
    }

    public Boolean fetchInBackground(Void... params) {
        // When the call is not forced and less than 30 minutes have passed, the task returns false
        // and leaves both the timestamp and the flag unchanged.
        if (!force && !shouldRefresh()) {
            return false;
        } else {
            // The timestamp is saved before the fetch, so a failed attempt also waits 30 minutes
            // before the next unforced try.
            AppPreferences.setLastFestivalImageDownloadTime(context, System.currentTimeMillis());
            boolean result = fetchFestivalImage();
            if (result) {
                AppPreferences.setFestivalDownloadFlag(context, true);
                StatsReporter.reportPlatformPushId(festivalImage.id);
            } else {
                AppPreferences.setFestivalDownloadFlag(context.getApplicationContext(), false);
            }
            return result;
        }
    }

    public void onResult(Boolean result) {
        AppLog.logTimestamped("market", "Result:" + result);
        super.onPostExecute(result);
    }

    /**
     * Reads the whole entity into memory. The first pass writes zero bytes because len starts at
     * 0, the loop ends when read returns -1, and any exception discards the data and returns null.
     */
    byte[] readEntity(HttpEntity entity) {
        byte[] image = null;
        try {

            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] buf = new byte[2048];
            int len = 0;
            InputStream is = entity.getContent();
            while (len != -1) {
                os.write(buf, 0, len);
                len = is.read(buf);
            }
            image = os.toByteArray();
        } catch (Exception ex) {
        }
        return image;
    }

    @Override
    public Object doInBackground(Object[] params) {
        return fetchInBackground((Void[]) params);
    }

    @Override
    public void onPostExecute(Object result) {
        onResult((Boolean) result);
    }
}
