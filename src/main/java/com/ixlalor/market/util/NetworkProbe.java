/*
 * Makes small HTTP probes against SERVER. getPublicIp reads a page and pulls out the text between
 * brackets. isCaptivePortal runs only on Wi-Fi and treats any answer other than 204 as
 * interception. readPlain or readGzip read response bodies fully into memory, and decodeContent
 * turns them into a string. Failures are swallowed and surface as an empty string, false or null.
 */
package com.ixlalor.market.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixlalor.market.OPPOMarketApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class NetworkProbe {

    /** The outside pages the probes read, on this machine: the "probe.server" setting. */
    public static final String SERVER = System.getProperty("probe.server", "http://127.0.0.1");

    /**
     * 获取外网IP
     */
    public static String getPublicIp(final Context context) {
        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            connection = NetworkUtils.openConnection(context,
                    SERVER + "/ic.asp");
            connection.setDoInput(true);
            is = connection.getInputStream();
            String result = decodeContent(is, false);
            if (!TextUtils.isEmpty(result)) {
                int start = result.indexOf("[");
                int end = result.indexOf("]");
                if (start >= 0 && end > start) {
                    String ip = result.substring(start + 1, end);
                    if (ip.length() >= 7) {
                        return ip;
                    }
                }
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static String decodeContent(final InputStream is,
            final boolean compressed) {
        // Both readers return null on failure, and that null is what reaches bytesToUtf8.
        return (compressed) ? MarketUtils.bytesToUtf8(readGzip(is))
                : MarketUtils.bytesToUtf8(readPlain(is));
    }

    // 仅在WiFi下探测, 两个地址均未返回204时为true
    public static boolean isCaptivePortal() {
        return NetworkUtils.isWifiNetwork(OPPOMarketApplication.appContext)
                && probeUrl(SERVER + "/generate_204")
                && probeUrl(SERVER + "/generate_204");
    }

    private static boolean probeUrl(final String httpUrl) {
        HttpURLConnection conn = null;
        boolean ret = false;
        try {
            URL url = new URL(httpUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Redirects are not followed, so a redirect response counts as non-204 and the probe
            // returns true.
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setUseCaches(false);
            // getInputStream sends the request. Any IOException here or earlier, including the one
            // raised for error statuses, leaves ret false.
            conn.getInputStream();
            if (conn.getResponseCode() != 204) {
                ret = true;
            }
        } catch (IOException ex) {

        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return ret;
    }

    /**
     * 读取并解压Gzip数据
     * 
     * @param input
     */
    static byte[] readGzip(final InputStream input) {
        byte[] ret = null;
        try {
            ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
            int offset = 0;
            byte[] b = new byte[2048];

            GZIPInputStream in = new GZIPInputStream(input);
            // offset starts at 0, so the first write adds nothing. After that, each pass writes
            // what the previous read returned, until read gives -1.
            while (offset != -1) {
                byteArray.write(b, 0, offset);
                offset = in.read(b);
            }
            AppLog.logTimestamped(
                    "market",
                    "GZipContentLength=:"
                            + Integer.toString(byteArray.toByteArray().length));
            // Any exception, such as a body that is not gzip, makes the method return null instead
            // of partial data.
            ret = byteArray.toByteArray();
        } catch (Exception e) {
        }

        return ret;
    }

    static byte[] readPlain(final InputStream input) {
        byte[] ret = null;
        try {
            ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
            int offset = 0;
            byte[] b = new byte[2048];
            while (offset != -1) {
                byteArray.write(b, 0, offset);
                offset = input.read(b);
            }

            AppLog.logTimestamped(
                    "market",
                    "ContentLength=:"
                            + Integer
                                    .toString(byteArray.toByteArray().length));

            ret = byteArray.toByteArray();

        } catch (Exception e) {
        }

        return ret;
    }

}
