package com.ixlalor.market.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the market server's data: the catalog (categories, products, comments, a topic,
 * banners and ranks) that MarketServerStub reads from stubs/market-server/data/catalog.properties,
 * plus the icons, screenshots and apk files it generates for the products.
 */
public class Catalog {

    /** System property naming another catalog file. */
    public static final String FILE_PROPERTY = "market.server.catalog";
    static final String DEFAULT_FILE = "stubs/market-server/data/catalog.properties";

    static class Category {
        int id, parent;
        String name, code;
    }

    static class Product {
        long id;
        int category, versionCode, screenshots;
        long downloads, released;
        double grade;
        String name, packageName, version, author, shortDesc, description, permissions;
        byte[] apk;
        String apkMd5;
    }

    static class Comment {
        int id, grade;
        long productId, time;
        String nick, text;
        /** The author's user id; null for no known user (the app shows the comment as anonymous). */
        Integer userId;
    }

    static class Topic {
        int id;
        String name, description;
        List<Long> products = new ArrayList<>();
    }

    static class Banner {
        int id, type, resType;
        String name, target;
        List<Integer> pages = new ArrayList<>();
    }

    static class Rank {
        String id, name;
        int category;
    }

    final Map<Integer, Category> categories = new LinkedHashMap<>();
    final Map<Long, Product> products = new LinkedHashMap<>();
    final List<Long> home = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    /** The users' ids by nick name (user.ID), and those given to signed-in accounts (see userIdOf). */
    final Map<String, Integer> authors = new HashMap<>();
    final Map<Integer, Topic> topics = new LinkedHashMap<>();
    final List<Banner> banners = new ArrayList<>();
    final List<Rank> ranks = new ArrayList<>();
    /** The catalog file's keys, for the endpoints that read their own (such as "upgrade."). */
    final Properties data;

    /** Loads the file named by {@link #FILE_PROPERTY}, else the one under stubs/, else the class path copy. */
    public static Catalog load() throws IOException {
        String name = System.getProperty(FILE_PROPERTY);
        File file = new File(name != null ? name : DEFAULT_FILE);
        InputStream in = file.isFile() ? new FileInputStream(file)
                : Catalog.class.getResourceAsStream("/catalog.properties");
        if (in == null) {
            throw new IOException("catalog not found: " + file.getAbsolutePath());
        }
        Properties p = new Properties();
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            p.load(reader);
        }
        return new Catalog(p);
    }

    Catalog(Properties p) throws IOException {
        data = p;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (String id : ids(p, "category")) {
            Category c = new Category();
            c.id = Integer.parseInt(id);
            c.name = p.getProperty("category." + id + ".name");
            c.code = p.getProperty("category." + id + ".code", "");
            c.parent = Integer.parseInt(p.getProperty("category." + id + ".parent", "0"));
            categories.put(c.id, c);
        }
        for (String id : ids(p, "product")) {
            String k = "product." + id + ".";
            Product a = new Product();
            a.id = Long.parseLong(id);
            a.name = p.getProperty(k + "name");
            a.packageName = p.getProperty(k + "package");
            a.category = Integer.parseInt(p.getProperty(k + "category"));
            a.version = p.getProperty(k + "version", "1.0");
            a.versionCode = Integer.parseInt(p.getProperty(k + "versionCode", "1"));
            a.author = p.getProperty(k + "author", "");
            a.shortDesc = p.getProperty(k + "short", "");
            a.description = p.getProperty(k + "description", "");
            a.downloads = Long.parseLong(p.getProperty(k + "downloads", "0"));
            a.grade = Double.parseDouble(p.getProperty(k + "grade", "0"));
            a.screenshots = Integer.parseInt(p.getProperty(k + "screenshots", "0"));
            a.released = parseDay(day, p.getProperty(k + "released"));
            a.permissions = p.getProperty(k + "permissions", "");
            a.apk = buildApk(a);
            a.apkMd5 = md5(a.apk);
            products.put(a.id, a);
        }
        for (String id : list(p.getProperty("home", ""))) {
            home.add(Long.parseLong(id));
        }
        // Comment authors: user.ID is the nick name of the user with that id.
        for (String id : ids(p, "user")) {
            authors.put(p.getProperty("user." + id), Integer.parseInt(id));
        }
        for (String id : ids(p, "comment")) {
            String[] f = p.getProperty("comment." + id).split("\\|", 5);
            Comment c = new Comment();
            c.id = Integer.parseInt(id);
            c.productId = Long.parseLong(f[0].trim());
            c.nick = f[1].trim();
            c.grade = Integer.parseInt(f[2].trim());
            c.time = parseDay(day, f[3].trim());
            c.text = f[4].trim();
            c.userId = authors.get(c.nick);
            comments.add(c);
        }
        for (String id : ids(p, "topic")) {
            Topic t = new Topic();
            t.id = Integer.parseInt(id);
            t.name = p.getProperty("topic." + id + ".name");
            t.description = p.getProperty("topic." + id + ".description", "");
            for (String pid : list(p.getProperty("topic." + id + ".products", ""))) {
                t.products.add(Long.parseLong(pid));
            }
            topics.put(t.id, t);
        }
        for (String id : ids(p, "banner")) {
            String k = "banner." + id + ".";
            Banner b = new Banner();
            b.id = Integer.parseInt(id);
            b.name = p.getProperty(k + "name");
            b.type = Integer.parseInt(p.getProperty(k + "type", "0"));
            b.resType = Integer.parseInt(p.getProperty(k + "resType", "0"));
            b.target = p.getProperty(k + "target", "");
            for (String page : list(p.getProperty(k + "pages", "0"))) {
                b.pages.add(Integer.parseInt(page));
            }
            banners.add(b);
        }
        for (String id : list(p.getProperty("ranks", ""))) {
            Rank r = new Rank();
            r.id = id;
            r.name = p.getProperty("rank." + id + ".name", id);
            r.category = Integer.parseInt(p.getProperty("rank." + id + ".category", "0"));
            ranks.add(r);
        }
    }

    /** The top-level category of a category (itself when it has no parent). */
    int topCategory(int categoryId) {
        Category c = categories.get(categoryId);
        while (c != null && c.parent != 0 && categories.containsKey(c.parent)) {
            c = categories.get(c.parent);
        }
        return c == null ? 0 : c.id;
    }

    boolean inCategory(Product a, int categoryId) {
        for (int c = a.category; c != 0; c = categories.containsKey(c) ? categories.get(c).parent : 0) {
            if (c == categoryId) {
                return true;
            }
        }
        return false;
    }

    synchronized List<Comment> commentsOf(long productId) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments) {
            if (c.productId == productId) {
                out.add(c);
            }
        }
        return out;
    }

    /** Keeps a posted comment (in memory only) ahead of the others, under the next free id. */
    synchronized Comment addComment(long productId, Integer userId, String nick, int grade, String text) {
        Comment c = new Comment();
        for (Comment o : comments) {
            c.id = Math.max(c.id, o.id);
        }
        c.id++;
        c.productId = productId;
        c.userId = userId;
        c.nick = nick;
        c.grade = grade;
        c.time = System.currentTimeMillis();
        c.text = text;
        comments.add(0, c);
        return c;
    }

    /** An account's user id: its user.ID, else the next free id, given when it first posts and kept. */
    synchronized Integer userIdOf(String account) {
        return authors.computeIfAbsent(account, a -> authors.values().stream().reduce(0, Math::max) + 1);
    }

    /** Average grade out of 5: from the comments when there are any, else the catalog's grade. */
    double averageGrade(Product a) {
        List<Comment> list = commentsOf(a.id);
        if (list.isEmpty()) {
            return a.grade;
        }
        double sum = 0;
        for (Comment c : list) {
            sum += c.grade;
        }
        return sum / list.size();
    }

    /** A small zip in apk form naming the product, so each product's file differs. */
    static byte[] buildApk(Product a) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(entry("AndroidManifest.xml"));
            zip.write(DownloadEndpoints.manifest(a.packageName, a.versionCode, a.version));
            zip.putNextEntry(entry("META-INF/MANIFEST.MF"));
            zip.write("Manifest-Version: 1.0\r\nCreated-By: market-server stand-in\r\n\r\n"
                    .getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(entry("assets/product.properties"));
            zip.write(("package=" + a.packageName + "\nversionCode=" + a.versionCode + "\nversionName="
                    + a.version + "\nname=" + a.name + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** An entry with a fixed time, so that a product's apk keeps its bytes, and its MD5, from one request to the next. */
    private static ZipEntry entry(String name) {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(315532800000L);
        return entry;
    }

    /**
     * A PNG of the given size in a colour taken from the seed, with a lighter diagonal band, so
     * each icon, screenshot and banner looks different.
     */
    static byte[] png(int width, int height, String seed) throws IOException {
        int h = seed.hashCode();
        int r = 64 + (h & 0x7f), g = 64 + ((h >> 8) & 0x7f), b = 64 + ((h >> 16) & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                boolean band = Math.abs(x * height / Math.max(width, 1) - y) < height / 6 + 1;
                raw.write(band ? Math.min(255, r + 80) : r);
                raw.write(band ? Math.min(255, g + 80) : g);
                raw.write(band ? Math.min(255, b + 80) : b);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            packed.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, width);
        writeInt(header, height);
        header.write(new byte[] {8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static long parseDay(SimpleDateFormat day, String text) {
        try {
            return text == null ? 0L : day.parse(text).getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    /** The ids used in keys "prefix.ID" or "prefix.ID.field", numerically ordered. */
    static List<String> ids(Properties p, String prefix) {
        TreeSet<Long> ids = new TreeSet<>();
        for (String key : p.stringPropertyNames()) {
            if (key.startsWith(prefix + ".")) {
                String rest = key.substring(prefix.length() + 1);
                int dot = rest.indexOf('.');
                ids.add(Long.parseLong(dot < 0 ? rest : rest.substring(0, dot)));
            }
        }
        List<String> out = new ArrayList<>();
        for (Long id : ids) {
            out.add(String.valueOf(id));
        }
        return out;
    }

    private static List<String> list(String text) {
        List<String> out = new ArrayList<>();
        for (String s : text.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }
}
