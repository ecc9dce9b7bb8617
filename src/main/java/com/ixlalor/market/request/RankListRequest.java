/*
 * Loads one page of a ranking list and removes items through DownloadActions.removeInstalledItems.
 * Paging and device values go into a protobuf ListCategoryProductItem. The userIdOrToken value is
 * sent as the keyword and shown under the rankId tag. Whether that value is empty also picks the
 * parser in parseResponse: a non-empty value yields a ProductCatalog, an empty one a
 * ProductCatalogBundle.
 */
package com.ixlalor.market.request;

import android.text.TextUtils;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.model.ProductCatalogBundle;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.DownloadActions;

import org.apache.http.HttpResponse;

final class RankListRequest extends RequestLauncher.BaseRequestTask {
  final String userIdOrToken;
  final int size;
  final int start;
  final int platform;
  final String themeVersion;
  /**
   * themeVersion, osVersion and screenSize appear only in describeRequest; buildRequestBody does
   * not send them.
   */
  final String osVersion;
  final String screenSize;
  final String mobileName;

  RankListRequest(int requestCode, ResultCallback callback, String url, String userIdOrToken, int size, int start, int platform, String themeVersion, String osVersion, String screenSize, String mobileName) {
    super(requestCode, callback, url);
    this.userIdOrToken = userIdOrToken;
    this.size = size;
    this.start = start;
    this.platform = platform;
    this.themeVersion = themeVersion;
    this.osVersion = osVersion;
    this.screenSize = screenSize;
    this.mobileName = mobileName;
  }

  @Override
  protected Object parseResponse(HttpResponse response) throws Exception {
    ProductCatalog catalog;
    Object result;
    // Example: "5" goes through parseProductPageTimed, and that catalog is returned. null or ""
    // goes through parseCategoryProducts, and the caller gets the whole bundle rather than only
    // its catalog.
    if(!TextUtils.isEmpty(this.userIdOrToken)) {
        catalog = ResponseParser.parseProductPageTimed(this.responseBytes);
        result = catalog;
    } else {
        ProductCatalogBundle bundle = ResponseParser.parseCategoryProducts(this.responseBytes);
        result = bundle;
        catalog = bundle.catalog;
    }

    // The return value of removeInstalledItems is not used, so it works on catalog.productList
    // itself; in the bundle case that list belongs to the returned bundle's catalog.
    if(catalog != null) {
        DownloadActions.removeInstalledItems(catalog.productList);
    }

    return result;
  }

  @Override
  protected String describeRequest() {
    StringBuilder builder = new StringBuilder();
    builder.append("<request local_version=\"1\">");
    builder.append("<rankId>").append(this.userIdOrToken).append("</rankId>");
    builder.append("<size>").append(this.size).append("</size>");
    builder.append("<start_position>").append(this.start).append("</start_position>");
    builder.append("<platform>").append(this.platform).append("</platform>");
    builder.append("<theme_version>").append(this.themeVersion).append("</theme_version>");
    builder.append("<system_type>").append(AppConfig.channel).append("</system_type>");
    builder.append("<os_version>").append(this.osVersion).append("</os_version>");
    builder.append("<screen_size>").append(this.screenSize).append("</screen_size>");
    builder.append("<mobile_name>").append(this.mobileName).append("</mobile_name>");
    builder.append("</request>");
    return builder.toString();
  }

  @Override
  protected byte[] buildRequestBody() {
    ListCategoryProductItem.Builder builder = new ListCategoryProductItem.Builder();
    builder.mobile(this.mobileName);
    builder.os(this.platform);
    builder.compress(1);
    builder.start(this.start);
    builder.size(this.size);
    builder.source(AppConfig.defaultPageSize);
    // The keyword is set only for a non-empty value, which matches the parser choice in
    // parseResponse.
    if(!TextUtils.isEmpty(this.userIdOrToken)) {
        builder.keyword(this.userIdOrToken);
    }

    return builder.build().toByteArray();
  }
}
