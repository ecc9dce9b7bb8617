package com.ixlalor.market.stubserver;

import com.nearme.market.common.protobuf.request.GetPurchaseStatusRequest;
import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.nearme.market.common.protobuf.response.AchievementResponse;
import com.nearme.market.common.protobuf.response.PurchaseStatusResponse;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The market stand-in's account endpoints: the signed-in user's record (get_user_info, request
 * 89) and the purchase status of a paid product (get_purchase_status 33, and
 * get_outer_purchase_status 65 for a product priced by the calling app). Prices are the
 * "price.ID" keys of the catalog, in yuan. No payment ever reaches this stand-in, so a paid
 * product is never bought: each status request opens a new unpaid order.
 */
class AccountEndpoints {

    private static final AtomicLong orders = new AtomicLong(System.currentTimeMillis() % 100000000L);

    static boolean owns(String path) {
        return path.equals("/client/get_user_info.pb") || path.equals("/client/get_purchase_status.pb")
                || path.equals("/client/get_outer_purchase_status.pb");
    }

    static Message answer(String path, byte[] body) throws IOException {
        Wire wire = new Wire();
        if (path.equals("/client/get_user_info.pb")) {
            // Token status 0 when the request names a user (id or token), 1 when it names none;
            // ranking carries the user's beans, as the client reads it.
            ListCategoryProductItem q = wire.parseFrom(body, ListCategoryProductItem.class);
            return new AchievementResponse.Builder().currentTime(System.currentTimeMillis())
                    .tokenStatus(named(q.userId, q.userToken) ? 0 : 1)
                    .ranking((int) PointsEndpoints.beans(q.userId, q.userToken)).build();
        }
        // Token status "1" asks the client to sign in first; purchase status 0 is unpaid.
        GetPurchaseStatusRequest q = wire.parseFrom(body, GetPurchaseStatusRequest.class);
        PurchaseStatusResponse.Builder b = new PurchaseStatusResponse.Builder().productId(q.productId);
        if (!named(q.userId, q.userToken)) {
            return b.tokenStatus("1").build();
        }
        String price = path.equals("/client/get_outer_purchase_status.pb")
                ? (q.price == null ? null : String.valueOf(Math.round(q.price)))
                : MarketServerStub.catalog.data.getProperty("price." + q.productId);
        if (price == null) {
            return null;
        }
        return b.tokenStatus("0").userStatus(0).scoreStatus(0).purchaseCost(Integer.parseInt(price))
                .orderNum(String.valueOf(orders.incrementAndGet())).build();
    }

    private static boolean named(Integer userId, String userToken) {
        return (userId != null && userId > 0) || (userToken != null && !userToken.isEmpty());
    }
}
