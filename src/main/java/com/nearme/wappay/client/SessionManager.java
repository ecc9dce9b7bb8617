/*
 * Holds the payment session in static fields and starts each server call through a ServerClient
 * kept per listener. Every request method builds its JSON body, picks or creates that listener's
 * client with init, cancels the client's outstanding task and then calls doRequest with an
 * operation code that selects the URL. sClient points at the client most recently chosen by init,
 * and onDestroy drops a listener's entry from clientMap.
 */
package com.nearme.wappay.client;

import android.content.Context;

import com.nearme.wappay.InsideRechargeRequestModel;
import com.nearme.wappay.PayRequestModel;
import com.nearme.wappay.RechargeRequestModel;
import com.nearme.wappay.model.PayResult;
import com.nearme.wappay.model.UploadErrModel;
import com.nearme.wappay.requestBody.CreateVCurrencyOrderRequest;
import com.nearme.wappay.requestBody.GetUserBalanceInfoRequest;
import com.nearme.wappay.requestBody.QueryThirdPayRequest;
import com.nearme.wappay.requestBody.QuickPayRequest;
import com.nearme.wappay.requestBody.UploadErrMsgRequest;

import java.util.HashMap;

public class SessionManager {
    public static int pay_type;
    public static String user_ssoid;
    public static String recharge_source;
    public static String create_vc_partner_id;
    public static String partner_request_id;
    public static String system_request_id;
    public static String payChannel;
    /**
     * Keyed by listener so repeated calls from one listener reuse one client and its tracked task;
     * entries stay until onDestroy.
     */
    private static HashMap<ServerClientListener, ServerClient> clientMap = new HashMap<ServerClientListener, ServerClient>();
    private static ServerClient sClient;

    public static PayRequestModel payRequestModel;
    public static RechargeRequestModel rechargeRequestModel;
    public static InsideRechargeRequestModel insideRechargeRequestModel;
    public static String start_recharge_plugin_sign;



    /**
     * When true, order and balance bodies are built from rechargeRequestModel instead of
     * payRequestModel.
     */
    public static boolean onlyRecharge = false;
    private static String current_userName = "";
    private static String current_uid = "";
    /**
     * Defaults held until a value is stored; both are kept as strings.
     */
    public static String user_balance = "0.0";
    public static String pay_goods_price = "0";


    public static PayResult payResult = null;
    public static String pay_notify_url = "";

    /**
     * 创建虚拟币交易单
     */
    public static void createVCurrencyOrder(Context ctx,ServerClientListener listener) {
        String requestBody ;
        // The matching model must be filled before this call, since the body is built from it
        // here.
        if (onlyRecharge) {
            requestBody = CreateVCurrencyOrderRequest.getRechargeBody(ctx,rechargeRequestModel);
        } else {
            requestBody = CreateVCurrencyOrderRequest.getPayBody(ctx,payRequestModel);
        }
        init(ctx, listener);
        // Cancels this client's previous task, if it is still tracked, so a new request from the
        // same listener replaces it instead of running alongside it.
        sClient.cancel(sClient.getListener());
        sClient.doRequest(17, requestBody);
    }

    public static ServerClient getClient() {
        return sClient;
    }

    public static String getUid() {
        return current_uid;
    }

    /**
     * 拉取用户虚拟币的余额
     */
    public static void getUserBalanceInfo(Context ctx, ServerClientListener listener) {
        String requestBody ;
        if (onlyRecharge) {
            requestBody = GetUserBalanceInfoRequest.getRechargeBody(ctx,rechargeRequestModel);
        } else {
            requestBody = GetUserBalanceInfoRequest.getPayBody(ctx,payRequestModel);
        }
        init(ctx, listener);
        sClient.cancel(sClient.getListener());
        sClient.doRequest(15, requestBody);
    }

    public static String getUserName() {
        return current_userName;
    }

    /**
     * 获取易宝版本升级
     */
    public static void getYeePayUpgrade(Context ctx, ServerClientListener listener) {
        init(ctx, listener);
        sClient.cancel(sClient.getListener());
        // The empty body makes ServerClient send the POST with no entity.
        sClient.doRequest(12, "");
    }

    /**
     * Creates and registers a client on the first call with a listener, else reuses the stored
     * one; either way sClient is switched to it. HashMap accepts a null key, so calls without a
     * listener share one client.
     */
    private static void init(Context ctx, ServerClientListener listener) {
        if (!(clientMap.containsKey(listener))) {
            sClient = new ServerClient(ctx);
            sClient.setListener(listener);
            clientMap.put(listener, sClient);
        } else {
            sClient = clientMap.get(listener);
        }
    }

    public static void onDestroy(ServerClientListener listener) {
        // sClient is left unchanged, so getClient can still return this listener's client.
        clientMap.remove(listener);
    }

    /**
     * 查询第三方支付结果
     */
    public static void queryThirdPayResult(Context ctx,ServerClientListener listener,InsideRechargeRequestModel rechargeModel) {
        // Unlike the other requests, the model comes from the caller rather than the static
        // fields.
        String requestBody = QueryThirdPayRequest.getBody(rechargeModel);
        init(ctx, listener);
        sClient.cancel(sClient.getListener());
        sClient.doRequest(11, requestBody);
    }

    /**
     * 快捷支付
     */
    public static void quickPay(Context ctx,ServerClientListener listener){
        // Always built from payRequestModel, whatever onlyRecharge holds.
        String requestBody = QuickPayRequest.getBody(ctx,payRequestModel);
        init(ctx, listener);
        sClient.cancel(sClient.getListener());
        sClient.doRequest(16, requestBody);
    }

    public static void setUid(String uid) {
        current_uid = uid;
    }

    public static void setUserName(String userName) {
        current_userName = userName;
    }

    /**
     * 上传错误信息
     */
    public static void uploadErrMsg(Context ctx,ServerClientListener listener,UploadErrModel errModel) {
        String requestBody = UploadErrMsgRequest.getBody(ctx,errModel);
        init(ctx, listener);
        sClient.cancel(sClient.getListener());
        sClient.doRequest(14, requestBody);
    }

}
