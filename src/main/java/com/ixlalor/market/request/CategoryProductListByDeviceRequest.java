/*
 * Requests a page of products for a device. User id or token, start offset, page size, OS value
 * and mobile name go into a ListCategoryProductItem, with compress fixed at 1 and source taken
 * from AppConfig.defaultPageSize. ResponseParser.parseGiftProducts reads the reply, and
 * describeRequest renders the same seven values as XML.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

final class CategoryProductListByDeviceRequest extends RequestLauncher.BaseRequestTask {
    final String uid;
    final int start;
    final int pageSize;
    final int os;
    final String mobileName;

    CategoryProductListByDeviceRequest(int requestCode, ResultCallback resultCallback, String cacheFile, String uid, int start, int pageSize, int os, String mobileName) {
        super(requestCode, resultCallback, cacheFile);
        this.uid = uid;
        this.start = start;
        this.pageSize = pageSize;
        this.os = os;
        this.mobileName = mobileName;
    }

    @Override
    protected Object parseResponse(HttpResponse response) throws Exception {
        // Parses the inherited responseBytes; the response argument is not read.
        return ResponseParser.parseGiftProducts(responseBytes);
    }

    @Override
    protected String describeRequest() {
        StringBuilder sb = new StringBuilder();
        sb.append("<request local_version=\"1\">");
        sb.append("<uid>").append(uid).append("</uid>");
        sb.append("<start>").append(start).append("</start>");
        sb.append("<pageSize>").append(pageSize).append("</pageSize>");
        sb.append("<os>").append(os).append("</os>");
        sb.append("<mobileName>").append(mobileName).append("</mobileName>");
        // compress and source are constants, written here with the same values buildRequestBody
        // puts in the body, so the description matches what is sent.
        sb.append("<compress>").append(1).append("</compress>");
        sb.append("<source>").append(AppConfig.defaultPageSize).append("</source>");
        sb.append("</request>");
        return sb.toString();
    }

    @Override
    protected byte[] buildRequestBody() {
        ListCategoryProductItem.Builder builder = new ListCategoryProductItem.Builder();
        // A uid matching AppConfig.integerPattern goes as a numeric userId, and otherwise as a
        // userToken. Integer.parseInt throws NumberFormatException if the matched text falls
        // outside int range.
        if (AppConfig.integerPattern.matcher(uid).matches())
            builder.userId(Integer.parseInt(uid));
        else
            builder.userToken(uid);
        // start and pageSize map onto the builder's start and size fields.
        builder.start(start);
        builder.size(pageSize);
        builder.os(os);
        builder.mobile(mobileName);
        builder.compress(1);
        builder.source(AppConfig.defaultPageSize);
        return builder.build().toByteArray();
    }
}
