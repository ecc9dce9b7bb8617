/*
 * Requests the merchandise list for a user and device. The uid (as a numeric id or a token), the
 * running platform's SDK level and the mobile name go into a ListCategoryProductItem, which
 * ResponseParser.parseMerchandList answers. A cache file is handed to the base task.
 */
package com.ixlalor.market.request;

import android.os.Build;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

final class MerchandListRequest extends RequestLauncher.BaseRequestTask {
    final String uid;
    final String mobileName;

    MerchandListRequest(int requestCode, ResultCallback resultCallback, String cacheFile, String uid, String mobileName) {
        super(requestCode, resultCallback, cacheFile);
        this.uid = uid;
        this.mobileName = mobileName;
    }

    @Override
    protected Object parseResponse(HttpResponse response) throws Exception {
        return ResponseParser.parseMerchandList(responseBytes);
    }

    @Override
    protected String describeRequest() {
        StringBuilder sb = new StringBuilder();
        sb.append("<request local_version=\"1\">");
        sb.append("<uid>").append(uid).append("</uid>");
        // The OS value is read from Build.VERSION.SDK_INT at call time and not stored, so both the
        // description and the body reflect the device the code runs on.
        sb.append("<os>").append(Build.VERSION.SDK_INT).append("</os>");
        sb.append("<mobileName>").append(mobileName).append("</mobileName>");
        sb.append("</request>");
        return sb.toString();
    }

    @Override
    protected byte[] buildRequestBody() {
        ListCategoryProductItem.Builder builder = new ListCategoryProductItem.Builder();
        // A uid matching AppConfig.integerPattern becomes a numeric userId, and otherwise a
        // userToken. Integer.parseInt throws NumberFormatException if the digits exceed int range.
        if (AppConfig.integerPattern.matcher(uid).matches())
            builder.userId(Integer.parseInt(uid));
        else
            builder.userToken(uid);
        builder.os(Build.VERSION.SDK_INT);
        builder.mobile(mobileName);
        return builder.build().toByteArray();
    }
}
