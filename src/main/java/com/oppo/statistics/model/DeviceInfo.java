/*
 * Gathers three identifiers into one record tagged with type id 6: the stored config MD5 from
 * SettingsStore plus device and register ids from AppIdUtil. Uploader.updateServerConfig passes
 * this record to the config request builder and, after a config is applied, saves a new MD5 that
 * the next create reads back into storedId.
 */
package com.oppo.statistics.model;

import android.content.Context;

import com.oppo.statistics.util.AppIdUtil;
import com.oppo.statistics.storage.SettingsStore;

public class DeviceInfo implements LogRecord {
    /**
     * Empty-string defaults mean an id never set reads as "", not null; create still stores
     * whatever each lookup returns.
     */
    private String primaryId = "";

    private String storedId = "";

    private String secondaryId = "";

    public static DeviceInfo create(Context context) {
        DeviceInfo settings = new DeviceInfo();

        String configMd5 = SettingsStore.getConfigMd5(context);
        String deviceId = AppIdUtil.getDeviceId(context);
        String registerId = AppIdUtil.getRegisterId(context);

        settings.setStoredId(configMd5);
        settings.setPrimaryId(deviceId);
        settings.setSecondaryId(registerId);
        return settings;
    }

    @Override
    public int getTypeId() {
        return 6;
    }

    public void setStoredId(String storedId) {
        this.storedId = storedId;
    }

    public String getStoredId() {
        return this.storedId;
    }

    public void setPrimaryId(String primaryId) {
        this.primaryId = primaryId;
    }

    public String getPrimaryId() {
        return this.primaryId;
    }

    public void setSecondaryId(String secondaryId) {
        this.secondaryId = secondaryId;
    }

    public String getSecondaryId() {
        return this.secondaryId;
    }
}
