/*
 * Requests one exchange item by id and phone number. It reuses GetDetailRequest as the body and
 * parses the reply with ResponseParser.parseMerchandType; no cache file is used.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.GetDetailRequest;

import org.apache.http.HttpResponse;

final class ExchangeRequest extends RequestLauncher.BaseRequestTask {
    final int exchangeId;
    final String phoneNumber;

    ExchangeRequest(int requestCode, ResultCallback resultCallback, int exchangeId, String phoneNumber) {
        super(requestCode, resultCallback);
        this.exchangeId = exchangeId;
        this.phoneNumber = phoneNumber;
    }

    @Override
    protected Object parseResponse(HttpResponse response) throws Exception {
        return ResponseParser.parseMerchandType(responseBytes);
    }

    @Override
    protected String describeRequest() {
        StringBuilder sb = new StringBuilder();
        sb.append("<request local_version=\"1\">");
        // The tag names here (exchId, phoneNum) differ from the body fields they mirror, productId
        // and mobile.
        sb.append("<exchId>").append(exchangeId).append("</exchId>");
        sb.append("<phoneNum>").append(phoneNumber).append("</phoneNum>");
        sb.append("</request>");
        return sb.toString();
    }

    @Override
    protected byte[] buildRequestBody() {
        GetDetailRequest.Builder builder = new GetDetailRequest.Builder();
        // exchangeId is widened to long to fill productId, and the phone number goes in the mobile
        // field. No user id or token is sent.
        builder.productId((long)exchangeId);
        builder.mobile(phoneNumber);
        return builder.build().toByteArray();
    }
}
