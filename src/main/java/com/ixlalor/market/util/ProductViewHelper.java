/*
 * Static helpers that bind product list and detail views to their price and download state, plus
 * helpers for footers, the bottom hint bar, toasts, screen-shaped bitmap crops and a "fly to
 * target" animation. Binding finds a product's DownloadInfo in MarketCacheStore or in the caller's
 * map. It starts from price text chosen by payCategory, then lets update, install and download
 * status replace the text, the progress and the ViewAnimator child. startDownloadWithCheck
 * compares queued download sizes with free storage before it passes control to a
 * ProductActionListener or opens a dialog. Shared static state is two main-looper handlers, a list
 * of flying images guarded by its own lock, a cached screen width and a string cache kept for the
 * life of the process.
 */
package com.ixlalor.market.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.nearme.patchtool.PatchHelper;
import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.listener.ProductActionListener;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.IProductItem;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.widget.ExchangeColorTextView;
import com.ixlalor.market.widget.FootLoadingView;
import com.ixlalor.market.widget.MarketImageView;
import com.ixlalor.market.widget.ProgressBar;
import com.ixlalor.market.widget.ToastDialog;
import com.ixlalor.market.widget.ViewDownloadProgress;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 为产品通用View提供服务
 * 
 */
public class ProductViewHelper {
    /**
     * Created once at class load on the main looper; showHint sends it a Message whose obj is the
     * main view, delayed by the display time.
     */
    static Handler mainHandler = new ViewClearHandler(Looper.getMainLooper());

    /**
     * Rounds to the nearest pixel by adding 0.5 before the cast: 10 dip at density 2.625 gives
     * 26.25 + 0.5 = 26.75, cast to 26, while at density 1.75 it gives 17.5 + 0.5 = 18.0, cast to
     * 18.
     */
    public static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5F);
    }

    /**
     * getDimensionPixelSize rounds to whole pixels and gives at least 1 for a nonzero dimension;
     * an unknown id throws Resources.NotFoundException.
     */
    public static int getDimenPixelSize(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }
    
    /**
     * Returns null for a null bitmap. The crop keeps the full height and takes a centred width
     * with the screen's aspect ratio, at most the bitmap's width. On a 1080x1920 screen, a 2000x1000 bitmap gives w = 562 and
     * x = 719.
     */
    public static Bitmap cropBitmapToScreen(Bitmap bitmap) {
    	// The target shape is the full cached screen size from the application context, so the
    	// crop's aspect ratio never depends on the view that will show it.
    	int screenWidth = MarketUtils.getCachedScreenWidth(OPPOMarketApplication.appContext);
    	int screenHeight = MarketUtils.getCachedScreenHeight(OPPOMarketApplication.appContext);
    	
    	Bitmap result = null;
    	if (bitmap != null) {
    		int w, h, x, y;
    		
    		// A bitmap no wider than the screen takes the else branch; on a 1080x1920 screen a
    		// 720x1600 bitmap gives 0.5625 × 1600 = 900, capped to 720, so x = 0 and the whole
    		// bitmap is kept.
    		if (bitmap.getWidth() > screenWidth) {
    			w = bitmap.getHeight();
        		h = bitmap.getHeight();
        		x = w / 2 - h / 2;
        		y = 0;
        		
        		w = Math.min(bitmap.getWidth(), (int) (((float) screenWidth / screenHeight) * h));
        		x = (bitmap.getWidth() - w) / 2;
        		x += x * y;
    		} else {
    			float scale = (float) screenWidth / screenHeight;
    			w = Math.min(bitmap.getHeight(), (int) (bitmap.getWidth() / scale));
    			h = Math.min(bitmap.getWidth(), (int) (w / scale));
    			
    			w = Math.min(bitmap.getWidth(), (int) (scale * bitmap.getHeight()));
    			x = (bitmap.getWidth() - w) / 2;
    			h = bitmap.getHeight();
    			y = 0;
    			x += x * y;
    		}
    		
    		// Because w never exceeds the source width and x is half the leftover width, the
    		// region x..x+w by 0..h always lies inside the source.
    		result = Bitmap.createBitmap(bitmap, Math.abs(x), 0, w, h);
    	}
    	return result;
    }

    /**
     * 列表页面的Footview，声明该view为了添加底部空白
     * 
     * @param context
     * @return
     */
    public static View createMenuFootView(Context context) {
        // The spacer takes the full width and the height of tabhost_content_marginbottom, and it
        // uses AbsListView.LayoutParams, the params type a list row or footer carries; its id
        // main_menu_foot_view lets other code find it.
        View footview = new View(context);
        footview.setId(R.id.main_menu_foot_view);
        footview.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, context.getResources()
                        .getDimensionPixelSize(R.dimen.tabhost_content_marginbottom)));
        footview.setBackgroundResource(android.R.color.transparent);
        return footview;
    }
    
    /**
     * Returns null and shows nothing when the weak reference is already cleared or the app does
     * not own the top activity; otherwise the dialog is built from the same weak reference, shown
     * at once and returned so the caller can dismiss it.
     */
    public static ToastDialog showToast(WeakReference<Activity> activity, boolean fillWidth, boolean needIcon, String message, int duration) {
    	ToastDialog toastDialog = null;
        if ((null != activity.get()) && MarketUtils.isTopActivityOwnedByApp(activity.get())) {
        	toastDialog = new ToastDialog(activity, fillWidth, needIcon, message, duration);
            if (null != toastDialog) {
            	toastDialog.show();
            }
        }
        return toastDialog;
    }
    
    public static String formatNumber(double num) {
    	// Goes through the double's default string form and then trims, so 12.50 becomes "12.5"
    	// and 3.0 becomes "3".
    	return ProductViewHelper.trimTrailingZeros("" + num);
    }
    
    public static String formatPercent(DownloadInfo info) {
    	// The pattern ###0.0 prints exactly one decimal and at least one integer digit, with
    	// half-even rounding and the default locale's symbols: 45.67 gives " 45.7%" and 0.04 gives
    	// " 0.0%". A new formatter is built on each call.
    	DecimalFormat df = new DecimalFormat("###0.0");
    	return ((" " + df.format(ProductViewHelper.getProgressPercent(info)) + "%"));
    }
    
    /**
     * Only strings with a dot after position 0 are trimmed, so integers pass unchanged. The $
     * anchor makes the first pattern strip every trailing zero, and the second drops a dot left at
     * the end: "2.500" gives "2.5", and "7.000" gives "7." and then "7".
     */
    public static String trimTrailingZeros(String string) {
        if(string.indexOf(".") > 0) {
            string = string.replaceAll("0+?$", "");
            string = string.replaceAll("[.]$", "");
        }
        return string;
    }
    
    /**
     * If the view with id footer_root is of another type, the cast's exception is swallowed and
     * the call does nothing; every footer helper below uses the same lookup.
     */
    public static void showFooterLoading(Activity activity) {
    	if (activity != null) {
            FootLoadingView footloadingroot = null;
            try {
            	footloadingroot = (FootLoadingView)activity.findViewById(R.id.footer_root);
            } catch (RuntimeException e) {
            }
            if (footloadingroot != null) {
            	footloadingroot.showFooterLoading();
            }
        }
    }


    /**
     * 飞行动画效果
     * @param listener 动画执行完毕后回调，有可能传个null，使用者要处理好该情况
     */
    public static void playFlyAnimation(final Activity activity, final View selectedView,
                                        View targetView, final Animation.AnimationListener listener) {
        // When either view is missing, the animation is skipped but onAnimationEnd is still called
        // with a null Animation, so a non-null listener always gets its end callback; the same
        // happens below when the selected view has scrolled away.
        if (null == selectedView || null == targetView) {
            if (null != listener) {
                listener.onAnimationEnd(null);
            }
            return;
        }

        // The copy is added to the window's decor view so it can move across every other view in
        // the activity.
        ViewGroup animMayer = (ViewGroup) activity.getWindow().getDecorView();

        // 选中view的宽、高、x坐标、y坐标
        final int selectedViewWidth = selectedView.getWidth();
        final int selectedViewHeight = selectedView.getHeight();
        final int[] selectedViewLocation = new int[2];
        final int[] groupLocation = new int[2];
        int[] targetViewLocation = new int[2];

        // 获得选中view所在window坐标及外层容器的屏幕坐标
        selectedView.getLocationInWindow(selectedViewLocation);
        animMayer.getLocationOnScreen(groupLocation);
        // 获得目标view当前所在window坐标
        targetView.getLocationInWindow(targetViewLocation);
        // The selected view's bottom edge is at or above the window's top, for example a 120 px
        // tall view at y = -130 gives -10, so nothing is animated.
        if (selectedView.getHeight() + selectedViewLocation[1] <= 0) {
            // 选中view已滚出可见区域，不执行动画
            if (null != listener) {
                listener.onAnimationEnd(null);
            }
            return;
        }

        // 计算出飞行动画view的位置
        int startX = selectedViewLocation[0] - groupLocation[0];
        int startY = selectedViewLocation[1] - groupLocation[1];
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(selectedViewWidth, selectedViewHeight);
        params.setMargins(startX, startY, 0, 0);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        final MarketImageView finalImageView = new MarketImageView(activity);// 全局飞行动画view
        // 用选中view的绘图缓存作为飞行动画的图片
        selectedView.setDrawingCacheEnabled(true);
        selectedView.destroyDrawingCache();
        selectedView.buildDrawingCache();
        Bitmap flyBitmap = selectedView.getDrawingCache();
        finalImageView.setImageBitmap(flyBitmap);
        finalImageView.setLayoutParams(params);
        if (selectedView instanceof MarketImageView) {
            if (((MarketImageView) selectedView).getIsRoundStroke()) {
                finalImageView.setIsRoundStroke(true);
            }
            if (((MarketImageView) selectedView).getIsRoundCorner()) {
                finalImageView.setIsRoundCorner(true);
            }
        }
        // 取消待执行的清除消息
        if (null == cleanupHandler) {
            cleanupHandler = new CleanupHandler(Looper.getMainLooper());
        }
        cleanupHandler.removeMessages(CleanupHandler.REMOVE_IMAGE_FLY);
        synchronized (flyingImages) {
            flyingImages.add(finalImageView);
        }
        animMayer.addView(finalImageView);

        // 计算旋转中心点
        float pivotX = selectedViewWidth / 2.0F;
        float pivotY = 4.0F * selectedViewHeight / 5.0F;
        // 构造位移动画
        int xValue = targetViewLocation[0] + targetView.getWidth() / 2
                - selectedViewLocation[0];
        int yValue = targetViewLocation[1] + targetView.getHeight() / 2
                - selectedViewLocation[1];

        // Timeline: a 15-degree tilt with the cycle interpolator runs from 0 to 300 ms. From 300
        // ms the shrink from 1.2 to 0, a full turn and the move run together until 700 ms, because
        // each has a start offset equal to the tilt's duration.
        RotateAnimation initRotate = new RotateAnimation(0, 15, pivotX, pivotY);
        initRotate.setDuration(300);
        initRotate.setInterpolator(activity, R.anim.cycle);

        TranslateAnimation translate = new TranslateAnimation(0, xValue, 0, yValue);
        translate.setStartOffset(initRotate.getDuration());// 当前动画为上一个动画执行完毕后开始执行
        translate.setDuration(400);

        ScaleAnimation scaleAnim = new ScaleAnimation(1.2f, 0.0f, 1.2f, 0.0f, pivotX, selectedViewHeight / 2.0F);
        scaleAnim.setStartOffset(initRotate.getDuration());
        scaleAnim.setDuration(400L);
        RotateAnimation rotateAnim = new RotateAnimation(0.0F, 360F, pivotX, selectedViewHeight / 2.0F);
        rotateAnim.setStartOffset(initRotate.getDuration());
        rotateAnim.setDuration(400L);

        // AnimationSet(false) lets each child keep its own interpolator, and fill-after holds the
        // end state, scaled to zero. AnimationEndDelegate wraps the caller's listener, which may
        // be null.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(true);
        set.addAnimation(initRotate);
        set.addAnimation(scaleAnim);
        set.addAnimation(rotateAnim);
        set.addAnimation(translate);
        set.setAnimationListener(new AnimationEndDelegate(listener));
        finalImageView.startAnimation(set);
    }
    
    
    
    /**
     * 弹出确认框，检测sd剩余空间是否足够
     */
    public static void startDownloadWithCheck(final Activity activity, final ProductItem productItem,
                                              final int position, final View positionView,
                                              final ProductActionListener actionListener) {
        // 判断点击是否过快，如果是，忽略该次点击
        if (MarketUtils.isRepeatClick(positionView)) {
            return;
        }

        // 统计下载列表中所有下载文件的大小总和
        long fileTotalCount = 0;
        // Sizes are summed in KB, using the patch size when a patch is ready, so an incremental
        // update counts only what it downloads; integer division drops the remainder, so 1536
        // bytes counts as 1 KB.
        List<DownloadInfo> downloads = MarketCacheStore.getDownloads(activity, false);
        for (DownloadInfo info : downloads) {
            if(PatchHelper.isPatchReady(info)){
                fileTotalCount += (info.patchSize/1024);
            }else{
                fileTotalCount += (info.size/1024);
            }
        }
        
        // All sizes here are in KB: every queued download plus the product's own size, in fileSize
        // where the parsers set it, else in timestamp where the detail and web pages set it. Equal
        // space also counts as too little. The check runs only when NetworkUtils.isOppoSystem() is
        // true; otherwise the space dialog is never shown.
        long ownSize = productItem.fileSize > 0 ? productItem.fileSize : productItem.timestamp;
        if (MarketUtils.getAvailableExternalKb() <= (fileTotalCount+ownSize)
                && NetworkUtils.isOppoSystem()) {
	        StatisLogger.reportAdEvent(activity,
	        		"download_not_enough_space_pop", "" + productItem.productId, null);

	        // Confirming this dialog goes to NotEnoughSpaceListener, and no download starts on
	        // this path; the ad event is logged first with the product id as a string.
	        DialogHelper.createSizeDialog(
	                activity,
	                activity.getString(R.string.attention),
	                activity.getString(R.string.download_fail_no_space),
	                activity.getString(R.string.yes_filemanage),
	                activity.getString(R.string.cancel),
	                new NotEnoughSpaceListener(activity, productItem)).show();
        } else {
            // Without a live entry, the estimate is the product's own size in KB. A local record
            // whose pid is still in DownloadService's source map replaces it with that record's
            // patch or full size, again divided down to KB.
            long defaultValue = ownSize; // 默认为productItem的大小
            long size = defaultValue;
            DownloadInfo localInfo = MarketCacheStore.getDownloadById(activity.getApplicationContext(), productItem.productId);
            if (localInfo != null
                    && DownloadService.getSourceInfoMap().containsKey(localInfo.pid)) {
                if(PatchHelper.isPatchReady(localInfo)){
                    size = (localInfo.patchSize / 1024);
                }else{
                    size = (localInfo.size / 1024);
                }
            }
            
            // Items with a positive rank never get the large-file prompt; for the rest,
            // shouldDownloadLargeFile decides, and the arguments are kept in DownloadCallback for
            // the dialog.
            if (!productItem.hasPositiveRank()
                    && MarketUtils.shouldDownloadLargeFile(activity, size)) {
                DownloadCallback callback = new DownloadCallback(activity, actionListener, productItem,
                        position, positionView);
                DialogHelper.showSizeOutOfRangeDialog(activity, callback);
            } else {
                // 如果系统支持安装到sd卡
                if ((AppPreferences.getInstallPosition(activity) == -1) && (NetworkUtils.isAppMovable(activity))) {
                    AppPreferences.setInstallPosition(activity, 0);
                }
                // The listener gets the caller's position and view unchanged.
                actionListener.startdownloadProduct(productItem, position,
                        positionView);
            }
        }
    }


    /**
     * 刷新产品项下载状态
     * 
     */
    public static void bindDownloadState(Context context, ProductItem productItem, View flagView,
            View statusView, HashMap<Long, AppDownloadItem> updatePckMap,
            HashMap<Long, DownloadInfo> downloadInfoMap, boolean showPercent) {
        // No progress view is passed and number is -1; the boolean result is dropped, and a status
        // view that is neither a ViewAnimator nor a Button stays untouched.
        updateDownloadButton(context, productItem, flagView, statusView, null, updatePckMap,
                downloadInfoMap, showPercent, -1);
    }

    public static void bindDownloadState(Context context, ProductItem productItem, View flagView,
            View statusView, HashMap<Long, AppDownloadItem> updatePckMap,
            HashMap<Long, DownloadInfo> downloadInfoMap, boolean showPercent, int number) {
        // Same as the overload above, except that the caller's number goes on to the progress
        // view.
        updateDownloadButton(context, productItem, flagView, statusView, null, updatePckMap,
                downloadInfoMap, showPercent, number);
    }

    public static void bindPriceAndProgress(Context context, ProductItem productItem,
            TextView statusView, ProgressBar progress) {
        String priceTxt = "";
        Long productId = productItem.productId;
        int priceType = productItem.payCategory;
        // 获取下载信息
        DownloadInfo info = MarketCacheStore.getDownloadById(context, productId);
        // 价格显示
        priceTxt = context.getString(R.string.free);
        // Colour and background alpha are reset on every call, because only status 5 below makes
        // the background opaque and changes the colour; otherwise a view bound again would keep
        // that look.
        statusView.setTextColor(context.getResources().getColor(R.color.color_market_style_g));
        statusView.getBackground().setAlpha(0);
        // payCategory is the price type here. Values outside 1–5 keep the "free" default.
        switch (priceType) {
            case 1:
                priceTxt = context.getString(R.string.free);
                break;
            case 2:
            	if (OPPOMarketApplication.containsId(productId)) {
                   	priceTxt = context.getString(R.string.have_buy);
            	} else {
            		String strPrice = formatNumber(productItem.price);
            		priceTxt = context.getString(R.string.label_price, strPrice);
            	}
                break;
            case 3:
               	priceTxt = context.getString(R.string.have_buy);
                break;
            case 4:
            case 5:
            	if (OPPOMarketApplication.containsId(productId)) {
                   	priceTxt = context.getString(R.string.have_buy);
            	} else {
            		priceTxt = context.getString(R.string.label_point, productItem.point);
            	}
                break;
        }
        // 下载进度
        int p = 0;
        // 下载信息不为空
        if (null != info) {
            // Download status replaces the price text. The percent is cut to int, so 30.7 shows as
            // " 30%". Status 8 keeps the percent on the bar, 3 and 5 clear it, 4 and 6 fill it,
            // and any other status keeps the price text with the percent bar.
            p = (int) getProgressPercent(info);
            switch (info.status) {
                case 7:
                case 0:
                case 1:
                    priceTxt = (" " +p + "%");
                    break;
                case 8:
                	priceTxt = context.getString(R.string.retry);
                	break;
                case 5:
                    priceTxt = context.getString(R.string.download_setting);
                    statusView.getBackground().setAlpha(255);
                    statusView.setTextColor(context.getResources().getColor(R.color.color_market_style_b));
                    p = 0;
                    break;
                case 3:
                	priceTxt = context.getString(R.string.downloaded);
                	p = 0; // 只显示文字，不显示进度
                    break;
                case 2:
                    priceTxt = context.getString(R.string.download_goon);
                    break;
                case 4:
                case 6:
                    priceTxt = context.getString(R.string.installing);
                    p = 100; // 正在安装中时，只显示文字，且进度为100
                    break;
                default:
                    break;
            }
        }

        statusView.setText(priceTxt);
        progress.setProgress(p);
    }

    /**
     * 刷新下载状态,status文本，下载或价格等文字，以及progress
     * 
     */
    public static void bindStatusView(Context context, ProductItem productItem,
            TextView statusView, ProgressBar progress, ImageView icon,
            HashMap<Long, DownloadInfo> downloadInfoMap) {
        String priceTxt = "";
        Long productId = productItem.productId;
        int priceType = productItem.payCategory;
        // 获取下载信息
        DownloadInfo info = MarketCacheStore.getDownloadById(context, productId);
        // 价格显示
        priceTxt = context.getString(R.string.free);

        switch (priceType) {
            case 1:
                priceTxt = context.getString(R.string.free);
                break;
            case 2:
            	if (OPPOMarketApplication.containsId(productId)) {
                   	priceTxt = context.getString(R.string.have_buy);
            	} else {
                   	priceTxt = context.getString(R.string.label_price, formatNumber(productItem.price));
            	}
                break;
            case 3:
               	priceTxt = context.getString(R.string.have_buy);
                break;
            case 4:
            case 5:
            	if (OPPOMarketApplication.containsId(productId)) {
                   	priceTxt = context.getString(R.string.have_buy);
            	} else {
            		priceTxt = context.getString(R.string.label_point, productItem.point);
            	}
                break;
        }
        // 下载进度
        int p = 0;
        // Unlike bindPriceAndProgress, an entry in downloadInfoMap switches the text to
        // download_setting before the status switch, even when no cached DownloadInfo exists;
        // nothing here changes colours or the background.
        if (downloadInfoMap.containsKey(productId)) {
            priceTxt = context.getString(R.string.download_setting);
        }
        // 下载信息不为空
        if (null != info) {
            // Status 3 fills the bar but keeps the price or setting text. Status 5 shows
            // download_setting and clears the bar only when checkDownloadFileExists returns true;
            // otherwise the percent and the earlier text stay.
            p = (int) getProgressPercent(info);
            switch (info.status) {
                case 0:
                case 1:
                case 7:
                    priceTxt = " " + p + "%";
                    break;
                case 2:
                    priceTxt = context.getString(R.string.download_goon);
                    break;
                case 3:
                    p = 100;
                    break;
                case 8:
                	priceTxt = context.getString(R.string.retry);
                	break;
                case 5:
                    if(MarketUtils.checkDownloadFileExists(context, info)){
                        priceTxt = context.getString(R.string.download_setting);
                        p = 0;
                    }
                    break;
                case 4:
                case 6:
                    priceTxt = context.getString(R.string.installing);
                    p = 100; // 正在安装中时，只显示文字，且进度为100
                    break;
                default:
                    break;
            }
        }
        statusView.setText(priceTxt);
        progress.setProgress(p);
    }
    
    /**
     * A null button is ignored, and every call sets list_download_btn_normal_bg.
     */
    private static void setButtonBackground(Button btn, int state) {
        if (btn != null) {
        	btn.setBackgroundResource(R.drawable.list_download_btn_normal_bg);
        }
    }

    /**
     * isPckLList defaults to false here, so a flag URL may be loaded.
     */
    public static void setFlagIcon(IProductItem item, ImageView vFlagIcon, AsyncImageLoader imageLoader) {
        setFlagIcon(item, vFlagIcon, imageLoader, false);
    }

    /* fill view from image loader or resId bundle */
    public static void setFlagIcon(IProductItem item, ImageView vFlagIcon, AsyncImageLoader imageLoader, boolean isPckLList) {
        // 显示通用的自定义标签
        if (item.hasPositiveRank()) {
        	vFlagIcon.setVisibility(View.VISIBLE);
        	vFlagIcon.setImageResource(isPckLList ? R.drawable.flag_redbag_two : R.drawable.flag_redbag);
        } else {
        	vFlagIcon.setVisibility(View.GONE);
        }

        // Flags have a fixed priority: a positive rank shows the red bag; otherwise a non-empty
        // flagUrl is loaded, but never in the package list; otherwise extInfo type 3 shows the
        // gift. Each later step runs only while the icon is still GONE, so an earlier match wins.
        if (vFlagIcon.getVisibility() == View.GONE
                && !TextUtils.isEmpty(item.flagUrl)
        		&& !isPckLList) {
            // The old bitmap is cleared first so an earlier image does not show while the async
            // load runs.
            vFlagIcon.setImageBitmap(null);
            vFlagIcon.setVisibility(View.VISIBLE);
            imageLoader.loadImage(item.flagUrl,
                    new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(vFlagIcon), false, false);
        }
        /* 根据标识位展示礼物标签 */
        if (vFlagIcon.getVisibility() == View.GONE
                && null != item.extInfo && item.extInfo.type == 3) {
            vFlagIcon.setVisibility(View.VISIBLE);
        	vFlagIcon.setImageResource(isPckLList ? R.drawable.flag_gift_two : R.drawable.flag_gift);
        }
    }

    /**
     * 根据下载信息更新进度条及相关信息
     * 
     */
    public static boolean updateDownloadButton(Context context, ProductItem productItem,
            View flag, View statusView, ViewDownloadProgress vDownloadProgress,
            HashMap<Long, AppDownloadItem> updatePckMap,
            HashMap<Long, DownloadInfo> downloadInfoMap, boolean showPercent, int number) {
        // The status view's type decides which slot applyDownloadState fills; any other type, null
        // included, returns false and changes nothing.
        if (statusView instanceof ViewAnimator) {
            return ProductViewHelper.applyDownloadState(context, productItem, flag,
                    (ViewAnimator) statusView, null, vDownloadProgress, updatePckMap,
                    downloadInfoMap, showPercent, number, false);
        } else if (statusView instanceof Button) {
            return ProductViewHelper.applyDownloadState(context, productItem, flag,
                    null, (Button) statusView, vDownloadProgress, updatePckMap,
                    downloadInfoMap, showPercent, number, false);
        }
        return false;
    }
    
    /**
     * The label is built in layers: price text from payCategory, then the update or installed
     * override, then the download status, and each layer may replace text, progress and
     * childIndex. childIndex picks the ViewAnimator child: 0 by default, 1 for an update, 2 for
     * status 2 and 3 for status 8. Returns true only when vDownloadProgress was updated, which
     * happens for statuses 0, 1, 7, 8 and 2 when a progress view is given.
     */
    private static boolean applyDownloadState(Context context, ProductItem productItem,
            View flag, ViewAnimator statusView, Button statusBtn,
            ViewDownloadProgress vDownloadProgress,
            HashMap<Long, AppDownloadItem> updatePckMap,
            HashMap<Long, DownloadInfo> downloadInfoMap, boolean showPercent, int number, boolean isBrowse) {
        long pid = productItem.productId;
        DownloadInfo info = DownloadActions.getDownloadInfoByItem(productItem, downloadInfoMap);
        Resources res = context.getResources();
        String text = "";
        int resourceId = R.string.pause;
        int color = 0;
        int childIndex = 0;
        // The flag view may carry a colour resource id under tag_icon_flag; without an Integer tag
        // red_deep is used, and status 8 later replaces it with style_b1.
        Object colorTag = flag.getTag(R.id.tag_icon_flag);
        if (colorTag != null && colorTag instanceof Integer) {
            color = res.getColor(((Integer) colorTag).intValue());
        } else {
            color = res.getColor(R.color.red_deep);
        }
        boolean setFlag = false;
        float progress = 0;
        int priceType = productItem.payCategory;
        // payCategory is the price type: 0/1 download, 2 paid or bought, 3 bought, 4/5
        // points. Any other value leaves text empty until a later step sets it.
        switch (priceType) {
            case 0:
            case 1:
                // downloadMode 2 picks the download_download text only when a flag view exists; a
                // ClassCastException or NullPointerException in this block falls back to the plain
                // download text.
                try {
                    if(productItem.downloadMode == 2){
                        if (flag == null) {
                            text = getCachedString(context, R.string.download);
                        } else {
                            text = getCachedString(context, R.string.download_download);
                        }
                    }else {
                    	text = getCachedString(context, R.string.download);
                    }
                } catch (ClassCastException | NullPointerException e) {
                    text = getCachedString(context, R.string.download);
                }
                break;
            case 2:
            	if (OPPOMarketApplication.containsId(productItem.productId)) {
                   	text = getCachedString(context, R.string.have_buy);
            	} else {
            		String strPrice = formatNumber(productItem.price);
            		text = context.getString(R.string.label_price, strPrice);
            	}
                break;
            case 3:
               	text = getCachedString(context, R.string.have_buy);
                break;
            case 4:
            case 5:
            	if (OPPOMarketApplication.containsId(productItem.productId)) {
                   	text = getCachedString(context, R.string.have_buy);
            	} else {
            		text = context.getString(R.string.label_point, productItem.point);
            	}
                break;
        }
        // Because of the else-if, an update wins over the installed check: an item both in the
        // update map and among installed packages shows upgrade on child 1.
        if (updatePckMap.containsKey(productItem.productId)) {
            text = getCachedString(context, R.string.upgrade);
            childIndex = 1;
        } else if (downloadInfoMap.containsKey(pid) || (null != info && info.status == 5)  || InstalledPackages.containsPackage(productItem.packageName) ) {
        	MarketUtils.checkDownloadFileExists(context, info);
        	if(OPPOMarketApplication.cachedIds.contains(pid)
        			|| productItem.downloadMode == 2){
        		text = getCachedString(context, R.string.setting);
        	}else if(MarketUtils.isDownloadCompletedAndInstalled(info)){
        			text = getCachedString(context, R.string.download_apply);
        	}else if (isBrowse) {
        		text = getCachedString(context, R.string.download_browse);
        	}else {
                text = getCachedString(context, R.string.download_open);
            }
            AppLog.logTimestamped("market","设置为：打开"+productItem.productId);
            childIndex = 0;
        }
        // Status wins over the earlier layers. With a progress view, statuses 0, 1, 7, 8 and 2
        // push the percent into it; without one, status 0 shows the formatted percent, such as "
        // 45.7%", only when showPercent is true, and the pause text otherwise.
        if (null != info) {
            resourceId = R.string.pause;
            switch (info.status) {
                case 0:
                    progress = ProductViewHelper.getProgressPercent(info);
                    if (null != vDownloadProgress) {
                        text = getCachedString(context, resourceId);
                        vDownloadProgress.setProgress(info, progress, number);
                        setFlag = true;
                    } else {
                        text = showPercent ? ProductViewHelper.formatPercent(info) : getCachedString(context,
                                resourceId);
                    }
                    childIndex = 0;
                    break;
                case 1:
                case 7:
                    progress = ProductViewHelper.getProgressPercent(info);
                    if (null != vDownloadProgress) {
                        text = getCachedString(context, R.string.download_waiting);
                        vDownloadProgress.setProgress(info, progress, number);
                        setFlag = true;
                    } else {
                        text = getCachedString(context, R.string.download_waiting);
                    }
                    childIndex = 0;
                    break;
                case 8:
                	color = res.getColor(R.color.color_market_style_b1);
                	text = getCachedString(context, R.string.retry);
                	if (null != vDownloadProgress) {
                        progress = ProductViewHelper.getProgressPercent(info);
                        vDownloadProgress.setProgress(info, progress, number);
                        setFlag = true;
                    }
                	childIndex = 3;
                	break;
                // Status 5 keeps the text from the earlier layers and only sets the child back to
                // 0.
                case 5:
                    childIndex = 0;
                    break;
                case 3:
                    childIndex = 0;
                    progress = 0;
                    text = getCachedString(context, R.string.downloaded);
                    setFlag = false;
                    break;
                case 4:
                case 6:
                    childIndex = 0;
                    progress = 100;
                    text = getCachedString(context, R.string.installing);
                    setFlag = false;
                    break;
                case 2:
                    progress = ProductViewHelper.getProgressPercent(info);
                    text = getCachedString(context, R.string.download_goon);
                    if (null != vDownloadProgress) {
                        vDownloadProgress.setProgress(info, progress, number);
                        setFlag = true;
                    }
                    childIndex = 2;
                    break;
                default:
                    break;
            }

        }
        // After the chosen child is shown, a ProgressBar child gets the percent cut to int, so
        // 62.9 becomes 62.
        if (null != statusView) {
            statusView.setDisplayedChild(childIndex);
            if(statusView.getCurrentView() instanceof ProgressBar){
                ((ProgressBar) statusView.getCurrentView()).setProgress((int) progress);
            }
        }
        // 按钮状态由下载状态决定按钮背景
        if (null != statusBtn) {
            setButtonBackground(statusBtn, childIndex);
        }
        // A resolved colour of 0 leaves the text colour unchanged. An ExchangeColorTextView keeps
        // its old text when the new text is empty, while a TextView takes even an empty string.
        if (color != 0) {
            if (flag instanceof TextView) {
                ((TextView) flag).setTextColor(color);
            } else if (flag instanceof ExchangeColorTextView) {
                ((ExchangeColorTextView) flag).setTextColor(color);
            }
        }
        if (flag instanceof TextView) {
            ((TextView) flag).setText(text);
        } else if (flag instanceof ExchangeColorTextView) {
            if (!TextUtils.isEmpty(text)) {
                ((ExchangeColorTextView) flag).setText(text);
            }
        }
        // The exchange-colour view always gets the progress, including the 0 and 100 set for
        // statuses 3, 4 and 6.
        if (flag instanceof ExchangeColorTextView) {
            ((ExchangeColorTextView) flag).updateProgress(progress);
        }
        return setFlag;
    }
    
    // 增加标识位，以区分浏览状态和打开状态
    public static boolean updateDownloadButton(Context context, ProductItem productItem,
            View flag, ViewAnimator statusView,
            HashMap<Long, AppDownloadItem> updatePckMap,
            HashMap<Long, DownloadInfo> downloadInfoMap, boolean showPercent, int number, boolean isBrowse) {
        // No button and no progress view are passed, so the result is always false; isBrowse
        // changes only the label chosen for installed items.
        return applyDownloadState(context, productItem, flag,
                (ViewAnimator) statusView, null, null, updatePckMap,
                downloadInfoMap, showPercent, number, isBrowse);
    }

    /************* 底部提示 begin ***********************/
    public static boolean hideHintBar(final View mainView) {
        // Returns true only when the bar existed, was visible and has now been hidden; a missing
        // or already hidden bar gives false.
        RelativeLayout rl_bottom_hint = (RelativeLayout) mainView.findViewById(R.id.bottom_hint);
        boolean result = false;
        if ((rl_bottom_hint != null) && (rl_bottom_hint.getVisibility() == View.VISIBLE)) {
            rl_bottom_hint.setVisibility(View.GONE);
            result = true;
        }
        return result;
    }

	public static boolean showHint(final View mainView, String hint,
			String hintId, boolean isAlignLeft) {
		// The default display time is 8000 ms.
		return showHint(mainView, hint, hintId, isAlignLeft,
				8000);
	}

	public static boolean showHint(final View mainView, String hint,
			String hintId, boolean isAlignLeft, int displayTimeMS) {
		boolean isShown = false;
		if (mainView != null) {
			// The bar is shown only while it is GONE, so a visible or INVISIBLE bar makes the call
			// return false. mainView has to contain bottom_hint with a tv_hint child.
			RelativeLayout rl_bottom_hint = (RelativeLayout) mainView
					.findViewById(R.id.bottom_hint);
			if (rl_bottom_hint.getVisibility() == View.GONE) {
				TextView tv_hint = (TextView) rl_bottom_hint
						.findViewById(R.id.tv_hint);
				tv_hint.setText(hint);

				if (isAlignLeft) {
					tv_hint.setGravity(android.view.Gravity.LEFT);
				}
				rl_bottom_hint.setVisibility(View.VISIBLE);
				isShown = true;
				// The hint id is stored as true in AppPreferences as soon as the bar appears.
				AppPreferences.setFlagTrue(OPPOMarketApplication.appContext,
						hintId);
				// A new Message has what 0 and carries the main view; mainHandler receives it
				// after displayTimeMS.
				Message msg = new Message();
				msg.obj = mainView;
					mainHandler.sendMessageDelayed(msg, displayTimeMS);
			}
		}
		return isShown;
	}
    /************* 底部提示 end ***********************/

	/**
	 * 获得下载大小百分比
	 * @param info
	 * @return
	 */
	public static float getProgressPercent(DownloadInfo info) {
		float progress = 0;
		if (info != null) {
			// Percent of the effective size: 512 of 2048 bytes gives 25.0. When the effective size
			// is 0 or less but bytes have arrived, 1 is reported so a started download does not
			// show zero.
			long effectiveSize = info.getEffectiveSize();
			if (effectiveSize > 0) {
                progress = (float) (info.currentSize * 100.0f / effectiveSize);
			} 
			if (progress == 0 && info.currentSize > 0) {
				progress = 1;
			}
		}
		return progress;
	}

    /**
     * Cached screen width in pixels; -1 means it has not been read yet.
     */
    private static int screenWidth = -1;
    /**
     * Flying copies added to decor views and not yet removed; access is synchronized on the list
     * itself.
     */
    static List<MarketImageView> flyingImages = new ArrayList<MarketImageView>(); // 飞行动画view缓存
    /**
     * Stays null until the first playFlyAnimation call creates it.
     */
    static CleanupHandler cleanupHandler = null; // 移除飞行动画的handler

    // 获取屏幕宽度
    public static int getScreenWidth(Context context) {
        // Read from the first context passed and reused after that, so later width changes, such
        // as rotation, are not picked up.
        if (-1 == screenWidth) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    /**
     * Resource strings by id, filled lazily and never cleared, so each string keeps the value it
     * had at its first lookup.
     */
    private static SparseArray<String> stringCache;

    private static String getCachedString(Context context, int id) {
        if (null == stringCache) {
            stringCache = new SparseArray<String>();
        }
        String cachedString = stringCache.get(id);
        if (null == cachedString) {
            cachedString = context.getString(id);
            stringCache.put(id, cachedString);
        }
        return cachedString;
    }

    public static void showFooterRetry(Activity activity) {
        if (activity != null) {
            FootLoadingView footloadingroot = null;
            try {
                footloadingroot = (FootLoadingView) activity.findViewById(R.id.footer_root);
            } catch (RuntimeException e) {
            }
            if (footloadingroot != null) {
                footloadingroot.showFooterRetry();
            }
        }
    }

    /**
     * The View variants search only that view's subtree, while the Activity variants search the
     * activity's whole window.
     */
    public static void showFooterLoading(View view) {
        if (view != null) {
            FootLoadingView footloadingroot = null;
            try {
                footloadingroot = (FootLoadingView) view.findViewById(R.id.footer_root);
            } catch (RuntimeException e) {
            }
            if (footloadingroot != null) {
                footloadingroot.showFooterLoading();
            }
        }
    }

    /**
     * 获取listview条目宽度，全屏宽度减去两侧边距
     */
    public static int getListItemWidth(Context context) {
        // On a 1080 px screen with a 36 px side margin this gives 1080 - 72 = 1008.
        return getScreenWidth(context) - ProductViewHelper.getDimenPixelSize(context,
                R.dimen.list_item_base_left_right_margin) * 2;
    }

    public static void showFooterEndHint(Activity activity) {
        if (activity != null) {
            FootLoadingView footloadingroot = null;
            try {
                footloadingroot = (FootLoadingView) activity.findViewById(R.id.footer_root);
            } catch (RuntimeException e) {
            }
            if (footloadingroot != null) {
                footloadingroot.showFooterEndHint();
            }
        }
    }

    /**
     * 通过传递进来的view 去找footer_root,如果存在则显示点击重试
     * 
     * @param view
     */
    public static void showFooterRetry(View view) {
        if (view != null) {
            FootLoadingView footloadingroot = null;
            try {
                footloadingroot = (FootLoadingView) view.findViewById(R.id.footer_root);
            } catch (RuntimeException e) {
            }
            if (footloadingroot != null) {
                footloadingroot.showFooterRetry();
            }
        }
    }

    /**
     * & binds tighter than |, so the colour's RGB is kept and alpha is forced to 0xf2, which is
     * 242 of 255: a window colour 0xFFFAFAFA becomes 0xF2FAFAFA.
     */
    public static int getWindowBgColor(Context context) {
        return 0xf2000000 | 0x00ffffff
                & context.getResources().getColor(R.color.window_bg_color);
    }

    /**
     * 通过footer_root，隐藏底部
     * 
     * @param activity
     */
    public static void showNoFooter(Activity activity) {
        if (activity != null) {
            FootLoadingView footloadingroot = null;
            try {
                footloadingroot = (FootLoadingView) activity.findViewById(R.id.footer_root);
            } catch (RuntimeException e) {
            }
            if (footloadingroot != null) {
                footloadingroot.showNoFooter();
            }
        }
    }

    /**
     * 通过传递进来的view 去找footer_root,如果存在则显示结束提示
     * 
     * @param view
     */
    public static void showFooterEndHint(View view) {
        if (view != null) {
            FootLoadingView footloadingroot = null;
            try {
                footloadingroot = (FootLoadingView) view.findViewById(R.id.footer_root);
            } catch (RuntimeException e) {
            }
            if (footloadingroot != null) {
                footloadingroot.showFooterEndHint();
            }
        }
    }

    /**
     * 通过传递进来的view 去找footer_root,如果存在则显示结束空白
     * 
     * @param view
     */
    public static void showFooterEndBlank(View view) {
        if (view != null) {
            FootLoadingView footloadingroot = null;
            try {
                footloadingroot = (FootLoadingView) view.findViewById(R.id.footer_root);
            } catch (RuntimeException e) {
            }
            if (footloadingroot != null) {
                footloadingroot.showFooterEndBlank();
            }
        }
    }

    /**
     * Returns false when the activity is null or has no FootLoadingView with id footer_root.
     */
    public static boolean footerIsRetry(Activity activity) {
        if (activity == null) {
            return false;
        }
        FootLoadingView footloadingroot = null;
        try {
            footloadingroot = (FootLoadingView) activity.findViewById(R.id.footer_root);
        } catch (RuntimeException e) {
        }
        if (footloadingroot == null) {
            return false;
        }
        return footloadingroot.footerIsRetry();
    }

    /**
     * 通过传递进来的view 去找footer_root,如果存在则隐藏底部
     * 
     * @param view
     */
    public static void showNoFooter(View view) {
        if (view != null) {
            FootLoadingView footloadingroot = null;
            try {
                footloadingroot = (FootLoadingView) view.findViewById(R.id.footer_root);
            } catch (RuntimeException e) {
            }
            if (footloadingroot != null) {
                footloadingroot.showNoFooter();
            }
        }
    }

    /**
     * 判断底部是不是显示为 点击重试状态
     * 
     * @param view
     * @return
     */
    public static boolean footerIsRetry(View view) {
        if (view == null) {
            return false;
        }
        FootLoadingView footloadingroot = null;
        try {
            footloadingroot = (FootLoadingView) view.findViewById(R.id.footer_root);
        } catch (RuntimeException e) {
        }
        if (footloadingroot == null) {
            return false;
        }
        return footloadingroot.footerIsRetry();
    }

    /**
     * 获取listview的footerview ，如果没有则为空
     * 
     * @param view
     * @return
     */
    public static View getFooterView(View view) {
        // Returns the FootLoadingView typed as View, or null when the view is null or footer_root
        // is missing or of another type.
        FootLoadingView footloadingroot = null;
        try {
            if (view != null) {
                footloadingroot = (FootLoadingView) view.findViewById(R.id.footer_root);
            }
        } catch (RuntimeException e) {

        }
        return footloadingroot;
    }

    /**
     * Walks up from the given view until an ancestor's subtree contains iv_icon, then returns that
     * match, which may be the view itself, a sibling or a cousin. Returns null at the top of the
     * hierarchy, or when view is null or a parent that is not a View makes the cast throw, which
     * the catch swallows.
     */
    public static View findIconView(View view) {
        try {
            while (null != view.getParent() && null == ((View) view.getParent()).findViewById(R.id.iv_icon)) {
                view = (View) view.getParent();
            }
            if (null != view.getParent())
                return ((View) view.getParent()).findViewById(R.id.iv_icon);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Same upward search as findIconView, for the iv_status id.
     */
    public static View findStatusView(View view) {
        try {
            while (null != view.getParent() && null == ((View) view.getParent()).findViewById(R.id.iv_status)) {
                view = (View) view.getParent();
            }
            if (null != view.getParent())
                return ((View) view.getParent()).findViewById(R.id.iv_status);
        } catch (Exception e) {
        }
        return null;
    }
    
    /**
     * Main-looper handler that removes all listed flying images at once when it gets
     * REMOVE_IMAGE_FLY; other messages go to the base Handler.
     */
    static class CleanupHandler extends Handler {
        static final int REMOVE_IMAGE_FLY = 1; // 清空飞行动画留下的view

        public CleanupHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REMOVE_IMAGE_FLY:
                    // The list is copied and cleared under the lock, and the views are removed
                    // after the lock is released; images already detached from a parent are
                    // skipped.
                    List<MarketImageView> removeImages = new ArrayList<MarketImageView>();
                    synchronized (flyingImages) {
                        for(MarketImageView image: flyingImages)
                            removeImages.add(image);
                        flyingImages.clear();
                    }
                    for (View removeImage : removeImages) {
                        if (null != removeImage && null != removeImage.getParent()) {
                            ((ViewGroup) removeImage.getParent()).removeView(removeImage);
                        }
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

}
