/*
 * Checks that a payment result is genuine by rebuilding the string that was signed and testing the
 * result's signature against it with an RSA check. getSignData joins ten result fields as
 * key="value" pairs separated by '&' in a fixed order. isPayOK passes that string, the result's
 * sign and the caller's key to NearMeRsa.doCheck, and returns false on a null result or any
 * exception.
 */
package com.nearme.wappay;

import com.nearme.wappay.security.NearMeRsa;
import com.nearme.wappay.util.HelpUtil;
import com.nearme.wappay.util.LogUtility;

public class PayResultChecker {
    private static String getSignData(NearMePayResult payResult) {

        StringBuilder signData = new StringBuilder();

        // The signer must have used exactly this field order, these key names and this quoting,
        // since any difference in the string makes the check fail.
        signData.append("partnerId=" + "\"" + payResult.getPartner_id() + "\"" + "&");
        signData.append("appPackage=" + "\"" + payResult.getPackage_name() + "\"" + "&");
        signData.append("callBackUrl=" + "\"" + payResult.getNotify_url() + "\"" + "&");
        signData.append("resultCode=" + "\"" + payResult.getPay_resultCode() + "\"" + "&");
        signData.append("resultMsg=" + "\"" + payResult.getPay_resultMsg() + "\"" + "&");
        signData.append("partnerOrder=" + "\"" + payResult.getGoods_order() + "\"" + "&");
        signData.append("productName=" + "\"" + payResult.getGoods_name() + "\"" + "&");
        signData.append("productDesc=" + "\"" + payResult.getGoods_describe() + "\"" + "&");
        // The price is run through convertYuanToFen and then formatPrice before it enters the
        // string, so the signed value is not the raw goods price.
        signData.append("price=" + "\"" + HelpUtil.formatPrice(HelpUtil.convertYuanToFen(payResult.getGoods_price())) + "\"" + "&");
        // The last pair has no trailing '&'.
        signData.append("count=" + "\"" + payResult.getGoods_num() + "\"");

        return signData.toString();
    }

    public static boolean isPayOK(NearMePayResult nearPayResult, String key) {

        boolean isPayOk = false;
        try {

            // A null result skips the check and leaves isPayOk false.
            if (nearPayResult != null) {

                // 将参与签名的字段拼接成原串,验证签名是否一致
                String signData = getSignData(nearPayResult);
                LogUtility.e("signData", "signData" + signData);

                // 验证签名是否一致
                isPayOk = NearMeRsa.doCheck(signData, nearPayResult.getSign(), key);

                LogUtility.i("paydemo", "doCheck:" + isPayOk);
            }
        } catch (Exception e) {
            // An exception from building the string or from the RSA check counts as a failed
            // check.
            isPayOk = false;
            e.printStackTrace();
        }

        return isPayOk;

    }

}
