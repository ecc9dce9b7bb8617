/*
 * Asks for a prize activity entry for a user and device. The IMEI plus the user's id or token go
 * into a ListCategoryProductItem, and ResponseParser.parseActivityItem reads the reply. No cache
 * file is passed to the base task.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

final class PrizeUrlRequest extends RequestLauncher.BaseRequestTask {
    final String userToken;
    final String imei;

    PrizeUrlRequest(int requestCode, ResultCallback resultCallback, String userToken, String imei) {
        super(requestCode, resultCallback);
        this.userToken = userToken;
        this.imei = imei;
    }

    @Override
    protected Object parseResponse(HttpResponse response) throws Exception {
        // Parses the inherited responseBytes; the response argument is not consulted.
        return ResponseParser.parseActivityItem(responseBytes);
    }

    @Override
    protected String describeRequest() {
        StringBuilder sb = new StringBuilder();
        sb.append("<request local_version=\"1\">");
        sb.append("<userToken>").append(userToken).append("</userToken>");
        sb.append("<imei>").append(imei).append("</imei>");
        sb.append("</request>");
        return sb.toString();
    }

    @Override
    protected byte[] buildRequestBody() {
        ListCategoryProductItem.Builder builder = new ListCategoryProductItem.Builder();
        builder.imei(imei);
        // The userToken field is sent as a numeric userId when it matches
        // AppConfig.integerPattern, and as a userToken otherwise. A null value throws from
        // Pattern.matcher.
        if (AppConfig.integerPattern.matcher(userToken).matches())
            builder.userId(Integer.parseInt(userToken));
        else
            builder.userToken(userToken);
        return builder.build().toByteArray();
    }
}
