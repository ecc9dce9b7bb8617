/*
 * Runs a file download on whichever thread executes it and reports the outcome to the install
 * Handler as one Message. run() picks one of two NetworkManager download calls, depending on
 * whether a progress Handler was supplied. It then maps the returned status code to a message and
 * sends it.
 */
package com.nearme.wappay.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nearme.wappay.client.NetworkManager;
import com.nearme.wappay.util.GetResource;

public class DownloadApk implements Runnable {
    private String mUrl; // 下载地址
    private Context mContext; // 上下文对象
    private String mPath; // 下载路径
    private Handler mInstallHandler; // Handler对象
    /**
     * Left null by the four-argument constructor, and a null value is what makes run() use
     * downloadFile, which takes no progress Handler.
     */
    private Handler mProgressHandler = null; // 进度Handler对象

    /**
     * 构造方法
     * 
     * @param context
     *            上下文对象
     * @param url
     *            下载地址
     * @param path
     *            下载路径
     */
    public DownloadApk(Context context, String url, String path,
                       Handler handler) {
        mUrl = url;
        mContext = context;
        mPath = path;
        mInstallHandler = handler;

    }

    /**
     * 构造方法 自带下载进度
     * 
     * @param context
     *            上下文对象
     * @param url
     *            下载地址
     * @param path
     *            下载路径
     */
    public DownloadApk(Context context, String url, String path,
                       Handler handler, Handler progressHandler) {
        // Delegates so both constructors set the same four fields; only the progress Handler is
        // added afterwards.
        this(context, url, path, handler);
        mProgressHandler = progressHandler;

    }

    public void run() {
        // 调用网络模块下载文件
        int code;
        NetworkManager manager = new NetworkManager(mContext);
        if (mProgressHandler == null) {
            code = manager.downloadFile(mContext, mUrl, mPath);
        } else {
            // urlDownloadToFile is handed the progress Handler along with the same context, URL
            // and path.
            code = manager.urlDownloadToFile(mContext, mUrl, mPath,
                    mProgressHandler);

        }

        // 下载完毕后，发送一个Message到Handler
        Message msg = new Message();
        // 如果返回值为7005，下载文件成功
        if (code == 7005) {
            // Success sends 10012 with the destination path, while each listed failure sends 10013
            // with a localized string looked up by resource name. A code matching none of the
            // branches still sends the message, with what left at 0 and obj null.
            msg.what = 10012;
            msg.obj = mPath;
        }
        if (code == 7004) {
            // 下载通信超时，返回值为7004
            msg.what = 10013;
            msg.obj = mContext.getString(GetResource.getStringResource(
                    mContext, "nearmepay_dialog_download_apk_timeout"));
        }
        if (code == 7003) {
            // 下载文件失败，返回值为7003
            msg.what = 10013;
            msg.obj = mContext.getString(GetResource.getStringResource(mContext,
                    "nearmepay_dialog_download_apk_err"));
        }
        if (code == 7002) {
            // URL地址错误，返回值为7002
            msg.what = 10013;
            msg.obj = mContext.getString(GetResource.getStringResource(
                    mContext, "nearmepay_dialog_upgrade_url_err"));
        }
        if (code == 7008) {
            msg.what = 10013;
            msg.obj = mContext.getString(GetResource.getStringResource(
                    mContext, "nearmepay_dialog_sdcard_no_space"));
        }
        // One message is sent per run, and only after the blocking download call has returned.
        mInstallHandler.sendMessage(msg);
    }
}
