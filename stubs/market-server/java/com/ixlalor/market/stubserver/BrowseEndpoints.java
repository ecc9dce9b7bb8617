package com.ixlalor.market.stubserver;

import com.nearme.market.common.protobuf.CommentItem;
import com.nearme.market.common.protobuf.PublishProductItem;
import com.nearme.market.common.protobuf.PublishProductList;
import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.nearme.market.common.protobuf.response.ActivityItem;
import com.nearme.market.common.protobuf.response.ActivityResponse;
import com.nearme.market.common.protobuf.response.CommentResponse;
import com.nearme.market.common.protobuf.response.InstallRequired;
import com.nearme.market.common.protobuf.response.InstallRequiredCategory;
import com.nearme.ucplugin.stubserver.UserCenterServerStub;
import com.oppo.appstore.common.api.subject.model.OpenPhoneInfo;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import io.protostuff.LinkedBuffer;
import io.protostuff.ProtobufIOUtil;
import io.protostuff.runtime.RuntimeSchema;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Stand-in for the market server's browse endpoints, part of MarketServerStub: topics' comments
 * and cards, the latest activities, the install-required and new-phone essentials and the design
 * articles. Each reply is computed from the catalog and the request.
 */
class BrowseEndpoints {

    private static final long DAY = 24L * 60 * 60 * 1000;

    static boolean owns(String path) {
        return path.equals("/client/get_subject_comments.pb") || path.equals("/client/add_subject_comment.pb")
                || path.equals("/client/card_top_product_list.pb") || path.equals("/client/get_activity.pb")
                || path.equals("/client/get_install_required.pb") || path.equals("/client/get_product_article.pb");
    }

    /** The new-phone essentials (protostuff, not Wire): one list per "openphone." topic key of the catalog. */
    static byte[] openPhone(Catalog catalog, String base) {
        List<com.oppo.appstore.common.api.common.model.PublishProductList> lists = new ArrayList<>();
        for (String key : new TreeSet<>(catalog.data.stringPropertyNames())) {
            if (!key.startsWith("openphone.")) {
                continue;
            }
            List<com.oppo.appstore.common.api.common.model.PublishProductItem> items = new ArrayList<>();
            for (String id : catalog.data.getProperty(key).split(",")) {
                Catalog.Product a = catalog.products.get(Long.parseLong(id.trim()));
                if (a != null) {
                    com.oppo.appstore.common.api.common.model.PublishProductItem i =
                            new com.oppo.appstore.common.api.common.model.PublishProductItem();
                    i.setId(a.id);
                    i.setAppName(a.name);
                    i.setPackageName(a.packageName);
                    i.setApkVers(a.versionCode);
                    i.setApkVersName(a.version);
                    i.setShortDesc(a.shortDesc);
                    i.setFileSize((a.apk.length + 1023L) / 1024L);
                    i.setIconUrl(base + "/files/icon/" + a.id + ".png");
                    i.setFileUrl(base + "/apk/" + a.id + ".apk");
                    items.add(i);
                }
            }
            com.oppo.appstore.common.api.common.model.PublishProductList list =
                    new com.oppo.appstore.common.api.common.model.PublishProductList();
            list.setDesc(key.substring("openphone.".length()));
            list.setPublishProduct(items);
            lists.add(list);
        }
        OpenPhoneInfo info = new OpenPhoneInfo();
        info.setResult(lists);
        return ProtobufIOUtil.toByteArray(info, RuntimeSchema.getSchema(OpenPhoneInfo.class), LinkedBuffer.allocate(1024));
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
                // Keeps the comment (in memory) under the topic, by the account the sign-in stand-in
                // gave the token to; replies with the topic's count.
                CommentItem q = wire.parseFrom(body, CommentItem.class);
                if (q.subjectId == null || !catalog.topics.containsKey(q.subjectId.intValue())) {
                    return null;
                }
                String account = UserCenterServerStub.accountOf(q.userToken);
                Catalog.Comment c = catalog.addComment(q.subjectId, account == null ? q.userId : catalog.userIdOf(account),
                        account == null ? MarketServerStub.user(q.userId, q.userToken) : account, 0, q.word == null ? "" : q.word);
                int count = catalog.commentsOf(q.subjectId).size();
                return new CommentResponse.Builder().commentNum(count).gradeNum(count).userNickName(c.nick).build();
            }
            case "/client/card_top_product_list.pb": {
                // A topic's products as cards, one group per category, in the topic's order.
                ListCategoryProductItem q = wire.parseFrom(body, ListCategoryProductItem.class);
                Catalog.Topic t = q.categoryId == null ? null : catalog.topics.get(q.categoryId);
                return t == null ? null : groups(catalog, t.products, base);
            }
            case "/client/get_activity.pb": {
                // A page of the catalog's activities, each with the whole days left until its end.
                ListCategoryProductItem q = wire.parseFrom(body, ListCategoryProductItem.class);
                List<ActivityItem> all = new ArrayList<>();
                for (int id = 1; catalog.data.getProperty("activity." + id) != null; id++) {
                    String[] f = catalog.data.getProperty("activity." + id).split("\\|", 3);
                    long end = LocalDate.parse(f[1].trim()).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
                    long left = Math.max(0, (end - System.currentTimeMillis() + DAY - 1) / DAY);
                    all.add(new ActivityItem.Builder().id(id).shortDesc(f[0].trim()).endTime(left)
                            .htmlUrl(f[2].trim()).build());
                }
                int start = q.start == null || q.start < 0 ? 0 : q.start;
                int size = q.size == null || q.size <= 0 ? 20 : q.size;
                List<ActivityItem> page = all.subList(Math.min(start, all.size()), Math.min(start + size, all.size()));
                return new ActivityResponse.Builder().total(all.size()).start(start)
                        .end(page.isEmpty() ? start : start + page.size() - 1).activity(new ArrayList<>(page))
                        .fsUrl(base + "/files/").build();
            }
            case "/client/get_install_required.pb": {
                // The catalog's essentials, one group per category.
                List<Long> ids = new ArrayList<>();
                for (String id : catalog.data.getProperty("essentials", "").split(",")) {
                    ids.add(Long.parseLong(id.trim()));
                }
                return groups(catalog, ids, base);
            }
            case "/client/get_product_article.pb": {
                // A product's design article (its id is the product's): the product, its release
                // day, then one section per screenshot.
                ListCategoryProductItem q = wire.parseFrom(body, ListCategoryProductItem.class);
                Catalog.Product a = q.categoryId == null ? null : catalog.products.get((long) q.categoryId);
                if (a == null) {
                    return null;
                }
                List<PublishProductItem> items = new ArrayList<>();
                items.add(new PublishProductItem.Builder(MarketServerStub.item(a, false))
                        .adaptInfo(LocalDate.ofEpochDay(a.released / DAY).toString()).build());
                for (int i = 1; i <= a.screenshots; i++) {
                    String shot = "shot/" + a.id + "-" + i + ".png";
                    items.add(new PublishProductItem.Builder().appType(1).updateDesc(a.name + " " + i)
                            .shortDesc(a.shortDesc).pic1(shot).pic2(shot).build());
                }
                return new PublishProductList.Builder().total(items.size()).publishProduct(items)
                        .fsUrl(base + "/files/").appUrl(base + "/").build();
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
