/*
 * Maps each numeric operation code declared here to the full endpoint URL the client calls for it.
 * The table is built once, in the static initializer, by joining a base host from Constants with a
 * path for each operation. Host values read from Constants after the class has loaded are
 * therefore not picked up. Codes 0 to 14 use INSIDEHOST, except code 12, which uses
 * Constants.getHost(). Codes 15 to 17 use PAY_INSIDEHOST.
 */
package com.nearme.wappay.base;

import com.nearme.wappay.util.Constants;

import java.util.HashMap;

public class UrlMap
{
  public static final int OP_CHECK_UPDATE = 10;
  public static final int OP_CREATE_ORDER = 9;
  public static final int OP_CREATE_VCURRENCY_ORDER = 17;
  public static final int OP_GETUSERPAYINFO = 1;
  public static final int OP_GET_ALIPAY_RESULT = 7;
  public static final int OP_GET_BALANCE = 6;
  public static final int OP_GET_PAYMENTSLIST = 3;
  public static final int OP_GET_PAYMENT_RESULT = 5;
  public static final int OP_GET_UPOMP_TOKEN = 13;
  public static final int OP_GET_USER_BALANCE_INFO = 15;
  public static final int OP_LOGIN = 0;
  public static final int OP_PAY = 4;
  public static final int OP_QUERY_THIRD_RESULT = 11;
  public static final int OP_QUICK_PAY = 16;
  public static final int OP_SET_PAYPWD = 2;
  public static final int OP_UNBIND_TENPAY = 8;
  public static final int OP_UPLOAD_ERR = 14;
  public static final int OP_YEEPAY_UPGRADE = 12;
  /**
   * Keys are the OP_ constants above and cover 0 through 17 with no gaps, 18 entries in all;
   * looking up any other key returns null.
   */
  public static final HashMap<Integer, String> URLS;

  static
  {
    HashMap<Integer, String> urls = getHashMap();
    URLS = urls;
  }

    private static HashMap<Integer, String> getHashMap()
    {
	// Each key is put once, so the order of the put calls does not matter; for example
	// OP_CREATE_ORDER (9) maps to INSIDEHOST + "CreateOrder".
	HashMap<Integer, String> urls = new HashMap();
	Integer localInteger0 = Integer.valueOf(0);
	String inside = Constants.INSIDEHOST;
	String str0 = inside + "UserLogin";
	urls.put(localInteger0, str0);
	Integer localInteger1 = Integer.valueOf(1);
	String str1 = inside + "GetUserPayInfo";
	urls.put(localInteger1, str1);
	Integer localInteger2 = Integer.valueOf(2);
	String str2 = inside + "SetPayPwd";
	urls.put(localInteger2, str2);
	Integer localInteger3 = Integer.valueOf(3);
	String str3 = inside + "GetPayType";
	urls.put(localInteger3, str3);
	Integer localInteger4 = Integer.valueOf(4);
	String str4 = inside + "PayMentAciton";
	urls.put(localInteger4, str4);
	Integer localInteger5 = Integer.valueOf(5);
	String str5 = inside + "GetPaymentResult";
	urls.put(localInteger5, str5);
	Integer localInteger6 = Integer.valueOf(6);
	String str6 = inside + "GetBalance";
	urls.put(localInteger6, str6);
	Integer localInteger7 = Integer.valueOf(7);
	String str7 = inside + "SelectPayResult";
	urls.put(localInteger7, str7);
	Integer localInteger8 = Integer.valueOf(8);
	String str8 = inside + "CancelBindingAction";
	urls.put(localInteger8, str8);
	Integer localInteger9 = Integer.valueOf(9);
	String str9 = inside + "CreateOrder";
	urls.put(localInteger9, str9);
	Integer localInteger10 = Integer.valueOf(10);
	String str10 = inside + "Upgrade";
 	urls.put(localInteger10, str10);
	Integer localInteger11 = Integer.valueOf(11);
	String str11 = inside + "InquiresThePay";
	urls.put(localInteger11, str11);
	Integer localInteger12 = Integer.valueOf(12);
	// Unlike the other entries, this one calls getHost() and appends a path that starts with a
	// slash, so it does not depend on INSIDEHOST.
	String str12 = Constants.getHost() + "/mobile-app-server/download/upgrade.jso";
	urls.put(localInteger12, str12);
      
	Integer localInteger13 = Integer.valueOf(13);
	String str13 = inside + "GetBankParam";
	urls.put(localInteger13, str13);
	Integer localInteger14 = Integer.valueOf(14);
	String str14 = inside + "RecordErrMsg";
	urls.put(localInteger14, str14);
      
	Integer localInteger15 = Integer.valueOf(15);
	// The last three codes switch to PAY_INSIDEHOST as their base; code 17 reuses the CreateOrder
	// path of code 9 but resolves to a different URL whenever the two bases differ.
	String inside15 =  Constants.PAY_INSIDEHOST;
	String str15 = inside15 + "QueryUserInfo";
	urls.put(localInteger15, str15);
 	Integer localInteger16 = Integer.valueOf(16);

	String str16 = inside15  +  "PayMent";
	urls.put(localInteger16, str16);
	Integer localInteger17 = Integer.valueOf(17);
     
	String str17 = inside15 + "CreateOrder";
	urls.put(localInteger17, str17);
	return urls;
    }
}
