/*
 * Fetches the ad list for a resource type and category. buildRequestBody sends both values in a
 * protobuf ListCategoryProductItem. parseResponse passes the same resType along with the inherited
 * responseBytes to ResponseParser.parseAdList, so the parse depends on the requested type as well
 * as the bytes.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;

import org.apache.http.HttpResponse;

final class ModuleAdListRequest extends RequestLauncher.BaseRequestTask {
  final int resType;
  final int categoryId;

  ModuleAdListRequest(int requestCode, ResultCallback callback, int resType, int categoryId) {
    super(requestCode, callback);
    this.resType = resType;
    this.categoryId = categoryId;
  }

  @Override
  protected Object parseResponse(HttpResponse response) throws Exception {
    // resType is the same field placed in the body, so the parser always sees the type that was
    // requested.
    return ResponseParser.parseAdList(this.resType, this.responseBytes);
  }

  @Override
  protected String describeRequest() {
    StringBuilder builder = new StringBuilder();
    builder.append("<request local_version=\"1\">");
    builder.append("<resType>").append(this.resType).append("</resType>");
    builder.append("<categoryId>").append(this.categoryId).append("</categoryId>");
    builder.append("</request>");
    return builder.toString();
  }

  @Override
  protected byte[] buildRequestBody() {
    ListCategoryProductItem.Builder builder = new ListCategoryProductItem.Builder();
    builder.resType(this.resType);
    builder.categoryId(this.categoryId);
    return builder.build().toByteArray();
  }
}
