/*
 * Loads products related to one product, then reorders the parsed list so items already
 * downloading or installed are moved out. The request body is a ListCategoryProductItem with the
 * product as relateId, plus user, device, resType and paging values. describeRequest writes the
 * same values, plus the version, screen size and AppConfig.channel, into XML. In parseResponse,
 * the cached download map and InstalledPackages decide which items count as present.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.InstalledPackages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpResponse;

final class RecommendProductTask extends RequestLauncher.BaseRequestTask {

    final String uid;

    final long productId;

    final int resType;

    final int size;

    final int startPosition;

    final int platform;

    final String themeVersion;

    final String version;

    final String screenSize;

    final String mobileName;

    RecommendProductTask(int requestCode, ResultCallback handler,
            String uid, long productId, int resType, int size, int startPosition, int platform,
            String themeVersion, String version, String screenSize, String mobileName) {

        super(requestCode, handler);
        this.uid = uid;
        this.productId = productId;
        this.resType = resType;
        this.size = size;
        this.startPosition = startPosition;
        this.platform = platform;
        this.themeVersion = themeVersion;
        this.version = version;
        this.screenSize = screenSize;
        this.mobileName = mobileName;
    }

    @Override
    protected Object parseResponse(HttpResponse resp) throws Exception {
        // catalog may be null, or may hold a null or empty list; each of these cases is returned
        // unchanged.
        ProductCatalog catalog = ResponseParser.parseHomeProducts(this.responseBytes);

        // This map may be null. The check inside the loop then relies on InstalledPackages alone.
        HashMap<Long, DownloadInfo> taskMap = DownloadService.getCachedTaskMap();
        ArrayList<ProductItem> tempList = new ArrayList<ProductItem>();

        // Drop items already downloading or installed, then top the list back up to four from them
        if (catalog != null && catalog.productList != null && catalog.productList.size() > 0) {
            for (Iterator<ProductItem> iterator = catalog.productList.iterator();
                    iterator.hasNext();) {
                ProductItem item = iterator.next();
                // An item counts as present if the cached download map holds its productId or
                // InstalledPackages matches its packageName. A null map skips only the first
                // check.
                if ((taskMap != null && taskMap.containsKey(item.productId))
                        || InstalledPackages.containsPackage(item.packageName)) {
                    // Iterator.remove is used so the list can shrink during the walk without a
                    // ConcurrentModificationException.
                    iterator.remove();
                    tempList.add(item);
                }
            }
            // Present items come back only when fewer than four remain. For example, in A,B,C,D,E
            // where B and D are present, the list becomes A,C,E. D is added back, making four, and
            // B is dropped. If six items leave five, every present item is dropped.
            if ((catalog.productList.size() < 4) && (tempList.size() > 0)) {
                // The walk starts at the end of tempList, so restored items appear in reverse
                // order of their original positions. The cast requires productList to be an
                // ArrayList at runtime, or a ClassCastException is thrown.
                for (int index = tempList.size()-1; index >=0 && catalog.productList.size() < 4; index--) {
                    ((ArrayList<ProductItem>) catalog.productList).add(tempList.get(index));
                }
            }
        }

        return catalog;
    }

    @Override
    protected String describeRequest() {

        StringBuilder builder = new StringBuilder();

        builder.append("<request local_version=\"1\">");
        builder.append("<uid>").append(this.uid).append("</uid>");
        builder.append("<pid>").append(this.productId).append("</pid>");
        builder.append("<res_type>").append(this.resType).append("</res_type>");
        builder.append("<size>").append(this.size).append("</size>");
        builder.append("<start_position>").append(this.startPosition)
                .append("</start_position>");
        builder.append("<platform>").append(this.platform).append("</platform>");
        builder.append("<theme_version>").append(this.themeVersion)
                .append("</theme_version>");
        builder.append("<system_type>").append(AppConfig.channel).append("</system_type>");
        builder.append("<version>").append(this.version).append("</version>");
        builder.append("<screen_size>").append(this.screenSize)
                .append("</screen_size>");
        builder.append("<mobile_name>").append(this.mobileName)
                .append("</mobile_name>");
        builder.append("</request>");

        return builder.toString();
    }

    @Override
    protected byte[] buildRequestBody() {

        ListCategoryProductItem.Builder builder = new ListCategoryProductItem.Builder();
        // The productId whose related items are wanted is sent as relateId.
        builder.relateId(this.productId);
        // A digit-only uid goes as userId, and anything else as userToken.
        if (AppConfig.integerPattern.matcher(this.uid).matches()) {
            builder.userId(Integer.parseInt(this.uid));
        } else {
            builder.userToken(this.uid);
        }
        builder.mobile(this.mobileName);
        builder.os(this.platform);
        builder.resType(this.resType);
        builder.compress(1);
        // Integer.valueOf throws NumberFormatException for a null or non-numeric themeVersion. The
        // result is auto-unboxed for the builder.
        builder.themeVersion(Integer.valueOf(this.themeVersion));
        builder.source(AppConfig.defaultPageSize);
        builder.start(this.startPosition);
        builder.size(this.size);
        return builder.build().toByteArray();
    }
}
