/*
 * Extends download URLs with device parameters. buildUrl applies appendQueryParams only for type
 * 2, and marks the download as an update when DownloadService has source info for the app id.
 * Device values go through encodeParam, which encrypts them with encryptAes, then Base64-encodes
 * and URL-encodes the result, falling back to the plain value on failure.
 */
package com.ixlalor.market.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.ixlalor.market.service.DownloadService;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class UrlBuilder {
    public static String buildUrl(Context context, String url, long appId, String type) {
        if (type.equals("2")) {
            // The original url is returned when the rewrite is empty or adds nothing.
            String newUrl = appendQueryParams(context, url, DownloadService.getSourceInfoMap().containsKey(Long.valueOf(appId)));
            if (!(TextUtils.isEmpty(newUrl) || url.equals(newUrl))) {
                return newUrl;
            }
        }
        return url;
    }

    public static String appendQueryParams(Context context, String url, boolean isUpdate) {
        if (!TextUtils.isEmpty(url)) {
            StringBuilder builder = new StringBuilder();
            builder.append(url);
            // Each parameter is added only if its marker is not already in the url, so running the
            // method again on its own output adds nothing.
            if (!url.contains("&download_type=")) {
                builder.append("&download_type=").append(isUpdate ? "update" : "download");
            }
            // The markers of these two parameters begin with a zero-width space, and the same text
            // is appended, so the check matches what an earlier call added.
            if (!url.contains("\u200b&phone_imei=")) {
                // The value comes from NetworkUtils.getAppChannel and is left out when empty.
                String imei = NetworkUtils.getAppChannel(context);
                if (!TextUtils.isEmpty(imei)) {
                    builder.append("\u200b&phone_imei=").append(encodeParam(imei));
                }
            }
            if (!url.contains("\u200b&mac_address=")) {
                String wifiMacAddress = MarketUtils.getWifiMacAddress(context);
                if (!TextUtils.isEmpty(wifiMacAddress)) {
                    builder.append("\u200b&mac_address=").append(encodeParam(wifiMacAddress));
                }
            }
            if (!url.contains("&phone_model=")) {
                builder.append("&phone_model=").append(encodeParam(Build.MODEL));
            }
            return builder.toString();
        }
        return url;
    }

    public static String encodeParam(String param) {
        String result = param;
        try {
            // If encryption or URL encoding fails, or yields an empty string, the parameter is
            // sent unencrypted.
            String s = URLEncoder.encode(encryptAes("YOUR_AES_KEY_16B", param), "utf-8");
            if (!TextUtils.isEmpty(s)) {
                result = s;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String encryptAes(String key, String str) throws Exception {
        String result = str;
        try {
            // Only a 16-character key is used; any other length returns str unchanged. A
            // 16-character key that is not 16 UTF-8 bytes makes init throw, which is caught and
            // also returns str.
            if (key.length() == 16) {
                byte[] raw = MarketUtils.stringToUtf8Bytes(key);
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                // Mode 1 is Cipher.ENCRYPT_MODE. With ECB, equal inputs always give equal output.
                cipher.init(1, skeySpec);
                byte[] b = cipher.doFinal(MarketUtils.stringToUtf8Bytes(str));
                result = MarketUtils.bytesToUtf8(Base64.encode(b, 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
