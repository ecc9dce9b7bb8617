/*
 * Fetches the list of Redbag awards using protostuff runtime schemas. buildRequestBody sets the
 * caller's RedbagLotteryRequest IMEI to the value of NetworkUtils.getAppChannel and serializes the
 * request as protobuf. parseResponse merges the inherited responseBytes into a
 * RedbagAwardListResponse and wraps each award in a RedBagAwardInfo. getDataType fixes the format
 * to protobuf, and the class is final, so both protobuf branches always run.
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
import com.oppo.appstore.common.api.lottery.model.RedbagAward;
import com.oppo.appstore.common.api.lottery.model.RedbagAwardListResponse;
import com.oppo.appstore.common.api.lottery.model.RedbagLotteryRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;

final class RedbagAwardListTask extends RequestLauncher.BaseRequestTask {
    final RedbagLotteryRequest request;

    RedbagAwardListTask(final int requestCode, final ResultCallback callback, final RedbagLotteryRequest request) {
        super(requestCode, callback);
        this.request = request;
    }

    @Override
    protected Object parseResponse(final HttpResponse response) throws Exception {
        ArrayList<RedBagAwardInfo> awards = null;
        if ("protobuf".equals(this.getDataType())) {
            RedbagAwardListResponse listResponse = new RedbagAwardListResponse();
            Schema schema = RuntimeSchema.getSchema(RedbagAwardListResponse.class);
            ProtobufIOUtil.mergeFrom(this.responseBytes, listResponse, schema);
            List<RedbagAward> awardList = listResponse.getAwardList();
            awards = new ArrayList<RedBagAwardInfo>();
            // A null award list in the response leaves awards as an empty list, so this path never
            // returns null.
            if (awardList != null)
                for (RedbagAward award : awardList) {
                    awards.add(new RedBagAwardInfo(award));
                    // Each award is logged with the rb tag as it is converted.
                    AppLog.logTimestamped("rb", award.toString());
                }
        }
        return awards;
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
        // This changes the request object passed to the constructor, so the caller's instance
        // holds the new IMEI afterwards.
        this.request.setImei(NetworkUtils.getAppChannel(OPPOMarketApplication.appContext));
        if ("protobuf".equals(this.getDataType())) {
            Schema schema = RuntimeSchema.getSchema(RedbagLotteryRequest.class);
            // Each call allocates a fresh 1024-byte LinkedBuffer; protostuff links further buffers
            // when the message is larger.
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
