/*
 * Fetches daily tasks for a mobile name. The body is a ListCategoryProductItem with the mobile set
 * and a fixed first page, and ResponseParser.parseDailyTasks reads the reply. No cache file is
 * passed to the base task.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;

import org.apache.http.HttpResponse;

final class DailyTaskRequest extends RequestLauncher.BaseRequestTask {
    final String mobileName;

    DailyTaskRequest(int requestCode, ResultCallback resultCallback, String mobileName) {
        super(requestCode, resultCallback);
        this.mobileName = mobileName;
    }

    @Override
    protected Object parseResponse(HttpResponse response) throws Exception {
        return ResponseParser.parseDailyTasks(responseBytes);
    }

    @Override
    protected String describeRequest() {
        StringBuilder sb = new StringBuilder();
        sb.append("<request local_version=\"1\">");
        sb.append("<mobile_name>").append(mobileName).append("</mobile_name>");
        sb.append("</request>");
        return sb.toString();
    }

    @Override
    protected byte[] buildRequestBody() {
        ListCategoryProductItem.Builder builder = new ListCategoryProductItem.Builder();
        builder.mobile(mobileName);
        // Paging is constant (start 0, size 10), so describeRequest lists only the mobile name.
        builder.start(0);
        builder.size(10);
        return builder.build().toByteArray();
    }
}
