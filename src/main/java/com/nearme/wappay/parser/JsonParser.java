/*
 * Static parsers that each turn one server response string into one model object by reading fixed
 * JSON keys with org.json. Every key a method reads is required: if a key is missing, getString,
 * getInt or getBoolean throws JSONException, and what follows depends on the method. Most methods
 * reject a null response with PayException and wrap parse failures in PayException.
 * getNearMePayResult, getRechargeResult and getNearMeRecargeResult instead return null for a null
 * response and do not throw PayException. Several parsers also write the values to the log as they
 * store them.
 */
package com.nearme.wappay.parser;

import com.nearme.wappay.NearMePayResult;
import com.nearme.wappay.NearMeRechargeResult;
import com.nearme.wappay.model.CreateVCurrencyOrderResult;
import com.nearme.wappay.model.PayResult;
import com.nearme.wappay.model.QuickPayResult;
import com.nearme.wappay.model.RechargeResult;
import com.nearme.wappay.model.TenPayPluginResult;
import com.nearme.wappay.model.TenpayResultModel;
import com.nearme.wappay.model.UserBalanceInfo;
import com.nearme.wappay.model.YeePayModel;
import com.nearme.wappay.model.YeepayResultModel;
import com.nearme.wappay.util.LogUtility;
import com.nearme.wappay.util.PayException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    /**
     * Maps errCode, errMsg, sign and sign2 onto the result's public fields, with sign2 going into
     * sign_partner. A null response or any missing key ends in PayException, so a caller never
     * receives a partly filled PayResult.
     */
    public static PayResult getPayResult(String response) throws PayException {
        if (response == null) {
            throw new PayException("PayResult response is null");
        } else {
            try {
                JSONObject obj = new JSONObject(response);
                PayResult result = new PayResult();
                result.result_code = obj.getString("errCode");
                result.result_msg = obj.getString("errMsg");

                result.sign = obj.getString("sign");
                result.sign_partner = obj.getString("sign2");

                return result;
            } catch (JSONException e) {
                throw new PayException(e);
            }
        }
    }

    /**
     * Stores the resultCode value as the token and the resultMsg value as the bargainor. For
     * example, {"resultCode":"abc","resultMsg":"9"} gives token abc and bargainor 9. Both keys are
     * required.
     */
    public static TenpayResultModel getTenpayResult(String response) throws PayException {
        if (response == null) {
            throw new PayException("TenPayToken response is null");
        } else {
            try {
                TenpayResultModel tenpayResultModel = new TenpayResultModel();
                JSONObject jSONObject = new JSONObject(response);
                String token = jSONObject.getString("resultCode");
                String bargainor = jSONObject.getString("resultMsg");

                tenpayResultModel.setToken(token);
                tenpayResultModel.setBargainor(bargainor);
                return tenpayResultModel;
            } catch (JSONException e) {
                throw new PayException(e);
            }
        }
    }

    /**
     * Reads ver and fn as strings, len as an int and force as a boolean. Unlike the other throwing
     * parsers, it catches every Exception rather than only JSONException, so any failure here
     * reaches the caller as PayException.
     */
    public static YeePayModel getYeePayInfo(String response) throws PayException {
        if (response == null) {
            throw new PayException("YeePayModel response is null");
        } else {
            try {
                YeePayModel yeePayModel = new YeePayModel();
                JSONObject jSONObject = new JSONObject(response);
                String ver = jSONObject.getString("ver");
                String fn = jSONObject.getString("fn");
                // A len value that is not numeric throws here, and the catch below turns that into
                // PayException.
                int len = jSONObject.getInt("len");
                boolean force = jSONObject.getBoolean("force");
                yeePayModel.setVer(ver);
                yeePayModel.setFn(fn);
                yeePayModel.setLen(len);
                yeePayModel.setForce(force);
                return yeePayModel;
            } catch (Exception e) {
                throw new PayException(e);
            }
        }
    }

    /**
     * Reads eight required string fields and copies each into the model. The raw response is
     * logged before any parsing, so it appears in the log even when parsing then fails.
     */
    public static YeepayResultModel getYeepayResult(String response) throws PayException {
        if (response == null) {
            throw new PayException("TenPayToken response is null");
        } else {
            try {
                LogUtility.i("JS", "parse=" + response);
                YeepayResultModel yeepayResultModel = new YeepayResultModel();
                JSONObject jSONObject = new JSONObject(response);
                String customerNumber = jSONObject.getString("customerNumber");
                String requestId = jSONObject.getString("requestId");
                String amount = jSONObject.getString("amount");
                String productName = jSONObject.getString("productName");
                String productDesc = jSONObject.getString("productDesc");
                String support = jSONObject.getString("support");
                String time = jSONObject.getString("time");
                String hmac = jSONObject.getString("hmac");
                yeepayResultModel.setCustomerNumber(customerNumber);
                yeepayResultModel.setRequestId(requestId);
                yeepayResultModel.setAmount(amount);
                yeepayResultModel.setProductName(productName);
                yeepayResultModel.setProductDesc(productDesc);
                yeepayResultModel.setSupport(support);
                yeepayResultModel.setTime(time);
                yeepayResultModel.setHmac(hmac);

                return yeepayResultModel;
            } catch (JSONException e) {
                throw new PayException(e);
            }
        }
    }

    /**
     * Reads statusCode, info and result as strings. If any one of the three keys is missing, the
     * method throws PayException and returns nothing.
     */
    public static TenPayPluginResult getTenPayPluginResult(String response) throws PayException {
        if (response == null) {
            throw new PayException("TenPay response is null");
        } else {
            try {
                TenPayPluginResult tenPayPluginResult = new TenPayPluginResult();
                JSONObject jSONObject = new JSONObject(response);
                String statusCode = jSONObject.getString("statusCode");
                String info = jSONObject.getString("info");
                String result = jSONObject.getString("result");
                tenPayPluginResult.setInfo(info);
                tenPayPluginResult.setResult(result);
                tenPayPluginResult.setStatusCode(statusCode);
                return tenPayPluginResult;
            } catch (JSONException e) {
                throw new PayException(e);
            }
        }
    }

    /**
     * Does not throw for bad input. A null response returns null. A response that is not JSON, or
     * that lacks any of the eleven keys, returns a fresh result holding only the code and message
     * set in the catch. For example, "{}" fails at partner_id and yields pay_resultCode "1005" and
     * message "parse param error", with no other setter called.
     */
    public static NearMePayResult getNearMePayResult(String response) {
        NearMePayResult result = null;

        if (response == null) {
            return result;
        } else {
            try {
                JSONObject obj = new JSONObject(response);

                result = new NearMePayResult();
                result.setPartner_id(obj.getString("partner_id"));
                result.setPackage_name(obj.getString("package_name"));
                result.setNotify_url(obj.getString("notify_url"));
                result.setPay_resultCode(obj.getString("pay_resultCode"));
                result.setPay_resultMsg(obj.getString("pay_resultMsg"));
                result.setGoods_order(obj.getString("goods_order"));
                result.setGoods_name(obj.getString("goods_name"));
                result.setGoods_describe(obj.getString("goods_describe"));
                result.setGoods_price(obj.getString("goods_price"));
                result.setGoods_num(obj.getString("goods_num"));
                result.setSign(obj.getString("sign"));

                return result;
            } catch (JSONException e) {
                e.printStackTrace();

                // A new object replaces the partly filled one, so values read before the failing
                // key are dropped.
                result = new NearMePayResult();
                result.setPay_resultCode(String.valueOf(1005));
                result.setPay_resultMsg("parse param error");

                return result;
            }
        }
    }

    /**
     * A null response returns null. On a JSONException, the stack trace is printed and whatever
     * result holds at that point is returned. That is null if the text is not a JSON object, and
     * otherwise a RechargeResult filled up to the first missing key. For example, valid JSON that
     * lacks only sign returns an object with every field set except sign.
     */
    public static RechargeResult getRechargeResult(String response) {
        RechargeResult result = null;
        if (response == null) {
            return result;
        } else {
            try {
                JSONObject obj = new JSONObject(response);
                result = new RechargeResult();
                result.partner_id = obj.getString("partner_id");
                result.partner_order = obj.getString("partner_order");
                result.product_name = obj.getString("product_name");
                result.product_describe = obj.getString("product_describe");
                result.product_totle_fee = obj.getString("product_totle_fee");
                result.product_count = obj.getString("product_count");
                result.packageName = obj.getString("packageName");
                result.notify_url = obj.getString("notify_url");
                result.pay_result = obj.getString("pay_result");
                result.pay_status = obj.getString("pay_status");
                result.sign = obj.getString("sign");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return result;
        }
    }

    /**
     * Same null and failure handling as getNearMePayResult. A null response gives null. A parse
     * failure, or a missing resultCode, resultMsg or balance, gives a new result carrying code
     * "1005" and "parse param error".
     */
    public static NearMeRechargeResult getNearMeRecargeResult(String response) {
        NearMeRechargeResult result = null;

        if (response == null) {
            return result;
        } else {
            try {
                JSONObject obj = new JSONObject(response);

                result = new NearMeRechargeResult();
                result.setResultCode(obj.getString("resultCode"));
                result.setResultMsg(obj.getString("resultMsg"));
                result.setBalance(obj.getString("balance"));

                return result;
            } catch (JSONException e) {
                e.printStackTrace();
                result = new NearMeRechargeResult();
                result.setResultCode(String.valueOf(1005));
                result.setResultMsg("parse param error");

                return result;
            }
        }
    }

    /**
     * Reads resultCode as an int and resultMsg and sign as strings, logging each value through the
     * model's getter right after it is set. All three keys are required; a failure on a later key
     * throws PayException, so the earlier values are never returned.
     */
    public static QuickPayResult getQuickPayResult(String response) throws PayException {
        if (response == null) {
            throw new PayException(" response is null");
        } else {
            try {
                JSONObject jSONObject = new JSONObject(response);
                QuickPayResult quickPayResult = new QuickPayResult();
                int resultCode = jSONObject.getInt("resultCode");
                quickPayResult.setResultCode(resultCode);
                LogUtility.e("resultCode", "resultCode=" + quickPayResult.getResultCode());
                String resultMsg = jSONObject.getString("resultMsg");

                quickPayResult.setResultMsg(resultMsg);
                LogUtility.e("resultMsg", "resultMsg=" + quickPayResult.getResultMsg());
                String sign = jSONObject.getString("sign");
                quickPayResult.setSign(sign);
                LogUtility.e("sign", "sign=" + quickPayResult.getSign());
                return quickPayResult;

            } catch (JSONException e) {
                throw new PayException(e);
            }
        }

    }

    /**
     * Reads resultCode as an int and resultMsg, balance, userName, attach and ssoid as strings,
     * logging each as it is stored. balance is kept as text and is not converted to a number.
     */
    public static UserBalanceInfo getBalanceInfoResult(String response) throws PayException {
        if (response == null) {
            throw new PayException(" response is null");
        } else {
            try {
                JSONObject jSONObject = new JSONObject(response);
                UserBalanceInfo userBalanceInfo = new UserBalanceInfo();
                int resultCode = jSONObject.getInt("resultCode");
                userBalanceInfo.setResultCode(resultCode);
                LogUtility.e("resultCode", "resultCode=" + userBalanceInfo.getResultCode());

                String resultMsg = jSONObject.getString("resultMsg");
                userBalanceInfo.setResultMsg(resultMsg);
                LogUtility.e("resultMsg", "resultMsg=" + userBalanceInfo.getResultMsg());

                String balance = jSONObject.getString("balance");
                userBalanceInfo.setBalance(balance);
                LogUtility.e("balance", "balance=" + userBalanceInfo.getBalance());

                String userName = jSONObject.getString("userName");
                userBalanceInfo.setUserName(userName);
                LogUtility.e("userName", "userName=" + userBalanceInfo.getUserName());

                String attach = jSONObject.getString("attach");
                userBalanceInfo.setAttach(attach);
                LogUtility.e("attach", "attach=" + userBalanceInfo.getAttach());

                String ssoid = jSONObject.getString("ssoid");
                userBalanceInfo.setSsoid(ssoid);
                LogUtility.e("ssoid", "ssoid=" + userBalanceInfo.getSsoid());
                return userBalanceInfo;
            } catch (JSONException e) {
                throw new PayException(e);
            }
        }
    }

    /**
     * Reads resultCode as an int and seven strings (resultMsg, systemOrder, callBackUrl,
     * currencyName, rate, partnerId and sign), logging each right after it is set. Any missing key
     * throws PayException, so callers get either a fully filled result or an exception.
     */
    public static CreateVCurrencyOrderResult getCreateVCurrencyOrderResult(String response) throws PayException {
        if (response == null) {
            throw new PayException(" response is null");
        } else {
            try {
                JSONObject jSONObject = new JSONObject(response);
                CreateVCurrencyOrderResult createVCurrencyOrderResult = new CreateVCurrencyOrderResult();
                int resultCode = jSONObject.getInt("resultCode");
                createVCurrencyOrderResult.setResultCode(resultCode);
                LogUtility.e("resultCode", "resultCode=" + createVCurrencyOrderResult.getResultCode());

                String resultMsg = jSONObject.getString("resultMsg");
                createVCurrencyOrderResult.setResultMsg(resultMsg);
                LogUtility.e("resultMsg", "resultMsg=" + createVCurrencyOrderResult.getResultMsg());

                String systemOrder = jSONObject.getString("systemOrder");
                createVCurrencyOrderResult.setSystemOrder(systemOrder);
                LogUtility.e("systemOrder", "systemOrder=" + createVCurrencyOrderResult.getSystemOrder());

                String callBackUrl = jSONObject.getString("callBackUrl");
                createVCurrencyOrderResult.setCallBackUrl(callBackUrl);
                LogUtility.e("callBackUrl", "callBackUrl=" + createVCurrencyOrderResult.getCallBackUrl());

                String currencyName = jSONObject.getString("currencyName");
                createVCurrencyOrderResult.setCurrencyName(currencyName);
                LogUtility.e("currencyName", "currencyName=" + createVCurrencyOrderResult.getCurrencyName());

                String rate = jSONObject.getString("rate");
                createVCurrencyOrderResult.setRate(rate);
                LogUtility.e("rate", "rate=" + createVCurrencyOrderResult.getRate());

                String partnerId = jSONObject.getString("partnerId");
                createVCurrencyOrderResult.setPartnerId(partnerId);
                LogUtility.e("partnerId", "partnerId=" + createVCurrencyOrderResult.getPartnerId());

                String sign = jSONObject.getString("sign");
                createVCurrencyOrderResult.setSign(sign);
                LogUtility.e("sign", "sign=" + createVCurrencyOrderResult.getSign());


                return createVCurrencyOrderResult;
            } catch (JSONException e) {
                throw new PayException(e);
            }
        }
    }
}
