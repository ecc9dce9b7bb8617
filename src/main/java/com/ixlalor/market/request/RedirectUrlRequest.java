/*
 * Reports a download URL with its IP, content type, size, HTTP status, package, version and retry
 * details to the url_redirect endpoint, and parses the reply with
 * ResponseParser.parseDownloadResponseItem. buildProtoBody produces the body PbRequest sends and
 * buildXmlBody the logged text. buildProtoBody replaces an empty ip or contentType with "" and a
 * non-numeric from with 0; buildXmlBody only defaults an empty from to "0".
 */
package com.ixlalor.market.request;

import android.text.TextUtils;

import com.nearme.market.common.protobuf.request.UrlRedirectRequest;

import org.apache.http.HttpResponse;

final class RedirectUrlRequest extends ProtoApi.PbRequest {
    final String oldUrl, ip, contentType;
    final long downloadSize;
    final int httpStatus;
    final String pkgName;
    final int versionCode;
    final String from;
    final int times, status;

    /**
     * requestCode is passed to PbRequest as its urlType, so it must be a URL_MAP key;
     * ProtoApi.redirectUrl passes 1.
     */
    RedirectUrlRequest(int requestCode, String url, String ip, String contentType, long downloadSize,
                       int httpStatus, String pkgName, int versionCode, String from1, int times, int status) {
        super(requestCode);
        this.oldUrl = url;
        this.ip = ip;
        this.contentType = contentType;
        this.downloadSize = downloadSize;
        this.httpStatus = httpStatus;
        this.pkgName = pkgName;
        this.versionCode = versionCode;
        this.from = from1;
        this.times = times;
        this.status = status;
    }

    @Override
    protected Object parseResponse(HttpResponse response) throws Exception {
        return ResponseParser.parseDownloadResponseItem(responseBytes);
    }

    @Override
    protected String buildXmlBody() {
        StringBuilder xmlBody = new StringBuilder();
        xmlBody.append("<request local_version=\"1\">");
        xmlBody.append("<oldUrl>").append(oldUrl).append("</oldUrl>");
        xmlBody.append("<ip>").append(ip).append("</ip>");
        xmlBody.append("<contentType>").append(contentType).append("</contentType>");
        xmlBody.append("<downSize>").append(downloadSize).append("</downSize>");
        xmlBody.append("<httpStatus>").append(httpStatus).append("</httpStatus>");
        xmlBody.append("<pkgName>").append(pkgName).append("</pkgName>");
        xmlBody.append("<versionCode>").append(versionCode).append("</versionCode>");
        // An empty or null from is written as "0", matching the fallback used for the message.
        xmlBody.append("<from>").append(TextUtils.isEmpty(from) ? "0" : from).append("</from>");
        xmlBody.append("<times>").append(times).append("</times>");
        xmlBody.append("<status>").append(status).append("</status>");
        xmlBody.append("</request>");
        return xmlBody.toString();
    }

    @Override
    protected byte[] buildProtoBody() {
        UrlRedirectRequest.Builder builder = new UrlRedirectRequest.Builder();
        builder.url(oldUrl);
        // TextUtils.isEmpty treats null as empty, so a null ip or contentType is sent as an empty
        // string.
        builder.urlIp(TextUtils.isEmpty(ip) ? "" : ip);
        builder.contentType(TextUtils.isEmpty(contentType) ? "" : contentType);
        builder.downloadSize(downloadSize);
        builder.httpStatus(httpStatus);
        builder.packageName(pkgName);
        builder.versionCode(versionCode);
        int from1;
        // from is a string but the message takes an int: "12" becomes 12, while null, "" or "abc"
        // fall back to 0.
        try {
            from1 = Integer.parseInt(from);
        } catch (Exception e) {
            from1 = 0;
        }
        builder.from(from1);
        builder.times(times);
        builder.httpStatus(status);
        return builder.build().toByteArray();
    }
}
