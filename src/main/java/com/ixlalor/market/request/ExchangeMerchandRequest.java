/*
 * Sends one goods exchange. User id or token, goods id, mobile name and IMEI go into a
 * ListCategoryProductItem, and ResponseParser.parseMerchandAdItem reads the reply. describeRequest
 * lists the same four values as XML, and no cache file is used.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

final class ExchangeMerchandRequest extends RequestLauncher.BaseRequestTask {
    final String uid;
    final int goodsId;
    final String mobileName;
    final String imei;

    ExchangeMerchandRequest(int requestCode, ResultCallback resultCallback, String uid, int goodsId, String mobileName, String imei) {
        super(requestCode, resultCallback);
        this.uid = uid;
        this.goodsId = goodsId;
        this.mobileName = mobileName;
        this.imei = imei;
    }

    @Override
    protected Object parseResponse(HttpResponse response) throws Exception {
        // Reads the inherited responseBytes; the response argument is unused.
        return ResponseParser.parseMerchandAdItem(responseBytes);
    }

    @Override
    protected String describeRequest() {
        StringBuilder sb = new StringBuilder();
        sb.append("<request local_version=\"1\">");
        sb.append("<uid>").append(uid).append("</uid>");
        sb.append("<goodsId>").append(goodsId).append("</goodsId>");
        sb.append("<mobileName>").append(mobileName).append("</mobileName>");
        sb.append("<imei>").append(imei).append("</imei>");
        sb.append("</request>");
        return sb.toString();
    }

    @Override
    protected byte[] buildRequestBody() {
        ListCategoryProductItem.Builder builder = new ListCategoryProductItem.Builder();
        // A uid matching AppConfig.integerPattern is sent as a numeric userId, and any other
        // string as a userToken. A null uid throws from Pattern.matcher.
        if (AppConfig.integerPattern.matcher(uid).matches())
            builder.userId(Integer.parseInt(uid));
        else
            builder.userToken(uid);
        // The goods id travels in the builder's source field; for example, goodsId 42 is sent as
        // source 42.
        builder.source(goodsId);
        builder.mobile(mobileName);
        builder.imei(imei);
        return builder.build().toByteArray();
    }
}
