package com.ixlalor.market.stubserver;

import com.nearme.market.common.protobuf.CommentItem;
import com.nearme.market.common.protobuf.PublishProductItem;
import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.nearme.market.common.protobuf.response.CommentResponse;
import com.nearme.market.common.protobuf.response.InstallRequired;
import com.nearme.market.common.protobuf.response.InstallRequiredCategory;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the market server's browse endpoints (topics' comments, activities, essentials),
 * part of MarketServerStub: each reply is computed from the catalog and the request.
 */
class BrowseEndpoints {

    static boolean owns(String path) {
        return path.equals("/client/get_subject_comments.pb") || path.equals("/client/add_subject_comment.pb")
                || path.equals("/client/card_top_product_list.pb");
    }

    static Message answer(String path, byte[] body, Catalog catalog, String base) throws IOException {
        Wire wire = new Wire();
        switch (path) {
            case "/client/get_subject_comments.pb": {
                // A topic's comments, newest posted first; relateId names the topic.
                ListCategoryProductItem q = wire.parseFrom(body, ListCategoryProductItem.class);
                return q.relateId == null || !catalog.topics.containsKey(q.relateId.intValue()) ? null
                        : MarketServerStub.comments(q);
            }
            case "/client/add_subject_comment.pb": {
                // Keeps the comment (in memory) under the topic; replies with the topic's count.
                CommentItem q = wire.parseFrom(body, CommentItem.class);
                if (q.subjectId == null || !catalog.topics.containsKey(q.subjectId.intValue())) {
                    return null;
                }
                Catalog.Comment c = catalog.addComment(q.subjectId, MarketServerStub.user(q.userId, q.userToken), 0,
                        q.word == null ? "" : q.word);
                int count = catalog.commentsOf(q.subjectId).size();
                return new CommentResponse.Builder().commentNum(count).gradeNum(count).userNickName(c.nick).build();
            }
            case "/client/card_top_product_list.pb": {
                // A topic's products as cards, one group per category, in the topic's order.
                ListCategoryProductItem q = wire.parseFrom(body, ListCategoryProductItem.class);
                Catalog.Topic t = q.categoryId == null ? null : catalog.topics.get(q.categoryId);
                return t == null ? null : groups(catalog, t.products, base);
            }
            default:
                return null;
        }
    }

    /** The products grouped by their category, groups in the order their first product comes. */
    static InstallRequired groups(Catalog catalog, List<Long> ids, String base) {
        Map<Integer, List<PublishProductItem>> byCategory = new LinkedHashMap<>();
        for (Long id : ids) {
            Catalog.Product a = catalog.products.get(id);
            if (a != null) {
                byCategory.computeIfAbsent(a.category, k -> new ArrayList<>()).add(MarketServerStub.item(a, false));
            }
        }
        List<InstallRequiredCategory> groups = new ArrayList<>();
        int num = 0;
        for (Map.Entry<Integer, List<PublishProductItem>> e : byCategory.entrySet()) {
            Catalog.Category c = catalog.categories.get(e.getKey());
            groups.add(new InstallRequiredCategory.Builder().categoryId(e.getKey()).categoryName(c == null ? "" : c.name)
                    .products(e.getValue()).num(e.getValue().size()).build());
            num += e.getValue().size();
        }
        return new InstallRequired.Builder().category(groups).num(num).fsUrl(base + "/files/").build();
    }
}
