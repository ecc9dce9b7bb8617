/*
 * Sends a Redbag fetch request and decodes the lottery result. buildRequestBody writes the value
 * of NetworkUtils.getAppChannel into the caller's RedbagFetchRequest as its IMEI and serializes
 * the request with a protostuff runtime schema. parseResponse merges the inherited responseBytes
 * into a new LotteryResult. getDataType always answers protobuf, so neither method returns null.
 */
package com.ixlalor.market.request;

import io.protostuff.LinkedBuffer;
import io.protostuff.ProtobufIOUtil;
import io.protostuff.Schema;
import io.protostuff.runtime.RuntimeSchema;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.util.NetworkUtils;
import com.oppo.appstore.common.api.lottery.model.LotteryResult;
import com.oppo.appstore.common.api.lottery.model.RedbagFetchRequest;

import org.apache.http.HttpResponse;

final class RedbagFetchTask extends RequestLauncher.BaseRequestTask {
  final RedbagFetchRequest request;

  RedbagFetchTask(int requestCode, ResultCallback callback, RedbagFetchRequest request) {
    super(requestCode, callback);
    this.request = request;
  }

  @Override
  protected Object parseResponse(HttpResponse response) throws Exception {
    Object result = null;
    if ("protobuf".equals(this.getDataType())) {
        result = new LotteryResult();
        Schema schema = RuntimeSchema.getSchema(LotteryResult.class);
        // Fields missing from the response bytes keep the defaults of a freshly constructed
        // LotteryResult.
        ProtobufIOUtil.mergeFrom(this.responseBytes, (LotteryResult)result, schema);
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
    // The IMEI is set before the format check and remains on the caller's request after this call.
    this.request.setImei(NetworkUtils.getAppChannel(OPPOMarketApplication.appContext));
    if ("protobuf".equals(this.getDataType())) {
        Schema schema = RuntimeSchema.getSchema(RedbagFetchRequest.class);
        LinkedBuffer buffer = LinkedBuffer.allocate(1024);
        body = ProtobufIOUtil.toByteArray(this.request, schema, buffer);
    }

    return body;
  }

  @Override
  protected String getDataType() {
    return "protobuf";
  }
}
