/*
 * Submits a phone number tied to an id. buildRequestBody encodes the user id or token, the id as
 * relateId and the phone number as mobile in a protobuf ListCategoryProductItem. parseResponse
 * extracts an Integer through ResponseParser.parseFinalType. deliverResultSimple combines that
 * value with the stored constructor fields before notifying through RequestLauncher.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.model.LotteryPrizeResult;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

/**
 * Sends the item id and phone number with the user id or token. On success the callback gets a
 * LotteryPrizeResult built from these fields, plus the final type parsed from the response.
 */
final class UpdateUserPhoneRequest extends RequestLauncher.BaseRequestTask {
  final String userIdOrToken;
  final String phoneNumber;
  final int id;
  /**
   * Used only as the name of the delivered LotteryPrizeResult; it is neither sent in the body nor
   * shown in describeRequest.
   */
  final String extraName;

  UpdateUserPhoneRequest(int requestCode, ResultCallback callback, String userIdOrToken, String phoneNumber, int id, String extraName) {
    super(requestCode, callback);
    this.userIdOrToken = userIdOrToken;
    this.phoneNumber = phoneNumber;
    this.id = id;
    this.extraName = extraName;
  }

  @Override
  protected Object parseResponse(HttpResponse response) throws Exception {
    return ResponseParser.parseFinalType(this.responseBytes);
  }

  @Override
  protected String describeRequest() {
    StringBuilder builder = new StringBuilder();
    builder.append("<request local_version=\"1\">");
    builder.append("<uId>").append(this.userIdOrToken).append("</uId>");
    builder.append("<phoneNum>").append(this.phoneNumber).append("</phoneNum>");
    builder.append("<id>").append(this.id).append("</id>");
    builder.append("</request>");
    return builder.toString();
  }

  /**
   * Returns true only on the success path. A null parse result becomes a failure notification with
   * this.id in the code slot, where KeywordSearchRequest passes -1. Any other result must be an
   * Integer, or the cast throws ClassCastException.
   */
  @Override
  protected boolean deliverResultSimple(ResultCallback callback, Object result, boolean flag) throws Exception {
    boolean delivered;
    if(result == null) {
        RequestLauncher.notifyFailure(callback, this.requestCode, this.id, null, null, flag);
        delivered = false;
    } else {
        Integer finalType = (Integer)result;
        LotteryPrizeResult prize = new LotteryPrizeResult();
        prize.name = this.extraName;
        // The phone number is stored as the description and status is fixed at 1. For example, id
        // 7 with a parsed final type of 2 gives a prize with id 7, status 1 and finalType 2.
        prize.description = this.phoneNumber;
        prize.id = this.id;
        prize.status = 1;
        prize.finalType = finalType;
        RequestLauncher.notifyResultObject(callback, prize, this.requestCode, flag);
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

    // The int id is widened to long for relateId, so every int value fits.
    builder.relateId((long)this.id);
    builder.mobile(this.phoneNumber);
    return builder.build().toByteArray();
  }
}
