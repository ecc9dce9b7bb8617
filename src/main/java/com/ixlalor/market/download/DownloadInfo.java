/*
 * Holds one download record for an app package: the fields that toContentValues writes and
 * fillFromCursor reads back under the same column names, plus progress and UI state kept only in
 * memory. Two text fields carry JSON. remark holds source and ranking attributes, read through
 * typed getters that rewrite a legacy '#'-separated remark to JSON in place the first time parsing
 * fails. statisExt holds statistics context written by loadStatisConfig and read back by
 * buildStatisConfig. Size accessors use patchSize instead of size while PatchHelper reports the
 * patch as ready, and equality and hashing go by package name alone.
 */
package com.ixlalor.market.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.nearme.patchtool.PatchHelper;
import com.ixlalor.market.statis.StatisConfiguration;
import com.ixlalor.market.statis.StatisPages;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.JsonMapUtils;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadInfo implements Serializable, Cloneable {
    //以下字段存储在数据库中
    public long pid;
    public int uid;
    public String fileName;
    public String path;
    public int type;
    public int encrypt;
    public String key;
    public String url;
    public String subUrl;
    public long currentSize = 0L;
    /**
     * Starts at Long.MAX_VALUE until a real total is set; getEffectiveSize returns it unchanged
     * while it is positive.
     */
    public long size = Long.MAX_VALUE;
    public String downloadTime;
    public int status = 0;
    public String name;
    public String shortDes;
    public String md5;
    public String iconUrl;
    public String iconMd5;
    public String suffix;
    public int localVersionCode;
    public String packageName;
    public String remoteVersionName;
    /**
     * Either a JSON object string or the legacy '#'-separated form, which the getRemark helpers
     * convert to JSON on first failed parse; while empty, every typed getter returns its default.
     */
    public String remark = "";
    public int installStatus;
    public String sourceFrom;
    public int operation;
    public String patchUrl;
    public long patchSize;
    public long publishTime;
    public int topCategoryId;// 顶级分类
    public int fileType;
    public long lastModifiedTime;
    public String localFilePath;
    public int newUrlFlag;
    public String nodePath;
    public String headerMd5;
    public int getUrlState = 1;
    public int headerFlag = 0;
    public int categoryId;
    /**
     * JSON object of statistics keys, replaced wholesale by loadStatisConfig; while empty,
     * getStatisExtValue returns an empty string for every key.
     */
    public String statisExt = "";
    /**
     * icon, valid, retryCount, extraInfo, uiType, tag, loadedTime, speedText, pauseCount,
     * errorCount, the cpd fields, downFrom and the recordKey and patch-file fields below are never
     * written by toContentValues, so they live only in memory; searchResultType and badPkgTryTime
     * are persisted.
     */
    public Drawable icon;
    /**
     * fillFromCursor sets this to false, so every record loaded from the database starts out not
     * valid.
     */
    public boolean valid = true;
    public int retryCount = 0;
    public String extraInfo = "";
    public int uiType = -1;
    public String tag;
    public long loadedTime;
    public String speedText = "0K/S";
    public int searchResultType = 0;
    public int pauseCount = 0;
    public int errorCount = 0;
    public int badPkgTryTime = 0;
    public String cpdTransmission;
    public int cpdPid;
    public int cpdPositionPid;
    public int downFrom;
    /**
     * Stored state a cancel rolls the row back to; empty means the row is deleted.
     */
    public String recordKey;
    /**
     * 2 once the patch file is on disk at patchFilePath with patchFileModified as its time.
     */
    public int patchStatus = 0;
    public String patchFilePath;
    public long patchFileModified;

    /**
     * Adds value under tagName only when value is non-empty and json is non-null; a putOpt error
     * is printed and swallowed, so callers never see a failure.
     */
    public static void putOptString(JSONObject json, String tagName, String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                if (json != null)
                    json.putOpt(tagName, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean hasRemoteVersion(DownloadInfo info) {
        if (info != null && !TextUtils.isEmpty(info.remoteVersionName)) {
            return true;
        }
        return false;
    }

    /**
     * A missing key makes optString return an empty string, which fails parseInt, so malformed
     * JSON, a missing key or a non-numeric value all give -1.
     */
    public static int parseSourceCode(String json) {
        int sourceCode = -1;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String value = jsonObject.optString("sourceCode");
                sourceCode = Integer.parseInt(value);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return sourceCode;
    }

    /**
     * Throws JSONException when remark is not a JSON object, which callers treat as the signal to
     * convert the legacy format. A missing tag yields defaultValue, but an empty remark yields an
     * empty string, so callers check for empty first.
     */
    private String getRemarkValue(String tagName, String defaultValue) throws JSONException {
        if (!TextUtils.isEmpty(remark)) {
            JSONObject jsonObject = new JSONObject(remark);
            return jsonObject.optString(tagName, defaultValue);
        }
        return "";
    }

    /**
     * defaultValue must be a numeric string because it is parsed before anything else. Example:
     * remark "3#120" fails JSON parsing, is converted to {"sourceCode":"3","sourceId":"120"}, and
     * the retry returns 120 for sourceId, while position is absent and falls back to -1. A stored
     * non-numeric value also leaves the default.
     */
    private int getRemarkInt(String tagName, String defaultValue) {
        int value = Integer.parseInt(defaultValue);
        if (!TextUtils.isEmpty(remark)) {
            try {
                String strVal = getRemarkValue(tagName, defaultValue);
                value = Integer.parseInt(strVal);
            } catch (JSONException e) {
                e.printStackTrace();
                convertRemarkFormat();
                try {
                    String strVal = getRemarkValue(tagName, defaultValue);
                    value = Integer.parseInt(strVal);
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    /**
     * Same flow as getRemarkInt with double parsing, so a stored price of "1.5" returns 1.5 and an
     * unparseable one returns the parsed default.
     */
    private double getRemarkDouble(String tagName, String defaultValue) {
        double value = Double.parseDouble(defaultValue);
        if (!TextUtils.isEmpty(remark)) {
            try {
                String strVal = getRemarkValue(tagName, defaultValue);
                value = Double.parseDouble(strVal);
            } catch (JSONException e) {
                e.printStackTrace();
                convertRemarkFormat();
                try {
                    String strVal = getRemarkValue(tagName, defaultValue);
                    value = Double.parseDouble(strVal);
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    // 将以#分隔的旧remark格式转换为JSON格式
    private void convertRemarkFormat() {
        // Fields map by position: sourceCode, sourceId, position, price, keyWord, historyFlag,
        // sourceIndex, failFlag. Fields past the eighth are dropped, and every value is stored as
        // a string. split drops trailing empty strings, so "3#120##" yields only two keys.
        String[] values = remark.split("#");
        try {
            JSONObject json = new JSONObject();
            for (int i = 0; i < values.length; i++) {
                if (i == 0) {
                    json.put("sourceCode", values[i]);
                } else if (i == 1) {
                    json.put("sourceId", values[i]);
                } else if (i == 2) {
                    json.put("position", values[i]);
                } else if (i == 3) {
                    json.put("price", values[i]);
                } else if (i == 4) {
                    // The fixed token in the keyword field is turned back into a literal '#',
                    // since a raw '#' would have split the field.
                    json.put("keyWord", values[i].replace("5LqV6Y+3\u0448\u0449\u044b", "#"));
                } else if (i == 5) {
                    json.put("historyFlag", values[i]);
                } else if (i == 6) {
                    json.put("sourceIndex", values[i]);
                } else if (i == 7) {
                    json.put("failFlag", values[i]);
                }
            }
            // remark is overwritten only on success, so later reads parse it as JSON directly; on
            // failure it keeps its legacy form.
            remark = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the configuration from statisExt using the same keys loadStatisConfig writes,
     * including the spelling adv_positon, so renaming a key on one side breaks the round trip.
     * Parse failures of the two nested map strings are swallowed and leave those maps null.
     */
    public StatisConfiguration.StatisConfigurationBuilder buildStatisConfig() {
        Map<String, String> extrafield = null;
        Map<String, String> launch_params = null;
        try {
            extrafield = JsonMapUtils.jsonToMap(this.getStatisExtValue("key_json_extrafield"));
        } catch (Throwable th) {
        }
        try {
            launch_params = JsonMapUtils.jsonToMap(this.getStatisExtValue("launch_params"));
        } catch (Throwable th) {
        }
        return new StatisConfiguration.StatisConfigurationBuilder()
                .setCategory(this.getStatisExtValue("category"))
                .setName(this.getStatisExtValue("name"))
                .setEnterId(this.getStatisExtValue("enter_id"))
                .setTransInfo(new TransInformation()
                        .setTabId(this.getStatisExtValue("tab_id"))
                        .setAdvId(this.getStatisExtValue("adv_id"))
                        .setAdvPosition(this.getStatisExtValue("adv_positon"))
                        .setAdvType(this.getStatisExtValue("adv_type"))
                        .setTopicId(this.getStatisExtValue("topic_id"))
                        .setPushId(this.getStatisExtValue("push_id"))
                        .setActiveId(this.getStatisExtValue("active_id"))
                        .setPosition(this.getStatisExtValue("position"))
                        .setCategoryId(this.getStatisExtValue("category_id"))
                        .setRankId(this.getStatisExtValue("rank_id"))
                        .putExtras(extrafield)
                        .putExtras(launch_params));
    }
    /**
     * Returns an empty string, never null, for a null or empty statisExt, invalid JSON or a
     * missing key.
     */
    public String getStatisExtValue(String key) {
        try {
            if (!TextUtils.isEmpty(statisExt)) {
                JSONObject jsonObject = new JSONObject(statisExt);
                return jsonObject.optString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Writes patchSize when PatchHelper reports a ready patch, otherwise size, matching the field
     * getEffectiveSize reads.
     */
    public void setSize(long size) {
        if (PatchHelper.isPatchReady(this)) {
            patchSize = size;
        } else {
            this.size = size;
        }
    }
    /**
     * Reads columns under the same names toContentValues writes, including topCatetoryId for
     * topCategoryId and getNewUrlFlag for newUrlFlag.
     */
    public void fillFromCursor(Cursor cursor) {
        pid = cursor.getLong(cursor.getColumnIndex("pid"));
        uid = cursor.getInt(cursor.getColumnIndex("uid"));
        fileName = cursor.getString(cursor.getColumnIndex("file_name"));
        path = cursor.getString(cursor.getColumnIndex("path"));
        // The stored path segment is rewritten to Market; localFilePath gets the same rewrite
        // below, but only when it is non-null.
        path = path.replace("KeKeMarket", "Market");

        type = cursor.getInt(cursor.getColumnIndex("type"));
        encrypt = cursor.getInt(cursor.getColumnIndex("encrypt"));
        key = cursor.getString(cursor.getColumnIndex("key"));
        subUrl = cursor.getString(cursor.getColumnIndex("sub_url"));
        url = cursor.getString(cursor.getColumnIndex("url"));
        size = cursor.getLong(cursor.getColumnIndex("size"));
        currentSize = cursor.getLong(cursor.getColumnIndex("current_size"));
        String time = cursor.getString(cursor.getColumnIndex("download_time"));
        // A null or empty download_time becomes "0".
        if (TextUtils.isEmpty(time)) {
            downloadTime = "0";
        } else {
            downloadTime = time;
        }
        status = cursor.getInt(cursor.getColumnIndex("status"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        shortDes = cursor.getString(cursor.getColumnIndex("short_des"));
        md5 = cursor.getString(cursor.getColumnIndex("md5"));
        iconUrl = cursor.getString(cursor.getColumnIndex("icon_url"));
        iconMd5 = cursor.getString(cursor.getColumnIndex("icon_md5"));
        suffix = cursor.getString(cursor.getColumnIndex("suffix"));
        packageName = cursor.getString(cursor.getColumnIndex("package_name"));
        localVersionCode = cursor.getInt(cursor.getColumnIndex("local_version_code"));
        remoteVersionName = cursor.getString(cursor.getColumnIndex("remote_version_name"));
        remark = cursor.getString(cursor.getColumnIndex("remark"));
        installStatus = cursor.getInt(cursor.getColumnIndex("install_status"));
        sourceFrom = cursor.getString(cursor.getColumnIndex("source_from"));
        operation = cursor.getInt(cursor.getColumnIndex("operation"));
        patchUrl = cursor.getString(cursor.getColumnIndex("patchUrl"));
        patchSize = cursor.getLong(cursor.getColumnIndex("patchSize"));
        publishTime = cursor.getLong(cursor.getColumnIndex("publishTime"));
        topCategoryId = cursor.getInt(cursor.getColumnIndex("topCatetoryId"));
        fileType = cursor.getInt(cursor.getColumnIndex("fileType"));
        lastModifiedTime = cursor.getLong(cursor.getColumnIndex("lastModifiedTime"));
        localFilePath = cursor.getString(cursor.getColumnIndex("localFilePath"));
        if (localFilePath != null) {
            localFilePath = localFilePath.replace("KeKeMarket", "Market");
        }
        newUrlFlag = cursor.getInt(cursor.getColumnIndex("getNewUrlFlag"));
        nodePath = cursor.getString(cursor.getColumnIndex("node_path"));
        headerMd5 = cursor.getString(cursor.getColumnIndex("header_md5"));
        getUrlState = cursor.getInt(cursor.getColumnIndex("get_url_state"));
        headerFlag = cursor.getInt(cursor.getColumnIndex("header_flag"));
        categoryId = cursor.getInt(cursor.getColumnIndex("categoryId"));
        statisExt = cursor.getString(cursor.getColumnIndex("statis_ext"));
        badPkgTryTime = cursor.getInt(cursor.getColumnIndex("badPkgTryTime"));
        searchResultType = cursor.getInt(cursor.getColumnIndex("searchResultType"));
        valid = false;
    }
    /**
     * Replaces statisExt entirely with a fresh JSON object, so keys from an earlier configuration
     * are not kept; a null configuration leaves it unchanged. launch_params comes from the current
     * page holder's extras rather than from the configuration, and putOptString omits empty
     * values.
     */
    public void loadStatisConfig(StatisConfiguration statisConfiguration) {
        if (statisConfiguration != null) {
            JSONObject statisObject = new JSONObject();
            putOptString(statisObject, "category", statisConfiguration.category);
            putOptString(statisObject, "name", statisConfiguration.name);
            putOptString(statisObject, "enter_id", statisConfiguration.enterId);
            try {
                putOptString(statisObject, "launch_params", JsonMapUtils.mapToJson(StatisPages.PageHolder.getPageExtras()));
            } catch (Throwable th) {
            }
            if (statisConfiguration.transInfo != null) {
                putOptString(statisObject, "position", statisConfiguration.transInfo.position);
                putOptString(statisObject, "tab_id", statisConfiguration.transInfo.tabId);
                putOptString(statisObject, "adv_id", statisConfiguration.transInfo.advId);
                putOptString(statisObject, "adv_positon", statisConfiguration.transInfo.advPosition);
                putOptString(statisObject, "adv_type", statisConfiguration.transInfo.advType);
                putOptString(statisObject, "topic_id", statisConfiguration.transInfo.topicId);
                putOptString(statisObject, "push_id", statisConfiguration.transInfo.pushId);
                putOptString(statisObject, "active_id", statisConfiguration.transInfo.activeId);
                putOptString(statisObject, "category_id", statisConfiguration.transInfo.categoryId);
                putOptString(statisObject, "rank_id", statisConfiguration.transInfo.rankId);
                try {
                    putOptString(statisObject, "key_json_extrafield", JsonMapUtils.mapToJson(statisConfiguration.transInfo.extras));
                } catch (Throwable th) {
                }
            }
            statisExt = statisObject.toString();
        }
    }
    /**
     * String.valueOf turns a null value into the text "null", which is non-empty and so gets
     * stored.
     */
    public void putRemarkObject(String tagName, Object value) {
        this.putRemarkValue(tagName, String.valueOf(value));
    }
    /**
     * Empty values are ignored and an existing key is overwritten. If remark is still in the
     * legacy '#' form, parsing fails, no conversion is attempted here, and the new value is
     * dropped with remark unchanged.
     */
    public void putRemarkValue(String tagName, String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject jsonObject = null;
                if (!TextUtils.isEmpty(remark)) {
                    jsonObject = new JSONObject(remark);
                } else {
                    jsonObject = new JSONObject();
                }
                jsonObject.putOpt(tagName, value);
                remark = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Column names must stay in step with fillFromCursor; fields not written here do not survive a
     * save and reload.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("pid", pid);
        values.put("file_name", fileName);
        values.put("path", path);
        values.put("type", type);
        values.put("encrypt", encrypt);
        values.put("key", key);
        values.put("url", url);
        values.put("sub_url", subUrl);
        values.put("current_size", currentSize);
        values.put("size", size);
        values.put("download_time", downloadTime);
        values.put("status", status);
        values.put("name", name);
        values.put("short_des", shortDes);
        values.put("uid", uid);
        values.put("md5", md5);
        values.put("icon_url", iconUrl);
        values.put("icon_md5", iconMd5);
        values.put("suffix", suffix);

        values.put("local_version_code", localVersionCode);
        values.put("package_name", packageName);
        values.put("remote_version_name", remoteVersionName);
        values.put("remark", remark);
        values.put("install_status", installStatus);
        values.put("source_from", sourceFrom);
        values.put("operation", operation);

        values.put("patchUrl", patchUrl);
        values.put("patchSize", patchSize);

        values.put("publishTime", publishTime);
        values.put("topCatetoryId", topCategoryId);
        values.put("fileType", fileType);
        values.put("lastModifiedTime", lastModifiedTime);
        values.put("localFilePath", localFilePath);
        values.put("getNewUrlFlag", newUrlFlag);
        values.put("node_path", nodePath);

        values.put("header_md5", headerMd5);
        values.put("get_url_state", getUrlState);
        values.put("header_flag", headerFlag);
        values.put("categoryId", categoryId);
        values.put("statis_ext", statisExt);
        values.put("badPkgTryTime", badPkgTryTime);
        values.put("searchResultType", searchResultType);

        return values;
    }
    /**
     * Returns defaultValue for an empty remark or a missing tag; a legacy remark is converted to
     * JSON in place and the lookup is retried once.
     */
    public String getRemarkString(String tagName, String defaultValue) {
        String value = defaultValue;
        if (!TextUtils.isEmpty(remark)) {
            try {
                value = getRemarkValue(tagName, defaultValue);
            } catch (JSONException e) {
                e.printStackTrace();
                convertRemarkFormat();
                try {
                    value = getRemarkValue(tagName, defaultValue);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * A non-positive size is clamped to 1 and written back to the field, so the result is at least
     * 1; for example a size of 0 becomes 1. While PatchHelper reports the patch ready, patchSize
     * is used and clamped the same way.
     */
    public long getEffectiveSize() {
        if(PatchHelper.isPatchReady(this)) {
            if (patchSize <= 0) {
                patchSize = 1;
            }
            return patchSize;
        }
        if (size <= 0) {
            size = 1;
        }
        return size;
    }
    /**
     * Object.clone makes a shallow copy, so the clone shares the icon Drawable and the strings
     * with the original.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (Exception e) {
        }
        return o;
    }
    public String getKeyWord() {
        return getRemarkString("keyWord", "");
    }
    /**
     * Defaults are passed as strings and parsed by getRemarkInt; source code and position default
     * to -1, the other integer getters to 0.
     */
    public int getSourceCode() {
        return getRemarkInt("sourceCode", "-1");
    }
    public int getSourceId() {
        return getRemarkInt("sourceId", "0");
    }
    public int getPosition() {
        return getRemarkInt("position", "-1");
    }
    public double getPrice() {
        return getRemarkDouble("price", "0");
    }
    public int getHistoryFlag() {
        return getRemarkInt("historyFlag", "0");
    }
    public int getSourceIndex() {
        return getRemarkInt("sourceIndex", "0");
    }
    public int getFailFlag() {
        return getRemarkInt("failFlag", "0");
    }
    /**
     * Two records are equal only when both have non-null package names that match; all other
     * fields are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        boolean ret = false;
        if (null != obj){
            DownloadInfo comp = (DownloadInfo)obj;
            if(comp != null && comp.packageName != null && this.packageName != null){
                ret = comp.packageName.equals(packageName);
            }
        }
        return ret;
    }

    /**
     * Hashes by package name to match equals, falling back to the identity hash when it is null.
     */
    @Override
    public int hashCode() {
        return packageName != null ? packageName.hashCode() : super.hashCode();
    }
}
