/*
 * Fetches one page of products in a category for a user. buildRequestBody fills a
 * ListCategoryProductItem with paging, device and category values, logs the built message and
 * returns its bytes. describeRequest renders the same fields as XML, including systemType, which
 * the protobuf body never carries. parseResponse reads responseBytes through
 * ResponseParser.parseProductListWithTemplate.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.AppLog;

import org.apache.http.HttpResponse;

final class CategoryProductTask extends RequestLauncher.BaseRequestTask {

    final String uid;

    final int size;

    final int startPosition;

    final int themeVersion;

    final int osVersion;

    final int systemType;

    final String mobileName;

    final int categoryId;


    CategoryProductTask(int requestCode, ResultCallback handler, String url,
            String uid, int size, int startPosition, int themeVersion, int osVersion, int systemType,
            String mobileName, int categoryId) {

        super(requestCode, handler, url);
        this.uid = uid;
        this.size = size;
        this.startPosition = startPosition;
        this.themeVersion = themeVersion;
        this.osVersion = osVersion;
        this.systemType = systemType;
        this.mobileName = mobileName;
        this.categoryId = categoryId;
    }


    @Override
    protected Object parseResponse(HttpResponse resp) throws Exception {
        return ResponseParser.parseProductListWithTemplate(this.responseBytes);
    }


    @Override
    protected String describeRequest() {

        StringBuilder builder = new StringBuilder();
        builder.append("<request local_version=\"1\">");
        builder.append("<uid>").append(this.uid).append("</uid>");
        builder.append("<size>").append(this.size).append("</size>");
        builder.append("<start_position>").append(this.startPosition);
        builder.append("</start_position>");
        builder.append("<theme_version>").append(this.themeVersion);
        builder.append("</theme_version>");
        builder.append("<os_version>").append(this.osVersion).append("</os_version>");
        builder.append("<system_type>").append(this.systemType).append("</system_type>");
        builder.append("<mobile_name>").append(this.mobileName).append("</mobile_name>");
        builder.append("<category_id>").append(this.categoryId).append("</category_id>");
        builder.append("</request>");

        return builder.toString();
    }


    @Override
    protected byte[] buildRequestBody() {

        ListCategoryProductItem.Builder builder = new ListCategoryProductItem.Builder();
        // A digit-only uid per AppConfig.integerPattern becomes the numeric userId, and any other
        // uid becomes the userToken. For example, "12345" is sent as userId 12345 and "abc" as
        // userToken "abc".
        if (AppConfig.integerPattern.matcher(this.uid).matches()) {
            builder.userId(Integer.parseInt(this.uid));
        } else {
            builder.userToken(this.uid);
        }
        builder.size(this.size);
        builder.start(this.startPosition);
        builder.os(this.osVersion);
        builder.mobile(this.mobileName);
        builder.categoryId(this.categoryId);
        builder.themeVersion(this.themeVersion);
        // The source field takes the value of AppConfig.defaultPageSize, while the requested page
        // length goes in size above.
        builder.source(AppConfig.defaultPageSize);
        builder.compress(1);
        // The message is built once, so the logged text and the returned bytes come from the same
        // instance.
        ListCategoryProductItem request = builder.build();
        AppLog.logTimestamped("market", "PbSend:" + request.toString());
        return request.toByteArray();
    }

}
