/*
 * Fetches Redbag center details. buildRequestBody writes the value of NetworkUtils.getAppChannel
 * into the caller's RedbagCenterDetailRequest as its IMEI and serializes the request with
 * protostuff. parseResponse decodes the inherited responseBytes into a RedbagCenterDetailResponse.
 * describeRequest carries no fields. getDataType pins the format to protobuf, and both other
 * methods check that format before doing any work.
 */
package com.ixlalor.market.request;

import io.protostuff.LinkedBuffer;
import io.protostuff.ProtobufIOUtil;
import io.protostuff.Schema;
import io.protostuff.runtime.RuntimeSchema;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.util.NetworkUtils;
import com.oppo.appstore.common.api.lottery.model.RedbagCenterDetailRequest;
import com.oppo.appstore.common.api.lottery.model.RedbagCenterDetailResponse;

import org.apache.http.HttpResponse;

final class RedbagCenterDetailTask extends RequestLauncher.BaseRequestTask {
    /**
     * Held by reference; buildRequestBody changes its IMEI, so the caller sees that change if it
     * reuses the object.
     */
    final RedbagCenterDetailRequest request;

    RedbagCenterDetailTask(final int requestCode, final ResultCallback callback, final RedbagCenterDetailRequest request) {
        super(requestCode, callback);
        this.request = request;
    }

    @Override
    protected Object parseResponse(final HttpResponse response) throws Exception {
        Object result = null;
        if ("protobuf".equals(this.getDataType())) {
            RedbagCenterDetailResponse detailResponse = new RedbagCenterDetailResponse();
            // RuntimeSchema builds the field layout from the class's declared fields, so decoding
            // depends on that class lining up with the bytes received.
            Schema schema = RuntimeSchema.getSchema(RedbagCenterDetailResponse.class);
            ProtobufIOUtil.mergeFrom(this.responseBytes, detailResponse, schema);
            result = detailResponse;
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
        this.request.setImei(NetworkUtils.getAppChannel(OPPOMarketApplication.appContext));
        if ("protobuf".equals(this.getDataType())) {
            Schema schema = RuntimeSchema.getSchema(RedbagCenterDetailRequest.class);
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
