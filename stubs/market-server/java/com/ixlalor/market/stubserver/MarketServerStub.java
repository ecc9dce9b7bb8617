package com.ixlalor.market.stubserver;

import com.nearme.market.common.protobuf.CategoryItem;
import com.nearme.market.common.protobuf.CategoryList;
import com.nearme.market.common.protobuf.CommentItem;
import com.nearme.market.common.protobuf.CommentList;
import com.nearme.market.common.protobuf.PublishProductItem;
import com.nearme.market.common.protobuf.PublishProductList;
import com.nearme.market.common.protobuf.request.ChangeCollectionRequest;
import com.nearme.market.common.protobuf.request.ChangeCollectionRequestList;
import com.nearme.market.common.protobuf.request.CheckUpgradeRequest;
import com.nearme.market.common.protobuf.request.DownloadRequest;
import com.nearme.market.common.protobuf.request.GetCategoryRequest;
import com.nearme.market.common.protobuf.request.GetDetailRequest;
import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.nearme.market.common.protobuf.request.ListCollectionRequest;
import com.nearme.market.common.protobuf.response.ActionResponse;
import com.nearme.market.common.protobuf.response.ActionResponseList;
import com.nearme.market.common.protobuf.response.AdvertisementItem;
import com.nearme.market.common.protobuf.response.AdvertisementList;
import com.nearme.market.common.protobuf.response.CommentResponse;
import com.nearme.market.common.protobuf.response.DownloadResponseItem;
import com.nearme.market.common.protobuf.response.DownloadResponseList;
import com.nearme.market.common.protobuf.response.HomeRecommend;
import com.nearme.market.common.protobuf.response.ProductDetailResponse;
import com.nearme.ucplugin.stubserver.UserCenterServerStub;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the market server the app talks to. It listens on 127.0.0.1 and answers the
 * ".pb" requests of RequestLauncher (POST, body a Wire request message, reply a Wire response
 * message) from the catalog in stubs/market-server/data/catalog.properties, and serves the
 * icons, screenshots, banners and apk files the replies point at. The app finds it through the
 * system property "market.server" (see com.ixlalor.market.util.ServerUrl).
 */
public class MarketServerStub {

    private static final int PAGE_SIZE = 20;
    private static HttpServer server;
    private static ExecutorService executor;
    static Catalog catalog;
    static String base;
    /** The products each user (user id, else token) has collected, newest first. */
    private static final Map<String, List<Long>> collections = new HashMap<>();

    /** Starts the stand-in on a free port of 127.0.0.1 and returns its base URL. */
    public static String start() throws IOException {
        return start(0);
    }

    public static synchronized String start(int port) throws IOException {
        if (server != null) {
            return base;
        }
        catalog = Catalog.load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", MarketServerStub::handle);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "market-server-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdown();
            server = null;
        }
    }

    /** Starts the stand-in (on the port given as first argument, else a free one) and prints its URL. */
    public static void main(String[] args) throws IOException {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(url);
        System.out.println("run the app with -Dmarket.server=" + url);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/") && path.endsWith(".png")) {
                byte[] png = image(path.substring("/files/".length()));
                send(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
            } else if (path.startsWith("/apk/") && path.endsWith(".apk")) {
                Catalog.Product a = catalog.products.get(idOf(path));
                send(ex, a == null ? 404 : 200, "application/vnd.android.package-archive", a == null ? new byte[0] : a.apk);
            } else if (UpgradeEndpoints.serve(ex, path, body, catalog, base)
                    || ServiceEndpoints.serve(ex, path, body, catalog, base)) {
                return;
            } else if (path.equals("/MobileAPI/CreditAutoLogin.ashx") || path.startsWith("/nbean/")) {
                PointsEndpoints.beanPage(ex, path, query(ex));
            } else if (path.endsWith(".ashx")) {
                String xml = SearchEndpoints.answerXml(path, body);
                send(ex, xml == null ? 404 : 200, "text/xml", xml == null ? new byte[0] : xml.getBytes("UTF-8"));
            } else if (path.equals("/client/subject/list_openphone")) {
                send(ex, 200, "application/octet-stream", BrowseEndpoints.openPhone(catalog, base));
            } else if (path.startsWith("/lottery/")) {
                byte[] out = PointsEndpoints.lottery(path, body);
                send(ex, out == null ? 404 : 200, "application/octet-stream", out == null ? new byte[0] : out);
            } else if (path.startsWith("/feedback/")) {
                FeedbackEndpoints.handle(ex, body);
            } else if (path.startsWith("/media/") || path.startsWith("/usersub/") || path.startsWith("/uploadFiles/")) {
                byte[] file = MediaEndpoints.file(path, body);
                send(ex, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
            } else {
                Message reply = answer(path, body);
                byte[] out = reply == null ? new byte[0] : reply.toByteArray();
                if (reply != null) {
                    ex.getResponseHeaders().set("data-hash", Catalog.md5(out));
                }
                send(ex, reply == null ? 404 : 200, "application/octet-stream", out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    /** The reply to one ".pb" request, or null when the path or the asked-for item is unknown. */
    static Message answer(String path, byte[] body) throws IOException {
        Wire wire = new Wire();
        switch (path) {
            case "/client/get_recommend_product.pb": {
                ListCategoryProductItem q = wire.parseFrom(body, ListCategoryProductItem.class);
                List<Catalog.Product> list = new ArrayList<>();
                for (Long id : catalog.home) {
                    if (catalog.products.containsKey(id)) {
                        list.add(catalog.products.get(id));
                    }
                }
                return new HomeRecommend.Builder().productList(page(list, q).build())
                        .adList(ads(0)).build();
            }
            case "/client/get_modulead_list.pb": {
                ListCategoryProductItem q = wire.parseFrom(body, ListCategoryProductItem.class);
                return ads(q.categoryId == null ? 0 : q.categoryId);
            }
            case "/client/get_category.pb":
            case "/client/get_new_categories.pb": {
                GetCategoryRequest q = wire.parseFrom(body, GetCategoryRequest.class);
                return categories(q.categoryCode);
            }
            case "/client/get_category_product.pb": {
                ListCategoryProductItem q = wire.parseFrom(body, ListCategoryProductItem.class);
                int categoryId = q.categoryId == null ? 0 : q.categoryId;
                List<Catalog.Product> list = new ArrayList<>();
                for (Catalog.Product a : catalog.products.values()) {
                    if ((categoryId == 0 || catalog.inCategory(a, categoryId)) && matches(a, q.keyword)) {
                        list.add(a);
                    }
                }
                if (q.orderBy != null && q.orderBy > 0) {
                    list.sort(Comparator.comparingLong((Catalog.Product a) -> -a.downloads));
                }
                // The sub-categories of the asked category go in addProduct (read as category entries).
                List<PublishProductItem> subs = new ArrayList<>();
                for (Catalog.Category c : catalog.categories.values()) {
                    if (c.parent == categoryId && categoryId != 0) {
                        subs.add(new PublishProductItem.Builder().categoryId(c.id).categoryLabel(c.name).build());
                    }
                }
                return page(list, q).categoryId(categoryId).addProduct(subs).build();
            }
            case "/client/rank.pb": {
                ListCategoryProductItem q = wire.parseFrom(body, ListCategoryProductItem.class);
                Catalog.Rank rank = null;
                for (Catalog.Rank r : catalog.ranks) {
                    if (q.keyword == null || q.keyword.isEmpty() ? rank == null : r.id.equals(q.keyword)) {
                        rank = r;
                    }
                }
                if (rank == null) {
                    return null;
                }
                List<Catalog.Product> list = new ArrayList<>();
                for (Catalog.Product a : catalog.products.values()) {
                    if (rank.category == 0 || catalog.inCategory(a, rank.category)) {
                        list.add(a);
                    }
                }
                list.sort(Comparator.comparingLong((Catalog.Product a) -> -a.downloads));
                // Without a rank id the client also reads the ranks on offer from addProduct.
                List<PublishProductItem> ranks = new ArrayList<>();
                for (Catalog.Rank r : catalog.ranks) {
                    ranks.add(new PublishProductItem.Builder().adContent(r.id).appName(r.name).build());
                }
                return page(list, q).desc(rank.name).addProduct(ranks).build();
            }
            case "/client/get_new_search.pb": {
                ListCategoryProductItem q = wire.parseFrom(body, ListCategoryProductItem.class);
                List<Catalog.Product> list = new ArrayList<>();
                for (Catalog.Product a : catalog.products.values()) {
                    if (q.keyword != null && !q.keyword.trim().isEmpty() && matches(a, q.keyword)) {
                        list.add(a);
                    }
                }
                return SearchEndpoints.pictures(page(list, q), q.keyword).desc(q.keyword).build();
            }
            case "/client/get_search_completion.pb": {
                // The client sends the typed text XML-escaped; hints are the names with a word
                // starting with it, most downloaded first.
                ListCategoryProductItem q = wire.parseFrom(body, ListCategoryProductItem.class);
                String typed = q.keyword == null ? "" : q.keyword.replace("&lt;", "<").replace("&gt;", ">")
                        .replace("&apos;", "'").replace("&quot;", "\"").replace("&amp;", "&").trim()
                        .toLowerCase(Locale.ROOT);
                List<Catalog.Product> list = new ArrayList<>();
                for (Catalog.Product a : catalog.products.values()) {
                    String name = " " + a.name.toLowerCase(Locale.ROOT);
                    if (!typed.isEmpty() && name.contains(" " + typed)) {
                        list.add(a);
                    }
                }
                list.sort(Comparator.comparingLong((Catalog.Product a) -> -a.downloads));
                // The first entry names, in packageName, the typed text the hints are for.
                PublishProductList.Builder hints = page(list, q).desc(q.keyword);
                hints.publishProduct.add(0, new PublishProductItem.Builder().packageName(typed).build());
                return hints.build();
            }
            case "/client/get_relative_products.pb": {
                // Others of the same category, then others of the same top-level category, each
                // most downloaded first.
                ListCategoryProductItem q = wire.parseFrom(body, ListCategoryProductItem.class);
                Catalog.Product p = q.relateId == null ? null : catalog.products.get(q.relateId);
                if (p == null) {
                    return null;
                }
                List<Catalog.Product> list = new ArrayList<>();
                for (Catalog.Product a : catalog.products.values()) {
                    if (a.id != p.id && catalog.topCategory(a.category) == catalog.topCategory(p.category)) {
                        list.add(a);
                    }
                }
                list.sort(Comparator.comparingInt((Catalog.Product a) -> a.category == p.category ? 0 : 1)
                        .thenComparingLong(a -> -a.downloads));
                return page(list, q).build();
            }
            case "/client/get_topic_products.pb": {
                ListCategoryProductItem q = wire.parseFrom(body, ListCategoryProductItem.class);
                Catalog.Topic t = catalog.topics.get(q.categoryId);
                if (t == null) {
                    return null;
                }
                List<Catalog.Product> list = new ArrayList<>();
                for (Long id : t.products) {
                    if (catalog.products.containsKey(id)) {
                        list.add(catalog.products.get(id));
                    }
                }
                return page(list, q).categoryId(t.id).desc(t.description)
                        .pic("banner/topic-" + t.id + ".png").build();
            }
            case "/client/get_product_detail.pb": {
                GetDetailRequest q = wire.parseFrom(body, GetDetailRequest.class);
                Catalog.Product a = q.productId == null ? null : catalog.products.get(q.productId);
                if (a == null) {
                    return null;
                }
                return new ProductDetailResponse.Builder().product(item(a, true))
                        .favorite(collected(user(q.userId, q.userToken), a.id) ? 1 : 0)
                        .fsUrl(base + "/files/").appUrl(base + "/").build();
            }
            case "/client/add_comment.pb": {
                // The poster is the account the sign-in stand-in gave the token to (its user id and
                // name), else named by user id or token; the grade is the rating out of 5.
                CommentItem q = wire.parseFrom(body, CommentItem.class);
                Catalog.Product a = q.productId == null ? null : catalog.products.get(q.productId);
                if (a == null) {
                    return null;
                }
                String account = UserCenterServerStub.accountOf(q.userToken);
                Catalog.Comment c = catalog.addComment(a.id, account == null ? q.userId : catalog.userIdOf(account),
                        account == null ? user(q.userId, q.userToken) : account,
                        (int) Math.round(q.userGrade == null ? 0.0 : q.userGrade), q.word == null ? "" : q.word);
                int count = catalog.commentsOf(a.id).size();
                return new CommentResponse.Builder().avgGrade((int) Math.floor(catalog.averageGrade(a) * 10))
                        .gradeNum(count).commentNum(count).userId(q.userId).userNickName(c.nick).points(0).build();
            }
            case "/client/get_comments.pb": {
                ListCategoryProductItem q = wire.parseFrom(body, ListCategoryProductItem.class);
                return comments(q);
            }
            case "/client/change_collect.pb": {
                // Result 0 is success, remark the user's collection count.
                ChangeCollectionRequest q = wire.parseFrom(body, ChangeCollectionRequest.class);
                if (q.productId == null || !catalog.products.containsKey(q.productId)) {
                    return null;
                }
                int count = changeCollection(user(q.userId, q.userToken), q);
                return new ActionResponse.Builder().productId(q.productId).result(0)
                        .remark(String.valueOf(count)).build();
            }
            case "/client/change_collect_list.pb": {
                // One result per change: 0 done, 1 (a product the catalog lacks) failed.
                ChangeCollectionRequestList q = wire.parseFrom(body, ChangeCollectionRequestList.class);
                List<ActionResponse> results = new ArrayList<>();
                for (ChangeCollectionRequest c : q.collection) {
                    boolean known = c.productId != null && catalog.products.containsKey(c.productId);
                    if (known) {
                        changeCollection(user(q.userId, q.userToken), c);
                    }
                    results.add(new ActionResponse.Builder().productId(c.productId).result(known ? 0 : 1).build());
                }
                return new ActionResponseList.Builder().actionResponse(results).build();
            }
            case "/client/collection_list.pb": {
                ListCollectionRequest q = wire.parseFrom(body, ListCollectionRequest.class);
                List<Catalog.Product> list = new ArrayList<>();
                synchronized (collections) {
                    for (Long id : collections.getOrDefault(user(q.userId, q.userToken), new ArrayList<>())) {
                        if (catalog.products.containsKey(id)) {
                            list.add(catalog.products.get(id));
                        }
                    }
                }
                return page(list, q.startPosition, q.size).build();
            }
            case "/client/get_download_info.pb": {
                DownloadRequest q = wire.parseFrom(body, DownloadRequest.class);
                HistoryEndpoints.record(q);
                List<DownloadResponseItem> items = new ArrayList<>();
                if (q.productIds != null) {
                    for (Long id : q.productIds) {
                        Catalog.Product a = catalog.products.get(id);
                        if (a != null) {
                            DownloadResponseItem.Builder b = new DownloadResponseItem.Builder();
                            b.id(a.id).fileUrl(base + "/apk/" + a.id + ".apk").versionCode(a.versionCode);
                            items.add(b.build());
                        }
                    }
                }
                return new DownloadResponseList.Builder().download(items).build();
            }
            case "/client/check_upgrade.pb": {
                // The sent packages the catalog holds in a higher versionCode, as full items. An
                // installed older version that this server served (its apk's MD5 sent as checkMd5)
                // also gets the patch to the current apk, its size in KB as fileSize.
                CheckUpgradeRequest q = wire.parseFrom(body, CheckUpgradeRequest.class);
                List<PublishProductItem> items = new ArrayList<>();
                if (q.productList != null) {
                    for (PublishProductItem sent : q.productList) {
                        for (Catalog.Product a : catalog.products.values()) {
                            if (a.packageName.equals(sent.packageName)
                                    && a.versionCode > (sent.apkVers == null ? 0 : sent.apkVers)) {
                                PublishProductItem.Builder b = new PublishProductItem.Builder(item(a, true)).addMd51(a.apkMd5);
                                Catalog.Product old = UpgradeEndpoints.older(catalog, a);
                                if (old != null && old.apkMd5.equalsIgnoreCase(sent.checkMd5)) {
                                    b.patchUrl(base + "/patch/" + a.id + ".patch")
                                            .patchSize((UpgradeEndpoints.patch(old, a).length + 1023L) / 1024L);
                                }
                                items.add(b.build());
                            }
                        }
                    }
                }
                return new PublishProductList.Builder().total(items.size()).start(0)
                        .end(Math.max(items.size() - 1, 0)).publishProduct(items).fsUrl(base + "/files/").build();
            }
            default:
                if (AccountEndpoints.owns(path)) return AccountEndpoints.answer(path, body);
                if (BrowseEndpoints.owns(path)) return BrowseEndpoints.answer(path, body, catalog, base);
                Message reply = SearchEndpoints.answer(path, body);
                if (reply == null) reply = PointsEndpoints.answer(path, body);
                if (reply == null) reply = MediaEndpoints.answer(path, body);
                if (reply == null) reply = PushStatsEndpoints.answer(path, body, catalog, base);
                if (reply == null) reply = HistoryEndpoints.answer(path, body);
                return reply;
        }
    }

    /**
     * Status 0 collects the product, 1 drops it (the detail's button and the favourites screen's
     * removal send these); returns the user's collection count.
     */
    static int changeCollection(String user, ChangeCollectionRequest q) {
        synchronized (collections) {
            List<Long> mine = collections.computeIfAbsent(user, k -> new ArrayList<>());
            mine.remove(q.productId);
            if (q.status != null && q.status == 0) {
                mine.add(0, q.productId);
            }
            return mine.size();
        }
    }

    static boolean collected(String user, long productId) {
        synchronized (collections) {
            return collections.getOrDefault(user, new ArrayList<>()).contains(productId);
        }
    }

    /**
     * One page of products: start is the 0-based first index, end the 0-based index of the last
     * one returned and total the number of all matching products, as the client pages on them.
     */
    private static PublishProductList.Builder page(List<Catalog.Product> all, ListCategoryProductItem q) {
        return page(all, q.start, q.size);
    }

    static PublishProductList.Builder page(List<Catalog.Product> all, Integer first, Integer count) {
        int start = first == null || first < 0 ? 0 : first;
        int size = count == null || count <= 0 ? PAGE_SIZE : count;
        List<PublishProductItem> items = new ArrayList<>();
        for (int i = start; i < all.size() && i < start + size; i++) {
            items.add(item(all.get(i), false));
        }
        int end = items.isEmpty() ? start : start + items.size() - 1;
        return new PublishProductList.Builder().total(all.size()).start(start).end(end)
                .isEnd(start + items.size() >= all.size() ? 1 : 0).publishProduct(items)
                .fsUrl(base + "/files/").appUrl(base + "/");
    }

    /** A product as the client reads it; list items carry paths relative to fsUrl and appUrl. */
    static PublishProductItem item(Catalog.Product a, boolean detail) {
        Catalog.Category c = catalog.categories.get(a.category);
        PublishProductItem.Builder b = new PublishProductItem.Builder();
        // Pay flag 2: a product bought with money; 1: a free one.
        double price = Double.parseDouble(catalog.data.getProperty("price." + a.id, "0"));
        // adId names the product's design article, which shares its id.
        b.id(a.id).adId(a.id).appName(a.name).packageName(a.packageName).apkVersName(a.version).apkVers(a.versionCode)
                .author(a.author).shortDesc(a.shortDesc).description(a.description)
                .categoryId(a.category).topCategoryId(catalog.topCategory(a.category))
                .categoryName(c == null ? "" : c.name).categoryLabel(c == null ? "" : c.name)
                .fileSize((a.apk.length + 1023L) / 1024L).fileMd5(a.apkMd5).downNum(a.downloads)
                .avgGrade(Math.floor(catalog.averageGrade(a) * 10)).gradeNum(catalog.commentsOf(a.id).size())
                .commentNum(catalog.commentsOf(a.id).size()).releaseTime(a.released).updateTime(a.released)
                .price(price).payFlag(price > 0 ? 2 : 1).iconUrl("icon/" + a.id + ".png").packagePermissions(a.permissions)
                .fileUrl(detail ? base + "/apk/" + a.id + ".apk" : "apk/" + a.id + ".apk");
        String[] shots = new String[5];
        for (int i = 0; i < a.screenshots && i < 5; i++) {
            shots[i] = "shot/" + a.id + "-" + (i + 1) + ".png";
        }
        b.pic1(shots[0]).pic2(shots[1]).pic3(shots[2]).pic4(shots[3]).pic5(shots[4]);
        if (detail) {
            b.hdscreenshot1(shots[0]).hdscreenshot2(shots[1]).hdscreenshot3(shots[2])
                    .hdscreenshot4(shots[3]).hdscreenshot5(shots[4]);
        }
        PushStatsEndpoints.place(catalog, a, b);
        return b.build();
    }

    private static AdvertisementList ads(int page) {
        List<AdvertisementItem> list = new ArrayList<>();
        for (Catalog.Banner banner : catalog.banners) {
            if (banner.pages.contains(page)) {
                String image = "banner/" + banner.id + ".png";
                list.add(new AdvertisementItem.Builder().id(banner.id).type(banner.type).resType(banner.resType)
                        .name(banner.name).extension(banner.target).iconUrl(image)
                        .url(base + "/files/" + image).build());
            }
        }
        return new AdvertisementList.Builder().total(list.size()).start(0).end(Math.max(list.size() - 1, 0))
                .advertisement(list).fsUrl(base + "/files/").build();
    }

    /** The second-level categories under the top-level category with the given code. */
    private static CategoryList categories(String code) {
        Catalog.Category top = null;
        for (Catalog.Category c : catalog.categories.values()) {
            if (c.parent == 0 && c.code.equalsIgnoreCase(code == null ? "" : code)) {
                top = c;
            }
        }
        if (top == null) {
            return null;
        }
        List<CategoryItem> items = new ArrayList<>();
        for (Catalog.Category c : catalog.categories.values()) {
            if (c.parent != top.id) {
                continue;
            }
            StringBuilder names = new StringBuilder();
            for (Catalog.Product a : catalog.products.values()) {
                if (catalog.inCategory(a, c.id)) {
                    names.append(names.length() == 0 ? "" : ", ").append(a.name);
                }
            }
            List<CategoryItem> subs = new ArrayList<>();
            for (Catalog.Category s : catalog.categories.values()) {
                if (s.parent == c.id) {
                    subs.add(new CategoryItem.Builder().id(s.id).name(s.name).parentId(c.id).build());
                }
            }
            items.add(new CategoryItem.Builder().id(c.id).name(c.name).parentId(top.id).level(2)
                    .code(top.code).iconUrl("category/" + c.id + ".png").desc(names.toString())
                    .subCategories(subs).build());
        }
        return new CategoryList.Builder().id(top.id).name(top.name).total(items.size()).start(0)
                .end(Math.max(items.size() - 1, 0)).category(items).fsUrl(base + "/files/").build();
    }

    /** A page of a product's comments with the star shares, given as "5,4,3,2,1 star %,average". */
    static CommentList comments(ListCategoryProductItem q) {
        long productId = q.relateId == null ? 0 : q.relateId;
        List<Catalog.Comment> all = catalog.commentsOf(productId);
        int start = q.start == null || q.start < 0 ? 0 : q.start;
        int size = q.size == null || q.size <= 0 ? PAGE_SIZE : q.size;
        List<CommentItem> items = new ArrayList<>();
        for (int i = start; i < all.size() && i < start + size; i++) {
            Catalog.Comment c = all.get(i);
            items.add(new CommentItem.Builder().id(c.id).productId(productId).userId(c.userId).userNickName(c.nick).word(c.text)
                    .userGrade((double) c.grade).createTime(c.time).Count(SearchEndpoints.praisesOf(c.id).size())
                    .isPraise(SearchEndpoints.praisesOf(c.id).contains(user(q.userId, q.userToken)) ? 1 : 0).build());
        }
        StringBuilder rates = new StringBuilder();
        for (int star = 5; star >= 1; star--) {
            int n = 0;
            for (Catalog.Comment c : all) {
                n += c.grade == star ? 1 : 0;
            }
            rates.append(all.isEmpty() ? 0 : n * 100 / all.size()).append(',');
        }
        Catalog.Product a = catalog.products.get(productId);
        rates.append(String.format(Locale.US, "%.1f", a == null ? 0.0 : catalog.averageGrade(a)));
        return new CommentList.Builder().productId(productId).total(all.size()).start(start)
                .end(items.isEmpty() ? start : start + items.size() - 1).comment(items)
                .gradeNum(all.size()).startsRate(rates.toString()).build();
    }

    /** The decoded parameters of the request's query. */
    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    /** The key a user is known by: the user id when sent, else the token. */
    static String user(Integer userId, String userToken) {
        return userId != null ? String.valueOf(userId) : userToken == null ? "" : userToken;
    }

    static boolean matches(Catalog.Product a, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        Catalog.Category c = catalog.categories.get(a.category);
        return a.name.toLowerCase(Locale.ROOT).contains(k) || a.packageName.toLowerCase(Locale.ROOT).contains(k)
                || a.shortDesc.toLowerCase(Locale.ROOT).contains(k)
                || (c != null && c.name.toLowerCase(Locale.ROOT).contains(k));
    }

    /**
     * icon/ID.png, shot/ID-N.png, banner/ID.png, banner/topic-ID.png, banner/festival-ID.png and
     * category/ID.png for the products, banners, topics, festivals and categories of the catalog;
     * null for anything else.
     */
    private static byte[] image(String name) throws IOException {
        String[] part = name.substring(0, name.length() - ".png".length()).split("/");
        String[] rest = part.length == 2 ? part[1].split("-") : new String[0];
        long id = rest.length > 0 ? number(rest[rest.length == 2 && part[0].equals("banner") ? 1 : 0]) : -1;
        Catalog.Product a = catalog.products.get(id);
        if (part[0].equals("icon") && rest.length == 1 && a != null) {
            return Catalog.png(96, 96, name);
        } else if (part[0].equals("shot") && rest.length == 2 && a != null
                && number(rest[1]) >= 1 && number(rest[1]) <= a.screenshots) {
            return Catalog.png(240, 400, name);
        } else if (part[0].equals("banner") && (rest.length == 1 ? bannerExists(id)
                : rest.length == 2 && rest[0].equals("topic") && catalog.topics.containsKey((int) id)
                || rest.length == 2 && rest[0].equals("festival") && catalog.data.getProperty("festival." + id) != null)) {
            return Catalog.png(480, 200, name);
        } else if (part[0].equals("category") && rest.length == 1 && catalog.categories.containsKey((int) id)) {
            return Catalog.png(72, 72, name);
        }
        return null;
    }

    private static long number(String text) {
        return text.matches("\\d{1,9}") ? Long.parseLong(text) : -1;
    }

    private static boolean bannerExists(long id) {
        for (Catalog.Banner b : catalog.banners) {
            if (b.id == id) {
                return true;
            }
        }
        return false;
    }

    private static long idOf(String path) {
        return number(path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.')));
    }

    /** Reads a request body whole; the other stand-ins read theirs with it too. */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", status == 200 ? type : "text/plain");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
