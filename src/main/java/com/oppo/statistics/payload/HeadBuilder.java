/*
 * Builds two slash-separated header strings from device, network, app and stored-settings values.
 * buildHead joins seven values and buildSessionHead joins three, each in a fixed order. Nothing is
 * escaped, so a value that itself contains "/" adds a field for any reader that splits on the
 * separator.
 */
package com.oppo.statistics.payload;

import android.content.Context;

import com.oppo.statistics.util.AppIdUtil;
import com.oppo.statistics.storage.SettingsStore;
import com.oppo.statistics.util.DeviceInfo;
import com.oppo.statistics.util.NetworkUtil;

/**
 * <pre>
 * <b>Description:</b>this class build app info.
 * </pre>
 */
public class HeadBuilder {

    /**
     * head = 设备型号/OS版本号/IMEI列表/网络连接类型/AppId/当前版本号/应用渠道
     * 
     * @param context .
     * @return head string.
     */
    public static String buildHead(Context context) {
        // The append order fixes each field's position: model, OS version, IMEI list, network
        // type, app id, app version, channel. A null from a getter is appended as the text "null",
        // so the field count stays at seven.
        return new StringBuilder()
                .append(DeviceInfo.getModel())
                .append("/")
                .append(DeviceInfo.getOsVersion())
                .append("/")
                .append(DeviceInfo.getImeiList())
                .append("/")
                .append(NetworkUtil.getNetworkType(context))
                .append("/")
                .append(AppIdUtil.getAppId(context))
                .append("/")
                .append(AppIdUtil.getAppVersion(context))
                .append("/")
                .append(SettingsStore.getChannel(context))
                .toString();
    }

    /**
     * build session head: ssoid/IMEI/设备信息
     * @param context .
     * @return session head string.
     */
    public static String buildSessionHead(Context context) {
        // Three fields in this order: stored ssoid, IMEI, then the extra device string.
        return new StringBuilder()
                .append(SettingsStore.getSsoid(context))
                .append("/")
                .append(DeviceInfo.getImei(context))
                .append("/")
                .append(DeviceInfo.getDeviceExtra(context)).toString();
    }

}
