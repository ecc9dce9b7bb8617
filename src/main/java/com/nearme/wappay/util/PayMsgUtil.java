/*
 * Holds fixed English messages for payment outcomes, and getMsgByCode maps numeric result codes to
 * them. PAY_CANCEL, PAY_NET_ERR, PAY_PARSE_PARAM_ERR, PAY_SERVER_RETURN_NULL and PAY_REPEAT_ORDER
 * have no code and are reachable only through the constant itself.
 */
package com.nearme.wappay.util;

/**
 * 
 *@category 公用类获取消息
 */
public class PayMsgUtil {
	/** 支付成功 code=1001 */
	public static final String PAY_SUCCESS = "success";
	/** 支付取消 */
	public static final String PAY_CANCEL = "cancel";
	/** 支付错误 */
	public static final String PAY_FAIL = "fail";
	/** 网络错误 */
	public static final String PAY_NET_ERR = "net error";
	/** 系统异常 code=5000 */
	public static final String PAY_SYSTEM_ERR = "system error";
	/** 价格计算错误 code=5001 */
	public static final String PAY_PRICE_ERR = "price error";
	/** 余额不足 code=5002 */
	public static final String PAY_BALANCE_NOT_ENOUGH = "balance not enough";
	/** 参数异常 code=5003 */
	public static final String PAY_PARAM_EXP = "param execption";
	/** 用户名未注册 code=5004 */
	public static final String PAY_USER_NOT_EXITS = "user not exits";
	/** 参数异常code=2401*/
	public static final String PAY_NEED_PARAM = "need param";
	/***签名错误code=1200 */
	public static final String PAY_SIGN_ERR = "sign error";
	
	public static final String PAY_PARSE_PARAM_ERR = "parse param error";
	
	public static final String PAY_SERVER_RETURN_NULL = "server return null";
	/**合作商注册状态异常 code=2052***/
	public static final String PAY_PARTNER_SIGN_UP_STATUS_EXP = "parter sign up execption";
	/**合作商未注册 code=2053*/
	public static final String PAY_PARTNER_NO_SIGN_UP_EXP = "parter no sign up execption";
	
	public static final String PAY_REPEAT_ORDER = "repeat order";
	
	/**
	 * Each listed code returns its message, for example 5002 gives "balance not enough". Any
	 * unlisted code, for example 9999, falls to default and gives "fail". Only 1001 yields
	 * PAY_SUCCESS.
	 */
	public static String getMsgByCode(int code){
		switch(code){
		case 1001:
			return PayMsgUtil.PAY_SUCCESS;
		case 1200:
			return PayMsgUtil.PAY_SIGN_ERR;
		case 2052:
			return PayMsgUtil.PAY_PARTNER_SIGN_UP_STATUS_EXP;
		case 2053:
			return PayMsgUtil.PAY_PARTNER_NO_SIGN_UP_EXP;
		case 2401:
			return PayMsgUtil.PAY_NEED_PARAM;
		case 5000:
			return PayMsgUtil.PAY_SYSTEM_ERR;
		case 5001:
			return PayMsgUtil.PAY_PRICE_ERR;
		case 5002:
			return PayMsgUtil.PAY_BALANCE_NOT_ENOUGH;
		case 5003:
			return PayMsgUtil.PAY_PARAM_EXP;
		case 5004:
			return PayMsgUtil.PAY_USER_NOT_EXITS;
		default:
			return PayMsgUtil.PAY_FAIL;
		
		}
	}


}
