/*
 * Parses a payment result string into a PayResult, verifies its signature and reports to a
 * Handler. run() parses with JsonParser and checks result_code plus result_msg against the sign
 * field through NearMeRsa with a fixed key string. It sends 10010 with the PayResult when the
 * check passes and 10011 otherwise. Both failure paths cast the context to BaseClientActivity to
 * remove its dialogs, so the context passed in must be that type.
 */
package com.nearme.wappay.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nearme.wappay.activity.BaseClientActivity;
import com.nearme.wappay.model.PayResult;
import com.nearme.wappay.parser.JsonParser;
import com.nearme.wappay.security.NearMeRsa;
import com.nearme.wappay.util.LogUtility;
import com.nearme.wappay.util.PayException;

/**
 * 解析并校验支付结果
 */

public class QueryWapPayResult implements Runnable {

    private Context mContext;// 上下文
    private Handler mHandler;// Handler对象
    private String resultBody;
    private PayResult payResult;// PayResult对象

    public QueryWapPayResult(Context context, Handler handler, String result) {
        LogUtility.i("closeWap", "payResult=" + result);
        mContext = context;
        mHandler = handler;
        resultBody = result;

    }

    public void run() {
        // Starts as an empty PayResult so the catch block still has a non-null object to send if
        // parsing throws.
        payResult = new PayResult();

        // parser PayResult
        try {
            LogUtility.i("payResult", "payResult=" + resultBody);
            // getPayResult may throw PayException, which skips the check and jumps to the catch
            // block. The content checked next is String.valueOf(result_code) joined directly to
            // result_msg with no separator; for example, 1 and OK give 1OK.
            payResult = JsonParser.getPayResult(resultBody);

            // rsa
            boolean dochecke = NearMeRsa
                    .doCheck(String.valueOf(payResult.result_code) + payResult.result_msg,
                            payResult.sign,
                            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDpgSW5VkZ6/xvh+wMXezrOokNdiupuvuMj4RVJy44byWDupl4H37z907A26RVdFzMeyLUQB4rsDIaXdxCODlljWW+/K96uF5MsDtOFUBw7VlOclIjcYTv/YDQEul8JoXoOuy1Yf3b5sbTpTuVTcl97tAuLJ8PoGe2K7N3B1eUQqQIDAQAB");
            LogUtility.i("payResult=", "result_code=" + payResult.result_code);
            LogUtility.i("payResult=", "result_msg=" + payResult.result_msg);
            LogUtility.i("payResult=", "sign=" + payResult.sign);
            LogUtility.i("payResult=", "sign_partner="
                    + payResult.sign_partner);
            LogUtility.i("payResult=",
                    "content=" + payResult.result_code + payResult.result_msg);
            LogUtility.i("payResult=", "third_isOk=" + dochecke);
            // 创建发往Handler的消息
            Message msg = new Message();

            // 如果签名校验通过，向Handler发送成功消息
            if (dochecke) {
                LogUtility.i("closeWap", "dochecke is ok!");
                msg.what = 10010;
                msg.obj = payResult;// 消息内容为PayResult对象
                mHandler.sendMessage(msg);
            } else {
                ((BaseClientActivity) mContext).removeAllDialog();
                // 如果签名校验失败，向Handler发送失败消息
                LogUtility.i("Handler", "resultCode=" + payResult.result_code);
                // A failed check still forwards the parsed PayResult, so the receiver gets the
                // server's code and message under 10011.
                msg.what = 10011;
                msg.obj = payResult;// 消息内容为PayResult对象
                mHandler.sendMessage(msg);
            }

        } catch (PayException e) {

            ((BaseClientActivity) mContext).removeAllDialog();
            e.printStackTrace();
            // When getPayResult threw, payResult is still the empty object created at the start of
            // run(), and that is what goes out with 10011.
            mHandler.obtainMessage(10011, payResult).sendToTarget();
        }

    }

}
