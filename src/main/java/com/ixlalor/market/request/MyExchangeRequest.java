/*
 * Fetches one page of the user's exchange records. Mobile name, start, size and uid go into a
 * ListCategoryProductItem, the reply is parsed by ResponseParser.parseExchangeList, and a cache
 * file is handed to the base task.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

final class MyExchangeRequest extends RequestLauncher.BaseRequestTask {
    final String mobileName;
    final String uid;
    final int start;
    final int size;

    MyExchangeRequest(int requestCode, ResultCallback resultCallback, String cacheFile, String mobileName, String uid, int start, int size) {
        super(requestCode, resultCallback, cacheFile);
        this.mobileName = mobileName;
        this.uid = uid;
        this.start = start;
        this.size = size;
    }

    @Override
    protected Object parseResponse(HttpResponse response) throws Exception {
        return ResponseParser.parseExchangeList(responseBytes);
    }

    @Override
    protected String describeRequest() {
        StringBuilder sb = new StringBuilder();
        sb.append("<request local_version=\"1\">");
        // Only the mobile name and uid appear in this string; start and size go only into the
        // body.
        sb.append("<mobile_name>").append(mobileName).append("</mobile_name>");
        sb.append("<uid>").append(uid).append("</uid>");
        sb.append("</request>");
        return sb.toString();
    }

    @Override
    protected byte[] buildRequestBody() {
        ListCategoryProductItem.Builder builder = new ListCategoryProductItem.Builder();
        builder.mobile(mobileName);
        builder.start(start);
        builder.size(size);
        // A uid matching AppConfig.integerPattern is sent as a numeric userId, and any other
        // string as a userToken. A null uid throws from Pattern.matcher.
        if (AppConfig.integerPattern.matcher(uid).matches())
            builder.userId(Integer.parseInt(uid));
        else
            builder.userToken(uid);
        return builder.build().toByteArray();
    }
}
