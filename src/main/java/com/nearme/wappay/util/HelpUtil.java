/*
 * Converts money amounts between fen and yuan as decimal strings with BigDecimal, and trims
 * trailing zeros from the fractional part of a price string.
 */
package com.nearme.wappay.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额转换工具类
 * 
 * 
 */
public class HelpUtil {
    /**
     * 以分为单位转换为以元为单位，保留两位小数
     * 
     * @param totalFee
     *            以分为单位的字符串
     * @return String —— 以元为单位转换保留两位小数后的字符串
     */
    public static String convertFenToYuan(String totalFee) {
        // Text that is not a decimal number makes the BigDecimal constructor throw
        // NumberFormatException.
        BigDecimal balance_fen = new BigDecimal(totalFee);
        LogUtility.e("balance_fen", "balance_fen=" + balance_fen.toString());
        // Keeps two decimals and rounds with FLOOR. For example, 12345 gives 123.45, and 1.9 gives
        // 0.01 because 0.019 is cut down.
        BigDecimal balance_yuan = balance_fen.divide(new BigDecimal("100"), 2,
                RoundingMode.FLOOR);
        LogUtility.e("balance_yuan", "balance_yuan=" + balance_yuan.toString());
        return balance_yuan.toString();
    }

    /**
     * 以元为单位转换为以分为单位
     * 
     * @param price
     *            以元为单位的字符串
     * @return String —— 以分为单位的字符串
     */
    public static String convertYuanToFen(String price) {
        BigDecimal balance_yuan = new BigDecimal(price);
        LogUtility.e("balance_yuan", "balance_yuan=" + balance_yuan.toString());
        // The product keeps the input's scale, so 1.50 gives 150.00 rather than 150.
        BigDecimal balance_fen = balance_yuan.multiply(new BigDecimal("100"));
        LogUtility.e("balance_fen", "balance_fen=" + balance_fen.toString());
        return balance_fen.toString();
    }

    /**
     * 去掉价格小数部分末尾的0
     * 
     * @param price
     *            金额字符串
     * 
     * @return String —— 去掉0后的价格
     */
    public static String formatPrice(String price) {
        // This is the index of the last character, not the string's length.
        int length = price.length() - 1;
        int index = price.indexOf(".");

        LogUtility.e("length", "length=" + length);
        LogUtility.e("index", "index=" + index);

        if (index != -1 && length > index) {
            String tempStr = price.substring(index + 1);
            LogUtility.e("sub", "sub=" + tempStr);
            // Walks the fraction backwards from its last digit, cutting one character off price
            // for each zero and stopping at the first nonzero digit. For example, 12.500 loses two
            // zeros and becomes 12.5.
            for (int i = length - index - 1; i >= 0; i--) {
                LogUtility.e("tempStr.charAt(i)", "tempStr.charAt(" + i
                        + ")=" + tempStr.charAt(i));
                if (tempStr.charAt(i) == '0') {
                    price = price.substring(0, price.length() - 1);
                    LogUtility.e("result", "result=" + price);
                } else {
                    LogUtility.e("break", "result=" + price);
                    break;
                }
            }
        }
        // If every fractional digit was zero, only the dot is left at the end and is removed, so
        // 12.00 becomes 12. An input that already ends in a dot, such as 12., is trimmed here as
        // well.
        if (price.indexOf(".") != -1
                && price.substring(price.indexOf(".") + 1).length() == 0) {
            price = price.substring(0, price.length() - 1);
            LogUtility.e("result", "result=" + price);
        }
        return price;
    }
}
