/*
 * Runs a two-stage gift product load and filters the result. load() builds a
 * ServerProductsLoadManager with DefaultGiftLoadListener as its trigger and GiftLoadResultHandler
 * as its callback. Both helpers read and write this object's package-private fields: context,
 * serverLoader, productList, statusLoader, statusListener and callback. The handler stores the
 * catalog in productList and starts a status query whose results go to statusListener. filterGifts
 * splits a catalog using a status map, and removeInstalled then drops downloaded or installed
 * entries.
 */
package com.ixlalor.market.gift;

import android.content.Context;

import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.InstalledPackages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GiftProductLoader {

    /**
     * Created with this loader as owner, so that it can write productList and start the status
     * query.
     */
    ServerProductsLoadManager.ProductsCallback serverListener = new GiftLoadResultHandler(this);
    ServerProductsLoadManager serverLoader = null;
    /**
     * Assigned by GiftLoadResultHandler when a catalog with at least one product id arrives; it
     * stays null until then.
     */
    GiftQueryHandler statusLoader = null;

    Context context = null;

    /**
     * Set when the server load returns and callback is non-null, even if the catalog is empty.
     */
    ProductCatalog productList = null;

    private LoadTrigger loadListener = new DefaultGiftLoadListener(this);

    /**
     * 查询结果
     */
    GiftQueryHandler.ResultCallback statusListener = new CountListenerAdapter(this);

    /**
     * When this is null, GiftLoadResultHandler neither stores a loaded catalog nor queries its
     * status.
     */
    GiftLoadCallback callback = null;

    public GiftProductLoader(Context context, GiftLoadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Filters the given list in place and returns that same list. Items whose productId is in the
     * source info map are always dropped. Items with a cached download task, or whose packageName
     * matches an installed package, are dropped only when statusMap has no entry for them.
     */
    private List<ProductItem> removeInstalled(List<ProductItem> list, Map<Long, GiftInfo> statusMap) {
        final HashMap<Long, AppDownloadItem> installedMap = DownloadService.getSourceInfoMap();
        final HashMap<Long, DownloadInfo> taskMap = DownloadService.getCachedTaskMap();
        if (list != null && list.size() > 0) {
            // 在遍历的过程中移除列表项
            final Iterator<ProductItem> itr = list.iterator();
            while (itr != null && itr.hasNext()) {
                final ProductItem item = itr.next();
                if (installedMap.containsKey(item.productId)) {
                    itr.remove();
                } else {
                    if (taskMap.containsKey(item.productId)
                            || InstalledPackages.containsPackage(item.packageName)) {
                        // 不处于有礼中，则直接移除
                        if (statusMap == null || !statusMap.containsKey(item.productId)) {
                            itr.remove();
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * 根据有礼、绑定信息查询的状态来筛选商品列表
     *
     * @param loadInfo  服务器加载的列表数据
     * @param statusMap 状态查询结果
     * @return 不处于可下载有礼状态、且通过安装/下载筛选的列表项
     */
    public List<ProductItem> filterGifts(ProductCatalog loadInfo, Map<Long, GiftInfo> statusMap) {

        // Example: ids 1, 2 and 3 with statusMap {1: status 2, 2: status 0}. Items 2 and 3 are
        // collected into bodys and item 1 is not, because only status 2 keeps an item out of
        // bodys.
        List<ProductItem> list = null;
        List<ProductItem> bodys = new ArrayList<ProductItem>();

        // 仅当存在合理的有效负载内容，与抓取状态时，方可进行合并
        if (loadInfo != null && loadInfo.productList != null && loadInfo.productList.size() > 0) {
            if (statusMap != null && !statusMap.isEmpty()) {
                list = new ArrayList<ProductItem>();

                for (ProductItem item : loadInfo.productList) {
                    GiftInfo giftInfo;
                    if (statusMap.containsKey(item.productId)) {
                        giftInfo = statusMap.get(item.productId);
                        if (giftInfo != null && giftInfo.getStatus() == 2) {
                            // 将正好处于有礼状态的商品，加入到命中列表中
                            list.add(item);
                        } else {
                            bodys.add(item);
                        }
                    } else {
                        bodys.add(item);
                    }

                }
            } else {
                // With a null or empty status map, every catalog item is a candidate.
                // removeInstalled then drops each installed or downloading item, because no
                // statusMap entry can exempt it.
                bodys.addAll(loadInfo.productList);
            }
        }
        // A null or empty catalog still yields a new empty list, never null.
        return removeInstalled(bodys, statusMap);
    }


    /**
     * 开启加载流程
     */
    public void load() {
        // A new manager is built on each call and replaces any earlier one in serverLoader, which
        // DefaultGiftLoadListener passes to the request.
        serverLoader = new ServerProductsLoadManager(context);
        serverLoader.setLoadTrigger(loadListener);
        serverLoader.setCallback(serverListener);
        serverLoader.load();
    }

    /**
     * 有礼状态加载结果回调
     */
    public interface GiftLoadCallback {

        /**
         * 加载过程中出现问题
         */
        void onFailed(int cause);
    }

}
