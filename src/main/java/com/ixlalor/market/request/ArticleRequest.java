/*
 * Requests data for a single category id. buildRequestBody packs the id, a compress flag of 1 and
 * AppConfig.defaultPageSize as the source into a protobuf ListCategoryProductItem. describeRequest
 * shows the same three values as tagged text, and parseResponse hands the inherited responseBytes
 * to ResponseParser.parseDesignDetail.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

final class ArticleRequest extends RequestLauncher.BaseRequestTask {
    final int categoryId;

    ArticleRequest(int requestCode, ResultCallback callback, int categoryId) {
        super(requestCode, callback);
        this.categoryId = categoryId;
    }

    @Override
    protected Object parseResponse(HttpResponse response) throws Exception {
        // The HttpResponse argument is never read; parsing works only on the inherited
        // responseBytes field.
        return ResponseParser.parseDesignDetail(this.responseBytes);
    }

    @Override
    protected String describeRequest() {
        StringBuilder builder = new StringBuilder();
        builder.append("<request local_version=\"1\">");
        // The categoryId field is written under the articleId tag in this text form.
        builder.append("<articleId>").append(this.categoryId).append("</articleId>");
        builder.append("<Compress>").append(1).append("</Compress>");
        builder.append("<Source>").append(AppConfig.defaultPageSize).append("</Source>");
        builder.append("</request>");
        return builder.toString();
    }

    @Override
    protected byte[] buildRequestBody() {
        ListCategoryProductItem.Builder builder = new ListCategoryProductItem.Builder();
        builder.categoryId(this.categoryId);
        builder.compress(1);
        builder.source(AppConfig.defaultPageSize);
        return builder.build().toByteArray();
    }
}
