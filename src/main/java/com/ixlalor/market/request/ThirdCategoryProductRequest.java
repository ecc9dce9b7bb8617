/*
 * Fetches one page of products in a category together with orderBy and an optional keyword.
 * buildRequestBody packs category, user, device, theme version, paging and page number into a
 * ListCategoryProductItem, describeRequest shows the same values as XML, and parseResponse reads
 * responseBytes through ResponseParser.parseHomeProducts.
 */
package com.ixlalor.market.request;

import android.text.TextUtils;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

final class ThirdCategoryProductRequest extends RequestLauncher.BaseRequestTask {
    final String userOrToken;
    final int size, startPosition, os;
    final String themeVersion, screenSize, mobileName;
    final int orderBy;
    /**
     * Paging is sent two ways, as startPosition with size and as pageNo, and both appear in the
     * message and in the XML.
     */
    final int categoryId, pageNo;
    final String keyword;

    ThirdCategoryProductRequest(int requestCode, ResultCallback resultCallback, String url,
                                String userOrToken, int size, int startPosition, int os,
                                String themeVersion, String screenSize, String mobileName, int orderBy,
                                int categoryId, String keyword, int pageNo) {
        super(requestCode, resultCallback, url);
        this.userOrToken = userOrToken;
        this.size = size;
        this.startPosition = startPosition;
        this.os = os;
        this.themeVersion = themeVersion;
        this.screenSize = screenSize;
        this.mobileName = mobileName;
        this.orderBy = orderBy;
        this.categoryId = categoryId;
        this.keyword = keyword;
        this.pageNo = pageNo;
    }

    @Override
    protected Object parseResponse(HttpResponse response) throws Exception {
        return ResponseParser.parseHomeProducts(responseBytes);
    }

    @Override
    protected String describeRequest() {
        StringBuilder xmlBody = new StringBuilder();
        xmlBody.append("<request local_version=\"1\">");
        xmlBody.append("<uid>").append(userOrToken).append("</uid>");
        xmlBody.append("<size>").append(size).append("</size>");
        xmlBody.append("<start_position>").append(startPosition).append("</start_position>");
        xmlBody.append("<platform>").append(os).append("</platform>");
        xmlBody.append("<theme_version>").append(themeVersion).append("</theme_version>");
        // system_type comes from AppConfig.channel, not from a constructor argument.
        xmlBody.append("<system_type>").append(AppConfig.channel).append("</system_type>");
        xmlBody.append("<screen_size>").append(screenSize).append("</screen_size>");
        xmlBody.append("<mobile_name>").append(mobileName).append("</mobile_name>");
        xmlBody.append("<orderby>").append(orderBy).append("</orderby>");
        xmlBody.append("<category_id>").append(categoryId).append("</category_id>");

        // The keyword appears under the specialCategory element in the XML but in the keyword
        // field of the message.
        xmlBody.append("<specialCategory>").append(keyword).append("</specialCategory>");
        xmlBody.append("<pageNo>").append(pageNo).append("</pageNo>");

        xmlBody.append("</request>");
        return xmlBody.toString();
    }

    @Override
    protected byte[] buildRequestBody() {
        ListCategoryProductItem.Builder builder = new ListCategoryProductItem.Builder();
        builder.categoryId(categoryId);
        // A numeric userOrToken becomes userId and anything else becomes userToken; a null value
        // makes matcher throw.
        if (AppConfig.integerPattern.matcher(userOrToken).matches()) {
            builder.userId(Integer.parseInt(userOrToken));
        } else {
            builder.userToken(userOrToken);
        }
        builder.mobile(mobileName);
        builder.orderBy(orderBy);
        builder.os(os);
        // themeVersion must be an integer string. Unlike CategoryRequest's start, a null or
        // non-numeric value throws NumberFormatException out of buildRequestBody.
        builder.themeVersion(Integer.parseInt(themeVersion));
        builder.compress(1);
        builder.source(AppConfig.defaultPageSize);
        builder.start(startPosition);
        builder.size(size);

        // Only a non-empty keyword is set; null or "" leaves the field unset.
        if (!TextUtils.isEmpty(keyword)) {
            builder.keyword(keyword);
        }
        builder.pageNo(pageNo);
        return builder.build().toByteArray();
    }
}
