package com.oppo.statistics.model;

import android.database.Cursor;

/**
 * 特殊应用启动（登录）记录：ssoid、登录时间及应用id
 */
public class LocationRecord implements LogRecord {
    private String ssoid = "0";

    private String loginTime = "0";

    private int appId = 0;

    public LocationRecord(String ssoid, String loginTime, int appId) {
        this.ssoid = ssoid;
        this.loginTime = loginTime;
        this.appId = appId;
    }

    public static LocationRecord fromCursor(Cursor cursor) {
        String ssoid = cursor.getString(cursor.getColumnIndex("special_app_start_ssoid"));
        String time = cursor.getString(cursor.getColumnIndex("special_app_start_time"));
        int appId = cursor.getInt(cursor.getColumnIndex("special_app_start_appId"));
        return new LocationRecord(ssoid, time, appId);
    }

    @Override
    public int getTypeId() {
        return 7;
    }

    public String getSsoid() {
        return this.ssoid;
    }

    public String getLoginTime() {
        return this.loginTime;
    }

    public int getAppId() {
        return this.appId;
    }
}
