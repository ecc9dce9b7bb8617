/*
 * Fetches a page of products related to relateId. buildRequestBody fills a ListCategoryProductItem
 * with user, paging, device, resource type and an optional keyword, describeRequest gives the
 * matching XML text, and parseResponse reads responseBytes with
 * ResponseParser.parseFilteredProducts. deliverResultSimple then writes relateId into the returned
 * ProductCatalogRecord before handing it to the callback, so the record carries the id it was
 * requested for.
 */
package com.ixlalor.market.request;

import android.text.TextUtils;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.model.ProductCatalogRecord;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

final class RelateProductListRequest extends RequestLauncher.BaseRequestTask {
    final String userOrToken;
    final long relateId;
    /**
     * size and startPosition are sent unchanged as page length and offset. os appears as platform
     * in the XML and as os in the message.
     */
    final int size, startPosition, os;
    final String mobileName;
    final int resType;
    final String keyword;

    RelateProductListRequest(int requestCode, ResultCallback resultCallback, String url, String userOrToken, long relateId,
                             int size, int startPosition, int os, String mobileName, int resType, String keyword) {
        super(requestCode, resultCallback, url);
        this.userOrToken = userOrToken;
        this.relateId = relateId;
        this.size = size;
        this.startPosition = startPosition;
        this.os = os;
        this.mobileName = mobileName;
        this.resType = resType;
        this.keyword = keyword;
    }

    @Override
    protected Object parseResponse(HttpResponse response) throws Exception {
        return ResponseParser.parseFilteredProducts(responseBytes);
    }

    @Override
    protected String describeRequest() {
        StringBuilder xmlBody = new StringBuilder();
        xmlBody.append("<request local_version=\"1\">");
        xmlBody.append("<uid>").append(userOrToken).append("</uid>");
        xmlBody.append("<RelateId>").append(relateId).append("</RelateId>");
        xmlBody.append("<size>").append(size).append("</size>");
        xmlBody.append("<start_position>").append(startPosition).append("</start_position>");
        xmlBody.append("<platform>").append(os).append("</platform>");
        xmlBody.append("<mobileName>").append(mobileName).append("</mobileName>");
        xmlBody.append("<resType>").append(resType).append("</resType>");
        // The keyword is appended as is, so a null keyword shows up as the text null.
        xmlBody.append("<keyWord>").append(keyword).append("</keyWord>");
        xmlBody.append("</request>");
        return xmlBody.toString();
    }

    @Override
    protected boolean deliverResultSimple(ResultCallback resultCallback, Object results, boolean isInit) throws Exception {
        // A null parse result is reported as failure with reason -1 and false is returned.
        // Otherwise the record's id is set from relateId, success is notified, and true is
        // returned.
        ProductCatalogRecord record = (ProductCatalogRecord) results;
        if (record != null) {
            record.id = relateId;
            RequestLauncher.notifyResultObject(resultCallback, record, requestCode, isInit);
            return true;
        } else {
            RequestLauncher.notifyFailure(resultCallback, requestCode, -1, null, null, isInit);
            return false;
        }
    }

    @Override
    protected byte[] buildRequestBody() {
        ListCategoryProductItem.Builder builder = new ListCategoryProductItem.Builder();
        // A userOrToken accepted by the integer pattern goes out as userId, anything else as
        // userToken; the accepted string must fit in an int.
        if (AppConfig.integerPattern.matcher(userOrToken).matches()) {
            builder.userId(Integer.parseInt(userOrToken));
        } else {
            builder.userToken(userOrToken);
        }
        builder.relateId(relateId);
        builder.size(size);
        builder.start(startPosition);
        builder.os(os);
        builder.mobile(mobileName);
        builder.resType(resType);
        builder.compress(1);
        // source takes AppConfig.defaultPageSize, the same value the detail and category-list
        // requests here send.
        builder.source(AppConfig.defaultPageSize);

        // The keyword is set only when non-empty, so a null or "" keyword leaves the field unset
        // in the message.
        if (!TextUtils.isEmpty(keyword)) {
            builder.keyword(keyword);
        }
        return builder.build().toByteArray();
    }
}
