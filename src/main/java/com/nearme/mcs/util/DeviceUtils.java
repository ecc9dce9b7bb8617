/*
 * Gathers device facts for MCS requests: the model name, a client ID, the carrier taken from the
 * subscriber ID prefix, and OS and ROM version strings. getDeviceId reads and writes the client ID
 * through ConfigStore, so a fallback ID generated once is reused while the IMEI stays unusable.
 * The version getters read system properties and fall back to the SDK level, the release string or
 * "unknown" when a property is empty, "0" or unreadable.
 */
package com.nearme.mcs.util;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;

import com.nearme.mcs.proto.MCSProto$Transfer$RequestEntity$Operator;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DeviceUtils {

    private static final String TAG = DeviceUtils.class.getSimpleName();

    /**
     * @return 获取设备型号
     */
    public static String getModel() {
        String model = Build.MODEL;
        if (EnvUtil.isEmpty(model)) {
            model = "unknown";
        }
        // 长度限定64
        if (model.length() > 64) {
            try {
                model = model.substring(0, 64);
            } catch (Exception e) {
                McsLog.logErrorWithThrowable(TAG, "getModel", e);
            }
        }
        return model;
    }

    private DeviceUtils() {
    }

    /**
     * 获取设备id
     */
    public static String getDeviceId(final Context context) {
        String deviceId;

        // 先从配置缓存中取出已保存的ID
        String tmpDeviceId = ConfigStore.getClientId();

        if (context != null) {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId(); // 为获取用户手机的IMEI，用来唯一的标识用户。
            // The IMEI is rejected when it is empty, "unknown", "null", "0" or shorter than 15
            // characters. For example, a 14-character value falls through to the cached ID, or to
            // a generated one.
            if (EnvUtil.isEmpty(deviceId)
                || (!EnvUtil.isEmpty(deviceId) && "unknown".equalsIgnoreCase(deviceId))
                || "null".equalsIgnoreCase(deviceId) || "0".equalsIgnoreCase(deviceId)
                || (!EnvUtil.isEmpty(deviceId) && deviceId.length() < 15)) {

                // The cached ID is reused only if it also has at least 15 characters; otherwise a
                // new one is built from the current time.
                if (!EnvUtil.isEmpty(tmpDeviceId) && tmpDeviceId.length() >= 15) { // 如果配置文件中已经有，则直接拿过来使用
                    deviceId = tmpDeviceId;
                } else {
                    // The pattern yields 2+2+2+2+2+2+3 = 15 digits, so the padding with the fixed
                    // digit string only applies if formatting returns fewer.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmssSSS");
                    final String randomId = sdf.format(new Date());
                    deviceId = randomId.length() < 15 ? (randomId + "123456789012345").substring(0, 15) : randomId; // 否则用时间戳生成15位ID
                    // 替换非法字符
                    deviceId = sanitizeDeviceId(deviceId);
                }
            } else if (!EnvUtil.isEmpty(tmpDeviceId) && deviceId.equalsIgnoreCase(tmpDeviceId)) {
                // 与缓存一致时直接返回缓存ID
                return tmpDeviceId;
            }
            // Both an accepted IMEI and a fallback ID are stored. On the next call, a matching
            // IMEI returns the cached value early, and an invalid one reuses the cached value.
            ConfigStore.setClientId(deviceId);
        } else {
            // Without a context, the cached ID is returned unchanged and may be empty.
            deviceId = tmpDeviceId;
        }

        McsLog.noOpDebug();

        return deviceId;
    }

    /**
     * 如果发现IMEI号有非法字符，则将其按位替换为"0"
     *
     * @param deviceId 原始IMEI号
     * @return 替换所有非法字符后的IMEI号
     */
    private static String sanitizeDeviceId(String deviceId) {
        if (!EnvUtil.isEmpty(deviceId)) {
            // This works on the platform-default byte encoding. Any byte outside ASCII digits and
            // letters becomes '0', so "AB-1" becomes "AB01", and a multibyte character turns into
            // several '0's.
            byte[] imeiByte = deviceId.getBytes();
            for (int i = 0; i < imeiByte.length; i++) {
                byte id1 = imeiByte[i];
                boolean isNumeric = id1 >= 0x30 && id1 <= 0x39; // 数字
                boolean isChar_la = id1 >= 0x61 && id1 <= 0x7A; // 小写英文字母
                boolean isChar_UC = id1 >= 0x41 && id1 <= 0x5A; // 大写英文字母
                boolean isValid = isNumeric || isChar_la || isChar_UC;
                if (!isValid) {
                    imeiByte[i] = 0x30;
                }
            }
            deviceId = new String(imeiByte);
        }
        return deviceId;
    }

    /**
     * 获取运营商信息
     *
     * @return 运营商信息
     */
    public static MCSProto$Transfer$RequestEntity$Operator getOperator(Context context) {
        if (context == null) {
            McsLog.noOpInit();
            return MCSProto$Transfer$RequestEntity$Operator.UNKNOWN_OPERATOR;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String numeric = tm.getSubscriberId();
        if (!EnvUtil.isEmpty(numeric)) {
            McsLog.noOpInit();
            // Only the leading digits are checked: 46000 or 46002 map to MOBILE, 46001 to UNICOM
            // and 46003 to TELECOM. An empty subscriber ID or any other prefix gives UNKNOWN.
            if (numeric.startsWith("46000") || numeric.startsWith("46002")) {
                McsLog.noOpInit();
                return MCSProto$Transfer$RequestEntity$Operator.MOBILE_OPERATOR;
            } else if (numeric.startsWith("46001")) {
                McsLog.noOpInit();
                return MCSProto$Transfer$RequestEntity$Operator.UNICOM_OPERATOR;
            } else if (numeric.startsWith("46003")) {
                McsLog.noOpInit();
                return MCSProto$Transfer$RequestEntity$Operator.TELECOM_OPERATOR;
            }
        }
        McsLog.noOpInit();
        return MCSProto$Transfer$RequestEntity$Operator.UNKNOWN_OPERATOR;
    }

    /**
     * 获取系统版本
     *
     * @return 系统版本
     */
    public static String getOsVersion() {
        String osVersion;
        try {
            // If the property is empty or "0", or reading it throws, the SDK level as text is used
            // instead; the result is upper-cased either way.
            osVersion = SystemProperties.get("ro.build.display.id");
            if ((EnvUtil.isEmpty(osVersion) || osVersion.equalsIgnoreCase("0"))) {
                osVersion = "" + Build.VERSION.SDK_INT;
            }
        } catch (Exception e) {
            McsLog.logWarn(TAG, "getOSVersion:", e);
            osVersion = "" + Build.VERSION.SDK_INT;
        }
        return osVersion.toUpperCase();
    }

    /**
     * 获取系统ROM版本
     *
     * @return 系统ROM版本
     */
    public static String getRomVersion() {
        String romVersion = "";
        try {
            // The fallback chain is the property, then Build.VERSION.RELEASE, then "unknown".
            // Unlike getOsVersion, an exception yields "unknown" rather than the SDK level.
            romVersion = SystemProperties.get("ro.build.version.opporom");
            if ((EnvUtil.isEmpty(romVersion) || romVersion.equalsIgnoreCase("0"))) {
                if (!EnvUtil.isEmpty(Build.VERSION.RELEASE)) {
                    romVersion = Build.VERSION.RELEASE;
                } else {
                    romVersion = "unknown";
                }
            }
        } catch (Exception e) {
            McsLog.logWarn(TAG, "getROMOSVersion:", e);
            romVersion = "unknown";
        }
        return romVersion.toUpperCase();
    }

    /**
     * 判断ROM版本是否以V3.0开头
     *
     * @return true 是,false 否
     */
    public static boolean isColorOSThree() {
        boolean colorOSThree = false;
        String osVersion = getOpporomVersion();
        // The raw property is compared without upper-casing, so "v3.0" does not match; when the
        // property is empty, the SDK number put in its place never matches.
        if (osVersion.startsWith("V3.0")) {
            colorOSThree = true;
        }
        McsLog.logWarn(TAG, "isColorOSThree osVersion = " + osVersion + " result = " + colorOSThree);
        return colorOSThree;
    }

    /**
     * 获取系统ROM版本，取不到时使用SDK版本号
     *
     * @return 系统ROM版本
     */
    private static String getOpporomVersion() {
        String opporomVersion;
        try {
            // Unlike getRomVersion, a value of "0" is kept, and only an empty property is replaced
            // by the SDK level.
            opporomVersion = SystemProperties.get("ro.build.version.opporom");
            if ((EnvUtil.isEmpty(opporomVersion))) {
                opporomVersion = "" + Build.VERSION.SDK_INT;
            }
        } catch (Exception e) {
            McsLog.logWarn(TAG, "getOSVersion:", e);
            opporomVersion = "" + Build.VERSION.SDK_INT;
        }
        return opporomVersion;
    }
}
