/*
 * Sends the user's id or token with a mobile value in a ListCategoryProductItem and reads the
 * reply with ResponseParser.parseSignInfo. No cache file is handed to the base task.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

/**
 * Builds the same body and description as SignTipsRequest, and parses the reply the same way.
 */
final class UserSignRequest extends RequestLauncher.BaseRequestTask {
    final String userId;
    final String mobile;

    UserSignRequest(int requestCode, ResultCallback resultCallback, String userId, String mobile) {
        super(requestCode, resultCallback);
        this.userId = userId;
        this.mobile = mobile;
    }

    @Override
    protected Object parseResponse(HttpResponse response) throws Exception {
        // Reads the inherited responseBytes; the response argument is unused.
        return ResponseParser.parseSignInfo(responseBytes);
    }

    @Override
    protected String describeRequest() {
        // StringBuffer yields the same string a StringBuilder would.
        StringBuffer sb = new StringBuffer();
        sb.append("<request local_version=\"1\">");
        sb.append("<userId>").append(userId).append("</userId>");
        sb.append("<mobile>").append(mobile).append("</mobile>");
        sb.append("</request>");
        return sb.toString();
    }

    @Override
    protected byte[] buildRequestBody() {
        ListCategoryProductItem.Builder builder = new ListCategoryProductItem.Builder();
        // A userId matching AppConfig.integerPattern is sent as a numeric userId, and otherwise as
        // a userToken. A null userId throws from Pattern.matcher.
        if (AppConfig.integerPattern.matcher(userId).matches())
            builder.userId(Integer.parseInt(userId));
        else
            builder.userToken(userId);
        builder.mobile(mobile);
        return builder.build().toByteArray();
    }
}
