/*
 * Loads the Redbag center for a user. The constructor's string becomes the user token of a new
 * LoginUser, along with the value of NetworkUtils.getAppChannel as its IMEI. buildRequestBody
 * serializes that LoginUser with a protostuff runtime schema. parseResponse decodes the inherited
 * responseBytes into a RedbagCenterResponse. getDataType always returns protobuf, so both branches
 * run on every call.
 */
package com.ixlalor.market.request;

import io.protostuff.LinkedBuffer;
import io.protostuff.ProtobufIOUtil;
import io.protostuff.Schema;
import io.protostuff.runtime.RuntimeSchema;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.util.NetworkUtils;
import com.oppo.appstore.common.api.lottery.model.LoginUser;
import com.oppo.appstore.common.api.lottery.model.RedbagCenterResponse;

import org.apache.http.HttpResponse;

final class RedbagCenterTask extends RequestLauncher.BaseRequestTask {
    /**
     * Holds the user token string; buildRequestBody copies it into a new LoginUser each time it
     * runs.
     */
    final String request;

    RedbagCenterTask(final int requestCode, final ResultCallback callback, final String request) {
        super(requestCode, callback);
        this.request = request;
    }

    @Override
    protected Object parseResponse(final HttpResponse response) throws Exception {
        Object result = null;
        if ("protobuf".equals(this.getDataType())) {
            RedbagCenterResponse centerResponse = new RedbagCenterResponse();
            Schema schema = RuntimeSchema.getSchema(RedbagCenterResponse.class);
            ProtobufIOUtil.mergeFrom(this.responseBytes, centerResponse, schema);
            result = centerResponse;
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
        if ("protobuf".equals(this.getDataType())) {
            // A fresh LoginUser is built on each call, so unlike the sibling Redbag tasks no
            // object supplied by the caller is changed.
            LoginUser user = new LoginUser();
            user.setUserToken(this.request);
            user.setImei(NetworkUtils.getAppChannel(OPPOMarketApplication.appContext));
            Schema schema = RuntimeSchema.getSchema(LoginUser.class);
            LinkedBuffer buffer = LinkedBuffer.allocate(1024);
            body = ProtobufIOUtil.toByteArray(user, schema, buffer);
        }
        return body;
    }

    @Override
    protected String getDataType() {
        return "protobuf";
    }
}
