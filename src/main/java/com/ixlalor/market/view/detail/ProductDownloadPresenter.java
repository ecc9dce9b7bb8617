/*
 * Runs the detail screen's single download button as a small state machine. refreshState maps the
 * install and download state to a label, progress, background and an Integer tag on the button. A
 * tap on the wrapper reads that tag, sends logged-out users to login for tags outside a fixed
 * list, and hands the rest to handleButtonTag, which runs the install, purchase, download, pause,
 * resume or open action. Purchase and download flows return through helper callbacks and
 * onActivityResult, and end in startDownload or startPurchasedDownload; bindProduct must run
 * before any tap.
 */
package com.ixlalor.market.view.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.happymonth.RedBagCollector;
import com.ixlalor.market.listener.ProductActionListener;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.model.PurchaseResult;
import com.ixlalor.market.request.NoOpResultCallback;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisChannel;
import com.ixlalor.market.statis.StatisConfiguration;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.UrlBuilder;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.widget.ExchangeColorTextView;
import com.ixlalor.market.widget.ProgressBar;

import java.util.HashMap;

public class ProductDownloadPresenter implements View.OnClickListener, ProductActionListener {
    /**
     * Package-private so PurchaseLaunchCallback and WarningDialogHandler can start activities on
     * it and finish it.
     */
    Activity activity;

    private Dialog dialog;

    /**
     * Holds the state tag that onClick and handleButtonTag read; its progress follows the
     * download.
     */
    protected ProgressBar actionButton;

    /**
     * Label over the button; updateProgress always receives the same percentage as the button's
     * progress.
     */
    protected ExchangeColorTextView actionText;

    /**
     * Receives the taps that run the button action, with this presenter as its click listener.
     */
    protected View downloadWrapper;

    /**
     * Set by bindProduct; handleButtonTag, purchaseProduct and onActivityResult read it without a
     * null check.
     */
    ProductItem product;

    /**
     * Set by bindProduct; PurchaseLaunchCallback also reads the enter position, source and
     * category from it.
     */
    DownloadOptions options;

    /**
     * Listener for type 1 warning dialogs; type 0 dialogs use the listener the caller passes
     * instead.
     */
    private DialogHelper.WarningDialogListener warningListener = new WarningDialogHandler(this);

    /**
     * Passed to RequestSender for the extra payload that is sent when intentFrom is 1018.
     */
    public NoOpResultCallback downloadListener = new RequestErrorCallback(this);

    public static class DownloadOptions {
        public String referrer;

        public String extraInfo;

        public int enterPosition;

        public int intentFrom;

        public int category;

        /**
         * When true, bindProduct runs the button action once right after refreshing and then
         * clears the flag. While the flag is set, tags 1, 8 and 10 do nothing.
         */
        public boolean pendingRefresh = false;

        public int extraFlag;
    }

    public ProductDownloadPresenter(Activity activity) {
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        this.actionButton = (ProgressBar) findView(R.id.btn_download);
        this.downloadWrapper = findView(R.id.download_wrapper);
        this.downloadWrapper.setOnClickListener(this);
        this.actionText = (ExchangeColorTextView) findView(R.id.opera_text);
    }

    /**
     * Runs the action for a state tag set by refreshState or updateDownloadState, or forced to 6
     * by InfoDialogHandler. The download record is looked up first because tags 1, 8, 9, 10 and 14
     * need it.
     */
    protected void handleButtonTag(View actionButton) {
        DownloadInfo currentDownloadInfo = DownloadActions.getDownloadInfo(this.product.productId, this.product.versionName,
                this.product.packageName, null);
        int tag = 0;
        try {
            tag = ((Integer) actionButton.getTag()).intValue();
        } catch (Exception e) {
            // a missing or non-integer tag leaves the state at 0
        }
        // Tags 7 and 13, and any value not listed, lead to no action.
        switch (tag) {
            // Tag 1 (install offered) opens the file. Confirming the resulting dialog can come
            // back here with tag 6.
            case 1:
                if (!this.options.pendingRefresh) {
                    startDownloadWithDialog(this.activity, currentDownloadInfo, actionButton);
                    return;
                }
                return;
            // Tag 2 (price shown) opens the purchase screen through PurchaseLaunchCallback.
            case 2:
                this.product.handleFitAction(this.activity, new PurchaseLaunchCallback(this));
                return;
            // Tags 5 (upgrade) and 6 (download or re-download) both end in showDownloadDialog with
            // the tapped view.
            case 5:
                this.product.handleFitAction(this.activity, new ProductDownloadCallback(this, actionButton));
                return;
            case 6:
                this.product.handleFitAction(this.activity, new ProductPurchaseCallback(this, actionButton));
                return;
            // Tag 8 (running or waiting download) pauses the download when a record exists.
            case 8:
                if (!this.options.pendingRefresh && currentDownloadInfo != null) {
                    DownloadService.pauseDownload(this.activity.getBaseContext(), this.product.productId);
                    return;
                }
                return;
            // Tags 9 (resume) and 14 (retry) restart the download by its record's pid.
            case 9:
            case 14:
                if (currentDownloadInfo != null) {
                    DownloadService.startDownloadOrLimit(getContext(), currentDownloadInfo.pid);
                    return;
                }
                return;
            // Tag 10 (installed) opens the app and logs the open with the product's promoUrl as
            // the category id.
            case 10:
                if (!this.options.pendingRefresh && currentDownloadInfo != null) {
                    StatsReporter.recordStatsAsync(getContext(), 13115);
                    DownloadActions.openProductWithStat(getContext(), currentDownloadInfo, StatisLogger.newDefaultTransInformation(
                            (TabIdProvider) null, this.activity.getIntent()).setCategoryId(String.valueOf(this.product.promoUrl)));
                    return;
                }
                return;
            case 7:
                return;
            default:
                return;
        }
    }

    private View findView(int id) {
        return this.activity.findViewById(id);
    }

    final Context getContext() {
        return this.activity.getBaseContext();
    }

    /**
     * The order matters here. Options and product must be stored before refreshState runs, and the
     * flag is cleared only after the optional immediate action, so handleButtonTag still sees
     * pendingRefresh as true and skips tags 1, 8 and 10. For example, a product showing a price
     * gets tag 2 and goes straight to the purchase screen.
     */
    public void bindProduct(ProductItem updateInfo, DownloadOptions options) {
        this.options = options;
        this.product = updateInfo;
        refreshState();
        if (options.pendingRefresh) {
            handleButtonTag(this.actionButton);
        }
        options.pendingRefresh = false;
    }

    /**
     * Does nothing until a product is bound. Each call first resets text color, progress and
     * background to the idle look so the previous state's styling does not carry over. It then
     * maps the DownloadActions.getButtonState result to a label and a tag.
     */
    public void refreshState() {
        if (this.product != null) {
            this.actionText.setTextColor(this.activity.getResources().getColor(R.color.color_market_style_a7));
            this.actionButton.setProgress(0);
            this.actionButton.setBackgroundResource(R.drawable.detail_download_btn_normal_bg);
            int buttonState = DownloadActions.getButtonState(getContext(), this.product.versionCode, this.product.productId,
                    this.product.versionName);
            // Re-enabled on every refresh; in this path, only the installing case and a missing
            // record in updateDownloadState disable it again.
            this.actionButton.setEnabled(true);
            DownloadInfo downloadById;
            switch (buttonState) {
                // State 1 shows the download label with tag 6.
                case 1:
                    setActionTextRes((int) R.string.download);
                    this.actionButton.setTag(Integer.valueOf(6));
                    return;
                // States 2 and 3 show a price with tag 2. A versionCode of 5 formats productType
                // with unit_point; any other versionCode formats score with unit_O.
                case 2:
                    if (this.product.versionCode == 5) {
                        setActionText(formatString(R.string.unit_point, Integer.valueOf(this.product.productType)));
                    } else {
                        setActionText(formatString(R.string.unit_O, Double.valueOf(this.product.score)));
                    }
                    this.actionButton.setTag(Integer.valueOf(2));
                    return;
                case 3:
                    if (this.product.versionCode == 5) {
                        setActionText(formatString(R.string.unit_point, Integer.valueOf(this.product.productType)));
                    } else {
                        setActionText(formatString(R.string.unit_O, Double.valueOf(this.product.score)));
                    }
                    this.actionButton.setTag(Integer.valueOf(2));
                    return;
                // State 5 shows the setting or open label chosen by getActionLabel, with tag 10.
                case 5:
                    this.actionButton.setProgress(0);
                    this.actionText.updateProgress(0.0f);
                    setActionText(getActionLabel(this.product.productId));
                    this.actionButton.setTag(Integer.valueOf(getPendingTag()));
                    return;
                case 6:
                    setActionTextRes((int) R.string.re_download);
                    this.actionButton.setTag(Integer.valueOf(6));
                    return;
                // State 7 shows the upgrade label with tag 5 and an empty progress.
                case 7:
                    this.actionButton.setProgress(0);
                    this.actionText.updateProgress(0.0f);
                    setActionTextRes((int) R.string.upgrade);
                    this.actionButton.setTag(Integer.valueOf(5));
                    return;
                // State 4 reads the download record. If there is no record, or its status is
                // anything other than 3, 4 or 6, updateDownloadState takes over.
                case 4:
                    downloadById = MarketCacheStore.getDownloadById(getContext(), this.product.productId);
                    if (downloadById == null) {
                        updateDownloadState(this.product.productId);
                        return;
                    }
                    // Status 3 shows the install label with tag 1 and an empty progress.
                    if (downloadById.status == 3) {
                        setActionTextRes((int) R.string.click_install);
                        this.actionButton.setTag(Integer.valueOf(1));
                        this.actionButton.setProgress(0);
                        this.actionText.updateProgress(0.0f);
                        this.actionButton.setTag(Integer.valueOf(1));
                        return;
                    } else if (downloadById.status == 4 || downloadById.status == 6) {
                        // Statuses 4 and 6 show the installing label at full progress with the
                        // button disabled; the tag keeps its earlier value.
                        setActionTextRes((int) R.string.installing);
                        this.actionButton.setEnabled(false);
                        this.actionButton.setProgress(100);
                        this.actionText.updateProgress(100.0f);
                        return;
                    } else {
                        updateDownloadState(this.product.productId);
                        return;
                    }
                default:
                    return;
            }
        }
    }

    private void setActionTextRes(int resId) {
        this.actionText.setText(resId);
    }

    private String getString(int resId) {
        return this.activity.getString(resId);
    }

    /**
     * The setting label is used when cachedIds contains the product id; otherwise the open label
     * is used.
     */
    private String getActionLabel(long productId) {
        return OPPOMarketApplication.cachedIds.contains(Long.valueOf(productId)) ? getString(R.string.setting) : getString(R
                .string.download_open);
    }

    /**
     * Always returns 10, the tag that handleButtonTag treats as open.
     */
    private int getPendingTag() {
        return 10;
    }

    private String formatString(int resId, Object... args) {
        return this.activity.getString(resId, args);
    }

    private void setActionText(CharSequence text) {
        this.actionText.setText(text);
    }

    /**
     * Passes this presenter as the ProductActionListener, the interface that declares
     * startdownloadProduct.
     */
    void showDownloadDialog(View view) {
        ProductViewHelper.startDownloadWithCheck(this.activity, this.product, -1, view, this);
    }

    /**
     * Styles the button from the download record's status and sets the tag that the next tap uses.
     * Status 0 or 1 gives tag 8, status 2 gives 9, status 8 gives 14, and status 7 gives 13. With
     * no record, the button shows a disabled waiting state and the tag is left unchanged; any
     * other status changes nothing.
     */
    private void updateDownloadState(long productId) {
        DownloadInfo downloadById = MarketCacheStore.getDownloadById(getContext(), productId);
        // The deep red text color is applied for no record and for statuses 0, 1 and 2; the retry
        // and connecting looks keep the current color.
        int color = this.activity.getResources().getColor(R.color.red_deep);
        if (downloadById == null) {
            setActionTextRes((int) R.string.download_waiting);
            this.actionButton.setEnabled(false);
            this.actionButton.setBackgroundResource(R.drawable.detail_download_btn_resume_bg);
            this.actionText.setTextColor(color);
            this.actionButton.setProgress(0);
            this.actionText.updateProgress(0.0f);
        } else if (downloadById.status == 0) {
            this.actionButton.setBackgroundResource(R.drawable.detail_download_btn_resume_bg);
            this.actionText.setTextColor(color);
            setActionText(ProductViewHelper.formatPercent(downloadById));
            // The progress value is cast to int for the button, while the label receives it
            // uncast.
            this.actionButton.setProgress((int) ProductViewHelper.getProgressPercent(downloadById));
            this.actionText.updateProgress(ProductViewHelper.getProgressPercent(downloadById));
            this.actionButton.setTag(Integer.valueOf(8));
        } else if (downloadById.status == 2) {
            this.actionButton.setBackgroundResource(R.drawable.detail_download_btn_resume_bg);
            this.actionText.setTextColor(color);
            setActionText(getString(R.string.resume_download_text));
            this.actionButton.setProgress((int) ProductViewHelper.getProgressPercent(downloadById));
            this.actionText.updateProgress(ProductViewHelper.getProgressPercent(downloadById));
            this.actionButton.setTag(Integer.valueOf(9));
        } else if (downloadById.status == 8) {
            setActionText(getString(R.string.retry_download_text));
            this.actionButton.setBackgroundResource(R.drawable.detail_download_btn_retry_bg);
            this.actionButton.setProgress(0);
            this.actionText.updateProgress(0.0f);
            this.actionButton.setTag(Integer.valueOf(14));
        } else if (downloadById.status == 1) {
            this.actionButton.setBackgroundResource(R.drawable.detail_download_btn_resume_bg);
            this.actionText.setTextColor(color);
            setActionTextRes((int) R.string.download_waiting);
            this.actionButton.setProgress((int) ProductViewHelper.getProgressPercent(downloadById));
            this.actionText.updateProgress(ProductViewHelper.getProgressPercent(downloadById));
            this.actionButton.setTag(Integer.valueOf(8));
        } else if (downloadById.status == 7) {
            setActionTextRes((int) R.string.connecting);
            this.actionButton.setTag(Integer.valueOf(13));
        }
    }

    @Override
    public void startdownloadProduct(ProductItem updateInfo, int from, View view) {
        if (updateInfo.hasPositiveRank()) {
            RedBagCollector.collectRedBag(this.activity, updateInfo, view, new ItemAnimationCallback(this, updateInfo, from, view));
        } else {
            purchaseProduct(updateInfo, from, view);
        }
    }

    /**
     * First refreshes the button from the current download record. It then picks one of two start
     * paths, depending on whether the bound product is in the cached upgrade list.
     */
    void purchaseProduct(ProductItem updateInfo, int from, View view) {
        HashMap<Long, AppDownloadItem> indexById = DownloadActions.mapAppsById(
                MarketCacheStore.getUpgradeList(this.activity.getBaseContext()));
        updateDownloadState(this.product.productId);
        // On the upgrade path the old download record is deleted. The download uses the cached
        // item's pid, type, encrypt flag, key and URLs, with a size of 1.
        if (indexById.containsKey(this.product.productId)) {
            AppDownloadItem appDownloadItem = indexById.get(this.product.productId);
            MarketCacheStore.deleteDownloadRecord(getContext(), this.product.productId);
            // An empty discountText selects the product's fileUrl; otherwise the cached downloadUrl
            // is used.
            startDownload(appDownloadItem.pid, this.product.promoCountdown, this.product.htmlCertificates, this.product.certificates,
                    this.product.extraJson, MarketUtils.isEmptyValue(this.product.discountText) ? this.product.fileUrl
                            : appDownloadItem.downloadUrl, null, this.product.packageName, this.product.developerName,
                    this.product.downloadUrl, this.product.bannerUrl, this.product.versionName, this.product.updateDate,
                    appDownloadItem.type, appDownloadItem.encrypt, appDownloadItem.key, appDownloadItem.subUrl,
                    this.options.intentFrom, this.options.category, this.options.enterPosition, 1L, this.product.productType,
                    this.product.discountText, MarketUtils.parseDecimalInt(this.product.pic8Url), this.product.sellerType, this.product.promoUrl,
                    this.options.extraFlag, MarketUtils.parseDecimalInt(this.product.av));
            // Only source 1018 sends the extra request; a logged-out user is sent as "-1".
            if (this.options.intentFrom == 1018) {
                RequestSender.sendContextIdPayload(this.downloadListener, getContext(), this.product.productId,
                        UserCenterHelper.isLoggedIn(getContext()) ? UserCenterHelper.fetchUserId(getContext()) : "-1",
                        NetworkUtils.getAppChannel(getContext()), 1018, "", this.options.enterPosition, this.options.category,
                        this.options.extraInfo, this.product.promoUrl);
            }
            StatsReporter.recordStatsAsync(getContext(), 13104);
            StatsReporter.recordStatsText("19016", "" + this.product.productId);
            return;
        }
        // With no cached entry, the download starts fresh from the product's own fields.
        startDownload(this.product.productId, this.product.promoCountdown, this.product.htmlCertificates, this.product.certificates,
                this.product.extraJson, this.product.fileUrl, "",
                this.product.packageName, this.product.developerName, this.product.downloadUrl, this.product.bannerUrl,
                this.product.versionName, this.product.updateDate, this.product.category, 0, "", "", this.options.intentFrom,
                this.options.category, this.options.enterPosition, this.product.sizeKb, this.product.productType,
                this.product.discountText, MarketUtils.parseDecimalInt(this.product.pic8Url), this.product.sellerType, this.product.promoUrl,
                this.options.extraFlag, MarketUtils.parseDecimalInt(this.product.av));
        StatsReporter.recordStatsAsync(getContext(), 13101);
    }

    /**
     * If the dialog is confirmed, InfoDialogHandler reruns the button action as tag 6.
     */
    private void startDownloadWithDialog(Activity activity, DownloadInfo downloadInfo, View view) {
        DownloadActions.openFile(activity, downloadInfo, new InfoDialogHandler(this, view));
    }

    /**
     * Shared start path: shows the waiting label, disables the button, builds the final URL and a
     * statistics configuration, then passes everything to DownloadService.startDownload.
     */
    public void startDownload(long productId, String promoCountdown, int htmlCertificates, int certificates, int extraJson,
            String url, String transactionId, String packageName, String developerName, String downloadUrl, String bannerUrl,
            String versionName, int updateDate, int type, int encrypt, String key, String subUrl, int intentFrom, int category,
            int enterPosition, long size, int productType, String discountText, int pic8Url, String sellerType, int promoUrl,
            int extraFlag, int redBagId) {
        // A null or empty referrer is sent as "".
        String str = this.options.referrer;
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        setActionTextRes((int) R.string.download_waiting);
        this.actionButton.setEnabled(false);
        // String concatenation turns a null discountText into "null", both here and in the service
        // call.
        url = UrlBuilder.buildUrl(this.activity, url, productId, "" + discountText);
        // gift_id is 3 when productType is positive and 1 otherwise, so productType 2 gives "3"
        // and 0 gives "1".
        TransInformation transInfo = StatisLogger.newDefaultTransInformation((TabIdProvider) null,
                this.activity.getIntent()).setCategoryId("" + promoUrl).putExtra("redbag_id", "" + redBagId).putExtra(
                "gift_id", (productType > 0 ? 3 : 1) + "");
        StatisConfiguration optObj = new StatisConfiguration.StatisConfigurationBuilder().setCategory(StatisChannel.detail.category)
                .setName("detail_download").setOptObj("" + productId).setTransInfo(transInfo).build();
        DownloadService.startDownload(this.activity.getBaseContext(), productId, promoCountdown, htmlCertificates, certificates,
                extraJson, url, transactionId, packageName, developerName, downloadUrl, bannerUrl, versionName, updateDate, type,
                encrypt, key, subUrl, size, intentFrom, category, enterPosition, 0.0d, str, "" + discountText, pic8Url,
                this.options.extraInfo, sellerType, promoUrl, extraFlag, optObj);
    }

    /**
     * Start path for a completed purchase. Nothing is done with the referrer or the URL; the
     * purchase status, quantity, order id and message go to DownloadService.startDownloadSimple.
     */
    public void startPurchasedDownload(long productId, String promoCountdown, int htmlCertificates, int certificates,
            int extraJson, String url, String transactionId, String packageName, String developerName, String downloadUrl,
            String bannerUrl, String versionName, int updateDate, int status, int quantity, String orderId, String message,
            int productType, String sellerType, int intentFrom, int enterPosition, int promoUrl, int redBagId) {
        setActionTextRes((int) R.string.download_waiting);
        this.actionButton.setEnabled(false);
        TransInformation transInfo = StatisLogger.newDefaultTransInformation((TabIdProvider) null,
                this.activity.getIntent()).setCategoryId("" + promoUrl).putExtra("redbag_id", "" + redBagId).putExtra(
                "gift_id", (productType > 0 ? 3 : 1) + "");
        StatisConfiguration optObj = new StatisConfiguration.StatisConfigurationBuilder().setCategory(StatisChannel.detail.category)
                .setName("detail_download").setOptObj("" + productId).setTransInfo(transInfo).build();
        DownloadService.startDownloadSimple(this.activity.getBaseContext(), productId, promoCountdown, htmlCertificates,
                certificates, extraJson, url, transactionId, packageName, developerName, downloadUrl, bannerUrl, versionName,
                updateDate, status, quantity, orderId, message, intentFrom, enterPosition, this.options.extraInfo, sellerType,
                promoUrl, optObj);
    }

    /**
     * Handles the result of the purchase screen that PurchaseLaunchCallback opens with request
     * code 10; all other request codes and result codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent extraData) {
        switch (requestCode) {
            case 10:
                PurchaseResult purchaseResult;
                // Result 100 starts the purchased download, using the result's productName as the
                // URL along with its transaction id.
                if (resultCode == 100) {
                    purchaseResult = (PurchaseResult) extraData.getParcelableExtra("PURCHASE_RESULT");
                    startPurchasedDownload(this.product.productId, this.product.promoCountdown, this.product.htmlCertificates,
                            this.product.certificates, this.product.extraJson, purchaseResult.productName, purchaseResult.transactionId,
                            this.product.packageName, this.product.developerName, this.product.downloadUrl, "",
                            this.product.versionName, this.product.updateDate, purchaseResult.status, purchaseResult.quantity,
                            purchaseResult.orderId, purchaseResult.message, this.product.productType, this.product.sellerType,
                            this.options.intentFrom, this.options.enterPosition, this.product.promoUrl, MarketUtils.parseDecimalInt(this.product.av));
                    return;
                } else if (resultCode == 103) {
                    // For result 103, a missing result or an empty productName falls back to the
                    // normal download from the product's fileUrl; otherwise the result is handled
                    // like 100.
                    purchaseResult = (PurchaseResult) extraData.getParcelableExtra("PURCHASE_RESULT");
                    if (purchaseResult == null || TextUtils.isEmpty(purchaseResult.productName)) {
                        startDownload(this.product.productId, this.product.promoCountdown, this.product.htmlCertificates,
                                this.product.certificates, this.product.extraJson, this.product.fileUrl, "", this.product.packageName,
                                this.product.developerName, this.product.downloadUrl, this.product.bannerUrl,
                                this.product.versionName, this.product.updateDate, this.product.category, 0, "", "",
                                this.options.intentFrom, this.options.category, this.options.enterPosition, this.product.sizeKb,
                                this.product.productType, this.product.discountText, MarketUtils.parseDecimalInt(this.product.pic8Url), this.product.sellerType,
                                this.product.promoUrl, this.options.extraFlag, MarketUtils.parseDecimalInt(this.product.av));
                        return;
                    }
                    startPurchasedDownload(this.product.productId, this.product.promoCountdown, this.product.htmlCertificates,
                            this.product.certificates, this.product.extraJson, purchaseResult.productName, purchaseResult.transactionId,
                            this.product.packageName, this.product.developerName, this.product.downloadUrl, "",
                            this.product.versionName, this.product.updateDate, purchaseResult.status, purchaseResult.quantity,
                            purchaseResult.orderId, purchaseResult.message, this.product.productType, this.product.sellerType,
                            this.options.intentFrom, this.options.enterPosition, this.product.promoUrl, MarketUtils.parseDecimalInt(this.product.av));
                    return;
                } else if (resultCode == 101) {
                    // Result 101 shows the purchase-failed toast.
                    showPurchaseResult(false);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    private void showPurchaseResult(boolean rlt) {
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.activity.getBaseContext(), rlt ? R.string.hint_purchase_success : R.string.hint_purchase_failed, 0)
                .show();
    }

    /**
     * Nothing is shown while the activity is finishing. Type 0 builds an install dialog with the
     * caller's listener, and type 1 a retry dialog with warningListener. Any other type leaves
     * dialog as it was, so an earlier dialog is shown again.
     */
    public void showWarningDialog(int type, DialogHelper.WarningDialogListener warningDialogListener) {
        if (!this.activity.isFinishing()) {
            switch (type) {
                case 0:
                    this.dialog = DialogHelper.createInstallDialog(this.activity, getString(R.string.info_mobile_not_support),
                            warningDialogListener);
                    break;
                case 1:
                    this.dialog = DialogHelper.createInfoRetryDialog(this.activity, 1, getString(R.string.info_game_not_support),
                            this.warningListener);
                    break;
            }
            if (this.dialog != null) {
                this.dialog.show();
            }
        }
    }

    /**
     * Anything thrown by dismiss is printed and swallowed, so the caller carries on.
     */
    final void dismissDialog() {
        try {
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_wrapper:
                // Holds the tag last set by refreshState or updateDownloadState; a missing or
                // unreadable tag becomes 0.
                int i = 0;
                try {
                    i = ((Integer) this.actionButton.getTag()).intValue();
                } catch (Exception e) {
                    // a missing or non-integer tag leaves the state at 0
                }
                // Logged-out users reach handleButtonTag only for tags 1, 5, 6, 8, 9, 10, 12, 13
                // and 14. Any other tag, such as 2 for a price or 0, opens login instead.
                if (!UserCenterHelper.isLoggedIn(getContext()) && i != 10 && i != 6 && i != 9 && i != 8 && i != 5 && i != 1 && i != 12
                        && i != 13 && i != 14) {
                    UserCenterHelper.login(this.activity);
                    return;
                } else {
                    handleButtonTag(this.actionButton);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void noDownloadProduct(ProductItem info, int from, View view) {
    }
}
