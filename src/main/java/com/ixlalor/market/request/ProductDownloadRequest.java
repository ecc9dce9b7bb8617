/*
 * Requests download data for one or more products. Comma-separated product ids and positions are
 * split and parsed into lists in a DownloadRequest, along with user id or token, IMEI, a source
 * constant and a source code string. Building the body first records stats event 19003 with the id
 * count. ResponseParser.parseDownloadResponses reads the reply, and describeRequest writes the
 * unsplit strings as XML.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.DownloadRequest;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.StatsReporter;

import java.util.ArrayList;

import org.apache.http.HttpResponse;

final class ProductDownloadRequest extends RequestLauncher.BaseRequestTask {
    final String uid;
    final String productIds;
    final String imei;
    final String positions;
    final int sourceCode;
    final int sourceSubCode;

    /**
     * The parameter order is productIds, imei, uid, sourceSubCode, sourceCode, postions. Callers
     * must pass sourceSubCode before sourceCode, since both are ints and a swap compiles silently.
     */
    ProductDownloadRequest(int requestCode, ResultCallback resultCallback, String productIds, String imei, String uid, int sourceSubCode, int sourceCode, String postions) {
        super(requestCode, resultCallback);
        this.productIds = productIds;
        this.imei = imei;
        this.uid = uid;
        this.sourceSubCode = sourceSubCode;
        this.sourceCode = sourceCode;
        this.positions = postions;
    }

    @Override
    protected Object parseResponse(HttpResponse response) throws Exception {
        return ResponseParser.parseDownloadResponses(responseBytes);
    }

    @Override
    protected String describeRequest() {
        StringBuilder sb = new StringBuilder();
        sb.append("<request local_version=\"1\">");
        sb.append("<p_id>").append(productIds).append("</p_id>");
        sb.append("<imei>").append(imei).append("</imei>");
        sb.append("<uid>").append(uid).append("</uid>");
        // A sourceSubCode above 0 joins the two codes with a dash, so 5 and 2 give "5-2"; 0 or
        // below gives just "5". buildRequestBody applies the same rule.
        if (sourceSubCode > 0)
            sb.append("<source_code>").append(sourceCode + "-" + sourceSubCode).append("</source_code>");
        else
            sb.append("<source_code>").append(sourceCode).append("</source_code>");
        sb.append("<position>").append(positions).append("</position>");
        sb.append("</request>");
        return sb.toString();
    }

    @Override
    protected byte[] buildRequestBody() {
        // Counts the ids for the stats event. "12,34" counts 2, and an empty string counts 1,
        // because split then returns a single empty element.
        String[] slist = productIds.split(",");
        StatsReporter.recordStatsEvent("19003", slist != null ? slist.length : 0);
        DownloadRequest.Builder builder = new DownloadRequest.Builder();
        if (AppConfig.integerPattern.matcher(uid).matches())
            builder.userId(Integer.parseInt(uid));
        else
            builder.userToken(uid);
        builder.imei(imei);
        // Each element must parse as a long; an empty or non-numeric one throws
        // NumberFormatException and aborts the body. split drops trailing empty strings, so
        // "12,34," still yields two ids.
        String[] pidlist = productIds.split(",");
        for (int i = 0; i < pidlist.length; ++i) {
            NullSafeValues.toListOrEmpty(builder.productIds);
            if (builder.productIds == null)
                builder.productIds = new ArrayList();
            builder.productIds.add(Long.parseLong(pidlist[i]));
        }
        // Positions are split and parsed as ints in their own loop; for example, "1,2" gives [1,
        // 2]. A non-numeric element throws NumberFormatException.
        String[] poslist = positions.split(",");
        for (int i = 0; i < poslist.length; ++i) {
            NullSafeValues.toListOrEmpty(builder.positions);
            if (builder.positions == null)
                builder.positions = new ArrayList();
            builder.positions.add(Integer.parseInt(poslist[i]));
        }
        // source takes AppConfig.defaultPageSize, the same value
        // CategoryProductListByDeviceRequest sends.
        builder.source(AppConfig.defaultPageSize);
        if (sourceSubCode > 0)
            builder.sourceCode(sourceCode + "-" + sourceSubCode);
        else
            builder.sourceCode(sourceCode + "");
        return builder.build().toByteArray();
    }
}
