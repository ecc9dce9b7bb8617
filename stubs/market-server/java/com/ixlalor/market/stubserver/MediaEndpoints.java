package com.ixlalor.market.stubserver;

import com.nearme.market.common.protobuf.PublishProductItem;
import com.nearme.market.common.protobuf.PublishProductList;
import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the market server's ringtone endpoints: the ringtones listed under "ringtone.ID.*"
 * in the catalog, each in one of the categories under the top-level category with code
 * "ringtone", and their sound files (/media/ringtone/ID.wav, a short generated tone); and the
 * network check's timed download and upload (/usersub/save_net_check), whose reports it keeps in
 * memory.
 */
public class MediaEndpoints {

    static Message answer(String path, byte[] body) throws IOException {
        if (!path.equals("/client/get_category_music.pb")) {
            return null;
        }
        // A ringtone category keeps to its ringtones; any other id lists them all, the most
        // downloaded first when ordered by hotness (2).
        ListCategoryProductItem q = new Wire().parseFrom(body, ListCategoryProductItem.class);
        Properties p = MarketServerStub.catalog.data;
        int categoryId = q.categoryId == null ? 0 : q.categoryId;
        Catalog.Category top = MarketServerStub.catalog.categories.get(MarketServerStub.catalog.topCategory(categoryId));
        boolean ofCategory = top != null && top.id != categoryId && top.code.equals("ringtone");
        List<PublishProductItem> all = new ArrayList<>();
        for (String id : Catalog.ids(p, "ringtone")) {
            String k = "ringtone." + id + ".";
            // Pay flag 2: a tone bought with money (its "price.ID" in the catalog); 1: a free one.
            double price = Double.parseDouble(p.getProperty("price." + id, "0"));
            if (!ofCategory || p.getProperty(k + "category").equals(String.valueOf(categoryId))) {
                all.add(new PublishProductItem.Builder().id(Long.parseLong(id)).appName(p.getProperty(k + "name"))
                        .author(p.getProperty(k + "author", "")).categoryId(Integer.parseInt(p.getProperty(k + "category")))
                        .downNum(Long.parseLong(p.getProperty(k + "downloads", "0")))
                        .fileSize((long) (wav(id).length + 1023) / 1024).price(price).payFlag(price > 0 ? 2 : 1)
                        .fileUrl("media/ringtone/" + id + ".wav").build());
            }
        }
        if (q.orderBy != null && q.orderBy == 2) {
            all.sort(Comparator.comparingLong((PublishProductItem a) -> -a.downNum));
        }
        int start = q.start == null || q.start < 0 ? 0 : q.start;
        int size = q.size == null || q.size <= 0 ? 20 : q.size;
        List<PublishProductItem> items = all.subList(Math.min(start, all.size()), Math.min(start + size, all.size()));
        return new PublishProductList.Builder().total(all.size()).start(start)
                .end(items.isEmpty() ? start : start + items.size() - 1)
                .isEnd(start + items.size() >= all.size() ? 1 : 0).publishProduct(new ArrayList<>(items))
                .appUrl(MarketServerStub.base + "/").build();
    }

    /** The network reports uploaded to /usersub/save_net_check, oldest first. */
    public static final List<String> netChecks = new ArrayList<>();

    /**
     * The file under /media/ the path names, "ok" to a kept network report, a file the store
     * uploaded (/uploadFiles/StoreUpload/NAME, "upload.NAME" in the catalog giving its size in KB,
     * which the network check times the download of), else null.
     */
    static byte[] file(String path, byte[] body) {
        if (path.startsWith("/uploadFiles/StoreUpload/")) {
            String name = path.substring("/uploadFiles/StoreUpload/".length());
            String kb = MarketServerStub.catalog.data.getProperty("upload." + name);
            return kb == null ? null : new byte[Integer.parseInt(kb) * 1024];
        }
        if (path.equals("/usersub/save_net_check")) {
            synchronized (netChecks) {
                netChecks.add(new String(body, StandardCharsets.UTF_8));
            }
            return "ok".getBytes(StandardCharsets.UTF_8);
        }
        String id = path.replaceFirst("^/media/ringtone/(\\d+)\\.wav$", "$1");
        return MarketServerStub.catalog.data.getProperty("ringtone." + id + ".name") == null ? null : wav(id);
    }

    /** A quarter second of 8-bit mono sound at 8 kHz, its pitch taken from the ringtone's id. */
    static byte[] wav(String id) {
        int samples = 2000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes());
        le(out, 36 + samples, 4);
        out.writeBytes("WAVEfmt ".getBytes());
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, 8000, 4);
        le(out, 8000, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        out.writeBytes("data".getBytes());
        le(out, samples, 4);
        double hz = 220 + 40 * (Long.parseLong(id) % 10);
        for (int i = 0; i < samples; i++) {
            out.write(128 + (int) (100 * Math.sin(2 * Math.PI * hz * i / 8000)));
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(v >>> (8 * i));
        }
    }
}
