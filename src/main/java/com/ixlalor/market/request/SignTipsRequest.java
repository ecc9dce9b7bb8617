/*
 * Requests sign info for a user and mobile. The user id or token and the mobile go into a
 * ListCategoryProductItem, and ResponseParser.parseSignInfo reads the reply. No cache file is
 * used.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

final class SignTipsRequest extends RequestLauncher.BaseRequestTask {
    final String userId;
    final String mobile;

    SignTipsRequest(int requestCode, ResultCallback resultCallback, String userId, String mobileName) {
        super(requestCode, resultCallback);
        this.userId = userId;
        // The constructor's mobileName parameter is stored in the mobile field.
        this.mobile = mobileName;
    }

    @Override
    protected Object parseResponse(HttpResponse response) throws Exception {
        return ResponseParser.parseSignInfo(responseBytes);
    }

    @Override
    protected String describeRequest() {
        // StringBuffer gives the same string a StringBuilder would; only its locking differs.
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
        // A userId matching AppConfig.integerPattern is sent as a numeric userId, and any other
        // string as a userToken. A null value throws from Pattern.matcher.
        if (AppConfig.integerPattern.matcher(userId).matches())
            builder.userId(Integer.parseInt(userId));
        else
            builder.userToken(userId);
        builder.mobile(mobile);
        return builder.build().toByteArray();
    }
}
