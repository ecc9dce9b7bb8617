package com.oppo.statistics.model;

import android.database.Cursor;

/**
 * 用户行为：行为id、日期及当天的累计次数
 */
public class UserAction implements LogRecord {
    private int actionCode = 0;

    private String actionTime = "";

    private int actionAmount = 0;

    public UserAction(int actionCode, String actionTime, int actionAmount) {
        this.actionCode = actionCode;
        this.actionTime = actionTime;
        this.actionAmount = actionAmount;
    }

    public static UserAction fromCursor(Cursor cursor) {
        int code = cursor.getInt(cursor.getColumnIndex("action_id"));
        String time = cursor.getString(cursor.getColumnIndex("action_date"));
        int amount = cursor.getInt(cursor.getColumnIndex("action_amount"));
        return new UserAction(code, time, amount);
    }

    @Override
    public int getTypeId() {
        return 2;
    }

    public int getActionCode() {
        return this.actionCode;
    }

    public String getActionTime() {
        return this.actionTime;
    }

    public int getActionAmount() {
        return this.actionAmount;
    }
}
