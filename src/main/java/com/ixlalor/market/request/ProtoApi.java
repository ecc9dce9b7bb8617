/*
 * Sends small protobuf POST requests synchronously on the calling thread and returns the parsed
 * reply. URL_MAP turns a request's urlType into an endpoint under AppConfig.serverHost. A
 * PbRequest subclass supplies the body through buildProtoBody, an XML string that is only logged,
 * and parseResponse, which reads the responseBytes field filled in by doRequest. Any exception or
 * OutOfMemoryError yields null, so callers must treat null as failure. redirectUrl and
 * getInstallRemind use urlType 1 and 2.
 */
package com.ixlalor.market.request;

import android.util.SparseArray;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.model.DownloadStatusInfo;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;

public class ProtoApi {
    /**
     * Keys are the urlType values given to PbRequest; for an unmapped type, get returns a null
     * URL.
     */
    public static final SparseArray<String> URL_MAP = new SparseArray<String>(2);

    static {
        URL_MAP.put(1, AppConfig.serverHost + "/client/url_redirect.pb");
        URL_MAP.put(2, AppConfig.serverHost + "/client/get_install_remind.pb");

    }

    public static class PbRequest {
        int urlType;
        /**
         * Kept as a field so the finally block of doRequest can disconnect it after any outcome.
         */
        HttpURLConnection connection;
        /**
         * Filled by doRequest with the decoded body before parseResponse is called. Subclasses
         * parse this field, because the HttpResponse argument is always passed as null.
         */
        byte[] responseBytes;

        public PbRequest(int urlType) {
            this.urlType = urlType;
        }

        /**
         * These base versions return null, so a subclass that overrides nothing sends no body and
         * yields null.
         */
        protected Object parseResponse(HttpResponse response) throws Exception {
            return null;
        }


        protected String buildXmlBody() {
            return null;
        }

        protected byte[] buildProtoBody() {
            return null;
        }

        public Object send() {
            return doRequest();
        }

        /**
         * Copies the stream in 2048-byte chunks until read returns -1. Any exception, including an
         * I/O error partway through, returns null instead of a partial array. The stream is left
         * open here; doRequest closes it.
         */
        private byte[] readBytes(InputStream is) {
            try {
                ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
                int ch;
                byte imgdata[] = null;
                imgdata = new byte[2048];
                while ((ch = is.read(imgdata)) != -1) {
                    bytestream.write(imgdata, 0, ch);
                }
                AppLog.logTimestamped("market", "ContentLength=:" + bytestream.toByteArray().length);
                return bytestream.toByteArray();
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Uses the same copy loop through GZIPInputStream, which throws on data that is not valid
         * gzip, so such a reply gives null. Closing gzipIn in finally also closes the wrapped
         * stream.
         */
        private byte[] readGzipBytes(InputStream is) {
            GZIPInputStream gzipIn = null;
            try {
                ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
                gzipIn = new GZIPInputStream(is);
                int ch;
                byte imgdata[] = null;
                imgdata = new byte[2048];
                while ((ch = gzipIn.read(imgdata)) != -1) {
                    bytestream.write(imgdata, 0, ch);
                }
                AppLog.logTimestamped("market", "GZipContentLength=:" + bytestream.toByteArray().length);
                return bytestream.toByteArray();
            } catch (Exception e) {
                return null;
            } finally {
                if (gzipIn != null) {
                    try {
                        gzipIn.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        private byte[] readBody(InputStream is, boolean gzip) {
            if (gzip) {
                return readGzipBytes(is);
            } else {
                return readBytes(is);
            }
        }

        private Object doRequest() {
            InputStream in = null;
            try {
                AppLog.logTimestamped("market", "PbUrl: " + URL_MAP.get(urlType));
                // The body is built before any connection opens, so an exception from
                // buildProtoBody is caught by the outer handler and returns null without network
                // traffic.
                byte[] body = buildProtoBody();
                AppLog.logTimestamped("market", buildXmlBody());
                connection = NetworkUtils.openConnection(OPPOMarketApplication.appContext, URL_MAP.get(urlType));
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setDoOutput(true);
                connection.setReadTimeout(30 * 1000);
                connection.setConnectTimeout(30 * 1000);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                // Because gzip is accepted, the Content-Encoding header is checked below to choose
                // between readGzipBytes and readBytes.
                connection.setRequestProperty("Accept-Encoding", "gzip");
                connection.setRequestProperty("Screen", AppPreferences.getScreenSize(OPPOMarketApplication.appContext));
                // A null body writes nothing to the output stream.
                if (body != null) {
                    connection.getOutputStream().write(body);
                }
                try {
                    connection.connect();
                    // Only a Content-Encoding of gzip, in any letter case, selects decompression;
                    // a missing header gives false.
                    boolean gzip = "gzip".equalsIgnoreCase(connection.getHeaderField("Content-Encoding"));
                    in = connection.getInputStream();
                    responseBytes = readBody(in, gzip);
                    GenericRecord genericRecord = new GenericRecord();
                    // The status code is stored on a GenericRecord, but only value is returned, so
                    // callers never see it.
                    genericRecord.type = connection.getResponseCode();
                    genericRecord.value = parseResponse(null);
                    return genericRecord.value;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    System.gc();
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    /**
     * 重定向url
     */

    public static DownloadStatusInfo redirectUrl(String url, String ip, String contentType,
                                           long downloadSize, int httpStatus, String packageName, int versionCode, String from, int times, int status) {
        // urlType 1 selects the url_redirect endpoint. A failed send returns null, which passes
        // through the cast unchanged.
        Object o = new RedirectUrlRequest(1, url, ip, contentType,
                downloadSize, httpStatus, packageName, versionCode, from, times, status).send();
        return (DownloadStatusInfo) o;
    }

    //安装提醒更新时间
    public static Long getInstallRemind() {
        // urlType 2 selects get_install_remind; failure gives null, and any other result is cast
        // to Long.
        Object o = new InstallRemindRequest(2).send();
        return o != null ? (Long) o : null;
    }
}
