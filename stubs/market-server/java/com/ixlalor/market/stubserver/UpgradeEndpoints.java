package com.ixlalor.market.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the self-upgrade server (com.oppo.upgrade.main.CheckUpgrade): it holds one version
 * of the market app (the "upgrade." keys of the catalog) and answers the XML status and upgrade
 * checks from it, and serves that version's apk file.
 */
public class UpgradeEndpoints {

    /** The maintenance notice the status check reports; empty while the server runs normally. */
    public static volatile String maintainMessage;

    /** Answers the upgrade requests; false when the path isn't one of them. */
    static boolean serve(HttpExchange ex, String path, byte[] body, Catalog catalog, String base) throws IOException {
        if (maintainMessage == null) {
            maintainMessage = catalog.data.getProperty("upgrade.maintain", "");
        }
        String request = new String(body, StandardCharsets.UTF_8);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><response>");
        if (path.equals("/index.php")) {
            xml.append("<server_status>").append(maintainMessage.isEmpty() ? 0 : 1).append("</server_status>")
                    .append("<maintain_msg>").append(escape(maintainMessage)).append("</maintain_msg>");
        } else if (path.equals("/MobileAPI/CheckInnerUpgrade.ashx")) {
            Catalog.Product held = held(catalog);
            // upgrade_flag 1: the client holds this version or a newer one; the comment leads the product.
            int flag = Integer.parseInt(text(request, "version_code", "0")) >= held.versionCode ? 1
                    : Integer.parseInt(catalog.data.getProperty("upgrade.flag", "0"));
            xml.append("<product>").append(escape(held.description))
                    .append("<version_code>").append(held.versionCode).append("</version_code>")
                    .append("<version_name>").append(held.version).append("</version_name>")
                    .append("<download_url>").append(base).append("/upgrade/market.apk</download_url>")
                    .append("<upgrade_flag>").append(flag).append("</upgrade_flag>")
                    .append("<file_size>").append(held.apk.length).append("</file_size>")
                    .append("<fileMD5>").append(held.apkMd5).append("</fileMD5></product>");
        } else if (path.equals("/upgrade/market.apk")) {
            MarketServerStub.send(ex, 200, "application/vnd.android.package-archive", held(catalog).apk);
            return true;
        } else {
            return false;
        }
        MarketServerStub.send(ex, 200, "text/xml", xml.append("</response>").toString().getBytes(StandardCharsets.UTF_8));
        return true;
    }

    private static Catalog.Product held(Catalog catalog) throws IOException {
        Catalog.Product a = new Catalog.Product();
        a.packageName = "com.ixlalor.market";
        a.name = "Market";
        a.version = catalog.data.getProperty("upgrade.versionName", "1.0");
        a.versionCode = Integer.parseInt(catalog.data.getProperty("upgrade.versionCode", "1"));
        a.description = catalog.data.getProperty("upgrade.comment", "");
        a.apk = Catalog.buildApk(a);
        a.apkMd5 = Catalog.md5(a.apk);
        return a;
    }

    private static String text(String xml, String tag, String absent) {
        Matcher m = Pattern.compile("<" + tag + ">\\s*(-?\\d+)\\s*</" + tag + ">").matcher(xml);
        return m.find() ? m.group(1) : absent;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
