/*
 * Requests one fixed page of released products for a device. The offset is always 0 and the size
 * always 40, the compression flag is 1, and AppConfig.defaultPageSize is sent as the source value.
 * describeRequest and buildRequestBody carry the same values, and the access token goes to the
 * base task.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

final class NewYearListRequest extends RequestLauncher.BaseRequestTask {

  final String imei;
  final int os;
  final String mobile;

  NewYearListRequest(int requestCode, ResultCallback callback, String accessToken, String imei, int os, String mobile) {
    super(requestCode, callback, accessToken);
    this.imei = imei;
    this.os = os;
    this.mobile = mobile;
  }

  @Override
  protected Object parseResponse(HttpResponse response) throws Exception {
    return ResponseParser.parseReleasedProducts(responseBytes);
  }

  @Override
  protected String describeRequest() {
    StringBuilder sb = new StringBuilder();
    sb.append("<request local_version=\"1\">");
    sb.append("<imei>").append(imei).append("</imei>");
    sb.append("<os>").append(os).append("</os>");
    // size and start are constants rather than fields, so this request never reaches past the
    // first 40 items.
    sb.append("<size>").append(40).append("</size>");
    sb.append("<start>").append(0).append("</start>");
    sb.append("<mobile>").append(mobile).append("</mobile>");
    sb.append("<Compress>").append(1).append("</Compress>");
    // Source takes AppConfig.defaultPageSize, so changing that setting also changes this field.
    sb.append("<Source>").append(AppConfig.defaultPageSize).append("</Source>");
    sb.append("</request>");
    return sb.toString();
  }

  @Override
  protected byte[] buildRequestBody() {
    ListCategoryProductItem.Builder params = new ListCategoryProductItem.Builder();
    params.imei(this.imei);
    params.os(this.os);
    params.size(40);
    params.start(0);
    params.mobile(this.mobile);
    params.compress(1);
    params.source(AppConfig.defaultPageSize);
    params.imei(this.imei);
    return params.build().toByteArray();
  }

}
