/*
 * Picks the feedback server base URLs once, when the class loads, and builds page and endpoint
 * URLs from them. The static block chooses domestic or international hosts from
 * SystemUtils.isInternationalRom(), and a non-null "feedback.server" system property then replaces
 * all three with one host. Each getter switches on SwitchConfig.mode: 2 selects PRIMARY_URL, 1
 * selects SECONDARY_URL and 0 selects TERTIARY_URL. Any other value, or any failure to read the
 * mode, falls back to PRIMARY_URL. The fields are public and mutable, so a getter uses whatever
 * they hold at the moment it runs.
 */
package com.nearme.feedback.config;

import android.util.Log;

import com.nearme.feedback.util.SystemUtils;
import com.oppo.config.SwitchConfig;

public class FeedbackUrls {

    /**
     * Evaluated once during class initialization; field initializers run in textual order, so this
     * is set before the static block reads it.
     */
    public static boolean IS_INTL = SystemUtils.isInternationalRom();
    /**
     * Both branches of the static block below assign all three again, so these initial values are
     * replaced before any getter can run.
     */
    public static String PRIMARY_URL = "http://feedback2.service.example/", SECONDARY_URL = "http://feedback2.service.example/", TERTIARY_URL = "http://feedback.portal.example/";

    static {
        if (!IS_INTL) {
            PRIMARY_URL = "http://feedback2.service.example/";
            SECONDARY_URL = "http://feedback2.service.example/";
            TERTIARY_URL = "http://feedback.portal.example/";
            Log.i("feedback", "IS_INTL=false");
        } else {
            PRIMARY_URL = "http://feedback.foreign.service.example/";
            SECONDARY_URL = "http://feedback.foreign.service.example/";
            TERTIARY_URL = "http://feedback.foreign.portal.example/";
            Log.i("feedback", "IS_INTL=true");
        }
        // A run points the feedback server at its own host through the "feedback.server" setting.
        String server = System.getProperty("feedback.server");
        if (server != null) {
            PRIMARY_URL = SECONDARY_URL = TERTIARY_URL = server.endsWith("/") ? server : server + "/";
        }

    }

    /**
     * Returns the mode-selected base plus "index.html"; for example, with mode 1 it returns
     * SECONDARY_URL + "index.html".
     */
    public static String getIndexUrl() {
        String indexUrl = PRIMARY_URL + "index.html";
        try {
            switch (SwitchConfig.mode) {
                case 2:
                    indexUrl = PRIMARY_URL + "index.html";
                    break;
                case 1:
                    indexUrl = SECONDARY_URL + "index.html";
                    break;
                case 0:
                    indexUrl = TERTIARY_URL + "index.html";
                    break;
                default:
                    indexUrl = PRIMARY_URL + "index.html";
            }
        } catch (Exception e) {
            e.printStackTrace();
            indexUrl = PRIMARY_URL + "index.html";
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            indexUrl = PRIMARY_URL + "index.html";
        }

        return indexUrl;
    }

    public static String getFeedbackUrl() {
        String feedbackUrl = PRIMARY_URL + "feedback.html";
        try {
            switch (SwitchConfig.mode) {
                case 2:
                    feedbackUrl = PRIMARY_URL + "feedback.html";
                    break;
                case 1:
                    feedbackUrl = SECONDARY_URL + "feedback.html";
                    break;
                case 0:
                    feedbackUrl = TERTIARY_URL + "feedback.html";
                    break;
                default:
                    feedbackUrl = PRIMARY_URL + "feedback.html";
            }
        } catch (Exception e) {
            e.printStackTrace();
            feedbackUrl = PRIMARY_URL + "feedback.html";
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            feedbackUrl = PRIMARY_URL + "feedback.html";
        }
        return feedbackUrl;
    }

    /**
     * Endpoint that FbUploadLogTask.uploadLogFile posts log files to; the mode selects its base
     * the same way as the page getters do.
     */
    public static String getUploadLogUrl() {
        String uploadLogUrl = PRIMARY_URL + "index.php?q=index/uploadlog";
        try {
            switch (SwitchConfig.mode) {
                case 2:
                    uploadLogUrl = PRIMARY_URL + "index.php?q=index/uploadlog";
                    break;
                case 1:
                    uploadLogUrl = SECONDARY_URL + "index.php?q=index/uploadlog";
                    break;
                case 0:
                    uploadLogUrl = TERTIARY_URL + "index.php?q=index/uploadlog";
                    break;
                default:
                    uploadLogUrl = PRIMARY_URL + "index.php?q=index/uploadlog";

            }
        } catch (Exception e) {
            e.printStackTrace();
            uploadLogUrl = PRIMARY_URL + "index.php?q=index/uploadlog";
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            uploadLogUrl = PRIMARY_URL + "index.php?q=index/uploadlog";
        }
        return uploadLogUrl;
    }

    public static String getNewReplyUrl() {
        String indexUrl = PRIMARY_URL + "index.php?q=index/newreply";
        try {
            switch (SwitchConfig.mode) {
                case 2:
                    indexUrl = PRIMARY_URL + "index.php?q=index/newreply";
                    break;
                case 1:
                    indexUrl = SECONDARY_URL + "index.php?q=index/newreply";
                    break;
                case 0:
                    indexUrl = TERTIARY_URL + "index.php?q=index/newreply";
                    break;
                default:
                    indexUrl = PRIMARY_URL + "index.php?q=index/newreply";
            }
        } catch (Exception e) {
            e.printStackTrace();
            indexUrl = PRIMARY_URL + "index.php?q=index/newreply";
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            indexUrl = PRIMARY_URL + "index.php?q=index/newreply";
        }
        return indexUrl;
    }

    /**
     * Returns only the base URL, with its trailing slash; the empty initial value is never
     * returned, because every switch branch and both catch blocks assign a host.
     */
    public static String selectHost() {
        String host = "";
        try {
            switch (SwitchConfig.mode) {
                case 2:
                    host = PRIMARY_URL;
                    break;
                case 1:
                    host = SECONDARY_URL;
                    break;
                case 0:
                    host = TERTIARY_URL;
                    break;
                default:
                    host = PRIMARY_URL;
            }
        } catch (Exception e) {
            e.printStackTrace();
            host = PRIMARY_URL;
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            host = PRIMARY_URL;
        }
        return host;
    }
}
