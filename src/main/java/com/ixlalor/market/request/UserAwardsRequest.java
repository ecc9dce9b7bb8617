package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

/**
 * Fetches the user's lottery awards (requestUserAwards) for uId, which may be numeric or a token.
 */
final class UserAwardsRequest extends RequestLauncher.BaseRequestTask {

  final String uId;

  UserAwardsRequest(int requestCode, ResultCallback callback, String uid) {
    super(requestCode, callback);
    this.uId = uid;
  }

  @Override
  protected Object parseResponse(HttpResponse response) throws Exception {
    return ResponseParser.parseUserAwards(responseBytes);
  }

  @Override
  protected String describeRequest() {
    StringBuilder sb = new StringBuilder();
    sb.append("<request local_version=\"1\">");
    sb.append("<uId>").append(this.uId).append("</uId>");
    sb.append("</request>");
    return sb.toString();
  }

  @Override
  protected byte[] buildRequestBody() {
    // uId must not be null, because Pattern.matcher throws on null. A numeric uId must fit in an
    // int for parseInt to succeed.
    ListCategoryProductItem.Builder params = new ListCategoryProductItem.Builder();
    // numeric ids are sent as user id, anything else as a token
    if(AppConfig.integerPattern.matcher(uId).matches()) {
      params.userId(Integer.parseInt(uId));
    } else {
      params.userToken(uId);
    }
    return params.build().toByteArray();
  }
}
