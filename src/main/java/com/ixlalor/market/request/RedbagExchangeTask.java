/*
 * Exchanges one Redbag award. buildRequestBody copies the award's row id, app id, award id and
 * redbag id into the caller's ExchangeAwardRequest. It then adds the user token from
 * UserCenterHelper and the IMEI from NetworkUtils.getAppChannel, and serializes the request with a
 * protostuff runtime schema. parseResponse decodes the inherited responseBytes into a
 * RedbagAwardResponse and logs its status with the rb tag. getDataType always returns protobuf.
 */
package com.ixlalor.market.request;

import io.protostuff.LinkedBuffer;
import io.protostuff.ProtobufIOUtil;
import io.protostuff.Schema;
import io.protostuff.runtime.RuntimeSchema;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.happymonth.RedBagAwardInfo;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.UserCenterHelper;
import com.oppo.appstore.common.api.lottery.model.ExchangeAwardRequest;
import com.oppo.appstore.common.api.lottery.model.RedbagAwardResponse;

import org.apache.http.HttpResponse;

final class RedbagExchangeTask extends RequestLauncher.BaseRequestTask {
    final ExchangeAwardRequest request;
    /**
     * Supplies the ids written into request; they are read only when the body is built.
     */
    final RedBagAwardInfo award;

    RedbagExchangeTask(final int requestCode, final ResultCallback callback, final ExchangeAwardRequest request, final RedBagAwardInfo award) {
        super(requestCode, callback);
        this.request = request;
        this.award = award;
    }

    @Override
    protected Object parseResponse(final HttpResponse response) throws Exception {
        Object result = null;
        if ("protobuf".equals(this.getDataType())) {
            RedbagAwardResponse awardResponse = new RedbagAwardResponse();
            Schema schema = RuntimeSchema.getSchema(RedbagAwardResponse.class);
            ProtobufIOUtil.mergeFrom(this.responseBytes, awardResponse, schema);
            AppLog.logTimestamped("rb", "status :" + awardResponse.getStatus());
            result = awardResponse;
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
        // rowId goes into the request's id field. These setters run on every body build, so any
        // ids the caller set on the request beforehand are replaced.
        this.request.setId(this.award.rowId);
        this.request.setAppId(this.award.appId);
        this.request.setAwardId(this.award.awardId);
        this.request.setRedbagId(this.award.redbagId);
        // The token comes from getUserIdIfLoggedIn and is read when the body is built, not when
        // the task is constructed.
        this.request.setUserToken(UserCenterHelper.getUserIdIfLoggedIn(OPPOMarketApplication.appContext));
        this.request.setImei(NetworkUtils.getAppChannel(OPPOMarketApplication.appContext));
        if ("protobuf".equals(this.getDataType())) {
            Schema schema = RuntimeSchema.getSchema(ExchangeAwardRequest.class);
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
