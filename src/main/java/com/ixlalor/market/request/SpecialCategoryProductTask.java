/*
 * Fetches one page of products in a category in a given order, optionally narrowed by a special
 * category. buildRequestBody fills a ListCategoryProductItem with keyword, category, user, device,
 * ordering and paging values. A non-empty specialCategory overwrites the keyword set first.
 * describeRequest writes keyword and specialCategory as separate XML elements, and parseResponse
 * reads responseBytes through ResponseParser.parseProductPage.
 */
package com.ixlalor.market.request;

import android.text.TextUtils;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

final class SpecialCategoryProductTask extends RequestLauncher.BaseRequestTask {
    
    final String keyword;
    
    final String uid;
    
    final int size;
    
    final int startPosition;
    
    final int platform;
    
    final String themeVersion;
    
    final String screenSize;
    
    final String mobileName;
    
    final int orderBy;
    
    final String specialCategory;
    
    final int categoryId;
    
    SpecialCategoryProductTask(int requestCode, ResultCallback handler,
            String url, String keyword, String uid,
            int size, int startPosition, int platform, String themeVersion, String screenSize,
            String mobileName, int orderBy, int categoryId,String specialCategory) {
        super(requestCode, handler, url);
        this.keyword = keyword;
        this.uid = uid;
        this.size = size;
        this.startPosition = startPosition;
        this.platform = platform;
        this.themeVersion = themeVersion;
        this.screenSize = screenSize;
        this.mobileName = mobileName;
        this.orderBy = orderBy;
        this.categoryId = categoryId;
        this.specialCategory = specialCategory;
    }
    
    @Override
    protected Object parseResponse(HttpResponse resp) throws Exception {
        return ResponseParser.parseProductPage(this.responseBytes);
    }
    
    @Override
    protected String describeRequest() {
        
        StringBuilder builder = new StringBuilder();
        builder.append("<request local_version=\"1\">");
        // keyword and specialCategory are appended as given, with no entity escaping, so
        // characters such as < or & pass into the XML unchanged.
        builder.append("<keyword>").append(this.keyword).append("</keyword>");
        builder.append("<uid>").append(this.uid).append("</uid>");
        builder.append("<size>").append(this.size).append("</size>");
        builder.append("<start_position>").append(this.startPosition)
                .append("</start_position>");
        builder.append("<platform>").append(this.platform).append("</platform>");
        builder.append("<theme_version>").append(this.themeVersion)
                .append("</theme_version>");
        builder.append("<system_type>").append(AppConfig.channel)
                .append("</system_type>");
        builder.append("<screen_size>").append(this.screenSize)
                .append("</screen_size>");
        builder.append("<mobile_name>").append(this.mobileName)
                .append("</mobile_name>");
        builder.append("<orderby>").append(this.orderBy).append("</orderby>");
        builder.append("<category_id>").append(this.categoryId).append("</category_id>");
        // The XML always carries both values, even when specialCategory replaces the keyword in
        // the protobuf body.
        builder.append("<specialCategory>").append(this.specialCategory).append("</specialCategory>");
        builder.append("</request>");
        
        return builder.toString();
    }
    
    @Override
    protected byte[] buildRequestBody() {
        
        final ListCategoryProductItem.Builder builder = new ListCategoryProductItem.Builder();
        // This keyword may be overwritten by specialCategory at the end of the method.
        builder.keyword(this.keyword);
        builder.categoryId(this.categoryId);
        // A digit-only uid is sent as userId, and anything else as userToken. A null uid throws
        // from matcher.
        if (AppConfig.integerPattern.matcher(this.uid).matches()) {
            builder.userId(Integer.parseInt(this.uid));
        } else {
            builder.userToken(this.uid);
        }
        builder.mobile(this.mobileName);
        builder.orderBy(this.orderBy);
        builder.os(this.platform);
        // themeVersion must parse as an int. A null or non-numeric value makes Integer.parseInt
        // throw NumberFormatException, which is not caught here.
        builder.themeVersion(Integer.parseInt(this.themeVersion));
        builder.compress(1);
        // source takes AppConfig.defaultPageSize, and the requested page length goes into size
        // below.
        builder.source(AppConfig.defaultPageSize);
        builder.start(this.startPosition);
        builder.size(this.size);
        // A special category, when given, replaces the keyword
        if (!TextUtils.isEmpty(this.specialCategory)) {
            // TextUtils.isEmpty is true for both null and "". For example, keyword "x" with
            // specialCategory "" sends "x", while specialCategory "y" sends "y".
            builder.keyword(this.specialCategory);
        }
        return builder.build().toByteArray();
    }
}
