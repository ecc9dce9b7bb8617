package com.ixlalor.market.request;

import a.a.aj;
import a.a.bg;
import a.a.bj;
import a.a.a.ge;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.happymonth.RedBagAwardInfo;
import com.ixlalor.market.util.LogUtil;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.UserCenterHelper;
import com.oppo.appstore.common.api.lottery.model.ExchangeAwardRequest;
import com.oppo.appstore.common.api.lottery.model.RedbagAwardResponse;

import org.apache.http.HttpResponse;

/**
 * Exchanges one award. The request is filled from the award and the current login just before
 * sending.
 */
final class RedbagExchangeTask extends RequestManager.BaseRequestTask {
    final ExchangeAwardRequest request;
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
            bj schema = ge.a(RedbagAwardResponse.class);
            bg.a(this.responseBytes, awardResponse, schema);
            // The status is logged under the "rb" tag. The whole response is returned whatever the
            // status is.
            LogUtil.logTimestamped("rb", "status :" + awardResponse.getStatus());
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
        // These award fields overwrite any values the caller set on request.
        this.request.setId(this.award.rowId);
        this.request.setAppId(this.award.appId);
        this.request.setAwardId(this.award.awardId);
        this.request.setRedbagId(this.award.redbagId);
        // The token is read at build time, not at construction. If login changes between the two,
        // the newer state is sent.
        this.request.setUserToken(UserCenterHelper.getUserIdIfLoggedIn(OPPOMarketApplication.appContext));
        this.request.setImei(NetworkUtils.getAppChannel(OPPOMarketApplication.appContext));
        if ("protobuf".equals(this.getDataType())) {
            bj schema = ge.a(ExchangeAwardRequest.class);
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
