/*
 * Reports ad exposure records to the server. buildRequestBody walks the list as ExposureRecord
 * entries, turns each one into a PublishProductItem appended to a CheckUpgradeRequest's
 * productList, and logs the record through ExposureManager. describeRequest gives only the list
 * size, and parseResponse ignores the reply.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.PublishProductItem;
import com.nearme.market.common.protobuf.request.CheckUpgradeRequest;
import com.ixlalor.market.cpd.exposure.ExposureManager;
import com.ixlalor.market.cpd.exposure.ExposureRecord;

import java.util.ArrayList;

import org.apache.http.HttpResponse;

final class ProductReportRequest extends RequestLauncher.BaseRequestTask {
    /**
     * Untyped list that buildRequestBody casts to ArrayList<ExposureRecord>, so an element of any
     * other type throws ClassCastException during the loop.
     */
    final ArrayList products;

    ProductReportRequest(final int requestCode, final ResultCallback callback, final ArrayList products) {
        super(requestCode, callback);
        this.products = products;
    }

    @Override
    protected Object parseResponse(final HttpResponse response) throws Exception {
        return null;
    }

    @Override
    protected String describeRequest() {
        final StringBuilder builder = new StringBuilder();
        builder.append("<request local_version=\"1\">");
        builder.append("<listSize>").append(this.products.size()).append("</listSize>");
        builder.append("</request>");
        return builder.toString();
    }

    @Override
    protected byte[] buildRequestBody() {
        final CheckUpgradeRequest.Builder requestBuilder = new CheckUpgradeRequest.Builder();
        for(ExposureRecord record : (ArrayList<ExposureRecord>) products) {
            PublishProductItem.Builder itemBuilder = new PublishProductItem.Builder();
            // exposureSum is cast to long and sent in the downNum field.
            itemBuilder.downNum((long) record.exposureSum);
            itemBuilder.positionId(record.cpdPositionId);
            itemBuilder.masterId(record.cpdMasterId);
            itemBuilder.cpdId(record.cpdId);
            itemBuilder.begin_time(record.exposeTime);
            NullSafeValues.toListOrEmpty(requestBuilder.productList);
            // The list is created on the first record if it is still null, so an empty products
            // list creates no list here.
            if(requestBuilder.productList == null) {
                requestBuilder.productList = new ArrayList<>();
            }

            requestBuilder.productList.add(itemBuilder.build());
            // Logging happens while the body is built, once per record, each time buildRequestBody
            // runs.
            ExposureManager.logItem(record);
        }

        return requestBuilder.build().toByteArray();
    }
}
