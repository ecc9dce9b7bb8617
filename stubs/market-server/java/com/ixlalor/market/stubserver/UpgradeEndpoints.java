package com.ixlalor.market.stubserver;

import com.sun.net.httpserver.HttpExchange;

import io.sigpipe.jbsdiff.Diff;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the self-upgrade server (com.oppo.upgrade.main.CheckUpgrade): it holds one version
 * of the market app (the "upgrade." keys of the catalog) and answers the XML status and upgrade
 * checks from it, and serves that version's apk file. It also serves the older version of a
 * catalog product (product.ID.oldVersion / oldVersionCode) as /old/ID.apk, and the BSDIFF40 patch
 * from it to the product's current apk as /patch/ID.patch, which the market's upgrade check offers.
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
        } else if (path.matches("/old/\\d{1,9}\\.apk|/patch/\\d{1,9}\\.patch")) {
            Catalog.Product a = catalog.products.get(Long.parseLong(path.replaceAll("\\D", "")));
            Catalog.Product old = a == null ? null : older(catalog, a);
            byte[] file = old == null ? new byte[0] : path.startsWith("/old/") ? old.apk : patch(old, a);
            MarketServerStub.send(ex, old == null ? 404 : 200, "application/octet-stream", file);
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

    /** The older version of a product that the catalog names, or null when it names none. */
    static Catalog.Product older(Catalog catalog, Catalog.Product a) throws IOException {
        String code = catalog.data.getProperty("product." + a.id + ".oldVersionCode");
        if (code == null) {
            return null;
        }
        Catalog.Product old = new Catalog.Product();
        old.id = a.id;
        old.name = a.name;
        old.packageName = a.packageName;
        old.version = catalog.data.getProperty("product." + a.id + ".oldVersion", "1.0");
        old.versionCode = Integer.parseInt(code);
        old.apk = Catalog.buildApk(old);
        old.apkMd5 = Catalog.md5(old.apk);
        return old;
    }

    /** The BSDIFF40 patch (bzip2 blocks) that turns the older apk into the current one. */
    static byte[] patch(Catalog.Product old, Catalog.Product a) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Diff.diff(old.apk, a.apk, out);
        } catch (Exception e) {
            throw new IOException(e);
        }
        return out.toByteArray();
    }

    private static String text(String xml, String tag, String absent) {
        Matcher m = Pattern.compile("<" + tag + ">\\s*(-?\\d+)\\s*</" + tag + ">").matcher(xml);
        return m.find() ? m.group(1) : absent;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
