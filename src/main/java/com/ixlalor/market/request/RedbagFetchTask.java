package com.ixlalor.market.request;

import a.a.aj;
import a.a.bg;
import a.a.bj;
import a.a.a.ge;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.util.NetworkUtils;
import com.oppo.appstore.common.api.lottery.model.LotteryResult;
import com.oppo.appstore.common.api.lottery.model.RedbagFetchRequest;

import org.apache.http.HttpResponse;

/**
 * Red bag fetch. The task is final and getDataType always returns "protobuf", so the type checks
 * below always pass.
 */
final class RedbagFetchTask extends RequestManager.BaseRequestTask {
  final RedbagFetchRequest request;

  RedbagFetchTask(int requestCode, ResultCallback callback, RedbagFetchRequest request) {
    super(requestCode, callback);
    this.request = request;
  }

  @Override
  protected Object parseResponse(HttpResponse response) throws Exception {
    Object result = null;
    if ("protobuf".equals(this.getDataType())) {
        // The result is a fresh LotteryResult filled from responseBytes.
        result = new LotteryResult();
        bj schema = ge.a(LotteryResult.class);
        bg.a(this.responseBytes, (LotteryResult)result, schema);
    }

    return result;
  }

  @Override
  protected String describeRequest() {
    StringBuilder builder = new StringBuilder();
    builder.append("<request local_version=\"1\">");
    builder.append("</request>");
    return builder.toString();
  }

  @Override
  protected byte[] buildRequestBody() {
    byte[] body = null;
    // This changes the caller's request object: imei is overwritten with the app channel each time
    // the body is built.
    this.request.setImei(NetworkUtils.getAppChannel(OPPOMarketApplication.appContext));
    if ("protobuf".equals(this.getDataType())) {
        bj schema = ge.a(RedbagFetchRequest.class);
        aj buffer = aj.a(1024);
        body = bg.a(this.request, schema, buffer);
    }

    return body;
  }

  @Override
  protected String getDataType() {
    return "protobuf";
  }
}
