/*
 * Requests the category list for a category code, starting from a given position. All fields
 * arrive as strings. buildRequestBody converts the start position and the app version code to ints
 * for the GetCategoryRequest protobuf. describeRequest writes an XML form that also carries
 * AppConfig.channel and the version code. parseResponse passes responseBytes to
 * ResponseParser.parseCategories.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.GetCategoryRequest;
import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.MarketUtils;

import org.apache.http.HttpResponse;

final class CategoryListTask extends RequestLauncher.BaseRequestTask {

    final String categoryCode;

    final String startPosition;

    final String version;

    final String screenSize;

    final String mobileName;

    final String categoryFlag;

    CategoryListTask(int requestCode, ResultCallback handler, String url,
            String categoryCode, String startPosition, String version,
            String screenSize, String mobileName, String categoryFlag) {

        super(requestCode, handler, url);
        this.categoryCode = categoryCode;
        this.startPosition = startPosition;
        this.version = version;
        this.screenSize = screenSize;
        this.mobileName = mobileName;
        this.categoryFlag = categoryFlag;
    }

    @Override
    protected Object parseResponse(HttpResponse resp) throws Exception {
        return ResponseParser.parseCategories(responseBytes);
    }

    @Override
    protected String describeRequest() {

        StringBuilder builder = new StringBuilder();
        // In this XML form, startPosition goes under the platform element and categoryFlag goes
        // under category_type. The version code is read from the application context each time the
        // XML is built.
        builder.append("<request local_version=\"1\">")
                .append("<category_cord>")
                .append(this.categoryCode).append("</category_cord>")
                .append("<platform>").append(this.startPosition)
                .append("</platform>")
                .append("<version>").append(this.version)
                .append("</version>").append("<system_type>")
                .append(AppConfig.channel).append("</system_type>")
                .append("<screen_size>")
                .append(this.screenSize).append("</screen_size>")
                .append("<mobile_name>")
                .append(this.mobileName).append("</mobile_name>")
                .append("<category_type>")
                .append(this.categoryFlag).append("</category_type>")
                .append("<versionCode>")
                .append(MarketUtils.getAppVersionCode(OPPOMarketApplication.appContext)).append("</versionCode>")
                .append("</request>");

        return builder.toString();

    }

    @Override
    protected byte[] buildRequestBody() {

        GetCategoryRequest.Builder builder = new GetCategoryRequest.Builder();
        builder.categoryCode(this.categoryCode);
        builder.categoryFlag(this.categoryFlag);
        builder.mobile(this.mobileName);
        builder.compress(1);
        // The app version code must parse as an int. A NumberFormatException here is not caught
        // and leaves the method, unlike the start position below.
        builder.version(Integer.parseInt(MarketUtils.getAppVersionCode(OPPOMarketApplication.appContext)));
        // If startPosition is null or not numeric, the exception is printed and start is simply
        // not set, so a body is still returned. For example, "20" gives start 20, and "" prints a
        // stack trace and skips start.
        try {
            builder.start(Integer.parseInt(this.startPosition));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.build().toByteArray();
    }

}
