package com.ixlalor.market.stubserver;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.nearme.market.common.protobuf.response.AchievementResponse;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.IOException;

/**
 * The market stand-in's account endpoints: the signed-in user's record (get_user_info, request
 * 89).
 */
class AccountEndpoints {

    static boolean owns(String path) {
        return path.equals("/client/get_user_info.pb");
    }

    static Message answer(String path, byte[] body) throws IOException {
        Wire wire = new Wire();
        switch (path) {
            case "/client/get_user_info.pb": {
                // Token status 0 when the request names a user (id or token), 1 when it names none.
                ListCategoryProductItem q = wire.parseFrom(body, ListCategoryProductItem.class);
                boolean known = q.userId != null || (q.userToken != null && !q.userToken.isEmpty());
                return new AchievementResponse.Builder().currentTime(System.currentTimeMillis())
                        .tokenStatus(known ? 0 : 1).build();
            }
            default:
                return null;
        }
    }
}
