/*
 * Sends a praise action for one comment on a product. buildRequestBody fills a protobuf
 * CommentItem with the product id, the comment id, the user id or token, the IMEI, the mobile name
 * and an isMobile flag of 1. describeRequest lists the same values, except the product id, as
 * tagged text. parseResponse returns null without reading anything, so this request produces no
 * parsed result.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.CommentItem;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

final class CommentPraiseRequest extends RequestLauncher.BaseRequestTask {
    final long productId;
    final int commentId;
    final String userIdOrToken;
    final String imei;
    final String mobileName;

    CommentPraiseRequest(final int requestCode, final ResultCallback callback, final int commentId, final String userIdOrToken, final String imei, final String mobileName, final long productId) {
        super(requestCode, callback);
        this.commentId = commentId;
        this.userIdOrToken = userIdOrToken;
        this.imei = imei;
        this.mobileName = mobileName;
        this.productId = productId;
    }

    /**
     * Neither the response nor responseBytes is read; the result is null on every call.
     */
    @Override
    protected Object parseResponse(final HttpResponse response) throws Exception {
        return null;
    }

    @Override
    protected String describeRequest() {
        final StringBuilder builder = new StringBuilder();
        builder.append("<request local_version=\"1\">");
        builder.append("<commentId>").append(this.commentId).append("</commentId>");
        builder.append("<uId>").append(this.userIdOrToken).append("</uId>");
        builder.append("<imei>").append(this.imei).append("</imei>");
        builder.append("<mobileName>").append(this.mobileName).append("</mobileName>");
        builder.append("</request>");
        return builder.toString();
    }

    @Override
    protected byte[] buildRequestBody() {
        final CommentItem.Builder builder = new CommentItem.Builder();
        // The product id is a long while the comment id is an int; both come straight from the
        // constructor.
        builder.productId(this.productId);
        builder.id(this.commentId);
        if (this.userIdOrToken.startsWith("")) {}
        // Numeric values are user ids, anything else is a token
        if (AppConfig.integerPattern.matcher(this.userIdOrToken).matches()) {
            builder.userId(Integer.parseInt(this.userIdOrToken));
        }
        else {
            builder.userToken(this.userIdOrToken);
        }
        builder.imei(this.imei);
        // isMobile is fixed at 1 for every praise built by this class.
        builder.isMobile(1);
        builder.mobileName(this.mobileName);
        return builder.build().toByteArray();
    }
}
