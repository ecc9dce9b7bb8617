/*
 * Builds a ListCategoryProductItem with the user's numeric id or token plus start and size, and
 * mirrors the same three values in describeRequest's XML. No cache file is passed to the base
 * task, unlike the paged requests that take one.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

/**
 * Requests one page of the user's points, starting at start and holding up to pageSize items;
 * parseUserPoints reads the reply.
 */
final class UserPointsRequest extends RequestLauncher.BaseRequestTask {
    final String uid;
    final int start;
    final int pageSize;

    UserPointsRequest(int requestCode, ResultCallback resultCallback, String uid, int start, int pageSize) {
        super(requestCode, resultCallback);
        this.uid = uid;
        this.start = start;
        this.pageSize = pageSize;
    }

    @Override
    protected Object parseResponse(HttpResponse response) throws Exception {
        // Reads the inherited responseBytes; the response argument is not used.
        return ResponseParser.parseUserPoints(responseBytes);
    }

    @Override
    protected String describeRequest() {
        StringBuilder sb = new StringBuilder();
        sb.append("<request local_version=\"1\">");
        sb.append("<uid>").append(uid).append("</uid>");
        sb.append("<start>").append(start).append("</start>");
        sb.append("<pageSize>").append(pageSize).append("</pageSize>");
        sb.append("</request>");
        return sb.toString();
    }

    @Override
    protected byte[] buildRequestBody() {
        ListCategoryProductItem.Builder builder = new ListCategoryProductItem.Builder();
        // A uid matching AppConfig.integerPattern goes as a numeric userId, and otherwise as a
        // userToken. Integer.parseInt throws NumberFormatException when the matched digits exceed
        // int range, and a null uid throws from Pattern.matcher.
        if (AppConfig.integerPattern.matcher(uid).matches())
            builder.userId(Integer.parseInt(uid));
        else
            builder.userToken(uid);
        builder.start(start);
        // pageSize fills the builder's size field.
        builder.size(pageSize);
        return builder.build().toByteArray();
    }
}
