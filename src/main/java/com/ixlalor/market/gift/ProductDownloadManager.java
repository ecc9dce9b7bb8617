/*
 * Decides what a click on a product does from its current download record and routes it to the
 * download service, an install or open action, or a size-limit screen. handleItemClick looks up
 * the product's DownloadInfo, builds a statistics configuration from the shared TransInformation,
 * then switches on the download status. New or restarted downloads go through
 * checkSizeAndDownload, which picks a size and either starts the download or opens
 * SizeLimitActivity. The statis object is changed in place on every click and on openDetail, so it
 * holds the position and category of the last item handled. The constructor values are passed on
 * to downloads and to the detail screen.
 */
package com.ixlalor.market.gift;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.Toast;

import com.nearme.patchtool.PatchHelper;
import com.ixlalor.market.R;
import com.ixlalor.market.activity.ProductDetailActivity;
import com.ixlalor.market.activity.SizeLimitActivity;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisConfiguration;
import com.ixlalor.market.statis.StatisticsHolder;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;

import java.util.HashMap;

public class ProductDownloadManager {
    protected String TAG = "ProductDownloadManager";
    protected int fromType, intentFrom, enterCategory;
    protected TransInformation statis;

    public ProductDownloadManager(int fromType, int intentFrom, int enterCategory, TransInformation statis) {
        this.fromType = fromType;
        this.intentFrom = intentFrom;
        this.enterCategory = enterCategory;
        this.statis = statis;
    }

    /**
     * 开始下载一个产品
     */
    public static void startDownloadWithConfig(Context context, long pid, String sourceName, int type, int source,
                                  int module, String path, String zipPath, String url,
                                  String banner, String sourceIcon, String iconMd5, String sourceDesc,
                                  int installFlag, int appSource, int installType, String packageName,
                                  String debugKey, long size, int fromType, int intentFrom, int position,
                                  int versionCode, int sourceLabel, String tag, int categoryId,
                                  String subTranstype, int retainSpace, StatisConfiguration config) {
        // Forwards the arguments in order, adding a fixed 0.0 after position and empty strings
        // around sourceLabel.
        DownloadService.startDownload(context, pid, sourceName, type, source, module, path, zipPath, url,
                banner, sourceIcon, iconMd5, sourceDesc, installFlag, appSource, installType,
                packageName, debugKey, size, fromType, intentFrom, position, 0.0, subTranstype, "",
                sourceLabel, "", tag, categoryId, retainSpace, config);
    }

    /**
     * The service is given item.fileSize, while checkSizeAndDownload compares item.size against
     * the large-file limit.
     */
    public static void startDownload(Context context, ProductItem item, int position, StatisConfiguration statisInfoHolder,
                                  int fromType, int intentFrom) {
        // The arguments reach DownloadService.startDownload by position, so the path, url, banner,
        // sourceDesc and installFlag slots carry its file URL, name, short description, package
        // name and version code. The zip path, package name and debug key slots go as "",
        // installType as 0 and retainSpace as -1.
        startDownloadWithConfig(context, item.productId, item.name, item.type,
                item.source, item.module, item.fileUrl, "",
                item.name, item.shortDesc, item.iconUrl,
                item.iconMd5, item.packageName, item.versionCode,
                item.productType, 0, "", "",
                item.fileSize, fromType, intentFrom, position,
                item.versionCode, item.topCategoryId, item.tag, item.categoryId, "", -1, statisInfoHolder);
    }

    /**
     * 构建统计信息实体
     */
    protected StatisConfiguration buildStatisConfiguration(ProductItem item,
                                          int position,
                                          TransInformation statis) {
        // Changes the shared statis in place; position and category are stored as strings, e.g.
        // position 3 becomes "3", and gift_id falls back to "1" when the item has no extInfo.
        statis.setPosition(position + "");
        statis.setCategoryId(item.categoryId + "");
        statis.putExtra("gift_id", (item.extInfo != null ? item.extInfo.giftId : 1) + "");

        // The event is named "download" and carries the product id as a string as its object.
        return new StatisConfiguration.StatisConfigurationBuilder()
                .setCategory(StatisticsHolder.download.category)
                .setName("download")
                .setOptObj(item.productId + "")
                .setTransInfo(statis)
                .build();
    }

    /**
     * The returned map is keyed by product id, which is how handleItemClick and
     * checkSizeAndDownload test whether the service still tracks a product.
     */
    public HashMap<Long, AppDownloadItem> getDownloadingTasks() {
        return DownloadService.getSourceInfoMap();
    }

    public void showNoSdcardToast(Context context) {
        Toast.makeText(context.getApplicationContext(), R.string.notify_nosdcard_for_opera,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Only info is used; item and position are ignored, and the open call gets no dialog listener.
     */
    public void install(Context context, DownloadInfo info, ProductItem item, int position) {
        DownloadActions.openFile(context, info, (DialogHelper.InfoDialogListener)null);
    }

    /**
     * 处理产品点击事件：按下载状态暂停、继续、安装、打开或开始下载
     */
    public void handleItemClick(Context context, ProductItem item, int position) {
        // A null result means the product has no download record and goes straight to a fresh
        // download below.
        DownloadInfo info = DownloadActions.getDownloadInfoByItem(item, null);
        HashMap<Long, AppDownloadItem> mapSources = getDownloadingTasks();
        // Built before the status switch, so statis gets this item's position, category and gift
        // id even when the click only pauses or resumes.
        StatisConfiguration statisInfoHolder = buildStatisConfiguration(item, position, statis);
        if(info != null) {
            switch(info.status) {
                // Statuses 0 and 1 pause, 2 and 8 resume, 3 installs when the SD card is mounted,
                // 5 is handled below, and any other status does nothing.
                case 0:
                case 1: {
                    pauseDownload(context, item, position);
                }break;

                case 2:
                case 8: {
                    resumeDownload(context, item, position);
                }break;

                case 3:{
                    if(NetworkUtils.isSdCardMounted())
                        install(context, info, item, position);
                    else
                        showNoSdcardToast(context);
                }break;

                case 5: {
                    // With status 5, a product the service still tracks is downloaded again
                    // through the size check; otherwise only type 0 is opened, and other types do
                    // nothing.
                    if(mapSources.containsKey(item.productId)) {
                        checkSizeAndDownload(context, item, position, statisInfoHolder, info);
                    } else {
                        switch(info.type) {
                            case 0: {
                                DownloadActions.openProductWithStat(context, info, statis);
                            }break;

                            default:
                                break;
                        }
                    }
                }break;

                default:
                    break;

            }

        } else {
            // info is null here, so checkSizeAndDownload keeps item.size.
            checkSizeAndDownload(context, item, position, statisInfoHolder, info);
        }

    }

    public void checkSizeAndDownload(Context context, ProductItem item, int position, StatisConfiguration statisInfoHolder, DownloadInfo info) {
        // item.size is used unless the service tracks this pid; then the record's size divided by
        // 1024 (integer division) replaces it, e.g. a size of 5,242,880 gives 5120.
        long size = item.size;
        if (info != null) {
            HashMap<Long, AppDownloadItem> mapSources = DownloadService.getSourceInfoMap();
            if (mapSources.containsKey(info.pid)) {
                // The patch size is used instead of the full size when PatchHelper reports a patch
                // ready for this record.
                if (PatchHelper.isPatchReady(info)) {
                    size = info.patchSize / 1024;
                } else {
                    size = info.size / 1024;
                }
            }
        }
        // Above the limit the item, position and statistics go to SizeLimitActivity instead of
        // starting the download here.
        if (MarketUtils.shouldDownloadLargeFile(context, size)) {
            SizeLimitActivity.startWithProduct(context, item, position,
                    fromType, enterCategory, statisInfoHolder);
        } else {
            startDownload(context, item, position, statisInfoHolder, fromType, enterCategory);
        }
    }

    public void pauseDownload(Context context, ProductItem item, int position) {
        // The application context is passed to the service instead of the caller's context.
        DownloadService.pauseDownload(context.getApplicationContext(), item.productId);
    }

    public void resumeDownload(Context context, ProductItem item, int position) {
        DownloadService.startDownloadOrLimit(context.getApplicationContext(), item.productId);
    }

    /**
     * Every productType leads to the same ProductDetailActivity intent, so the switch does not
     * change the target screen.
     */
    public void openDetail(Context context, ProductItem item, int position) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        switch(item.productType) {
            case 0:
                intent = new Intent(context, ProductDetailActivity.class);
                break;

            default:
                intent = new Intent(context, ProductDetailActivity.class);
                break;
        }

        // SINGLE_TOP reuses the detail activity if it is already on top of the task instead of
        // stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra.key.intent.from", intentFrom);
        intent.putExtra("extra.key.enter.category", enterCategory);
        intent.putExtra("extra.key.enter.position", position);
        intent.putExtra("extra.key.product.item", (Parcelable) item);
        // The position is written into the shared statis before it is attached, so the detail
        // screen receives this click's position.
        statis.setPosition(position + "");
        intent.putExtra("extra.key.statis.intent", statis);
        context.startActivity(intent);
    }

}
