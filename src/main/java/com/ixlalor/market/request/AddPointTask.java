/*
 * Sends one user action on a product to the server and reports the resulting count back to the
 * caller. The constructor fixes the product id, uid, action and time. buildRequestBody packs them
 * into an AddPointRequest protobuf, and describeRequest renders the same values as an XML string.
 * parseResponse turns responseBytes into a NameCountPair, and deliverResultSimple then routes that
 * pair to the handler as success or failure.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.response.AddPointRequest;
import com.ixlalor.market.model.NameCountPair;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.AppLog;

import org.apache.http.HttpResponse;

final class AddPointTask extends RequestLauncher.BaseRequestTask {

    final long productId;

    final String uid;

    final String action;

    final long time;

    AddPointTask(int requestCode, ResultCallback mHandler, long productId,
            String uid, String action, long time) {

        super(requestCode, mHandler);
        this.productId = productId;
        this.uid = uid;
        this.action = action;
        this.time = time;
    }


    @Override
    protected Object parseResponse(HttpResponse resp) throws Exception {
        // The resp argument is not read; the parse works only from the responseBytes field.
        return ResponseParser.parseActionResult(this.responseBytes);
    }


    @Override
    protected String describeRequest() {

        StringBuilder builder = new StringBuilder();
        builder.append("<request local_version=\"1\" >");
        builder.append("<p_id>").append(this.productId).append("</p_id>");
        builder.append("<uid>").append(this.uid).append("</uid>");
        builder.append("<action>").append(this.action).append("</action>");
        builder.append("<time>").append(this.time).append("</time>");
        builder.append("</request>");

        return builder.toString();
    }


    @Override
    protected boolean deliverResultSimple(
            ResultCallback handler, Object result, boolean cacheHit)
            throws Exception {

        boolean success = true;

        AppLog.logTimestamped("market", "response: " + this.responseText);
        NameCountPair pair = (NameCountPair) result;

        // A null parse result is reported with code -1 and makes the method return false.
        // Otherwise the handler gets pair.count, with an empty string as the companion value.
        if (pair == null) {
            RequestLauncher.notifyFailure(handler, this.requestCode,
                    -1, null, null, cacheHit);
            success = false;
        } else {
            RequestLauncher.notifySuccessResult(handler, pair.count, "",
                    this.requestCode, cacheHit);
        }

        return success;
    }


    @Override
    protected byte[] buildRequestBody() {

        AddPointRequest.Builder builder = new AddPointRequest.Builder();
        // A uid that matches AppConfig.integerPattern is sent as a numeric userId, and any other
        // uid goes as a userToken. uid must not be null, because Pattern.matcher throws
        // NullPointerException on null input.
        if (AppConfig.integerPattern.matcher(this.uid).matches()) {
            builder.userId(Integer.parseInt(this.uid));
        } else {
            builder.userToken(this.uid);
        }
        builder.productId(this.productId);
        builder.action(this.action);
        builder.time(this.time);
        return builder.build().toByteArray();
    }

}
