/*
 * Both forms carry the product id, paging values, uid and imei. In the XML these appear under p_id
 * and u_id. buildRequestBody adds compress 1 and uses AppConfig.defaultPageSize as the source.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

/**
 * Pages through the comments of product relateId. The response goes through the comment-list
 * parser, so the result has whatever type that parser returns.
 */
final class ProductCommentsRequest extends RequestLauncher.BaseRequestTask {

    final long relateId;

    final int size;

    final int startPosition;

    final String uid;

    final String imei;

    ProductCommentsRequest(int requestCode, ResultCallback mHandler, long relateId,
            int size, int startPosition, String uid, String imei) {

        super(requestCode, mHandler);
        this.relateId = relateId;
        this.size = size;
        this.startPosition = startPosition;
        this.uid = uid;
        this.imei = imei;
    }

    @Override
    protected Object parseResponse(HttpResponse resp) throws Exception {
        return ResponseParser.parseCommentList(this.responseBytes);
    }

    @Override
    protected String describeRequest() {

        StringBuilder builder = new StringBuilder();
        builder.append("<request local_version=\"1\">")
                .append("<p_id>").append(this.relateId).append("</p_id>")
                .append("<size>").append(this.size).append("</size>")
                .append("<start_position>").append(this.startPosition).append("</start_position>")
                .append("<u_id>").append(this.uid).append("</u_id>")
                .append("<imei>").append(this.imei).append("</imei>")
                .append("</request>");

        return builder.toString();
    }

    @Override
    protected byte[] buildRequestBody() {

        ListCategoryProductItem.Builder builder = new ListCategoryProductItem.Builder();
        // The product whose comments are wanted goes into the relateId field, the same field
        // RecommendProductTask fills with its productId.
        builder.relateId(this.relateId);
        builder.start(this.startPosition);
        builder.size(this.size);
        // A uid that matches AppConfig.integerPattern is sent as userId, and any other uid as
        // userToken. A null uid throws NullPointerException from matcher.
        if (AppConfig.integerPattern.matcher(this.uid).matches()) {
            builder.userId(Integer.parseInt(this.uid));
        } else {
            builder.userToken(this.uid);
        }
        builder.compress(1);
        // source receives AppConfig.defaultPageSize, while the requested page length travels in
        // size.
        builder.source(AppConfig.defaultPageSize);
        builder.imei(this.imei);
        return builder.build().toByteArray();
    }
}
