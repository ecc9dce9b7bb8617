/*
 * Asks for the download status of one product under the fixed app name FREE_FLOW. buildRequestBody
 * encodes productId, subType and the channel value into a GetDownloadStatusRequest,
 * describeRequest renders the same values as XML, and parseResponse decodes responseBytes with
 * ResponseParser.parseItemType. deliverResultSimple then writes subType onto the parsed IndexPair,
 * so the callback receives it alongside the parsed value.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.GetDownloadStatusRequest;
import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.model.IndexPair;
import com.ixlalor.market.util.NetworkUtils;

import org.apache.http.HttpResponse;

final class DownloadStatusRequest extends RequestLauncher.BaseRequestTask {
    final long masterId;
    final int subType;

    /**
     * The productId argument is stored as masterId; this constructor passes no url to the base
     * task.
     */
    DownloadStatusRequest(int requestCode, ResultCallback resultCallback, long productId, int subType) {
        super(requestCode, resultCallback);
        this.masterId = productId;
        this.subType = subType;
    }

    @Override
    protected Object parseResponse(HttpResponse response) throws Exception {
        return ResponseParser.parseItemType(responseBytes);
    }

    @Override
    protected String describeRequest() {
        StringBuilder xmlBody = new StringBuilder();
        xmlBody.append("<request local_version=\"1\">");
        xmlBody.append("<appName>").append("FREE_FLOW").append("</appName>");
        xmlBody.append("<masterId>").append(masterId).append("</masterId>");
        xmlBody.append("<subType>").append(subType).append("</subType>");
        // The imei element is filled from NetworkUtils.getAppChannel, the same value
        // buildRequestBody sends as imei.
        xmlBody.append("<imei>").append(NetworkUtils.getAppChannel(OPPOMarketApplication.appContext)).append("</imei>");
        xmlBody.append("</request>");
        return xmlBody.toString();
    }


    @Override
    protected boolean deliverResultSimple(ResultCallback resultCallback, Object results, boolean isInit) throws Exception {
        // A null result counts as failure and is reported with reason -1 and no message or record.
        // Otherwise the pair's second field is overwritten with subType before success is
        // notified, and the boolean return tells the caller which path ran.
        IndexPair pair = (IndexPair) results;
        if (pair != null) {
            pair.second = subType;
            RequestLauncher.notifyResultObject(resultCallback, pair, requestCode, isInit);
            return true;
        } else {
            RequestLauncher.notifyFailure(resultCallback, requestCode, -1, null, null, isInit);
            return false;
        }
    }

    @Override
    protected byte[] buildRequestBody() {
        GetDownloadStatusRequest.Builder builder = new GetDownloadStatusRequest.Builder();
        builder.appName("FREE_FLOW");
        // subType is sent in the code field.
        builder.code(subType);
        builder.imei(NetworkUtils.getAppChannel(OPPOMarketApplication.appContext));
        builder.productId(masterId);
        return builder.build().toByteArray();
    }
}
