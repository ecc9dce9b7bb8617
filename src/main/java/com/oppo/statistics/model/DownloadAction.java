/*
 * Download event record with twenty fields covering network, versions, sequence id, statuses,
 * source, file details, sizes, timings, reason and a start flag. fromCursor fills every field from
 * the matching download_action_* column, getTypeId tags it as kind 8, and
 * Uploader.uploadDownloadAction sends lists of these. The class declares no constructor, so fields
 * hold Java defaults (null strings, zero numbers) until set.
 */
package com.oppo.statistics.model;

import android.database.Cursor;

public class DownloadAction implements LogRecord {
    private String network;

    private int appVersion;

    /**
     * An int here, read with getInt, unlike the string event ids used by the event classes.
     */
    private int eventId;

    private long eventTime;

    private String downSeqId;

    /**
     * preDownStatus and downStatus are stored side by side with no check tying one to the other;
     * any int the cursor holds is kept.
     */
    private int preDownStatus;

    private int downStatus;

    private int downType;

    /**
     * vipOpen and isStart are plain ints, not booleans; nothing here limits them to 0 or 1.
     */
    private int vipOpen;

    private String sourceName;

    private int sourceVersion;

    private String fileUrl;

    /**
     * Sizes and times (fileSize, downTime, downSize, duration, eventTime) use long, so a value
     * such as 3,000,000,000 bytes, above Integer.MAX_VALUE of 2,147,483,647, survives the round
     * trip through getLong.
     */
    private long fileSize;

    private String fileType;

    private long downTime;

    private long downSize;

    private long duration;

    private int reason;

    private int isStart;

    private String fileName;

    @Override
    public int getTypeId() {
        return 8;
    }

    /**
     * Requires a non-null cursor positioned on a row whose columns carry the download_action_
     * names; nothing is caught, so a cursor failure propagates to the caller instead of yielding
     * null as the JSON-body records do.
     */
    public static DownloadAction fromCursor(Cursor cursor) {
        DownloadAction downloadAction = new DownloadAction();
        // Each setter takes the column of the matching name, and the getter used (getString,
        // getInt, getLong) matches the field type; renaming a table column means changing the
        // string here.
        downloadAction.setNetwork(cursor.getString(cursor.getColumnIndex("download_action_network")));
        downloadAction.setAppVersion(cursor.getInt(cursor.getColumnIndex("download_action_appversion")));
        downloadAction.setEventId(cursor.getInt(cursor.getColumnIndex("download_action_eventid")));
        downloadAction.setEventTime(cursor.getLong(cursor.getColumnIndex("download_action_eventtime")));
        downloadAction.setDownSeqId(cursor.getString(cursor.getColumnIndex("download_action_downseqid")));
        downloadAction.setPreDownStatus(cursor.getInt(cursor.getColumnIndex("download_action_predownstatus")));
        downloadAction.setDownStatus(cursor.getInt(cursor.getColumnIndex("download_action_downstatus")));
        downloadAction.setDownType(cursor.getInt(cursor.getColumnIndex("download_action_downtype")));
        downloadAction.setVipOpen(cursor.getInt(cursor.getColumnIndex("download_action_vipopen")));
        downloadAction.setSourceName(cursor.getString(cursor.getColumnIndex("download_action_sourcename")));
        downloadAction.setSourceVersion(cursor.getInt(cursor.getColumnIndex("download_action_sourceversion")));
        downloadAction.setFileUrl(cursor.getString(cursor.getColumnIndex("download_action_fileurl")));
        downloadAction.setFileSize(cursor.getLong(cursor.getColumnIndex("download_action_filesize")));
        downloadAction.setFileType(cursor.getString(cursor.getColumnIndex("download_action_filetype")));
        downloadAction.setDownTime(cursor.getLong(cursor.getColumnIndex("download_action_downtime")));
        downloadAction.setDownSize(cursor.getLong(cursor.getColumnIndex("download_action_downsize")));
        downloadAction.setDuration(cursor.getLong(cursor.getColumnIndex("download_action_duration")));
        downloadAction.setReason(cursor.getInt(cursor.getColumnIndex("download_action_reason")));
        downloadAction.setIsStart(cursor.getInt(cursor.getColumnIndex("download_action_isstart")));
        // All twenty setters have run by this point, so every field of the returned record comes
        // from the row rather than from its default.
        downloadAction.setFileName(cursor.getString(cursor.getColumnIndex("download_action_filename")));
        return downloadAction;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getNetwork() {
        return this.network;
    }

    /**
     * Like every other accessor pair here, a direct store and read with no validation or copying.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public int getAppVersion() {
        return this.appVersion;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return this.eventId;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public long getEventTime() {
        return this.eventTime;
    }

    public void setDownSeqId(String downSeqId) {
        this.downSeqId = downSeqId;
    }

    public String getDownSeqId() {
        return this.downSeqId;
    }

    public void setPreDownStatus(int preDownStatus) {
        this.preDownStatus = preDownStatus;
    }

    public int getPreDownStatus() {
        return this.preDownStatus;
    }

    public int getDownStatus() {
        return this.downStatus;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public int getDownType() {
        return this.downType;
    }

    public void setVipOpen(int vipOpen) {
        this.vipOpen = vipOpen;
    }

    public int getVipOpen() {
        return this.vipOpen;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceName() {
        return this.sourceName;
    }

    public void setSourceVersion(int sourceVersion) {
        this.sourceVersion = sourceVersion;
    }

    public int getSourceVersion() {
        return this.sourceVersion;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileUrl() {
        return this.fileUrl;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileType() {
        return this.fileType;
    }

    public void setDownTime(long downTime) {
        this.downTime = downTime;
    }

    public long getDownTime() {
        return this.downTime;
    }

    public void setDownSize(long downSize) {
        this.downSize = downSize;
    }

    public long getDownSize() {
        return this.downSize;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public int getReason() {
        return this.reason;
    }

    public void setIsStart(int isStart) {
        this.isStart = isStart;
    }

    public int getIsStart() {
        return this.isStart;
    }
}
