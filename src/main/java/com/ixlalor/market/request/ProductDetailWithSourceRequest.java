/*
 * Requests product detail together with source, position and cpd values. The constructor stores
 * product, user, device, source and cpd fields, buildRequestBody packs them into a
 * GetDetailRequest, describeRequest mirrors them as XML with local_version -1, and parseResponse
 * decodes responseBytes with ResponseParser.parseProductDetail. Both builders apply the same
 * source rules and the same one-based position.
 */
package com.ixlalor.market.request;

import android.text.TextUtils;

import com.nearme.market.common.protobuf.request.GetDetailRequest;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

final class ProductDetailWithSourceRequest extends RequestLauncher.BaseRequestTask {
    final long productId;
    final String userOrToken;
    final int platform;
    final String mobileName;
    final String imei;
    final int sourceId;
    final int sourceCode;
    final int position;
    final int cpdId;
    final int cpdPositionId;

    ProductDetailWithSourceRequest(int requestCode, ResultCallback resultCallback, String url, long productId,
                          String userOrToken, int platform, String mobileName, String imei, int sourceId, int sourceCode,
                          int position, int cpdId, int cpdPositionId) {
        super(requestCode, resultCallback, url);
        this.productId = productId;
        this.userOrToken = userOrToken;
        this.platform = platform;
        this.mobileName = mobileName;
        this.imei = imei;
        this.sourceId = sourceId;
        this.sourceCode = sourceCode;
        this.position = position;
        this.cpdId = cpdId;
        this.cpdPositionId = cpdPositionId;
    }

    @Override
    protected Object parseResponse(HttpResponse response) throws Exception {
        return ResponseParser.parseProductDetail(responseBytes);
    }

    @Override
    protected String describeRequest() {
        StringBuilder xmlBody = new StringBuilder();
        xmlBody.append("<request local_version=\"-1\">");
        xmlBody.append("<p_id>").append(productId).append("</p_id>");
        xmlBody.append("<uid>").append(userOrToken).append("</uid>");
        xmlBody.append("<platform>").append(platform).append("</platform>");
        xmlBody.append("<mobile_name>").append(mobileName).append("</mobile_name>");
        xmlBody.append("<imei>").append(imei).append("</imei>");

        // With sourceId 0 or less, only sourceCode is sent. With a positive sourceId and
        // sourceCode 1166, the two values go in separate elements. Any other code is joined with
        // the id, so sourceCode 20 and sourceId 7 give "20-7".
        if (sourceId > 0) {
            if (sourceCode == 1166) {
                xmlBody.append("<source_code>").append(sourceCode).append("</source_code>");
                xmlBody.append("<source_id>").append(sourceId).append("</source_id>");
            } else {
                xmlBody.append("<source_code>").append(sourceCode + "-" + sourceId).append("</source_code>");
            }
        } else {
            xmlBody.append("<source_code>").append(sourceCode).append("</source_code>");
        }
        // position is held zero-based and sent one-based, so a position of 0 goes out as 1;
        // buildRequestBody does the same.
        xmlBody.append("<position>").append(position + 1).append("</position>");
        xmlBody.append("<small_pic>").append(1).append("</small_pic>");

        //  cpdid cpdpositionid
        xmlBody.append("<cpd_id>").append(cpdId).append("</cpd_id>");
        xmlBody.append("<cpd_position_id>").append(cpdPositionId).append("</cpd_position_id>");

        xmlBody.append("</request>");
        return xmlBody.toString();
    }

    @Override
    protected byte[] buildRequestBody() {
        GetDetailRequest.Builder builder = new GetDetailRequest.Builder();
        builder.productId(productId);
        builder.smallPic(1);
        builder.compress(1);
        builder.source(AppConfig.defaultPageSize);
        // A numeric userOrToken becomes userId and anything else becomes userToken; a null value
        // makes matcher throw.
        if (AppConfig.integerPattern.matcher(userOrToken).matches()) {
            builder.userId(Integer.parseInt(userOrToken));
        } else {
            builder.userToken(userOrToken);
        }
        // TextUtils.isEmpty treats null as empty, so a missing imei is sent as the empty string.
        if (TextUtils.isEmpty(imei)) {
            builder.imei("");
        } else {
            builder.imei(imei);
        }

        // Follows the source rules of describeRequest, except that with code 1166 the positive
        // sourceId goes into thirdCatId.
        if (sourceId > 0) {
            if (sourceCode == 1166) {
                builder.sourceCode("" + sourceCode);
                builder.thirdCatId(sourceId);
            } else {
                builder.sourceCode(sourceCode + "-" + sourceId);
            }
        } else {
            builder.sourceCode("" + sourceCode);
        }
        builder.position(position + 1);
        builder.mobile(mobileName);

        //  cpdid cpdpositionid
        builder.cpdId(cpdId);
        // cpdPositionId goes into positionId, separate from the one-based position field set
        // above.
        builder.positionId(cpdPositionId);

        return builder.build().toByteArray();
    }
}
