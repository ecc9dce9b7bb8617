/*
 * Sends a mobile name, a start offset and a page size as a ListCategoryProductItem body, and hands
 * the reply to ResponseParser.parseActivityList. describeRequest writes the same three values as a
 * small XML string tagged with local_version 1.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;

import org.apache.http.HttpResponse;

/**
 * Lists activities by mobile name alone, with no user identity. The cache file is handed to
 * the base task.
 */
final class ActivityListRequest extends RequestLauncher.BaseRequestTask {
    final String mobile;
    final int start;
    final int size;

    ActivityListRequest(int requestCode, ResultCallback resultCallback, String cacheFile, String mobile, int start, int size) {
        super(requestCode, resultCallback, cacheFile);
        this.mobile = mobile;
        this.start = start;
        this.size = size;
    }

    @Override
    protected Object parseResponse(HttpResponse response) throws Exception {
        // Parses the inherited responseBytes; the response argument is not read here.
        return ResponseParser.parseActivityList(responseBytes);
    }

    @Override
    protected String describeRequest() {
        StringBuilder sb = new StringBuilder();
        sb.append("<request local_version=\"1\">");
        sb.append("<mobile>").append(mobile).append("</mobile>");
        sb.append("<start>").append(start).append("</start>");
        sb.append("<size>").append(size).append("</size>");
        sb.append("</request>");
        return sb.toString();
    }

    @Override
    protected byte[] buildRequestBody() {
        // The body carries the same three values as describeRequest's string, so a change to one
        // should be made in the other to keep them in step.
        ListCategoryProductItem.Builder builder = new ListCategoryProductItem.Builder();
        builder.mobile(mobile);
        builder.start(start);
        builder.size(size);
        return builder.build().toByteArray();
    }
}
