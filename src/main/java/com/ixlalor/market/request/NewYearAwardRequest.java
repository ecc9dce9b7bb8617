/*
 * Builds the request for an award tied to one relateId for a given user and device. The request is
 * sent as a protobuf body and described as XML, and the reply is parsed by
 * ResponseParser.parseMerchandInfo.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

final class NewYearAwardRequest extends RequestLauncher.BaseRequestTask {

  final long relateId;
  final String uid;
  final String imei;

  NewYearAwardRequest(int requestCode, ResultCallback callback, long relateId, String uid, String imei) {
    // No access token is passed to the base task.
    super(requestCode, callback);
    this.relateId = relateId;
    this.uid = uid;
    this.imei = imei;
  }

  @Override
  protected Object parseResponse(HttpResponse response) throws Exception {
    return ResponseParser.parseMerchandInfo(responseBytes);
  }

  @Override
  protected String describeRequest() {
    StringBuilder sb = new StringBuilder();
    sb.append("<request local_version=\"1\">");
    sb.append("<RelateId>").append(this.relateId).append("</RelateId>");
    sb.append("<uid>").append(this.uid).append("</uid>");
    sb.append("<imei>").append(this.imei).append("</imei>");
    sb.append("</request>");
    return sb.toString();
  }

  @Override
  protected byte[] buildRequestBody() {
    ListCategoryProductItem.Builder params = new ListCategoryProductItem.Builder();
    // numeric ids are sent as user id, anything else as a token
    if(AppConfig.integerPattern.matcher(uid).matches()) {
      params.userId(Integer.parseInt(uid));
    } else {
      params.userToken(uid);
    }
    params.relateId(this.relateId);
    params.imei(this.imei);
    return params.build().toByteArray();
  }
}
