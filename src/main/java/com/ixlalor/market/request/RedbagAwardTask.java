/*
 * Sends a Redbag lottery request and decodes the reply as a RedbagAwardResponse. buildRequestBody
 * sets the request's IMEI from NetworkUtils.getAppChannel and serializes the request with a
 * protostuff runtime schema. parseResponse merges the inherited responseBytes into a fresh
 * response object. getDataType always returns protobuf, so neither method falls through its format
 * check and returns null.
 */
package com.ixlalor.market.request;

import io.protostuff.LinkedBuffer;
import io.protostuff.ProtobufIOUtil;
import io.protostuff.Schema;
import io.protostuff.runtime.RuntimeSchema;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.util.NetworkUtils;
import com.oppo.appstore.common.api.lottery.model.RedbagAwardResponse;
import com.oppo.appstore.common.api.lottery.model.RedbagLotteryRequest;

import org.apache.http.HttpResponse;

final class RedbagAwardTask extends RequestLauncher.BaseRequestTask {
  final RedbagLotteryRequest request;

  RedbagAwardTask(int requestCode, ResultCallback callback, RedbagLotteryRequest request) {
    super(requestCode, callback);
    this.request = request;
  }

  @Override
  protected Object parseResponse(HttpResponse response) throws Exception {
      Object result = null;
      if ("protobuf".equals(this.getDataType())) {
          result = new RedbagAwardResponse();
          Schema schema = RuntimeSchema.getSchema(RedbagAwardResponse.class);
          // mergeFrom fills the new object in place; fields absent from the bytes keep the values
          // of a freshly constructed RedbagAwardResponse.
          ProtobufIOUtil.mergeFrom(this.responseBytes, (RedbagAwardResponse)result, schema);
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
     // The IMEI is set before the format check and stays set on the caller's request object.
     this.request.setImei(NetworkUtils.getAppChannel(OPPOMarketApplication.appContext));
     if ("protobuf".equals(this.getDataType())) {
         Schema schema = RuntimeSchema.getSchema(RedbagLotteryRequest.class);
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
