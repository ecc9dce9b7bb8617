/*
 * Submits a keyword together with a related id and device and network details, then reports the
 * server's answer. buildRequestBody packs the fields into a protobuf ListCategoryProductItem.
 * parseResponse reads the inherited responseBytes through ResponseParser.parseActionResponse.
 * deliverResultSimple then turns that parse result into either a failure or a success notification
 * through RequestLauncher.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.model.NameCountPair;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

final class KeywordSearchRequest extends RequestLauncher.BaseRequestTask {
  final String userIdOrToken;
  final String imei;
  final String mobile;
  final String keyword;
  final long relateId;
  final String net;

  KeywordSearchRequest(int requestCode, ResultCallback callback, String userIdOrToken, String imei, String mobile, String keyword, long relateId, String net) {
    super(requestCode, callback);
    this.userIdOrToken = userIdOrToken;
    this.imei = imei;
    this.mobile = mobile;
    this.keyword = keyword;
    this.relateId = relateId;
    this.net = net;
  }

  @Override
  protected Object parseResponse(HttpResponse response) throws Exception {
    return ResponseParser.parseActionResponse(this.responseBytes);
  }

  @Override
  protected String describeRequest() {
    StringBuilder builder = new StringBuilder();
    builder.append("<request local_version=\"1\">");
    builder.append("<uId>").append(this.userIdOrToken).append("</uId>");
    // relateId appears under the id tag here, while the body sends it as relateId.
    builder.append("<id>").append(this.relateId).append("</id>");
    builder.append("<imei>").append(this.imei).append("</imei>");
    builder.append("<keyword>").append(this.keyword).append("</keyword>");
    builder.append("<net>").append(this.net).append("</net>");
    builder.append("</request>");
    return builder.toString();
  }

  /**
   * Returns true only when a success notification was sent. A null parse result is reported as a
   * failure with code -1 and both detail arguments null. Any other result must be a NameCountPair,
   * or the cast throws ClassCastException. The flag argument reaches RequestLauncher unchanged on
   * both paths.
   */
  @Override
  protected boolean deliverResultSimple(ResultCallback callback, Object result, boolean flag) throws Exception {
     boolean delivered;
     if(result == null) {
        RequestLauncher.notifyFailure(callback, this.requestCode, -1, null, null, flag);
        delivered = false;
     } else {
        NameCountPair pair = (NameCountPair)result;
        // pair.count (the result code) goes in the argument slot before pair.name (the remark).
        // Swapping them changes what the callback receives.
        RequestLauncher.notifySuccessResult(callback, pair.count, pair.name, this.requestCode, flag);
        delivered = true;
     }

     return delivered;
  }

  @Override
  protected byte[] buildRequestBody() {
    ListCategoryProductItem.Builder builder = new ListCategoryProductItem.Builder();
    // Numeric values are user ids, anything else is a token
    if(AppConfig.integerPattern.matcher(this.userIdOrToken).matches()) {
        builder.userId(Integer.parseInt(this.userIdOrToken));
    } else {
        builder.userToken(this.userIdOrToken);
    }

    builder.imei(this.imei);
    builder.mobile(this.mobile);
    builder.keyword(this.keyword);
    builder.relateId(this.relateId);
    builder.net(this.net);
    return builder.build().toByteArray();
  }
}
