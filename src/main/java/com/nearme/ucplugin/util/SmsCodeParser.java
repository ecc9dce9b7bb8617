package com.nearme.ucplugin.util;

import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 从验证码短信中取出验证码
 */
public class SmsCodeParser {

    // 验证码短信的发送号码
    public static final Pattern PRIMARY_SENDER_PATTERN = Pattern.compile("^(\\+86)?1065[0-9]+$");
    public static final Pattern SECONDARY_SENDER_PATTERN = Pattern.compile("^(\\+86)?106[0-9]+$");

    private static final Pattern CODE_PATTERN = Pattern.compile("(?<![0-9])([0-9]{4})(?![0-9])");

    public static String extractCode(SmsMessage message) {
        String body = message.getDisplayMessageBody();
        if (body == null) {
            return "";
        }
        Matcher matcher = CODE_PATTERN.matcher(body);
        return matcher.find() ? matcher.group(1) : "";
    }
}
