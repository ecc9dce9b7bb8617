/*
 * Requests the install-reminder update time. The binary body is the bytes of the string "1", the
 * XML text is an empty request element that PbRequest only logs, and the reply is parsed with
 * ResponseParser.parseUpdateTime.
 */
package com.ixlalor.market.request;

import org.apache.http.HttpResponse;

final class InstallRemindRequest extends ProtoApi.PbRequest {


    InstallRemindRequest(int requestCode) {
        super(requestCode);
    }

    @Override
    protected Object parseResponse(HttpResponse response) throws Exception {
        return ResponseParser.parseUpdateTime(responseBytes);
    }

    @Override
    protected String buildXmlBody() {
        StringBuilder xmlBody = new StringBuilder();
        xmlBody.append("<request local_version=\"1\">");
        xmlBody.append("</request>");
        return xmlBody.toString();
    }


    @Override
    protected byte[] buildProtoBody() {
        return "1".getBytes();
    }
}
