package com.ixlalor.market.stubserver;

import com.nearme.market.common.protobuf.CommentItem;
import com.nearme.market.common.protobuf.ImgInfo;
import com.nearme.market.common.protobuf.PublishProductItem;
import com.nearme.market.common.protobuf.PublishProductList;
import com.nearme.market.common.protobuf.SearchExtInfo;
import com.nearme.market.common.protobuf.response.AddPointRequest;
import com.nearme.market.common.protobuf.request.GetDetailRequest;
import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.nearme.market.common.protobuf.response.ActionResponse;
import com.nearme.market.common.protobuf.response.AdvertisementItem;
import com.nearme.market.common.protobuf.response.ProductDetailResponse;
import com.nearme.market.common.protobuf.response.SearchBestKeywordList;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the market server's search and product-detail endpoints that MarketServerStub
 * does not answer itself (hot words, related results, outer and by-package detail, products beside
 * an outer detail, comment likes, reports, point actions), computed from the same catalog.
 */
class SearchEndpoints {

    /** The users (user id, else token) who liked each comment, by comment id. */
    private static final Map<Long, Set<String>> praises = new HashMap<>();

    /** The point actions (action|product id) of each user. */
    static final Map<String, List<String>> points = new HashMap<>();

    /** The reports (user|reason ids|description) sent on each product, by product id. */
    static final Map<Long, List<String>> reports = new HashMap<>();

    static synchronized Set<String> praisesOf(long commentId) {
        return praises.computeIfAbsent(commentId, k -> new HashSet<>());
    }

    /** The reply to one ".pb" request of this part, or null when the path isn't one of them. */
    static Message answer(String path, byte[] body) throws IOException {
        Wire wire = new Wire();
        Catalog catalog = MarketServerStub.catalog;
        switch (path) {
            case "/client/get_search_best_key.pb": {
                // Hot words: the product names, most downloaded first (type -1, searched as
                // keywords); related words: the category names; recommended: the top products.
                SearchBestKeywordList q = wire.parseFrom(body, SearchBestKeywordList.class);
                List<Catalog.Product> top = new ArrayList<>(catalog.products.values());
                top.sort(Comparator.comparingLong((Catalog.Product a) -> -a.downloads));
                List<AdvertisementItem> words = new ArrayList<>();
                for (Catalog.Product a : top) {
                    words.add(new AdvertisementItem.Builder().id((int) a.id).type(-1).name(a.name).build());
                }
                List<String> keywords = new ArrayList<>();
                for (Catalog.Category c : catalog.categories.values()) {
                    if (c.parent != 0) {
                        keywords.add(c.name);
                    }
                }
                return new SearchBestKeywordList.Builder().start(0).end(q.end).total(words.size())
                        .keyword(keywords).advertisement(words)
                        .searchRecommends(MarketServerStub.page(top, 0, q.end).build()).build();
            }
            case "/client/get_outer_app_detail.pb": {
                // Outer (third-party) detail: the catalog product of that id, marked as outer (from 2).
                GetDetailRequest q = wire.parseFrom(body, GetDetailRequest.class);
                Catalog.Product a = q.productId == null ? null : catalog.products.get(q.productId);
                if (a == null) {
                    return null;
                }
                PublishProductItem item = new PublishProductItem.Builder(MarketServerStub.item(a, true)).from(2).build();
                return new ProductDetailResponse.Builder().product(item).favorite(0)
                        .fsUrl(MarketServerStub.base + "/files/").appUrl(MarketServerStub.base + "/").build();
            }
            case "/client/outer_reletive_products.pb": {
                // Products shown beside an outer detail: the request names no product, so the
                // catalog's most downloaded, a page of them.
                ListCategoryProductItem q = wire.parseFrom(body, ListCategoryProductItem.class);
                List<Catalog.Product> list = new ArrayList<>(catalog.products.values());
                list.sort(Comparator.comparingLong((Catalog.Product a) -> -a.downloads));
                return MarketServerStub.page(list, q.start, q.size).build();
            }
            case "/client/get_search_relative.pb": {
                // Products related to a search result (relateId): the other products the keyword
                // doesn't find, those of the result's top category first, then the most downloaded.
                ListCategoryProductItem q = wire.parseFrom(body, ListCategoryProductItem.class);
                Catalog.Product of = q.relateId == null ? null : catalog.products.get(q.relateId);
                if (of == null) {
                    return null;
                }
                int top = catalog.topCategory(of.category);
                List<Catalog.Product> list = new ArrayList<>();
                for (Catalog.Product a : catalog.products.values()) {
                    if (a != of && (q.keyword == null || !MarketServerStub.matches(a, q.keyword))) {
                        list.add(a);
                    }
                }
                list.sort(Comparator.comparingInt((Catalog.Product a) -> catalog.topCategory(a.category) == top ? 0 : 1)
                        .thenComparingLong(a -> -a.downloads));
                return MarketServerStub.page(list, q.start, q.size).build();
            }
            case "/client/add_product_comment_praise.pb": {
                // A user likes a comment once; result 0 is success, remark the comment's like count.
                CommentItem q = wire.parseFrom(body, CommentItem.class);
                if (q.id == null || catalog.commentsOf(q.productId == null ? 0 : q.productId).stream()
                        .noneMatch(c -> c.id == q.id)) {
                    return null;
                }
                Set<String> users = praisesOf(q.id);
                synchronized (SearchEndpoints.class) {
                    users.add(MarketServerStub.user(q.userId, q.userToken));
                }
                return new ActionResponse.Builder().productId(q.productId).result(0)
                        .remark(String.valueOf(users.size())).build();
            }
            case "/client/add_user_report.pb": {
                // A report on a product: net holds the reason ids, keyword the description. Kept per
                // product; result 1 is success, remark the product's report count.
                ListCategoryProductItem q = wire.parseFrom(body, ListCategoryProductItem.class);
                if (q.relateId == null || !catalog.products.containsKey(q.relateId)) {
                    return null;
                }
                int count;
                synchronized (reports) {
                    List<String> list = reports.computeIfAbsent(q.relateId, k -> new ArrayList<>());
                    list.add(MarketServerStub.user(q.userId, q.userToken) + "|" + q.net + "|" + q.keyword);
                    count = list.size();
                }
                return new ActionResponse.Builder().productId(q.relateId).result(1).remark(String.valueOf(count)).build();
            }
            case "/client/add_point.pb": {
                // A user's point action (such as SHARE) on a product, kept per user; result 0 is
                // success, remark the user's action count.
                AddPointRequest q = wire.parseFrom(body, AddPointRequest.class);
                int count;
                synchronized (points) {
                    List<String> list = points.computeIfAbsent(MarketServerStub.user(q.userId, q.userToken),
                            k -> new ArrayList<>());
                    list.add(q.action + "|" + q.productId);
                    count = list.size();
                }
                return new ActionResponse.Builder().productId(q.productId).result(0).remark(String.valueOf(count)).build();
            }
            default:
                return null;
        }
    }

    /**
     * Picture results: a found product whose category the keyword names (a search by kind) comes
     * with its screenshots as the pictures (search extension type 1).
     */
    static PublishProductList.Builder pictures(PublishProductList.Builder page, String keyword) {
        List<PublishProductItem> items = new ArrayList<>();
        for (PublishProductItem item : page.publishProduct) {
            Catalog.Product a = MarketServerStub.catalog.products.get(item.id);
            Catalog.Category c = MarketServerStub.catalog.categories.get(a.category);
            if (c == null || keyword == null || !c.name.equalsIgnoreCase(keyword.trim())) {
                items.add(item);
                continue;
            }
            List<ImgInfo> pics = new ArrayList<>();
            for (int i = 1; i <= a.screenshots; i++) {
                String url = MarketServerStub.base + "/files/shot/" + a.id + "-" + i + ".png";
                pics.add(new ImgInfo.Builder().miniUrl(url).bigUrl(url).build());
            }
            items.add(new PublishProductItem.Builder(item)
                    .searchExtInfo(new SearchExtInfo.Builder().type(1).imgInfos(pics).build()).build());
        }
        return page.publishProduct(items);
    }

    /**
     * The reply to one ".ashx" request (an XML text body) of this part, or null when the path
     * isn't one of them. GetProductDetailByPackageName answers the product with the sent
     * package_name; an unknown package gets a response without a product.
     */
    static String answerXml(String path, byte[] body) {
        if (!path.equals("/MobileAPI/GetProductDetailByPackageName.ashx")) {
            return null;
        }
        Catalog catalog = MarketServerStub.catalog;
        String base = MarketServerStub.base + "/files/";
        Matcher m = Pattern.compile("<package_name>(.*?)</package_name>").matcher(new String(body, StandardCharsets.UTF_8));
        StringBuilder xml = new StringBuilder("<response remote_version=\"1\">");
        for (Catalog.Product a : catalog.products.values()) {
            if (m.find(0) && a.packageName.equals(m.group(1).trim())) {
                int comments = catalog.commentsOf(a.id).size();
                xml.append("<product");
                attr(xml, "p_id", a.id);
                attr(xml, "name", a.name);
                attr(xml, "packagename", a.packageName);
                attr(xml, "version_name", a.version);
                attr(xml, "version_code", a.versionCode);
                attr(xml, "author_name", a.author);
                attr(xml, "publish_time", a.released);
                attr(xml, "app_size", (a.apk.length + 1023L) / 1024L);
                attr(xml, "icon_url", base + "icon/" + a.id + ".png");
                attr(xml, "download_count", a.downloads);
                attr(xml, "long_description", a.description);
                attr(xml, "comments_count", comments);
                attr(xml, "ratings_count", comments);
                attr(xml, "rating", (long) Math.floor(catalog.averageGrade(a) * 10));
                // Pay category 2: a product bought with money ("price.ID" in the catalog); 1: a free one.
                double price = Double.parseDouble(catalog.data.getProperty("price." + a.id, "0"));
                attr(xml, "price", price);
                attr(xml, "pay_category", price > 0 ? 2 : 1);
                for (int i = 1; i <= a.screenshots && i <= 5; i++) {
                    attr(xml, "screenshot_" + i, base + "shot/" + a.id + "-" + i + ".png");
                    attr(xml, "hdscreenshot_" + i, base + "shot/" + a.id + "-" + i + ".png");
                }
                xml.append("/>");
            }
        }
        return xml.append("</response>").toString();
    }

    private static void attr(StringBuilder xml, String name, Object value) {
        xml.append(' ').append(name).append("=\"").append(String.valueOf(value).replace("&", "&amp;")
                .replace("<", "&lt;").replace("\"", "&quot;")).append('"');
    }
}
