package com.ixlalor.market.stubserver;

import com.nearme.market.common.protobuf.request.ChangeCollectionRequest;
import com.nearme.market.common.protobuf.request.ChangeCollectionRequestList;
import com.nearme.market.common.protobuf.request.DownloadRequest;
import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.nearme.market.common.protobuf.response.ActionResponse;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The market stand-in's cloud download history: each user's downloads as this stand-in saw them
 * (the get_download_info requests naming the user), newest first and kept in memory. Lists them
 * (get_download_markt, request 75) and deletes them (del_down_log_by_batch, request 95, result 1
 * on success).
 */
class HistoryEndpoints {

    private static final Map<String, List<Long>> downloads = new HashMap<>();

    /** Records the products of a download-info request under the user it names, if any. */
    static synchronized void record(DownloadRequest q) {
        String user = MarketServerStub.user(q.userId, q.userToken);
        if (user.isEmpty() || user.equals("-1") || q.productIds == null) {
            return;
        }
        List<Long> mine = downloads.computeIfAbsent(user, k -> new ArrayList<>());
        for (Long id : q.productIds) {
            mine.remove(id);
            mine.add(0, id);
        }
    }

    static synchronized Message answer(String path, byte[] body) throws IOException {
        Wire wire = new Wire();
        if (path.equals("/client/get_download_markt.pb")) {
            ListCategoryProductItem q = wire.parseFrom(body, ListCategoryProductItem.class);
            List<Catalog.Product> list = new ArrayList<>();
            for (Long id : downloads.getOrDefault(MarketServerStub.user(q.userId, q.userToken), new ArrayList<>())) {
                if (MarketServerStub.catalog.products.containsKey(id)) {
                    list.add(MarketServerStub.catalog.products.get(id));
                }
            }
            return MarketServerStub.page(list, q.start, q.size).build();
        }
        if (path.equals("/client/del_down_log_by_batch.pb")) {
            ChangeCollectionRequestList q = wire.parseFrom(body, ChangeCollectionRequestList.class);
            List<Long> mine = downloads.getOrDefault(MarketServerStub.user(q.userId, q.userToken), new ArrayList<>());
            if (q.collection != null) {
                for (ChangeCollectionRequest c : q.collection) {
                    mine.remove(c.productId);
                }
            }
            return new ActionResponse.Builder().result(1).remark(String.valueOf(mine.size())).build();
        }
        return null;
    }
}
