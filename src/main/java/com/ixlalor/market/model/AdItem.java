/*
 * Turns a click on an advertisement entry into navigation. openAd first logs the click, then
 * chooses a target screen from actionType and subType, adds extras that depend on the ad position,
 * and starts the resulting intent. The target string is read differently for each action: as a
 * number, an "id-subId" pair, a URL, a keyword or an intent action. A parse failure is caught at
 * the end of openAd, so nothing opens. One action goes through a login prompt, and its
 * ForumLoginCallback builds the forum page intent only after login succeeds. Ten fields round-trip
 * through a Parcel in a fixed order, and getTabId maps the position to a statistics tab id.
 */
package com.ixlalor.market.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixlalor.market.activity.ActivityCenterActivity;
import com.ixlalor.market.activity.CardStyleTopicActivity;
import com.ixlalor.market.activity.HtmlViewerActivity;
import com.ixlalor.market.activity.MainMenuActivity;
import com.ixlalor.market.activity.MarketBeanCreditActivity;
import com.ixlalor.market.activity.ProductDetailActivity;
import com.ixlalor.market.activity.ProductTabSlideActivity;
import com.ixlalor.market.activity.TopicDetailActivity;
import com.ixlalor.market.bestdesign.DesignDetailActivity;
import com.ixlalor.market.bestdesign.FinenessDesignActivity;
import com.ixlalor.market.common.ContentChecker;
import com.ixlalor.market.gift.GiftActivity;
import com.ixlalor.market.search.SearchActivity;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.UserCenterHelper;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Plain data holder with public mutable fields. openAd reads actionType, subType, target,
 * position, id and name, so these must be filled before a click is handled.
 */
public class AdItem implements Parcelable, TabIdProvider, Serializable {
    public int adsType;
    public String iconMD5;
    public String extension;
    public int resType;
    public long adId;
    public int from;
    public int tabSwitch;
    public String title;
    public long productItem;
    public String name;
    public String imageUrl;
    public String iconUrl;
    /**
     * Its meaning depends on actionType. It is a numeric id for 5, 0, 2, 14, 19 and 20, a long id
     * for 15 and 16, an "id-subId" pair for 18, and a URL for 3 and 7. It is a search keyword for
     * 13, a rank sub tab for 21 and an intent action for 11.
     */
    public String target;
    public String categoryName;
    /**
     * Read only for actionType 0, where sub types 1 to 3 open nothing, and for 2 and 18, where 7
     * selects app lists and 8 game lists. Any other sub type in those two cases ends the click.
     */
    public int subType;
    /**
     * Sent as the advertisement id in click statistics. It is also cast to int and passed as the
     * entry category to the opened screen.
     */
    public long id;
    // the ad position
    public int position;

    /**
     * Chooses the destination in openAd. The default of -1 matches no case, so an unset ad still
     * logs the click but opens nothing.
     */
    public int actionType = -1;
    /**
     * Parceled with the other fields, but openAd takes the slot index as a parameter instead of
     * reading this field.
     */
    public int index;

    /**
     * Click statistics are sent before any target parsing, so a click is counted even when a
     * malformed target later throws and is swallowed by the catch at the end. index is the
     * zero-based slot and is passed on as index + 1.
     */
    public static void openAd(final Activity activity, AdItem ad, int index) {

        try {
            // A null ad is ignored before the activity's intent is touched.
            if (ad == null) {
                return;
            }

            // statistics for the ad click
            TransInformation transInfo = StatisLogger.newDefaultTransInformation(ad, activity.getIntent())
                    .setAdvPosition("" + index).setAdvType("" + ad.position).setAdvId("" + ad.id);

            // Only ads at positions 8 and 9 pass the caller's category id into the click report;
            // every other position reports -1.
            int categoryId = -1;
            if (ad.position == 8) {
                categoryId = activity.getIntent().getIntExtra("extra.key.category.id", -1);
            } else if (ad.position == 9) {
                categoryId = activity.getIntent().getIntExtra("extra.key.category.id", -1);
            }

            // Actions 5 and 16 also record the target as the topic id on the transfer info, which
            // later travels with the intent.
            switch (ad.actionType) {
                case 5:
                case 16:
                    transInfo.setTopicId(ad.target);
                    break;
            }
            StatisLogger.reportAdvClickInfo(ad.id + "", transInfo);

            // user statistic
            StatsReporter.reportAdItemClick(ad.id + "", index + 1, ad.position, categoryId);
            // Each case either assigns intent or returns. A return skips the launch after
            // statistics have already been sent.
            Intent intent;
            switch (ad.actionType) {
                case 5:
                    intent = new Intent(activity, TopicDetailActivity.class);
                    intent.putExtra("extra.key.intent.view.from", 1);
                    // Integer.parseInt throws on a non-numeric target; the outer catch logs the
                    // exception and no screen opens.
                    intent.putExtra("extra.key.category.id", Integer.parseInt(ad.target));
                    intent.putExtra("extra.key.category.name", ad.name);
                    intent.putExtra("extra.key.ad.from", ad.position);
                    // Each position branch adds its own statistic code and extras-copy index.
                    // Position 8 only copies extras, and position 7 or any position above 8 gets
                    // neither.
                    if (ad.position == 1) {
                        StatsReporter.recordStatsAsync(activity.getApplicationContext(), 12004);
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1016);
                    } else if (ad.position == 2) {
                        StatsReporter.recordStatsAsync(activity.getApplicationContext(), 12004);
                    } else if (ad.position == 3) {
                        StatsReporter.recordStatsAsync(activity.getApplicationContext(), 12024);
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1096);
                    } else if (ad.position == 4) {
                        StatsReporter.recordStatsAsync(activity.getApplicationContext(), 16111);
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1112);
                    } else if (ad.position == 5) {
                        StatsReporter.recordStatsAsync(activity.getApplicationContext(), 12024);
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1194);
                    } else if (ad.position == 6) {
                        StatsReporter.recordStatsAsync(activity.getApplicationContext(), 12024);
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1196);
                    } else if (ad.position == 8) {
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1234);
                    }
                    break;
                case 0:
                    // Sub type 0 and unknown sub types both open product details. Sub type 0 also
                    // logs a statistic for positions 1, 2, 3, 5, 6 and 7.
                    switch (ad.subType) {
                        case 0:
                            if (ad.position == 1 || ad.position == 2 || ad.position == 3 || ad.position == 5
                                    || ad.position == 6 || ad.position == 7) {
                                StatsReporter.recordStatsAsync(activity.getApplicationContext(), 12005);
                            }
                            intent = new Intent(activity, ProductDetailActivity.class);
                            break;
                        case 1:
                        case 2:
                        case 3:
                            // these sub types open nothing
                            return;
                        default:
                            intent = new Intent(activity, ProductDetailActivity.class);
                            break;
                    }
                    if (ad.position == 1) {
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1011);
                    } else if (ad.position == 2) {
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1061);
                    } else if (ad.position == 3) {
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1104);
                    } else if (ad.position == 4) {
                        StatsReporter.recordStatsAsync(activity.getApplicationContext(), 16109);
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1113);
                    } else if (ad.position == 5) {
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1184);
                    } else if (ad.position == 6) {
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1192);
                    } else if (ad.position == 8) {
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1234);
                    }
                    // Only productId is set, so the detail screen receives just that id wrapped in
                    // a ProductItem.
                    ProductItem item = new ProductItem();
                    int productId = Integer.parseInt(ad.target);
                    item.productId = productId;
                    intent.putExtra("extra.key.product.item", (Parcelable) item);
                    break;
                case 2:
                case 18:
                    String type;
                    int subId = -1;
                    // Sub type 7 gives "app" and 8 gives "game"; anything else ends the click
                    // without navigation.
                    switch (ad.subType) {
                        case 7:
                            type = "app";
                            break;
                        case 8:
                            type = "game";
                            break;
                        default:
                            return;
                    }

                    String name = ad.name;
                    int id;
                    // Action 2 treats target as a plain category id and keeps subId at -1. Action
                    // 18 expects "id-subId": "12-3" yields id 12 and subId 3. A target without a
                    // dash throws ArrayIndexOutOfBoundsException, which the outer catch logs.
                    if (ad.actionType == 2) {
                        id = Integer.parseInt(ad.target);
                    } else {
                        // mapping category id and sub id
                        String[] result = ad.target.split("-");
                        id = Integer.parseInt(result[0]);
                        subId = Integer.parseInt(result[1]);
                    }

                    // The list screen's intent comes from its own factory, built from type, name,
                    // id and subId.
                    intent = ProductTabSlideActivity.newIntent(activity, type, name, id, subId);
                    if (ad.position == 1) {
                        StatsReporter.recordStatsAsync(activity.getApplicationContext(), 12006);
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1012);
                    } else if (ad.position == 2) {
                        StatsReporter.recordStatsAsync(activity.getApplicationContext(), 12006);
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1062);
                    } else if (ad.position == 3) {
                        StatsReporter.recordStatsAsync(activity.getApplicationContext(), 12026);
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1094);
                    } else if (ad.position == 4) {
                        StatsReporter.recordStatsAsync(activity.getApplicationContext(), 16112);
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1110);
                    } else if (ad.position == 5) {
                        StatsReporter.recordStatsAsync(activity.getApplicationContext(), 12026);
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1185);
                    } else if (ad.position == 6) {
                        StatsReporter.recordStatsAsync(activity.getApplicationContext(), 12026);
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1193);
                    }
                    break;
                case 3:
                case 7:
                    intent = new Intent(activity, HtmlViewerActivity.class);
                    intent.putExtra("extra.key.name", ad.name);
                    if (ad.actionType == 7) {
                        // For action 7, any query after the first '?' is dropped and replaced by
                        // user parameters. For example, "base?x=1" with user id "42" becomes
                        // "base?uId=42&uToken=&imei=" followed by the channel value.
                        String[] parts = ad.target.split("\\?");
                        String uId = UserCenterHelper.fetchUserId(activity);
                        StringBuilder sb = new StringBuilder();
                        sb.append(parts[0]);
                        // When the user id matches AppConfig.integerPattern, it goes in uId and
                        // uToken stays empty. Otherwise uId is 0 and the id is sent as uToken,
                        // URL-encoded as UTF-8.
                        if (AppConfig.integerPattern.matcher(uId).matches()) {
                            sb.append("?uId=").append(uId).append("&uToken=");
                        } else {
                            sb.append("?uId=0");
                            try {
                                sb.append("&uToken=")
                                        .append(URLEncoder.encode(uId, "utf-8"));
                            } catch (UnsupportedEncodingException e) {
                                sb.append("&uToken=").append(uId);
                            }
                        }
                        // The imei parameter is filled from NetworkUtils.getAppChannel.
                        sb.append("&imei=").append(NetworkUtils.getAppChannel(activity));
                        intent.putExtra("extra.key.url", sb.toString());
                    } else {
                        intent.putExtra("extra.key.url", ad.target);
                    }
                    if (ad.position == 1) {
                        StatsReporter.recordStatsAsync(activity.getApplicationContext(), 12002);
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1014);
                    } else if (ad.position == 2) {
                        StatsReporter.recordStatsAsync(activity.getApplicationContext(), 12002);
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1063);
                    } else if (ad.position == 3) {
                        StatsReporter.recordStatsAsync(activity.getApplicationContext(), 12022);
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1095);
                    } else if (ad.position == 4) {
                        StatsReporter.recordStatsAsync(activity.getApplicationContext(), 16110);
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1111);
                    } else if (ad.position == 5) {
                        StatsReporter.recordStatsAsync(activity.getApplicationContext(), 12022);
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1182);
                    } else if (ad.position == 6) {
                        StatsReporter.recordStatsAsync(activity.getApplicationContext(), 12022);
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1190);
                    }
                    break;
                case 8:
                    // Actions 8 and 10 both open the activity center and differ only in the type
                    // extra, 1 or 2; only action 8 adds extras for positions 1 to 6.
                    intent = new Intent(activity, ActivityCenterActivity.class);
                    if (ad.position == 1) {
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1117);
                    } else if (ad.position == 2) {
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1118);
                    } else if (ad.position == 3) {
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1119);
                    } else if (ad.position == 4) {
                        StatsReporter.recordStatsAsync(activity.getApplicationContext(), 16113);
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1120);
                    } else if (ad.position == 5) {
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1183);
                    } else if (ad.position == 6) {
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1191);
                    }
                    intent.putExtra("extra.key.activity.center.type", 1);
                    break;
                case 10:
                    intent = new Intent(activity, ActivityCenterActivity.class);
                    intent.putExtra("extra.key.activity.center.type", 2);
                    if (ad.position == 4) {
                        StatsReporter.recordStatsAsync(activity.getApplicationContext(), 16115);
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1115);
                    }
                    break;
                case 9:
                    intent = new Intent(activity, GiftActivity.class);
                    if (ad.position == 1) {
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1105);
                    } else if (ad.position == 2) {
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1106);
                    } else if (ad.position == 3) {
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1107);
                    } else if (ad.position == 4) {
                        StatsReporter.recordStatsAsync(activity.getApplicationContext(), 16114);
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1114);
                    } else if (ad.position == 5) {
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1195);
                    } else if (ad.position == 6) {
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1197);
                    }
                    break;
                case 13:
                    // The target is passed unchanged as the search keyword.
                    intent = new Intent(activity, SearchActivity.class);
                    intent.putExtra("extra.key.keyword", ad.target);
                    break;
                case 14:
                    intent = new Intent(activity, FinenessDesignActivity.class);
                    // The design list needs a numeric target and receives categoryName, not name,
                    // as its category name.
                    intent.putExtra("extra.key.category.id", Integer.parseInt(ad.target));
                    intent.putExtra("extra.key.category.name", ad.categoryName);
                    if (ad.position == 1) {
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1265);
                    } else if (ad.position == 2) {
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1254);
                    } else if (ad.position == 3) {
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1255);
                    } else if (ad.position == 4) {
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1114);
                    }
                    break;
                case 15:
                    intent = new Intent(activity, DesignDetailActivity.class);
                    // Article ids are parsed as long; a non-numeric target throws and nothing
                    // opens.
                    intent.putExtra("extra.key.article.id", Long.parseLong(ad.target));
                    if (ad.position == 3) {
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1256);
                    } else if (ad.position == 2) {
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1254);
                    } else if (ad.position == 1) {
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1302);
                    } else if (ad.position == 4) {
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1304);
                    }
                    break;
                case 16:
                    intent = new Intent(activity, CardStyleTopicActivity.class);
                    intent.putExtra("extra.key.card.style.topic.id", Long.parseLong(ad.target));
                    intent.putExtra("extra.key.category.name", ad.name);
                    if (ad.position == 3) {
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1299);
                    } else if (ad.position == 2) {
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1263);
                    } else if (ad.position == 4) {
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1301);
                    } else if (ad.position == 1) {
                        DownloadActions.copyFromExtrasIndex(activity.getIntent(), intent, 1303);
                    }
                    break;
                case 17:
                    intent = new Intent(activity, MarketBeanCreditActivity.class);
                    intent.putExtra("isFromExternal", true);
                    break;
                case 19:
                case 20:
                    // Action 19 selects sub tab 0 and action 20 selects sub tab 1; the tab is sent
                    // as a string.
                    int tab = 0;
                    if (19 == ad.actionType) {
                        tab = 0;
                    } else {
                        tab = 1;
                    }

                    int listId = Integer.parseInt(ad.target);
                    String tabName = "";
                    // List id 7 maps to the application tab and 8 to the game tab. For any other
                    // id the tab name stays empty, no statistics bundle is made, and out_bundle is
                    // null.
                    if (listId == 7) {
                        tabName = "application";
                    } else if (listId == 8) {
                        tabName = "game";
                    }

                    Bundle bundle = null;
                    if (!tabName.equals("")) {
                        bundle = new Bundle();
                        bundle.putParcelable("extra.key.statis.intent", transInfo);
                    }

                    intent = new Intent(activity, MainMenuActivity.class);
                    intent.putExtra("out_mainmenu_tab", tabName);
                    intent.putExtra("out_sub_tab", tab + "");
                    intent.putExtra("out_bundle", bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    break;
                case 21:
                    // Rank entries always carry the transfer info in a bundle, unlike actions 19
                    // and 20.
                    bundle = new Bundle();
                    bundle.putParcelable("extra.key.statis.intent", transInfo);

                    intent = new Intent(activity, MainMenuActivity.class);
                    intent.putExtra("out_mainmenu_tab", "rank");
                    // The rank sub tab is passed through as the raw target string, without
                    // parsing.
                    intent.putExtra("out_sub_tab", ad.target);
                    intent.putExtra("out_bundle", bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    break;
                case 11:
                    // The forum destination needs a logged-in user, so it goes to openAdAfterLogin
                    // and the launch below is skipped. The screen opens later from the login
                    // callback.
                    if (ad.target != null
                            && ad.target.equals("com.ixlalor.market.intent.action.AD_DEST_USER_COMMUNICATION")) {
                        // statis user view
                        StatsReporter.recordStatsAsync(activity, 15309);
                        openAdAfterLogin(activity, ad, "com.ixlalor.market.intent.action.AD_DEST_USER_COMMUNICATION");
                        return;
                    }
                    // Any other target is used as an implicit intent action. If no activity
                    // handles it, startActivity throws ActivityNotFoundException, which the outer
                    // catch logs.
                    intent = new Intent();
                    intent.setAction(ad.target);
                    break;
                default:
                    return;
            }

            // The launch happens only when ContentChecker.isAllowed returns false for the target;
            // when it returns true, nothing is started.
            if (!ContentChecker.isAllowed(activity, ad.target) && intent != null) {
                // Path nodes identify the entry point by position; positions 3 and 8 get none.
                if (ad.position == 1) {
                    intent.putExtra("extra.key.path_nodes", MarketUtils.joinWithDash("JGXA", "JXDG"));
                } else if (ad.position == 2) {
                    intent.putExtra("extra.key.path_nodes", MarketUtils.joinWithDash("JGXA", "JXXG"));
                } else if (ad.position == 4) {
                    intent.putExtra("extra.key.path_nodes", MarketUtils.joinWithDash("JGXA", "JRBZ"));
                } else if (ad.position == 5) {
                    intent.putExtra("extra.key.path_nodes", MarketUtils.joinWithDash("JGXA", "RJTJ"));
                } else if (ad.position == 6) {
                    intent.putExtra("extra.key.path_nodes", MarketUtils.joinWithDash("JGXA", "YXTJ"));
                } else if (ad.position == 7) {
                    intent.putExtra("extra.key.path_nodes", MarketUtils.joinWithDash("JGXA", "SKGG"));
                }
                // Position 8 forwards the caller's own entry category instead of the ad id. For
                // other positions the cast keeps only the low 32 bits of id.
                if (ad.position != 8) {
                    intent.putExtra("extra.key.enter.category", (int) ad.id);
                } else {
                    intent.putExtra("extra.key.enter.category",
                            activity.getIntent().getIntExtra("extra.key.enter.category", -1));
                }
                // The transfer info built at the start goes with every launched intent, including
                // the topic id set for actions 5 and 16.
                intent.putExtra("extra.key.statis.intent", transInfo);
                // copyFromIndexOr receives the one-based slot, so index 0 passes 1.
                DownloadActions.copyFromIndexOr(activity.getIntent(), intent, index + 1);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            // Any exception, including number-format errors from malformed targets, is printed and
            // the click is dropped.
            e.printStackTrace();
        }
    }

    /**
     * Launches the forum destination after login. It keeps the activity and ad from the click and
     * builds the intent only when login reports success. setAction must be called first, because a
     * null action makes loginSuccessed throw inside its own catch and open nothing.
     */
    static class ForumLoginCallback implements UserCenterHelper.LoginCallback {
        private String action;
        private transient Activity activity;
        private AdItem item;

        public ForumLoginCallback(Activity activity, AdItem item) {
            this.activity = activity;
            this.item = item;
        }

        public UserCenterHelper.LoginCallback setAction(String action) {
            this.action = action;
            return this;
        }

        @Override
        public void loginSuccessed() {
            try {
                Intent intent;
                // Only the forum action is handled; any other action string opens nothing.
                if (action.equals("com.ixlalor.market.intent.action.AD_DEST_USER_COMMUNICATION")) {
                    intent = new Intent(activity, HtmlViewerActivity.class);
                    // The forum base comes from the forum.server system property, with a fallback.
                    // token is the URL-encoded user id. signature is the MD5 hex of the user id
                    // followed by the getAppKeySecret value, both read when login succeeds.
                    intent.putExtra("extra.key.url",
                            System.getProperty("forum.server", "http://127.0.0.1") + "/forum.php?mod=forumdisplay&fid=39&token="
                                    + URLEncoder.encode(UserCenterHelper.fetchUserId(activity)) + "&signature="
                                    + MarketUtils.md5Hex(MarketUtils.stringToUtf8Bytes(
                                    UserCenterHelper.fetchUserId(activity) +
                                            MarketUtils.getAppKeySecret(activity))));
                    // Same path-node mapping as openAd, except position 7 has no entry here.
                    if (item.position == 1) {
                        intent.putExtra("extra.key.path_nodes", MarketUtils.joinWithDash("JGXA", "JXDG"));
                    } else if (item.position == 2) {
                        intent.putExtra("extra.key.path_nodes", MarketUtils.joinWithDash("JGXA", "JXXG"));
                    } else if (item.position == 4) {
                        intent.putExtra("extra.key.path_nodes", MarketUtils.joinWithDash("JGXA", "JRBZ"));
                    } else if (item.position == 5) {
                        intent.putExtra("extra.key.path_nodes", MarketUtils.joinWithDash("JGXA", "RJTJ"));
                    } else if (item.position == 6) {
                        intent.putExtra("extra.key.path_nodes", MarketUtils.joinWithDash("JGXA", "YXTJ"));
                    }
                    // Unlike openAd, the ad id is used for every position, including 8.
                    intent.putExtra("extra.key.enter.category", (int) item.id);
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * A failed login is ignored and the ad does not open.
         */
        @Override
        public void loginFailed() {

        }
    }

    /**
     * Starts the login flow and returns before anything is shown; the target screen opens only
     * through the callback.
     */
    public static void openAdAfterLogin(Activity activity, AdItem item, String action) {
        ForumLoginCallback callback = new ForumLoginCallback(activity, item);
        callback.setAction(action);
        UserCenterHelper.loginWithCallback(activity, callback);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ten fields. The Parcel constructor must read them back in exactly this order and
     * type, or later fields shift. Other public fields, such as title and adId, are not parceled
     * and come back at their defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.actionType);
        dest.writeString(this.name);
        dest.writeString(this.imageUrl);
        dest.writeString(this.iconUrl);
        dest.writeString(this.target);
        dest.writeString(this.categoryName);
        dest.writeInt(this.subType);
        dest.writeLong(this.id);
        dest.writeInt(this.position);
        dest.writeInt(this.index);
    }

    public AdItem() {
    }

    /**
     * Reads in the same order writeToParcel writes. actionType is overwritten from the parcel
     * rather than left at -1, and unread fields keep their defaults.
     */
    public AdItem(Parcel in) {
        this.actionType = in.readInt();
        this.name = in.readString();
        this.imageUrl = in.readString();
        this.iconUrl = in.readString();
        this.target = in.readString();
        this.categoryName = in.readString();
        this.subType = in.readInt();
        this.id = in.readLong();
        this.position = in.readInt();
        this.index = in.readInt();
    }

    public static final Parcelable.Creator<AdItem> CREATOR = new AdItemCreator();

    @Override
    public String getTabId(int orderId) {
        switch (position) {
            case 1:
                return "10002";
            case 2:
                return "10003";
            case 3:
                return "10006";
            case 4:
                return "20001";
            default:
                return "";
        }
    }

    @Override
    public String toString() {
        return actionType + " " + name + " "
                + imageUrl + " " + iconUrl + " "
                + target + " " + subType + " "
                + id + " " + categoryName;
    }

}
