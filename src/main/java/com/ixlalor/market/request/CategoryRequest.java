/*
 * Fetches a category listing. The constructor stores the query values, buildRequestBody encodes
 * them as a protobuf GetCategoryRequest, and describeRequest renders the same values as XML text.
 * parseResponse hands the inherited responseBytes to ResponseParser.parseCategories.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.GetCategoryRequest;
import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.MarketUtils;

import org.apache.http.HttpResponse;

final class CategoryRequest extends RequestLauncher.BaseRequestTask {
    final String categoryCode;
    /**
     * start is kept as a String: buildRequestBody parses it to an int, while the XML text writes
     * it under the platform element.
     */
    final String start, version, screenSize, mobileName;

    final String categoryFlag;

    CategoryRequest(int requestCode, ResultCallback resultCallback, String url,
                    String categoryCode, String start, String version, String screenSize, String mobileName, String categoryFlag) {
        super(requestCode, resultCallback, url);
        this.categoryCode = categoryCode;
        this.start = start;
        this.version = version;
        this.screenSize = screenSize;
        this.mobileName = mobileName;
        this.categoryFlag = categoryFlag;
    }

    @Override
    protected Object parseResponse(HttpResponse response) throws Exception {
        // The response argument is not read; parsing works from the inherited responseBytes field.
        return ResponseParser.parseCategories(responseBytes);
    }

    @Override
    protected String describeRequest() {
        StringBuilder xmlBody = new StringBuilder();
        xmlBody.append("<request local_version=\"1\">");
        xmlBody.append("<category_cord>").append(categoryCode).append("</category_cord>");
        xmlBody.append("<platform>").append(start).append("</platform>");
        xmlBody.append("<version>").append(version).append("</version>");
        xmlBody.append("<system_type>").append(AppConfig.channel).append("</system_type>");
        xmlBody.append("<screen_size>").append(screenSize).append("</screen_size>");
        xmlBody.append("<mobile_name>").append(mobileName).append("</mobile_name>");
        xmlBody.append("<category_type>").append(categoryFlag).append("</category_type>");
        // The version code is read from the application context each time the text is built, not
        // from a field.
        xmlBody.append("<versionCode>").append(MarketUtils.getAppVersionCode(OPPOMarketApplication.appContext)).append("</versionCode>");
        xmlBody.append("</request>");
        return xmlBody.toString();
    }

    @Override
    protected byte[] buildRequestBody() {
        com.nearme.market.common.protobuf.request.GetCategoryRequest.Builder builder = new com.nearme.market.common.protobuf.request.GetCategoryRequest.Builder();
        builder.categoryCode(categoryCode);
        builder.categoryFlag(categoryFlag);
        builder.mobile(this.mobileName);
        builder.compress(1);
        // Integer.parseInt throws NumberFormatException when the version code string is not
        // numeric, and unlike start below it is not caught, so the exception leaves
        // buildRequestBody.
        builder.version(Integer.parseInt(MarketUtils.getAppVersionCode(OPPOMarketApplication.appContext)));
        // A non-numeric start such as "abc" is printed and skipped, so the message is built
        // without a start value instead of failing.
        try {
            builder.start(Integer.parseInt(start));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.build().toByteArray();
    }
}
