/*
 * Fetches one page of products for a category, optionally narrowed by a keyword. The constructor
 * stores the paging and device values. buildRequestBody packs them into a protobuf
 * ListCategoryProductItem, and describeRequest mirrors them as tagged text. parseResponse turns
 * the inherited responseBytes into a product page with categories through ResponseParser. Unlike
 * some sibling requests, this one passes an explicit url to the base task.
 */
package com.ixlalor.market.request;

import android.text.TextUtils;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

final class CategoryProductPageRequest extends RequestLauncher.BaseRequestTask {
  final String userIdOrToken;
  final String keyword;
  final int size;
  final int start;
  final int platform;
  final String themeVersion;
  final String screenSize;
  final String mobileName;
  final int orderBy;
  final int categoryId;

  CategoryProductPageRequest(int requestCode, ResultCallback callback, String url, String userIdOrToken, int size, int start, int platform, String themeVersion, String screenSize, String mobileName, int orderBy, int categoryId, String keyword) {
    // The url goes to the three-argument base constructor; every other argument is kept in a field
    // that buildRequestBody and describeRequest read.
    super(requestCode, callback, url);
    this.userIdOrToken = userIdOrToken;
    this.size = size;
    this.start = start;
    this.platform = platform;
    this.themeVersion = themeVersion;
    this.screenSize = screenSize;
    this.mobileName = mobileName;
    this.orderBy = orderBy;
    this.categoryId = categoryId;
    this.keyword = keyword;
  }

  @Override
  protected Object parseResponse(HttpResponse response) throws Exception {
    return ResponseParser.parseProductPageWithCategories(this.responseBytes);
  }

  @Override
  protected String describeRequest() {
    StringBuilder builder = new StringBuilder();
    builder.append("<request local_version=\"1\">");
    builder.append("<uid>").append(this.userIdOrToken).append("</uid>");
    builder.append("<size>").append(this.size).append("</size>");
    builder.append("<start_position>").append(this.start).append("</start_position>");
    builder.append("<platform>").append(this.platform).append("</platform>");
    builder.append("<theme_version>").append(this.themeVersion).append("</theme_version>");
    builder.append("<system_type>").append(AppConfig.channel).append("</system_type>");
    builder.append("<screen_size>").append(this.screenSize).append("</screen_size>");
    builder.append("<mobile_name>").append(this.mobileName).append("</mobile_name>");
    builder.append("<orderby>").append(this.orderBy).append("</orderby>");
    builder.append("<category_id>").append(this.categoryId).append("</category_id>");
    // The keyword is written under the specialCategory tag. A null keyword shows up here as the
    // text null, because StringBuilder appends it that way, while the body leaves the field out.
    builder.append("<specialCategory>").append(this.keyword).append("</specialCategory>");
    builder.append("</request>");
    return builder.toString();
  }

  @Override
  protected byte[] buildRequestBody() {
    ListCategoryProductItem.Builder builder = new ListCategoryProductItem.Builder();
    builder.categoryId(this.categoryId);
    // Numeric values are user ids, anything else is a token
    if (AppConfig.integerPattern.matcher(this.userIdOrToken).matches())
        builder.userId(Integer.parseInt(this.userIdOrToken));
    else
        builder.userToken(this.userIdOrToken);
    builder.mobile(this.mobileName);
    builder.orderBy(this.orderBy);
    builder.os(this.platform);
    // themeVersion must hold a decimal integer string. Otherwise Integer.parseInt throws
    // NumberFormatException and no body is built; for example "12" becomes 12.
    builder.themeVersion(Integer.parseInt(this.themeVersion));
    builder.compress(1);
    // start and size are passed through unchanged from the constructor; source always carries
    // AppConfig.defaultPageSize.
    builder.source(AppConfig.defaultPageSize);
    builder.start(this.start);
    builder.size(this.size);
    // TextUtils.isEmpty treats null and "" alike, so an empty keyword leaves the keyword field
    // unset instead of sending an empty string.
    if (!TextUtils.isEmpty(this.keyword))
        builder.keyword(this.keyword);
    return builder.build().toByteArray();
  }
}
