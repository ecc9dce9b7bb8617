package com.ixlalor.market.stubserver;

import com.nearme.market.common.protobuf.PublishProductItem;
import com.nearme.market.common.protobuf.request.CheckUpgradeRequest;
import com.nearme.market.common.protobuf.request.OuterDownloadRequest;
import com.nearme.market.common.protobuf.response.ActionResponse;
import com.nearme.market.common.protobuf.response.IndividuationPushResponseItem;
import com.nearme.market.common.protobuf.response.IndividuationPushResponseList;
import com.oppo.appstore.common.api.gather.model.AllInstallRequest;
import com.oppo.appstore.common.api.gather.model.PatchInstallRequest;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import com.squareup.wire.Wire;

import io.protostuff.ProtobufIOUtil;
import io.protostuff.runtime.RuntimeSchema;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The market stand-in's endpoints for push and statistics. The daily recommendation push
 * (individuation_push) recommends the catalog's "push.daily" products, each valid for a day.
 * Installed-app gathering (AppConfig.allInstalledUrl /
 * patchInstalledUrl) keeps, per device (the request's imei), the packages it reported, replaced by
 * a full list and changed by an install or uninstall patch, and answers the InstallResponse the
 * client reads. Paid placements (CPD): the catalog's "cpd.&lt;product id&gt;=&lt;cpd id&gt;,&lt;position id&gt;"
 * entries mark the products the lists carry them on, and cpd_exposure_callback adds up the
 * exposures reported for each cpd id. baidu_down keeps, per product id, the users who reported
 * downloading an outer (third-party) product.
 */
public class PushStatsEndpoints {

    /** The exposures reported for each cpd id. */
    private static final Map<Integer, Long> exposures = new HashMap<>();
    /** The packages each device has installed, as it last reported them. */
    private static final Map<String, Set<String>> installed = new HashMap<>();
    /** The users (user id, else token) who reported downloading each outer product, once per report. */
    private static final Map<Long, List<String>> outerDownloads = new HashMap<>();

    static synchronized Message answer(String path, byte[] body, Catalog catalog, String base) throws IOException {
        if ("/client/individuation_push.pb".equals(path)) {
            List<IndividuationPushResponseItem> items = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (String id : catalog.data.getProperty("push.daily", "").split(",")) {
                Catalog.Product a = id.trim().isEmpty() ? null : catalog.products.get(Long.parseLong(id.trim()));
                if (a != null) {
                    items.add(new IndividuationPushResponseItem.Builder().id((int) a.id).titleName(a.name)
                            .content(a.shortDesc).pushType(1).style(1).resourceId(String.valueOf(a.id))
                            .resourceName(a.name).iconUrl("icon/" + a.id + ".png").startTime(now)
                            .endTime(now + 86400000L).build());
                }
            }
            return new IndividuationPushResponseList.Builder().fsUrl(base + "/files/").product(items).build();
        } else if ("/client/gather/all_installed".equals(path)) {
            AllInstallRequest q = new AllInstallRequest();
            ProtobufIOUtil.mergeFrom(body, q, RuntimeSchema.getSchema(AllInstallRequest.class));
            installed.put(q.getImei(), new TreeSet<>(q.getInstalledList()));
            return new InstallResult(true);
        } else if ("/client/gather/patch_installed".equals(path)) {
            PatchInstallRequest q = new PatchInstallRequest();
            ProtobufIOUtil.mergeFrom(body, q, RuntimeSchema.getSchema(PatchInstallRequest.class));
            Set<String> device = installed.computeIfAbsent(q.getImei(), k -> new TreeSet<>());
            if (q.getInstallList() != null) {
                device.addAll(q.getInstallList());
            }
            if (q.getUninstallList() != null) {
                device.removeAll(q.getUninstallList());
            }
            return new InstallResult(true);
        } else if ("/client/cpd_exposure_callback.pb".equals(path)) {
            CheckUpgradeRequest q = new Wire().parseFrom(body, CheckUpgradeRequest.class);
            for (PublishProductItem item : q.productList) {
                exposures.merge(item.cpdId, item.downNum, Long::sum);
            }
            return new ActionResponse.Builder().result(q.productList.size()).build();
        } else if ("/client/baidu_down.pb".equals(path)) {
            // Result 0 is success, remark the product's report count.
            OuterDownloadRequest q = new Wire().parseFrom(body, OuterDownloadRequest.class);
            if (q.productId == null || !catalog.products.containsKey(q.productId)) {
                return null;
            }
            List<String> users = outerDownloads.computeIfAbsent(q.productId, k -> new ArrayList<>());
            users.add(MarketServerStub.user(q.userId, q.userToken));
            return new ActionResponse.Builder().productId(q.productId).result(0)
                    .remark(String.valueOf(users.size())).build();
        }
        return null;
    }

    /** Puts the catalog's cpd ids of a product on its list item. */
    static void place(Catalog catalog, Catalog.Product a, PublishProductItem.Builder b) {
        String cpd = catalog.data.getProperty("cpd." + a.id);
        if (cpd != null) {
            String[] ids = cpd.split(",");
            b.cpdId(Integer.parseInt(ids[0].trim())).positionId(Integer.parseInt(ids[1].trim()));
        }
    }

    /** The exposures reported for a cpd id. */
    public static synchronized long exposures(int cpdId) {
        return exposures.getOrDefault(cpdId, 0L);
    }

    /** The users who reported downloading an outer product, once per report. */
    public static synchronized List<String> outerDownloads(long productId) {
        return new ArrayList<>(outerDownloads.getOrDefault(productId, new ArrayList<>()));
    }

    /** The packages a device has reported installed. */
    public static synchronized Set<String> installed(String imei) {
        Set<String> device = installed.get(imei);
        return device == null ? new TreeSet<>() : new TreeSet<>(device);
    }

    /** InstallResponse on the wire: field 1, whether the report was taken. */
    public static final class InstallResult extends Message {
        @ProtoField(tag = 1, type = Message.Datatype.BOOL)
        public final Boolean result;

        InstallResult(Boolean result) {
            this.result = result;
        }

        public static final class Builder extends Message.Builder<InstallResult> {
            public Boolean result;

            public Builder result(Boolean result) {
                this.result = result;
                return this;
            }

            @Override
            public InstallResult build() {
                return new InstallResult(result);
            }
        }
    }
}
