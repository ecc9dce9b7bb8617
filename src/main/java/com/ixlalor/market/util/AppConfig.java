/*
 * Holds process-wide settings fixed when the class loads. A static block picks the server base
 * address and host from the configured environment mode, and a system property can replace both.
 * The endpoint constants are built from serverHost after that block, because static initializers
 * run in source order. The remaining fields are paths under external storage, input patterns,
 * Base64-named cache keys, a brand list and a few mutable flags.
 */
package com.ixlalor.market.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;

import com.oppo.config.CodeConfig;
import com.oppo.config.DebugConfig;
import com.oppo.config.SwitchConfig;

public class AppConfig {
    public final static boolean debug = DebugConfig.debugEnabled;

    public static String serverUrl = "http://i.store.market.example/"; //服务器地址,以/结尾
    public static String serverHost = "";

    public final static int serverEnv = SwitchConfig.mode;

    static {
        // Modes 0 to 4 each choose a server pair. Any other mode keeps the initial serverUrl and
        // leaves serverHost empty, so the endpoint constants below hold only their path.
        switch (serverEnv) {
            case 0:
                serverUrl = "http://i2.store.market.example/";
                serverHost = "http://i3.store.market.example";
                break;
            case 1:
                serverUrl = "http://203.0.113.10:80/";
                serverHost = "http://203.0.113.10:80";
                break;
            case 2:
                serverUrl = "http://203.0.113.20:8888/";
                serverHost = "http://203.0.113.20:8888";
                break;
            case 3:
                serverUrl = "http://appstorejava2.market-test.example/";
                serverHost = "http://i3.storegamma.market-test.example";
                break;
            case 4:
                serverUrl = "http://i3.beta.store.market.example/";
                serverHost = "http://i3.beta.store.market.example";
                break;
            default:
                break;
        }
        // A run points the market server at its own host through the setting ServerUrl reads.
        if (System.getProperty(ServerUrl.PROPERTY) != null) {
            // The override runs after the switch, so it takes precedence over any mode.
            serverUrl = ServerUrl.host + "/";
            serverHost = ServerUrl.host;
        }
    }

    public final static File externalStorageDir = Environment.getExternalStorageDirectory();
    /**
     * picturesDir ends with a separator, so callers can append file names directly.
     */
    public final static String picturesDir = externalStorageDir + File.separator + "Market" + File.separator + "Pictures" + File.separator + "Market" + File.separator; //APP中图片存放的目录

    /**
     * These endpoints are computed once from serverHost. Later changes to serverHost do not update
     * them, and moving them above the static block would build them from the empty host.
     */
    public final static String checkUpgradeUrl = serverHost + "/client/check_upgrade.pb";//获得升级信息的地址
    public final static String festivalImageUrl = serverHost + "/client/get_festival_image.pb";//获得节日图片的地址
    public final static String downloadInfoUrl = serverHost + "/client/get_download_info.pb";
    public final static String outerDownloadStatusUrl = serverHost + "/client/get_outer_download_status.pb";

    public final static String allInstalledUrl = serverHost + "/client/gather/all_installed";

    public final static String patchInstalledUrl = serverHost + "/client/gather/patch_installed";

    public final static String cardStatusUrl = serverHost + "/client/classify/getCardStatus";
    public static boolean sendStats = SwitchConfig.enabled;

    public final static int channel = CodeConfig.code; // 渠道号
    public static int defaultPageIndex = 1; //默认起始页码。第一页
    public static int defaultPageSize = 1; //默认页面大小

    /**
     * Accepts an optional leading minus followed by digits only: -12 matches, while +12 and 1.5 do
     * not.
     */
    public static final Pattern integerPattern = Pattern.compile("^-?[0-9]+$");
    /**
     * Exactly eleven digits, with no separators or country prefix.
     */
    public static final Pattern phonePattern = Pattern.compile("^[0-9]{11}$");

    /**
     * The cache name is the Base64 text of a fixed label, not the label itself.
     */
    public static final String personalRecommendCache = new String(Base64.encodeBase64("PersonalRecommend".getBytes()));
    public static final String achievementShareImage = externalStorageDir + "/Market/temp/achievement_share.jpg";
    public static final String newYearCardShareImage = AppConfig.externalStorageDir + "/Market/temp/new_year_card_share.jpg";
    public static final String signInCache = new String(Base64.encodeBase64("sign_in_cache_location".getBytes()));
    public static final String phoneLocationCache = new String(Base64.encodeBase64("phone_location_cache_location".getBytes()));//号码归属地缓存文件
    public static boolean restartPending = false;
    public static boolean showVersionFooter = true; //设置列表底部显示 about.txt 或版本名
    public static String lastError = "";

    /**
     * The list is public and mutable; it is filled by the static block below, which runs after
     * this field is initialized.
     */
    public static List<String> allowedBrands = new ArrayList<String>();


    static {
        allowedBrands.add("ONEPLUS");
        allowedBrands.add("ALVA");
        allowedBrands.add("ETON");
    }

}
