package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.IndividuationPushRequest;
import com.nearme.market.common.protobuf.response.IndividuationPushResponseList;
import com.squareup.wire.Wire;

import org.apache.http.HttpResponse;

/**
 * Asks for the day's personal recommendations to push (individuation_push). The result is the
 * IndividuationPushResponseList.
 */
final class IndividuationPushTask extends RequestLauncher.BaseRequestTask {

    final int os;
    final String mobileName;
    final String imei;
    final int themeVersion;

    IndividuationPushTask(int requestCode, ResultCallback callback, int os, String mobileName, String imei, int themeVersion) {
        super(requestCode, callback);
        this.os = os;
        this.mobileName = mobileName;
        this.imei = imei;
        this.themeVersion = themeVersion;
    }

    @Override
    protected Object parseResponse(HttpResponse response) throws Exception {
        return new Wire().parseFrom(responseBytes, IndividuationPushResponseList.class);
    }

    @Override
    protected String describeRequest() {
        StringBuilder sb = new StringBuilder();
        sb.append("<request local_version=\"1\">");
        sb.append("<mobile_name>").append(this.mobileName).append("</mobile_name>");
        sb.append("<imei>").append(this.imei).append("</imei>");
        sb.append("</request>");
        return sb.toString();
    }

    @Override
    protected byte[] buildRequestBody() {
        return new IndividuationPushRequest.Builder().os(os).mobileName(mobileName).imei(imei)
                .themeVersion(themeVersion).build().toByteArray();
    }
}
