package com.ixlalor.market.stubserver;

import com.nearme.market.common.protobuf.PublishProductItem;
import com.nearme.market.common.protobuf.PublishProductList;
import com.nearme.market.common.protobuf.request.FestivalImageRequest;
import com.nearme.market.common.protobuf.response.FestivalImageResponse;
import com.oppo.appstore.common.api.classify.model.CardStatus;
import com.oppo.appstore.common.api.switcher.model.OptionResponse;
import com.squareup.wire.Wire;
import com.sun.net.httpserver.HttpExchange;

import io.protostuff.LinkedBuffer;
import io.protostuff.ProtobufIOUtil;
import io.protostuff.runtime.RuntimeSchema;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The market server's answers to the app's background services: the client switches
 * ("/client/switcher/options", protostuff), the forced packages ("/client/get_force_packs.pb"),
 * the chosen tab's card status ("/client/classify/getCardStatus", protostuff) and the festival
 * image ("/client/get_festival_image.pb"), from the "switcher.", "force.", "chosen." and
 * "festival." keys of the catalog; and, under "/probe" ("probe.server"), the outside pages the
 * network probes read, answered from the request.
 */
public class ServiceEndpoints {

    /** Answers the requests; false when the path isn't one of them. */
    static boolean serve(HttpExchange ex, String path, byte[] body, Catalog catalog, String base) throws IOException {
        byte[] reply;
        if (path.equals("/client/classify/getCardStatus")) {
            // The chosen tab's card: whether it shows and whether it comes first ("chosen." keys).
            CardStatus status = new CardStatus();
            status.setDisplay(Boolean.parseBoolean(catalog.data.getProperty("chosen.display", "true")));
            status.setFirst(Boolean.parseBoolean(catalog.data.getProperty("chosen.first", "true")));
            reply = ProtobufIOUtil.toByteArray(status, RuntimeSchema.getSchema(CardStatus.class), LinkedBuffer.allocate());
        } else if (path.equals("/client/get_festival_image.pb")) {
            // The festival ("festival.ID=name|first day|last day") on the asked day (yyyyMMdd), its
            // picture a generated banner; on a day without one, an empty answer.
            FestivalImageRequest q = new Wire().parseFrom(body, FestivalImageRequest.class);
            String day = q.time == null ? "" : q.time;
            FestivalImageResponse.Builder festival = new FestivalImageResponse.Builder();
            for (String id : Catalog.ids(catalog.data, "festival")) {
                String[] f = catalog.data.getProperty("festival." + id).split("\\|");
                if (day.compareTo(f[1].replace("-", "")) >= 0 && day.compareTo(f[2].replace("-", "")) <= 0) {
                    String image = base + "/files/banner/festival-" + id + ".png";
                    festival.id(Integer.parseInt(id)).name(f[0]).portUrl(image).landUrl(image);
                }
            }
            reply = festival.build().toByteArray();
        } else if (path.equals("/client/switcher/options")) {
            OptionResponse options = new OptionResponse();
            options.setIpCache(Boolean.parseBoolean(catalog.data.getProperty("switcher.ipCache", "true")));
            reply = ProtobufIOUtil.toByteArray(options, RuntimeSchema.getSchema(OptionResponse.class),
                    LinkedBuffer.allocate());
        } else if (path.equals("/client/get_force_packs.pb")) {
            // Catalog products to install (their apk under fsUrl), packages to uninstall (no file).
            List<PublishProductItem> items = new ArrayList<>();
            for (String id : catalog.data.getProperty("force.install", "").split(",")) {
                Catalog.Product a = id.trim().isEmpty() ? null : catalog.products.get(Long.parseLong(id.trim()));
                if (a != null) {
                    items.add(new PublishProductItem.Builder().id(a.id).packageName(a.packageName)
                            .apkVers(a.versionCode).filePath("apk/" + a.id + ".apk").fileMd5(a.apkMd5).adType(1).build());
                }
            }
            for (String name : catalog.data.getProperty("force.uninstall", "").split(",")) {
                if (!name.trim().isEmpty()) {
                    items.add(new PublishProductItem.Builder().packageName(name.trim()).adType(2).build());
                }
            }
            boolean files = !catalog.data.getProperty("force.install", "").trim().isEmpty();
            reply = new PublishProductList.Builder().total(items.size()).start(0).end(Math.max(items.size() - 1, 0))
                    .publishProduct(items).fsUrl(files ? base + "/" : null).build().toByteArray();
        } else if (path.equals("/probe") || path.startsWith("/probe/")) {
            // The caller's address in brackets (/ic.asp), the connectivity check's empty 204, and a
            // page naming the site the network check's outside-page check reads.
            String page = path.equals("/probe/ic.asp")
                    ? "Your address: [" + ex.getRemoteAddress().getAddress().getHostAddress() + "]"
                    : path.equals("/probe") ? "<html><title>Stand-in for www.baidu.com</title></html>" : null;
            reply = page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8);
            MarketServerStub.send(ex, path.equals("/probe/generate_204") ? 204 : page == null ? 404 : 200, "text/html", reply);
            return true;
        } else {
            return false;
        }
        MarketServerStub.send(ex, 200, "application/octet-stream", reply);
        return true;
    }
}
