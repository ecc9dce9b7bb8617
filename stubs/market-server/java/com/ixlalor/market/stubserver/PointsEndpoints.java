package com.ixlalor.market.stubserver;

import com.nearme.market.common.protobuf.PublishProductItem;
import com.nearme.market.common.protobuf.PublishProductList;
import com.nearme.market.common.protobuf.request.GetDetailRequest;
import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.nearme.market.common.protobuf.response.AchievementResponse;
import com.nearme.market.common.protobuf.response.ActionResponse;
import com.nearme.market.common.protobuf.response.MerchandItem;
import com.nearme.market.common.protobuf.response.ActivityItem;
import com.nearme.market.common.protobuf.response.MerchandList;
import com.nearme.market.common.protobuf.response.UserPoints;
import com.nearme.market.common.protobuf.response.UserPointsResponse;
import com.oppo.appstore.common.api.lottery.model.ClientAppInfo;
import com.oppo.appstore.common.api.lottery.model.ExchangeAwardRequest;
import com.oppo.appstore.common.api.lottery.model.LoginUser;
import com.oppo.appstore.common.api.lottery.model.LotteryResult;
import com.oppo.appstore.common.api.lottery.model.RedbagAward;
import com.oppo.appstore.common.api.lottery.model.RedbagAwardListResponse;
import com.oppo.appstore.common.api.lottery.model.RedbagAwardResponse;
import com.oppo.appstore.common.api.lottery.model.RedbagCenterDetailRequest;
import com.oppo.appstore.common.api.lottery.model.RedbagCenterDetailResponse;
import com.oppo.appstore.common.api.lottery.model.RedbagCenterResponse;
import com.oppo.appstore.common.api.lottery.model.RedbagFetchRequest;
import com.oppo.appstore.common.api.lottery.model.RedbagLotteryRequest;
import com.oppo.appstore.common.api.lottery.model.UserRedbagInfo;
import com.squareup.wire.Message;
import com.sun.net.httpserver.HttpExchange;

import io.protostuff.LinkedBuffer;
import io.protostuff.ProtobufIOUtil;
import io.protostuff.Schema;
import io.protostuff.runtime.RuntimeSchema;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the market server's points part: each user's beans, the bean store's merchandise
 * (the "merchand." keys of catalog.properties), the user's exchanges and daily sign-ins, kept in memory per user
 * (user id, else token) and changed by the requests the app sends.
 */
class PointsEndpoints {

    /** Exchange results the client reads from finalType. */
    static final int DONE = 4, SOLD_OUT = 3, NO_BEANS = 5, EXCHANGED = 10;

    static class Merchand {
        int id, type, price, total, exchangeType, limit;
        String name, description;
    }

    static class Exchange {
        int id;
        Merchand merchand;
        long time;
        String mobile, code;
    }

    /** A red bag a user collected on an app of a red-bag activity; award is set once opened. */
    static class RedBag {
        int id, active;
        long app;
        long created, opened;
        RedbagAward award;
    }

    static class User {
        long beans;
        List<Exchange> exchanges = new ArrayList<>();
        List<String> signDays = new ArrayList<>();
        List<UserPoints> log = new ArrayList<>();
        List<RedBag> redBags = new ArrayList<>();
        List<Long> gifts = new ArrayList<>();
        /** New Year lottery: the prizes won (merchand is the award) and the apps drawn on. */
        List<Exchange> prizes = new ArrayList<>();
        List<Long> drawn = new ArrayList<>();
    }

    private static Map<Integer, Merchand> merchandise;
    private static int startBeans;
    private static final List<Integer> signBeans = new ArrayList<>();
    private static final Map<String, User> users = new HashMap<>();
    private static int nextExchange = 1;
    private static int nextRedBag = 1;
    /** Red-bag activities: id to the product it is on, and to its awards ("name|type" each). */
    private static final Map<Integer, Long> redBagApps = new LinkedHashMap<>();
    private static final Map<Integer, List<String>> redBagAwards = new HashMap<>();
    /** Download-for-gift apps: product id to its beans and the gift's text. */
    private static final Map<Long, String[]> gifts = new LinkedHashMap<>();
    /** The New Year lottery's awards in the order draws get them; type 0 is a blank. */
    private static final List<Merchand> newYearAwards = new ArrayList<>();
    private static int nextDraw = 0;
    private static final long giftStart = System.currentTimeMillis(), giftEnd = giftStart + 30 * 86400000L;

    static synchronized Message answer(String path, byte[] body) throws IOException {
        if (merchandise == null) {
            load(MarketServerStub.catalog.data);
        }
        Wire wire = new Wire();
        switch (path) {
            case "/client/get_merchand_list.pb": {
                ListCategoryProductItem q = wire.parseFrom(body, ListCategoryProductItem.class);
                User u = user(q.userId, q.userToken);
                List<MerchandItem> items = new ArrayList<>();
                for (Merchand m : merchandise.values()) {
                    // In the list, type is the item's state: 0 on offer, 2 closed (sold out).
                    MerchandItem item = merchand(m, u).build();
                    items.add(new MerchandItem.Builder(item).type(item.restCount > 0 ? 0 : 2).build());
                }
                return new MerchandList.Builder().total(items.size()).start(0).end(Math.max(items.size() - 1, 0))
                        .merchand(items).points(u == null ? 0L : u.beans)
                        .nickName(MarketServerStub.user(q.userId, q.userToken)).build();
            }
            case "/client/get_merchand_detail.pb": {
                // from 11 asks for one of the user's exchanges by its id, else for an item.
                GetDetailRequest q = wire.parseFrom(body, GetDetailRequest.class);
                int id = q.productId == null ? -1 : q.productId.intValue();
                User u = user(q.userId, q.userToken);
                if (q.from != null && q.from == 11) {
                    Exchange e = u == null ? null : exchange(u, id);
                    return e == null ? null : merchand(e.merchand, u).exchangeId(e.id).exchangeTime(day(e.time))
                            .virtualCardPWD(e.code).build();
                }
                Merchand m = merchandise.get(id);
                return m == null ? null : merchand(m, u).build();
            }
            case "/client/exchange_merchand.pb": {
                // type 0 asks the client to sign in again; finalType is the outcome, and the new
                // exchange's id goes in activityEndDate for the phone number that may follow.
                ListCategoryProductItem q = wire.parseFrom(body, ListCategoryProductItem.class);
                User u = user(q.userId, q.userToken);
                Merchand m = q.source == null ? null : merchandise.get(q.source);
                if (m == null) {
                    return null;
                }
                if (u == null) {
                    return new MerchandItem.Builder().type(0).build();
                }
                int status = status(m, u);
                MerchandItem.Builder b = new MerchandItem.Builder().id(m.id).type(m.type).name(m.name);
                if (status != 0) {
                    return b.finalType(status).build();
                }
                Exchange e = new Exchange();
                e.id = nextExchange++;
                e.merchand = m;
                e.time = System.currentTimeMillis();
                e.code = m.type == 2 ? String.format(Locale.US, "%04d-%06d", m.id, e.id * 7919 % 1000000) : "";
                u.exchanges.add(0, e);
                add(u, -m.price, m.name);
                return b.finalType(DONE).activityEndDate((long) e.id).virtualCardPWD(e.code).build();
            }
            case "/client/get_exchanged_user_mobile.pb": {
                // The phone number for a top-up exchange; finalType 2 when it is taken.
                GetDetailRequest q = wire.parseFrom(body, GetDetailRequest.class);
                Exchange e = null;
                for (User u : users.values()) {
                    e = e != null ? e : exchange(u, q.productId == null ? -1 : q.productId.intValue());
                }
                boolean ok = e != null && q.mobile != null && q.mobile.matches("\\d{11}");
                if (ok) {
                    e.mobile = q.mobile;
                }
                return new MerchandItem.Builder().finalType(ok ? 2 : 0).build();
            }
            case "/client/get_myexchange.pb": {
                ListCategoryProductItem q = wire.parseFrom(body, ListCategoryProductItem.class);
                User u = user(q.userId, q.userToken);
                List<Exchange> all = u == null ? new ArrayList<>() : u.exchanges;
                int start = q.start == null || q.start < 0 ? 0 : q.start;
                int size = q.size == null || q.size <= 0 ? 20 : q.size;
                List<MerchandItem> items = new ArrayList<>();
                for (int i = start; i < all.size() && i < start + size; i++) {
                    Exchange e = all.get(i);
                    items.add(new MerchandItem.Builder().id(e.merchand.id).exchangeId(e.id).name(e.merchand.name)
                            .price((long) e.merchand.price).exchangeTime(day(e.time)).build());
                }
                return new MerchandList.Builder().total(all.size()).start(start)
                        .end(items.isEmpty() ? start : start + items.size() - 1).merchand(items).build();
            }
            case "/client/get_sign_tips.pb":
            case "/client/get_user_sign.pb": {
                // Sign tips only tell; get_user_sign signs the user in for today, once a day. The
                // reply is the achievement message as the client parses sign info from it:
                // ranking the beans of the next sign-in, downloadCnt the days signed in a row,
                // startDays 1 when signed today, currentTime the beans of today's sign-in
                // (negative when it was already given), tokenStatus 1 when the user is unknown.
                ListCategoryProductItem q = wire.parseFrom(body, ListCategoryProductItem.class);
                User u = user(q.userId, q.userToken);
                if (u == null) {
                    return new AchievementResponse.Builder().tokenStatus(1).build();
                }
                String today = day(System.currentTimeMillis());
                boolean signedBefore = u.signDays.contains(today);
                if (path.endsWith("get_user_sign.pb") && !signedBefore) {
                    u.signDays.add(today);
                    add(u, signBeans(streak(u)), "Daily sign-in");
                }
                boolean signed = u.signDays.contains(today);
                int days = streak(u);
                long now = signBeans(signed ? days : days + 1);
                return new AchievementResponse.Builder().tokenStatus(0).startDays(signed ? 1 : 0)
                        .downloadCnt(days).currentTime(signedBefore && path.endsWith("get_user_sign.pb") ? -now : now)
                        .ranking(signBeans((signed ? days : days + 1) + 1)).build();
            }
            case "/client/get_points.pb": {
                // The user's bean record, newest first, with the balance in totalPoints.
                ListCategoryProductItem q = wire.parseFrom(body, ListCategoryProductItem.class);
                User u = user(q.userId, q.userToken);
                List<UserPoints> all = u == null ? new ArrayList<>() : u.log;
                int start = q.start == null || q.start < 0 ? 0 : q.start;
                int size = q.size == null || q.size <= 0 ? 20 : q.size;
                List<UserPoints> page = all.subList(Math.min(start, all.size()), Math.min(start + size, all.size()));
                return new UserPointsResponse.Builder().total(all.size()).start(start)
                        .end(page.isEmpty() ? start : start + page.size() - 1).userPoints(new ArrayList<>(page))
                        .totalPoints(u == null ? 0L : u.beans).build();
            }
            case "/client/get_prize_url.pb": {
                // The bean lottery's web page; the client adds the user to it.
                ListCategoryProductItem q = wire.parseFrom(body, ListCategoryProductItem.class);
                return user(q.userId, q.userToken) == null ? null
                        : new ActivityItem.Builder().htmlUrl(MarketServerStub.base + "/nbean/lottery").build();
            }
            case "/client/get_downloadforprize.pb": {
                // The apps that give beans once downloaded and opened ("gift.ID" keys), with how
                // many users got each gift.
                ListCategoryProductItem q = wire.parseFrom(body, ListCategoryProductItem.class);
                List<Long> ids = new ArrayList<>(gifts.keySet());
                int start = q.start == null || q.start < 0 ? 0 : q.start;
                int size = q.size == null || q.size <= 0 ? 20 : q.size;
                List<PublishProductItem> items = new ArrayList<>();
                for (int i = start; i < ids.size() && i < start + size; i++) {
                    Catalog.Product a = MarketServerStub.catalog.products.get(ids.get(i));
                    long got = users.values().stream().filter(u -> u.gifts.contains(a.id)).count();
                    String[] gift = gifts.get(a.id);
                    items.add(new PublishProductItem.Builder(MarketServerStub.item(a, false)).description(gift[1])
                            .point(Integer.parseInt(gift[0])).adId(got).begin_time(giftStart).end_time(giftEnd).build());
                }
                return new PublishProductList.Builder().total(ids.size()).start(start)
                        .end(items.isEmpty() ? start : start + items.size() - 1).publishProduct(items)
                        .fsUrl(MarketServerStub.base + "/files/").appUrl(MarketServerStub.base + "/").build();
            }
            case "/client/get_user_product_prize.pb": {
                // Claims the gift of an app the user opened: its beans, once per user; result 0
                // when given, 1 when already given or there is no gift.
                GetDetailRequest q = wire.parseFrom(body, GetDetailRequest.class);
                User u = user(q.userId, q.userToken);
                String[] gift = q.productId == null ? null : gifts.get(q.productId);
                if (u == null || gift == null || u.gifts.contains(q.productId)) {
                    return new ActionResponse.Builder().productId(q.productId).result(1).build();
                }
                u.gifts.add(q.productId);
                add(u, Integer.parseInt(gift[0]), "Gift: " + MarketServerStub.catalog.products.get(q.productId).name);
                return new ActionResponse.Builder().productId(q.productId).result(0).remark(gift[0]).build();
            }
            case "/client/get_newyear_list.pb": {
                // The New Year lottery's apps ("newyear.products"), with their prize flags
                // ("newyear.buttons"), and its page, relative to fsUrl.
                List<PublishProductItem> items = new ArrayList<>();
                String buttons = "," + MarketServerStub.catalog.data.getProperty("newyear.buttons", "").replace(" ", "") + ",";
                for (String id : MarketServerStub.catalog.data.getProperty("newyear.products", "").split(",")) {
                    Catalog.Product a = id.trim().isEmpty() ? null : MarketServerStub.catalog.products.get(Long.parseLong(id.trim()));
                    if (a != null) {
                        items.add(new PublishProductItem.Builder(MarketServerStub.item(a, false))
                                .adType(buttons.contains("," + a.id + ",") ? 1 : 0).build());
                    }
                }
                return new PublishProductList.Builder().total(items.size()).start(0).end(Math.max(items.size() - 1, 0))
                        .publishProduct(items).pic("newyear/lottery.html").fsUrl(MarketServerStub.base + "/files/")
                        .appUrl(MarketServerStub.base + "/").build();
            }
            case "/client/get_newyear_award.pb": {
                // The draw on a lottery app the user downloads, once per user and app: the awards
                // in turn over all draws. id 1 is a prize (finalType its record, relatedId its slot
                // on the page from 1, type 1 a thing sent to the winner, 2 a card code), 0 none.
                ListCategoryProductItem q = wire.parseFrom(body, ListCategoryProductItem.class);
                User u = user(q.userId, q.userToken);
                String apps = "," + MarketServerStub.catalog.data.getProperty("newyear.products", "").replace(" ", "") + ",";
                if (u == null || q.relateId == null || u.drawn.contains(q.relateId) || !apps.contains("," + q.relateId + ",")) {
                    return new MerchandItem.Builder().id(0).build();
                }
                u.drawn.add(q.relateId);
                int slot = nextDraw++ % newYearAwards.size();
                Merchand award = newYearAwards.get(slot);
                if (award.type == 0) {
                    return new MerchandItem.Builder().id(0).relatedId(slot + 1L).build();
                }
                Exchange e = new Exchange();
                e.id = nextExchange++;
                e.merchand = award;
                e.time = System.currentTimeMillis();
                e.code = award.type == 2 ? String.format(Locale.US, "NY-%06d", e.id * 7919 % 1000000) : "";
                u.prizes.add(0, e);
                return new MerchandItem.Builder().id(1).finalType(e.id).relatedId(slot + 1L).type(award.type)
                        .name(award.name).virtualCardPWD(e.code).build();
            }
            case "/client/get_user_awards.pb": {
                // The user's New Year prizes, newest first; description is the number a thing goes to.
                ListCategoryProductItem q = wire.parseFrom(body, ListCategoryProductItem.class);
                User u = user(q.userId, q.userToken);
                List<MerchandItem> items = new ArrayList<>();
                for (Exchange e : u == null ? new ArrayList<Exchange>() : u.prizes) {
                    items.add(new MerchandItem.Builder().id(e.id).exchangeId(e.id).type(e.merchand.type).name(e.merchand.name)
                            .virtualCardPWD(e.code).description(e.mobile).exchangeTime(day(e.time)).build());
                }
                return new MerchandList.Builder().total(items.size()).start(0).end(Math.max(items.size() - 1, 0))
                        .merchand(items).build();
            }
            case "/client/update_user_phone.pb": {
                // The phone number a won thing is sent to: finalType 0 when taken, 1 when the user
                // has no such prize or the number is not a phone number.
                ListCategoryProductItem q = wire.parseFrom(body, ListCategoryProductItem.class);
                User u = user(q.userId, q.userToken);
                Exchange e = null;
                for (Exchange each : u == null ? new ArrayList<Exchange>() : u.prizes) {
                    e = q.relateId != null && each.id == q.relateId ? each : e;
                }
                boolean ok = e != null && e.merchand.type == 1 && q.mobile != null && q.mobile.matches("\\d{11}");
                if (ok) {
                    e.mobile = q.mobile;
                }
                return new MerchandItem.Builder().finalType(ok ? 0 : 1).build();
            }
            default:
                return null;
        }
    }

    /**
     * The reply to one request of the lottery server (host/lottery/x?token=lottery), bodies in
     * protostuff's protobuf form: the red-bag centre and the user's red bags and awards.
     */
    static synchronized byte[] lottery(String path, byte[] body) throws IOException {
        if (merchandise == null) {
            load(MarketServerStub.catalog.data);
        }
        switch (path) {
            case "/lottery/get_redbag_center": {
                User u = user(null, read(body, new LoginUser()).getUserToken());
                RedbagCenterResponse r = new RedbagCenterResponse();
                r.setCenterOpen(!redBagApps.isEmpty());
                r.setUnOpenRedbagNum(u == null ? 0 : (int) u.redBags.stream().filter(b -> b.award == null).count());
                return write(r);
            }
            case "/lottery/fetch_redbag": {
                // One red bag per user and activity, on the activity's app.
                RedbagFetchRequest q = read(body, new RedbagFetchRequest());
                User u = user(null, q.getUserToken());
                Long app = redBagApps.get(q.getRedbagActiveId());
                LotteryResult r = new LotteryResult();
                r.setStatus(1);
                if (u == null || app == null || app != q.getAppId()) {
                    r.setMessage("No red bag on this app");
                } else if (u.redBags.stream().anyMatch(b -> b.active == q.getRedbagActiveId())) {
                    r.setMessage("Red bag already collected");
                } else {
                    RedBag b = new RedBag();
                    b.id = nextRedBag++;
                    b.active = q.getRedbagActiveId();
                    b.app = app;
                    b.created = System.currentTimeMillis();
                    u.redBags.add(0, b);
                    r.setStatus(0);
                }
                return write(r);
            }
            case "/lottery/get_redbag_center_detail": {
                RedbagCenterDetailRequest q = read(body, new RedbagCenterDetailRequest());
                User u = user(null, q.getUserToken());
                List<RedBag> all = u == null ? new ArrayList<>() : u.redBags;
                int start = Math.max(q.getBeginPos(), 0), size = q.getPageSize() <= 0 ? 20 : q.getPageSize();
                List<UserRedbagInfo> infos = new ArrayList<>();
                for (int i = start; i < all.size() && i < start + size; i++) {
                    RedBag b = all.get(i);
                    Catalog.Product a = MarketServerStub.catalog.products.get(b.app);
                    ClientAppInfo app = new ClientAppInfo();
                    app.setAppId(a.id);
                    app.setVersionId(a.id);
                    app.setAppName(a.name);
                    app.setPackageName(a.packageName);
                    app.setIconUrl(MarketServerStub.base + "/files/icon/" + a.id + ".png");
                    app.setDownloadUrl(MarketServerStub.base + "/apk/" + a.id + ".apk");
                    app.setApkSize((long) a.apk.length);
                    app.setDownNum(a.downloads);
                    app.setCategoryId(a.category);
                    UserRedbagInfo info = new UserRedbagInfo();
                    info.setId(b.id);
                    info.setRedbagActiveId(b.active);
                    info.setCreateTime(day(b.created));
                    info.setOpenTime(b.award == null ? "" : day(b.opened));
                    info.setAwardId(b.award == null ? 0 : b.award.getAwardId());
                    info.setAwardName(b.award == null ? "" : b.award.getAwardName());
                    info.setClientAppInfo(app);
                    infos.add(info);
                }
                RedbagCenterDetailResponse r = new RedbagCenterDetailResponse();
                r.setRedbagNum(all.size());
                r.setEndPosition(infos.isEmpty() ? start : start + infos.size() - 1);
                r.setEndTime("");
                r.setRedbagInfos(infos);
                return write(r);
            }
            case "/lottery/open_redbag": {
                // Opening a collected bag draws its award: the activity's awards in turn.
                RedbagLotteryRequest q = read(body, new RedbagLotteryRequest());
                User u = user(null, q.getUserToken());
                RedBag b = null;
                for (RedBag each : u == null ? new ArrayList<RedBag>() : u.redBags) {
                    b = each.id == q.getId() ? each : b;
                }
                RedbagAwardResponse r = new RedbagAwardResponse();
                r.setStatus(b == null ? 1 : 0);
                if (b != null && b.award == null) {
                    List<String> awards = redBagAwards.get(b.active);
                    String[] f = awards.get((b.id - 1) % awards.size()).split("\\|");
                    b.award = new RedbagAward();
                    b.award.setId(String.valueOf(b.id));
                    b.award.awardId = b.id;
                    b.award.redbagId = b.active;
                    b.award.setAppId((int) b.app);
                    b.award.setAwardName(f[0]);
                    b.award.setAwardRealName(f[0]);
                    b.award.setType(Integer.parseInt(f[1]));
                    b.award.setNum(1);
                    b.award.setCard(b.award.getType() == 2 ? String.format(Locale.US, "RB-%06d", b.id * 7919 % 1000000) : "");
                    b.award.setIsExchange(1);
                    b.opened = System.currentTimeMillis();
                }
                r.setRedbagAward(b == null ? null : b.award);
                r.setAwardList(awards(u));
                return write(r);
            }
            case "/lottery/list_user_award": {
                RedbagAwardListResponse r = new RedbagAwardListResponse();
                r.setAwardList(awards(user(null, read(body, new RedbagLotteryRequest()).getUserToken())));
                return write(r);
            }
            case "/lottery/exchange_award": {
                // The phone or address the award is sent to; an award is exchanged once.
                ExchangeAwardRequest q = read(body, new ExchangeAwardRequest());
                RedbagAward award = null;
                for (RedbagAward a : awards(user(null, q.getUserToken()))) {
                    award = a.awardId == q.getAwardId() && a.getHasExchange() == 0 ? a : award;
                }
                RedbagAwardResponse r = new RedbagAwardResponse();
                r.setStatus(award == null ? 1 : 0);
                if (award != null) {
                    award.setHasExchange(1);
                    award.setUserName(q.getReceivedName());
                    award.setPhone(q.getPhone());
                    award.setProvince(q.getProvince());
                    award.setCity(q.getCity());
                    award.setDistrict(q.getDistrict());
                    award.setAddr(q.getAddr());
                    r.setRedbagAward(award);
                }
                return write(r);
            }
            default:
                return null;
        }
    }

    private static List<RedbagAward> awards(User u) {
        List<RedbagAward> list = new ArrayList<>();
        for (RedBag b : u == null ? new ArrayList<RedBag>() : u.redBags) {
            if (b.award != null) {
                list.add(b.award);
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private static <T> T read(byte[] body, T message) {
        ProtobufIOUtil.mergeFrom(body, message, (Schema<T>) RuntimeSchema.getSchema(message.getClass()));
        return message;
    }

    @SuppressWarnings("unchecked")
    private static <T> byte[] write(T message) {
        return ProtobufIOUtil.toByteArray(message, (Schema<T>) RuntimeSchema.getSchema(message.getClass()),
                LinkedBuffer.allocate(1024));
    }

    /**
     * The bean pages the app opens in a web view, for the user the query names (uId, else uToken;
     * uid for the credits): the lottery page (/nbean/lottery) and the credits page (/nbean/credit)
     * show the user's beans, the credits page also what they buy in the bean store. The credits
     * entry (CreditAutoLogin.ashx) redirects a named user to his credits page, and answers no one
     * else with a page, so that the app opens its own bean store.
     */
    static synchronized void beanPage(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        if (merchandise == null) {
            load(MarketServerStub.catalog.data);
        }
        boolean lottery = path.equals("/nbean/lottery");
        String key = !lottery ? q.get("uid") : q.getOrDefault("uId", "").matches("0|-1|") ? q.get("uToken") : q.get("uId");
        User u = user(null, key == null ? "" : key);
        if (path.endsWith(".ashx")) {
            if (u != null) {
                ex.getResponseHeaders().set("Location", MarketServerStub.base + "/nbean/credit?uid="
                        + URLEncoder.encode(key, StandardCharsets.UTF_8));
            }
            MarketServerStub.send(ex, u == null ? 200 : 302, "text/plain", new byte[0]);
            return;
        }
        if (u == null || !lottery && !path.equals("/nbean/credit")) {
            MarketServerStub.send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        StringBuilder html = new StringBuilder("<html><body><h1>").append(lottery ? "Bean lottery" : "Bean credits")
                .append("</h1><p>Your beans: ").append(u.beans).append("</p><ul>");
        for (Merchand m : lottery ? new ArrayList<Merchand>() : merchandise.values()) {
            html.append("<li>").append(m.name).append(": ").append(m.price).append(" beans</li>");
        }
        MarketServerStub.send(ex, 200, "text/html; charset=UTF-8",
                html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The beans of the user a request names (0 when it names none), for the user's record. */
    static synchronized long beans(Integer userId, String userToken) {
        if (merchandise == null) {
            load(MarketServerStub.catalog.data);
        }
        User u = user(userId, userToken);
        return u == null ? 0 : u.beans;
    }

    /** The user a request names; null when it names none. */
    static User user(Integer userId, String userToken) {
        String key = MarketServerStub.user(userId, userToken);
        if (key.isEmpty() || key.equals("-1")) {
            return null;
        }
        return users.computeIfAbsent(key, k -> {
            User u = new User();
            add(u, startBeans, "Welcome beans");
            return u;
        });
    }

    /** Changes the user's beans and records why. */
    static void add(User u, long beans, String why) {
        u.beans += beans;
        u.log.add(0, new UserPoints.Builder().points(beans).shortDesc(why).createTime(System.currentTimeMillis()).build());
    }

    /** The days in a row the user has signed in, up to today (or yesterday when not yet today). */
    private static int streak(User u) {
        long day = System.currentTimeMillis();
        if (!u.signDays.contains(day(day))) {
            day -= 86400000L;
        }
        int n = 0;
        while (u.signDays.contains(day(day - n * 86400000L))) {
            n++;
        }
        return n;
    }

    /** The beans of the n-th sign-in in a row: "sign.beans" lists them by day, the last repeats. */
    private static int signBeans(int n) {
        return n <= 0 ? 0 : signBeans.get(Math.min(n, signBeans.size()) - 1);
    }

    /** Why the user can't exchange the item now (finalType), or 0 when he can. */
    private static int status(Merchand m, User u) {
        int mine = 0, all = 0;
        String today = day(System.currentTimeMillis());
        for (User other : users.values()) {
            for (Exchange e : other.exchanges) {
                if (e.merchand == m) {
                    all++;
                    mine += other == u && (m.exchangeType != 2 || day(e.time).equals(today)) ? 1 : 0;
                }
            }
        }
        if (all >= m.total) {
            return SOLD_OUT;
        } else if (m.limit > 0 && mine >= m.limit) {
            return EXCHANGED;
        } else if (u.beans < m.price) {
            return NO_BEANS;
        }
        return 0;
    }

    private static MerchandItem.Builder merchand(Merchand m, User u) {
        int status = u == null ? 0 : status(m, u);
        int sold = 0;
        for (User other : users.values()) {
            for (Exchange e : other.exchanges) {
                sold += e.merchand == m ? 1 : 0;
            }
        }
        return new MerchandItem.Builder().id(m.id).name(m.name).type(m.type).price((long) m.price)
                .description(m.description).exchangeType(m.exchangeType).totalCount(m.exchangeType == 1 ? m.limit : m.total)
                .dayLimit(m.limit).weekLimit(m.limit).exchangeCount(sold).restCount(m.total - sold)
                .spanCount(1).finalType(status == 0 ? DONE : status).fsUrl(MarketServerStub.base + "/files/")
                .iconUrl("icon/" + m.id + ".png").pic("icon/" + m.id + ".png");
    }

    private static Exchange exchange(User u, int id) {
        for (Exchange e : u.exchanges) {
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }

    static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    private static void load(Properties p) {
        merchandise = new LinkedHashMap<>();
        startBeans = Integer.parseInt(p.getProperty("points.start", "0"));
        for (String id : Catalog.ids(p, "redbag")) {
            redBagApps.put(Integer.parseInt(id), Long.parseLong(p.getProperty("redbag." + id + ".app")));
            List<String> awards = new ArrayList<>();
            for (String a : p.getProperty("redbag." + id + ".awards", "").split(",")) {
                awards.add(a.trim());
            }
            redBagAwards.put(Integer.parseInt(id), awards);
        }
        for (String id : Catalog.ids(p, "gift")) {
            gifts.put(Long.parseLong(id), p.getProperty("gift." + id).split("\\|", 2));
        }
        for (String a : p.getProperty("newyear.awards", "|0").split(",")) {
            Merchand m = new Merchand();
            m.name = a.trim().split("\\|")[0];
            m.type = Integer.parseInt(a.trim().split("\\|")[1]);
            newYearAwards.add(m);
        }
        for (String n : p.getProperty("sign.beans", "5").split(",")) {
            signBeans.add(Integer.parseInt(n.trim()));
        }
        for (String id : Catalog.ids(p, "merchand")) {
            String k = "merchand." + id + ".";
            Merchand m = new Merchand();
            m.id = Integer.parseInt(id);
            m.name = p.getProperty(k + "name");
            m.description = p.getProperty(k + "description", "");
            m.type = Integer.parseInt(p.getProperty(k + "type", "1"));
            m.price = Integer.parseInt(p.getProperty(k + "price", "0"));
            m.total = Integer.parseInt(p.getProperty(k + "total", "100"));
            m.exchangeType = Integer.parseInt(p.getProperty(k + "exchangeType", "1"));
            m.limit = Integer.parseInt(p.getProperty(k + "limit", "0"));
            merchandise.put(m.id, m);
        }
    }
}
