package com.oppo.usercenter.sdk.helper;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.oppo.usercenter.sdk.AccountEntity;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向账户服务器查询登录账户的信息（账户组件版本过低、本地读不到时使用）。
 * 参数：调用方包名、登录账户名。服务器地址取自系统属性 "usercenter.server"（默认本机的服务）。
 */
public class AccountTask extends AsyncTask<String, Void, AccountEntity> {

    public static final String PROPERTY = "usercenter.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080";
    private static final String PATH = "/usercenter/get_account_info";

    /**
     * 查询过程的回调
     */
    public interface Callback {
        /** 开始查询 */
        void onStart();

        /** 查询结束，失败时结果的成功标志为false */
        void onResult(AccountEntity result);

        /** 查询被取消 */
        void onCancel();
    }

    private final Callback callback;
    private final int sdkVersion;
    private final boolean isAnonymous;

    public AccountTask(Callback callback, int sdkVersion, boolean isAnonymous) {
        this.callback = callback;
        this.sdkVersion = sdkVersion;
        this.isAnonymous = isAnonymous;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    protected AccountEntity doInBackground(String... params) {
        String packageName = params.length > 0 ? params[0] : "";
        String accountName = params.length > 1 ? params[1] : "";
        AccountEntity failed = new AccountEntity();
        failed.setSuccess(false);
        failed.setAccountName(accountName);
        failed.setResultCode(30001002);
        failed.setResultMsg("fail");
        if (TextUtils.isEmpty(accountName)) {
            return failed;
        }
        HttpURLConnection connection = null;
        try {
            JSONObject body = new JSONObject();
            body.put("packageName", packageName);
            body.put("accountName", accountName);
            body.put("sdkVersion", sdkVersion);
            body.put("anonymous", isAnonymous);
            connection = (HttpURLConnection) new URL(serverUrl() + PATH).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != 200) {
                return failed;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[2048];
            int len;
            while ((len = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, len);
            }
            in.close();
            AccountEntity entity = AccountEntity.parse(new String(buffer.toByteArray(), "UTF-8"));
            if (TextUtils.isEmpty(entity.getAccountName())) {
                entity.setAccountName(accountName);
            }
            return entity;
        } catch (Exception e) {
            e.printStackTrace();
            return failed;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(AccountEntity result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    protected void onCancelled() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    private static String serverUrl() {
        String server = System.getProperty(PROPERTY, DEFAULT_SERVER).trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server;
    }
}
