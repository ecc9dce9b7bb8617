package com.ixlalor.market.stubserver;

import com.nearme.market.common.protobuf.CommentItem;
import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.nearme.market.common.protobuf.response.CommentResponse;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.IOException;

/**
 * Stand-in for the market server's browse endpoints (topics' comments, activities, essentials),
 * part of MarketServerStub: each reply is computed from the catalog and the request.
 */
class BrowseEndpoints {

    static boolean owns(String path) {
        return path.equals("/client/get_subject_comments.pb") || path.equals("/client/add_subject_comment.pb");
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
            default:
                return null;
        }
    }
}
