/*
 * Shows one of several confirm-or-cancel dialogs from any context by starting this activity with a
 * numeric dialog type and, for some types, a serialized download record, and then carries out the
 * user's choice. The static entry points build the intent, onCreate reads the type and record back
 * and calls showDialog, and onCreateDialog builds the matching dialog through DialogHelper with
 * this activity as its listener. The onWarningDialogOK and onWarningDialogCancel callbacks switch
 * on that same id. The download record, and for type 1004 a list of records, is the state shared
 * between these steps, and each handled choice ends by finishing the activity.
 */
package com.ixlalor.market.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.StatsReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对话框统一封装入口
 */
public class PublicDialogActivity extends BaseActivity implements DialogHelper.WarningDialogListener {
    /**
     * Dialog id read from the intent extra. A value at or below zero makes onCreate finish without
     * showing anything. Otherwise the same value is the id given to showDialog and later passed
     * back to the listener callbacks.
     */
    private int dialogType;
    Context context;
    /**
     * Record read from the single-record extra. onCreate replaces a null value with an empty
     * DownloadInfo, so the builders and callbacks can read pid and name for every type, including
     * types whose intent carries no record.
     */
    DownloadInfo downloadInfo;
    /**
     * Filled only for type 1004, rebuilt from the bundle extra in onCreate. deleteDownloads and
     * ignoreDownloads iterate over it.
     */
    private List<DownloadInfo> downloadInfoList;
    /**
     * Created only when the user confirms type 1006, with deleteAppCallback as its listener.
     */
    private UninstallApplicationsActivity.DeleteAppModel deleteAppModel;

    /**
     * 安装空间不足(直接弹出预处理dialog)
     */
    public static void showInstallNoSpaceDialog(Context context) {
        Intent in = new Intent(context, PublicDialogActivity.class);
        // No record is attached here, so onCreate falls back to an empty DownloadInfo for this
        // type.
        in.putExtra("extra.dialog.type", 1008);
        // FLAG_ACTIVITY_NEW_TASK is what lets a caller holding a non-activity context, such as a
        // service or the application, start an activity.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(in);
    }

    /**
     * 下载空间不足(直接弹出预处理dialog)
     */
    public static void showDownloadNoSpaceDialog(Context context, DialogInterface.OnClickListener listener) {
        Intent i = new Intent(context, PublicDialogActivity.class);
        i.putExtra("extra.dialog.type", 1009);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Wraps a single record in a list so it takes the type 1004 path. A null record launches
     * nothing.
     */
    public static void showDownloadInfo(Context context, DownloadInfo info) {
        if (info != null) {
            List<DownloadInfo> infoList = new ArrayList<>();
            infoList.add(info);
            showDownloadInfoList(context, infoList);
        }
    }

    /**
     * 下载包不存在
     */
    public static void showDownloadInfoList(Context context, List<DownloadInfo> list) {
        // A null or empty list launches nothing.
        if (!MarketUtils.isEmptyList(list)) {
            Intent i = new Intent(context, PublicDialogActivity.class);
            i.putExtra("extra.dialog.type", 1004);
            Bundle bundle = new Bundle();
            for (DownloadInfo downloadInfo : list) {
                if (downloadInfo != null && downloadInfo.pid > 0) {
                    // Records are keyed by their pid as text, so two records with the same pid
                    // collapse into the later one. Null entries and records with a pid of zero or
                    // less are dropped. If none remain, the bundle is empty and onCreate calls
                    // finish.
                    bundle.putSerializable(String.valueOf(downloadInfo.pid), downloadInfo);
                }
            }
            i.putExtra("extra.download.info.list", bundle);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    /**
     * 签名丢失
     */
    public static void showNoCertificateDialog(Context context, DownloadInfo info) {
        if (info != null) {
            Intent i = new Intent(context, PublicDialogActivity.class);
            i.putExtra("extra.dialog.type", 1005);
            i.putExtra("extra.download.info", info);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    /**
     * 签名不一致
     */
    public static void showInconsistentCertificatesDialog(Context context, DownloadInfo info) {
        if (info != null) {
            Intent i = new Intent(context, PublicDialogActivity.class);
            i.putExtra("extra.dialog.type", 1006);
            i.putExtra("extra.download.info", info);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }


    /**
     * 详情大图搜索
     */
    public static void showSearchPicDialog(Context context, DownloadInfo info) {

        // Unlike the certificate entries, this one passes the record on even when it is null, and
        // onCreate then substitutes an empty one.
        Intent i = new Intent(context, PublicDialogActivity.class);
        i.putExtra("extra.dialog.type", 1010);
        i.putExtra("extra.download.info", info);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * 删除原包
     */
    private void deleteDownloads() {
        // Each record is reported with flag true (ignoreDownloads reports false) and its task is
        // restarted through DownloadActions. An exception stops the loop for the remaining
        // records, but finish still runs.
        try {
            if (!MarketUtils.isEmptyList(downloadInfoList)) {
                for (DownloadInfo info : downloadInfoList) {
                    StatsReporter.reportUserInstallWhenPkgNotFound(info, true);
                    DownloadActions.restartTask(context, info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * 忽略原包
     */
    private void ignoreDownloads() {
        // Only reports each record with flag false. Nothing is restarted.
        try {
            if (!MarketUtils.isEmptyList(downloadInfoList)) {
                for (DownloadInfo info : downloadInfoList) {
                    StatsReporter.reportUserInstallWhenPkgNotFound(info, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * 重新下载此包
     */
    void restartDownload() {
        // Drops the cached entry for the pid, then saves the record again with currentSize reset
        // to 0 before the service is asked to start it. Any failure is printed, and the activity
        // still finishes.
        try {
            MarketCacheStore.removeDownload(context, downloadInfo.pid);
            downloadInfo.currentSize = 0;
            MarketCacheStore.saveDownload(context, downloadInfo);
            DownloadService.startTaskDownload(this, downloadInfo, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * 重新下载
     */
    void reDownload(int sourceCode) {
        // When downloadInfo is null this does nothing, not even finish. Once onCreate has run, the
        // field is never null.
        if (downloadInfo != null) {
            try {
                // The old file is found by joining path and fileName with the separator, for
                // example "/d" and "a.apk" give "/d/a.apk". Unlike restartDownload, the cached
                // entry is updated in place, and sourceCode is stored in the record's remarks.
                String apkPath = downloadInfo.path + File.separator + downloadInfo.fileName;
                File file = new File(apkPath);
                if (file != null && file.exists()) {
                    file.delete();
                }
                downloadInfo.putRemarkObject("sourceCode", sourceCode);
                downloadInfo.currentSize = 0;
                MarketCacheStore.updateDownload(context, downloadInfo);
                DownloadService.startTaskDownload(this, downloadInfo, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // A missing extra reads as 0, so an intent without a type finishes at once.
        this.dialogType = this.getIntent().getIntExtra("extra.dialog.type", 0);
        if (this.dialogType <= 0) {
            finish();
        } else {
            if (this.dialogType == 1004) {
                // The bundle's key order is not guaranteed to match the order the caller passed.
                // The first two names shown by onCreateDialog may therefore differ from the
                // caller's first two.
                Bundle bundle = this.getIntent().getBundleExtra("extra.download.info.list");
                if (bundle != null && bundle.keySet() != null) {
                    downloadInfoList = new ArrayList<>();
                    for (String key : bundle.keySet()) {
                        DownloadInfo info = (DownloadInfo) bundle.getSerializable(key);
                        if (info != null) {
                            downloadInfoList.add(info);
                        }
                    }
                }
                // finish does not return from onCreate, so execution continues and showDialog is
                // still reached.
                if (MarketUtils.isEmptyList(downloadInfoList)) {
                    finish();
                }
            } else {
                downloadInfo = (DownloadInfo) this.getIntent().getSerializableExtra("extra.download.info");
            }
            if (this.downloadInfo == null) {
                this.downloadInfo = new DownloadInfo();
            }
            // The first showDialog call for an id makes the activity call onCreateDialog, and the
            // activity keeps the returned dialog for that id.
            showDialog(this.dialogType);
        }
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        // Each handled id builds a dialog with this activity as listener. Types 1002, 1003, 1005
        // and 1006 first report stage 1 for the record's pid. The callbacks report stage 2 on
        // confirm for all four and stage 3 on cancel for 1002 and 1003. An exception while
        // building, or an id that reaches break, falls through to the base implementation.
        Dialog dialog = null;
        try {
            switch (id) {
                case 1001:
                    return DialogHelper.createDownloadDialog(this, id, getString(R.string.attention), getString(R.string.go_to_clear_file), getString(R.string.go_to_file_manager), getString(R.string.cancel), this);
                case 1002:
                    StatsReporter.reportBadPkg(this.downloadInfo.pid, 1);
                    return DialogHelper.createDownloadDialog(this, id, getString(R.string.attention), getString(R.string.download_bad_pkg, downloadInfo.name), getString(R.string.re_download), getString(R.string.cancel), this);
                case 1003:
                    StatsReporter.reportIntercept(this.downloadInfo.pid, 1);
                    // Inflated with no parent. An InflateException here is caught below and leads
                    // to the base dialog.
                    View viewContent = LayoutInflater.from(this).inflate(R.layout.dialog_operator_intercept, null);
                    ((TextView) viewContent.findViewById(R.id.tv_content)).setText(getString(R.string.operator_intercept, downloadInfo.name));
                    return DialogHelper.createWarningDialogWithView(this, id, viewContent, getString(R.string.attention), getString(R.string.retry_now), getString(R.string.retry_later), this);
                case 1004:
                    if (!MarketUtils.isEmptyList(downloadInfoList)) {
                        int size = downloadInfoList.size();
                        if (size > 0) {
                            String message;
                            String firstName = downloadInfoList.get(0).name;
                            // With three records named A, B and C, the message uses the
                            // multi-record text with A, B and 3. With one record it uses only that
                            // record's name.
                            if (size >= 2) {
                                String secondName = downloadInfoList.get(1).name;
                                message = getString(R.string.download_pkg_not_found_more, firstName, secondName, size);
                            } else {
                                message = getString(R.string.download_pkg_not_found_single, firstName);
                            }
                            dialog = DialogHelper.createDownloadDialog(this, id, getString(R.string.download_notification), message, getString(R.string.re_download), getString(R.string.cancel), this);
                            // The back key cannot dismiss this dialog, so the user must press one
                            // of its two buttons.
                            dialog.setCancelable(false);
                            return dialog;
                        }
                    }
                    break;
                case 1006:
                    StatsReporter.reportInconsistentCertificates(this.downloadInfo.pid, 1);
                    return DialogHelper.createDownloadDialog(this, id, getString(R.string.attention), getString(R.string.download_apk_inconsistent_certificates, this.downloadInfo.name), getString(R.string.ok), getString(R.string.cancel), this);
                case 1005: // 签名没有
                    StatsReporter.reportNoCertificates(this.downloadInfo.pid, 1);
                    return DialogHelper.createDownloadDialog(this, id, getString(R.string.attention), getString(R.string.download_apk_no_certificates, this.downloadInfo.name), getString(R.string.re_download), getString(R.string.cancel), this);
                case 1007: //没有网络
                    return DialogHelper.createDownloadDialog(this, id, getString(R.string.attention), getString(R.string.net_attention), getString(R.string.yes_net_login), getString(R.string.cancel), this);

                case 1008: // 安装提示空间不足
                    return DialogHelper.createDownloadDialog(this, id, getString(R.string.attention), getString(R.string.install_fail_no_space), getString(R.string.clean_immediately), getString(R.string.cancel),
                            this);

                case 1009:// 下载提示空间不足
                    return DialogHelper.createDownloadDialog(this, id, getString(R.string.attention), getString(R.string.download_fail_no_space), getString(R.string.clean_immediately), getString(R.string.cancel),
                            this);

                case 1010: // 搜索结果图片提示框

                    // The keyword comes from the record's remarks under searchNewKeyword, and is
                    // empty text when that entry is absent.
                    return DialogHelper.createDownloadDialog(this, id, getString(R.string.attention), getString(R.string.search_result_pic_dialog_tips, this.downloadInfo.getRemarkString("searchNewKeyword", "")), getString(R.string.search_result_btn_browse), getString(R.string.cancel),
                            this);
                default:
                    break;
            }
        } catch (InflateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog = super.onCreateDialog(id, args);
        return dialog;
    }

    @Override
    public void onWarningDialogCancel(int dialogId) {
        // Only some ids report or act here. For 1004, ignoreDownloads itself also calls finish.
        switch (dialogId) {
            case 1002:
                StatsReporter.reportBadPkg(this.downloadInfo.pid, 3);
                break;
            case 1003:
                StatsReporter.reportIntercept(this.downloadInfo.pid, 3);
                break;
            case 1004:
                ignoreDownloads();
                break;

            case 1010:
                // The cancel event carries the record's keyword under custom_key_word, added to
                // default trans information built from this activity's intent.
                Map<String, String> cancle = new HashMap<String, String>();
                cancle.put("custom_key_word", this.downloadInfo.getKeyWord());
                StatisLogger.reportEventWithInfo(getBaseContext(), "click_search_result_type_pic_dialog_cancerl", StatisLogger.newDefaultTransInformation(null, this.getIntent()).putExtras(cancle));
                break;
        }
        finish();
    }

    @Override
    public void onWarningDialogOK(int dialogId) {
        // Ids without a case do nothing here and leave the activity open.
        switch (dialogId) {
            case 1001:
                try {
                    // A failure to launch the other package is printed and then ignored.
                    MarketUtils.launchPackage(this, "com.oppo.filemanager");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
            case 1002:
                StatsReporter.reportBadPkg(this.downloadInfo.pid, 2);
                // restartDownload already calls finish, so the finish that follows runs a second
                // time.
                restartDownload();
                finish();
                break;
            case 1003:
                StatsReporter.reportIntercept(this.downloadInfo.pid, 2);
                restartDownload();
                finish();
                break;
            case 1004:
                deleteDownloads();
                finish();
                break;
            case 1006:
                StatsReporter.reportInconsistentCertificates(this.downloadInfo.pid, 2);
                //卸载升级
                deleteAppModel = new UninstallApplicationsActivity.DeleteAppModel(this.context, this.deleteAppCallback);
                if (NetworkUtils.canDeletePackages(this.context)) {
                    downloadInfo.status = 4;
                    downloadInfo.putRemarkObject("sourceCode", 1204);
                    //保存跳转前所需数据
                    MarketCacheStore.updateDownload(this.getApplicationContext(), downloadInfo);
                    deleteAppModel.enqueue(downloadInfo);
                } else {
                    deleteAppModel.removeAppData(downloadInfo);
                }
                finish();
                break;
            case 1005:
                StatsReporter.reportNoCertificates(this.downloadInfo.pid, 2);
                // 1203 becomes the record's sourceCode before the file is deleted and the download
                // restarts.
                reDownload(1203);
                finish();
                break;
            case 1008:
            case 1009:
                // When the version check returns 6, an implicit action intent is started with this
                // app's package name as enter_from. Other versions launch a separate package
                // through launchPackage.
                if (NetworkUtils.getColorOsVersion() == 6) {
                    Intent intent = new Intent("com.oppo.cleandroid.ui.ClearMainActivity");
                    intent.putExtra("enter_from", OPPOMarketApplication.appContext.getPackageName());
                    startActivity(intent);
                } else {
                    MarketUtils.launchPackage(this, "com.oppo.filemanager");
                }
                finish();
                break;

            case 1007://登录网站免流量
                // The click is reported with the pid as text. The intent first targets a fixed
                // browser package. If no activity resolves for it, a new intent without a package
                // lets the system pick any handler, and a failed start shows a toast.
                StatisLogger.reportAdEvent(context, "click_login_down_fail_reason_net_can_not_use", downloadInfo.pid + "", null);
                Intent mIntent = new Intent();
                mIntent.setAction("android.intent.action.VIEW");
                Uri mUri = Uri.parse("http://store.example");
                mIntent.setData(mUri);
                mIntent.setPackage("com.android.browser");
                if (context.getPackageManager().resolveActivity(mIntent, 0) == null) {
                    mIntent = new Intent();
                    mIntent.setAction("android.intent.action.VIEW");
                    mIntent.setData(mUri);
                }

                try {
                    PublicDialogActivity.this.startActivity(mIntent);
                } catch (Exception e) {
                    Toast.makeText(PublicDialogActivity.this, PublicDialogActivity.this.getText(R.string.toast_certificate_no_browser), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                finish();
                break;

            case 1010:
                Map<String, String> paramsOk = new HashMap<String, String>();
                paramsOk.put("custom_key_word", this.downloadInfo.getKeyWord());
                StatisLogger.reportEventWithInfo(getBaseContext(), "click_search_result_type_pic_dialog_yes", StatisLogger.newDefaultTransInformation(null, this.getIntent()).putExtras(paramsOk));
                // The same keyword map goes into both the click event and the trans information
                // used to open the product, which also carries position and categoryId as text.
                TransInformation information = StatisLogger.newDefaultTransInformation(null, this.getIntent()).setPosition(downloadInfo.getPosition() + "").setCategoryId(downloadInfo.categoryId + "").putExtras(paramsOk);
                DownloadActions.openProductWithStat(this, downloadInfo, information);
                finish();

                break;

            default:
                break;
        }
    }

    /**
     * This field initializer runs when the instance is built, before onCreate, so the listener
     * already exists when case 1006 hands it to DeleteAppModel.
     */
    private UninstallApplicationsActivity.DeleteAppModel.DeleteListener deleteAppCallback = new PublicDialogDeleteListener(this);
}
