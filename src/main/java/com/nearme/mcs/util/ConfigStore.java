/*
 * Keeps settings as JSON objects in files under external storage, one file per group: CONFIG_FILE,
 * MSG_FILE, COMMON_FILE, two package registries, SWITCH_FILE and STRATEGY_FILE. Each getter reads
 * the whole file through readConfig, parses it with parseJsonObject and pulls one key through a
 * typed helper that falls back to a default. Each setter reads the file, changes one or more keys
 * and writes the whole object back with saveConfig. Nothing is cached, so every call goes to
 * storage; while storage is not mounted, reads see no content and writes are dropped. Three static
 * read-write locks serialize only the host-package, client-id and app-info accessors.
 */
package com.nearme.mcs.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class ConfigStore {
    private static final String TAG = ConfigStore.class.getSimpleName();
    /**
     * Guards the CONFIG_FILE accessors for hostPkgName and hostSDKVersion: getters share the read
     * lock, and both setters hold the write lock across their whole read-modify-write.
     */
    private static final ReentrantReadWriteLock hostPkgLock = new ReentrantReadWriteLock();
    /**
     * Taken only by getClientId and setClientId, not by the lastPullTime methods that use the same
     * MSG_FILE.
     */
    private static final ReentrantReadWriteLock clientIdLock = new ReentrantReadWriteLock();
    /**
     * Taken only by the needReportAppInfo getter and setter; the other COMMON_FILE methods do not
     * take it.
     */
    private static final ReentrantReadWriteLock appInfoLock = new ReentrantReadWriteLock();

    private ConfigStore() {
    }

    /**
     * Returns the stored value only when it is a Boolean; a missing key, JSON null or a value of
     * another type, such as the string "true", gives defaultValue.
     */
    private static Boolean getJsonBoolean(JSONObject json, String key, Boolean defaultValue) {
        Object value = getJsonObjectValue(json, key, defaultValue);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    /**
     * No conversion between number types is done: only an Integer is accepted, so a Long or Double
     * stored under the key yields defaultValue.
     */
    private static Integer getJsonInt(JSONObject json, String key, Integer defaultValue) {
        Object value = getJsonObjectValue(json, key, defaultValue);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    /**
     * Accepts only a Long instance; an Integer or any other type under the key yields
     * defaultValue.
     */
    private static Long getJsonLong(JSONObject json, String key, Long defaultValue) {
        Object value = getJsonObjectValue(json, key, defaultValue);
        return value instanceof Long ? (Long) value : defaultValue;
    }

    /**
     * Returns the first JSON value in text, or the passed value when text is null, blank or fails
     * to parse; a parse error is reported rather than thrown.
     */
    private static Object parseJsonValue(String text, Object value) {
        if (!EnvUtil.isEmpty(text)) {
            try {
                value = (new JSONTokener(text)).nextValue();
            } catch (JSONException e) {
                McsUtils.reportThrowable(29, e);
            }
        }

        return value;
    }

    /**
     * Returns "" both when the file is absent or blank and when the key is missing; readers may
     * run together but wait while setHostPkgName or setHostSDKVersionCode holds the write lock.
     */
    public static String getHostPkgName() {
        try {
            hostPkgLock.readLock().lock();
            String content = readConfig(PathConstants.CONFIG_FILE);
            if (!EnvUtil.isEmpty(content)) {
                JSONObject json = parseJsonObject(content);
                return getJsonString(json, "hostPkgName", "");
            }
        } finally {
            hostPkgLock.readLock().unlock();
        }

        return "";
    }

    /**
     * Unlike the other typed helpers, this accepts any type and returns its toString form;
     * defaultValue is returned as text when the key is missing, and a null default becomes "".
     */
    private static String getJsonString(JSONObject json, String key, String defaultValue) {
        Object value = getJsonObjectValue(json, key, defaultValue);
        return value == null ? "" : value.toString();
    }

    /**
     * Puts value under key and returns the same instance, creating a new object when json is null,
     * so calls can be chained as setReleaseState does. A blank key leaves the object unchanged, a
     * null value removes the key as JSONObject.put does, and a put failure is logged and reported,
     * not thrown.
     */
    private static JSONObject buildJsonObject(JSONObject json, String key, Object value) {
        JSONObject result = json;
        if (json == null) {
            result = new JSONObject();
        }

        try {
            if (!EnvUtil.isEmpty(key)) {
                result.put(key, value);
            }
        } catch (JSONException e) {
            McsLog.logErrorWithThrowable(TAG, "buidJSONObject", e);
            McsUtils.reportThrowable(6, e);
        }

        return result;
    }

    /**
     * Scans every package key in the external registry, keeps those that isRegisterSwitchOn
     * accepts and returns the one with the highest McsUtils.getMcsSdkVersion. Ties keep whichever
     * key came first in iteration. It returns "" when the file is missing or no accepted package
     * reports a version above 0. Example: a (on, version 3) and b (on, version 5) give b. Each
     * check may itself rewrite the registry file through the old-registry migration.
     */
    public static String getLatestInstalledPkg(Context context) {
        String latestPkg = "";

        try {
            String content = readConfig(PathConstants.EXTERNAL_REGISTRY_FILE);
            JSONObject json = null;
            if (!EnvUtil.isEmpty(content)) {
                json = parseJsonObject(content);
            }

            int maxVersion = 0;
            if (json != null) {
                json.toString();
                Iterator keys = json.keys();

                while (keys.hasNext()) {
                    String pkg = (String) keys.next();
                    String candidate = latestPkg;
                    if (isRegisterSwitchOn(pkg)) {
                        candidate = latestPkg;
                        if (McsUtils.getMcsSdkVersion(context, pkg) > maxVersion) {
                            maxVersion = McsUtils.getMcsSdkVersion(context, pkg);
                            candidate = pkg;
                        }
                    }

                    latestPkg = candidate;
                }
            }

            return latestPkg;
        } finally {
            ;
        }
    }

    /**
     * Defaults to false when the common file is unreadable or the key is absent or not a Boolean.
     */
    public static boolean isNeedReportExpLog() {
        String content = readConfig(PathConstants.COMMON_FILE);
        boolean needReport = false;
        if (!EnvUtil.isEmpty(content)) {
            JSONObject json = parseJsonObject(content);
            needReport = getJsonBoolean(json, "needReportExpLog", false);
        }

        return needReport;
    }

    /**
     * Returns 0 when nothing usable is stored under lastUpdateDBTime; see getJsonLong for the
     * accepted type.
     */
    public static long getLastUpdateDBTime() {
        String content = readConfig(PathConstants.COMMON_FILE);
        long time = 0L;
        if (!EnvUtil.isEmpty(content)) {
            JSONObject json = parseJsonObject(content);
            time = getJsonLong(json, "lastUpdateDBTime", 0L);
        }

        return time;
    }

    /**
     * Returns null for blank or invalid text and for valid JSON that is not an object, such as an
     * array or a bare number; getters pass that null on to getJsonObjectValue, which then yields
     * the default.
     */
    private static JSONObject parseJsonObject(String text) {
        Object value = parseJsonValue(text, null);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    /**
     * Writes are dropped silently when external storage is not mounted, so a setter can return
     * without having stored anything.
     */
    private static void saveConfig(String path, String content) {
        if (FileUtil.isExternalStorageMounted()) {
            FileUtil.writeFile(path, content);
        }

    }

    /**
     * Common lookup for the typed getters: a null object, a missing key or an explicit JSON null
     * gives defaultValue, and any exception is reported and swallowed.
     */
    private static Object getJsonObjectValue(JSONObject json, String key, Object defaultValue) {
        try {
            if (json != null && !json.isNull(key)) {
                return json.get(key);
            }
        } catch (Exception e) {
            McsUtils.reportThrowable(28, e);
        }

        return defaultValue;
    }

    /**
     * Reads the "globalIds" array from a JSON object string and returns its entries as strings,
     * logging each one. It returns null for unparseable text, for a missing, null or empty array,
     * or for a JSONException partway through, in which case the ids collected so far are dropped.
     * Example: {"globalIds":["7","9"]} gives ["7","9"], and {"globalIds":[]} gives null.
     */
    public static List parseGlobalIds(String text) {
        JSONObject json = parseJsonObject(text);
        if (json == null) {
            return null;
        } else {
            if (json.has("globalIds") && !json.isNull("globalIds")) {
                try {
                    JSONArray globalIds = json.getJSONArray("globalIds");
                    if (globalIds != null && globalIds.length() > 0) {
                        ArrayList ids = new ArrayList();

                        for (int index = 0; index < globalIds.length(); ++index) {
                            String id = globalIds.getString(index);
                            McsLog.logWarn(TAG, "cancel msg id:" + id);
                            ids.add(id);
                        }

                        return ids;
                    }
                } catch (JSONException e) {
                    McsLog.logErrorWithThrowable(TAG, "parseMsgGlobalIds:", e);
                    McsUtils.reportThrowable(32, e);
                }
            }

            return null;
        }
    }

    /**
     * Returns the file's text decoded as UTF-8, or null when storage is not mounted or
     * FileUtil.readFile gives null; callers treat null and blank alike through EnvUtil.isEmpty.
     */
    private static String readConfig(String path) {
        String content = null;
        if (FileUtil.isExternalStorageMounted()) {
            StringBuilder builder = FileUtil.readFile(path, "utf-8");
            if (builder != null) {
                content = builder.toString();
            }

            return content;
        } else {
            return null;
        }
    }

    /**
     * Returns null when the message file is missing or blank, but "" when the file exists and
     * lacks the key or is not a JSON object.
     */
    public static String getLastPullTime() {
        String content = readConfig(PathConstants.MSG_FILE);
        return !EnvUtil.isEmpty(content) ? getJsonString(parseJsonObject(content), "lastPullTime", "") : null;
    }

    /**
     * Keeps the same null-versus-"" split as getLastPullTime, under the client-id read lock.
     */
    public static String getClientId() {
        try {
            clientIdLock.readLock().lock();
            String content = readConfig(PathConstants.MSG_FILE);
            if (EnvUtil.isEmpty(content)) {
                return null;
            }

            return getJsonString(parseJsonObject(content), "clientId", "");
        } finally {
            clientIdLock.readLock().unlock();
        }

    }

    // Falls back to the old registry when the new one has no entry, and copies a switch found there into the new one.
    public static boolean isRegisterSwitchOn(String pkg) {
        if (!EnvUtil.isEmpty(pkg)) {
            boolean result = true;
            boolean newSwitchOn = false;
            boolean newHasKey = false;
            String content;
            boolean oldSwitchOn;
            if (!EnvUtil.isEmpty(pkg)) {
                content = readConfig(PathConstants.EXTERNAL_REGISTRY_FILE);
                if (!EnvUtil.isEmpty(content)) {
                    JSONObject newJson = parseJsonObject(content);
                    newSwitchOn = getJsonBoolean(newJson, pkg, false);
                    // Records whether the new registry holds the key at all, so an explicit false
                    // there blocks the old-registry fallback below.
                    newHasKey = newJson != null && newJson.has(pkg);
                }
            } else {
                newSwitchOn = false;
            }

            if (newSwitchOn) {
                McsLog.logWarn(TAG, "isNewRegisterSwitchOn:true=" + pkg);
                return true;
            } else {
                McsLog.logWarn(TAG, "isNewRegisterSwitchOn:false=" + pkg);
                if (!EnvUtil.isEmpty(pkg)) {
                    content = readConfig(PathConstants.MCS_REGISTRY_FILE);
                    if (!EnvUtil.isEmpty(content)) {
                        oldSwitchOn = getJsonBoolean(parseJsonObject(content), pkg, false);
                    } else {
                        oldSwitchOn = false;
                    }
                } else {
                    oldSwitchOn = false;
                }

                // Example: new registry {} with old {"p":true} copies true into the new file and
                // returns true, while new {"p":false} with old {"p":true} returns false and writes
                // nothing.
                if (oldSwitchOn && !newHasKey) {
                    McsLog.logWarn(TAG, "isOldRegisterSwitchOn:true=" + pkg);
                    setRegisterSwitch(pkg, true);
                    return result;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Reads the external registry, sets pkg to switchOn and rewrites the whole file. A blank pkg
     * changes nothing, and an unreadable or non-object file is replaced by a new object holding
     * only this key.
     */
    private static void setRegisterSwitch(String pkg, boolean switchOn) {
        try {
            if (!EnvUtil.isEmpty(pkg)) {
                String content = readConfig(PathConstants.EXTERNAL_REGISTRY_FILE);
                JSONObject json = null;
                if (!EnvUtil.isEmpty(content)) {
                    json = parseJsonObject(content);
                }

                // From here pkg holds the serialized registry, not the package name.
                pkg = buildJsonObject(json, pkg, switchOn).toString();
                if (!EnvUtil.isEmpty(pkg)) {
                    saveConfig(PathConstants.EXTERNAL_REGISTRY_FILE, pkg);
                }
            }

        } finally {
            ;
        }
    }
 /**
  * Stores version under SDKVersionCode in the common file and keeps its other keys; an unreadable
  * or non-object file is replaced by an object with just this key.
  */
 public static void setOldSDKVersionCode(int version) {
        try{
            String content = readConfig(PathConstants.COMMON_FILE);
            JSONObject json = null;
            if (!EnvUtil.isEmpty(content)) {
                json = parseJsonObject(content);
            }

            if (json == null) {
                json = new JSONObject();
            }

            try {
                json.put("SDKVersionCode",version);
            } catch (JSONException e) {
                McsUtils.reportThrowable(26, e);
                McsLog.logErrorWithThrowable(TAG, "setOldSDKVersionCode", e);
            }
            content = json.toString();
            if (!EnvUtil.isEmpty(content)) {
                saveConfig(PathConstants.COMMON_FILE, content);
            }
        }finally {

        }

    }
    /**
     * Uses the same read-modify-write on the common file as setOldSDKVersionCode, for
     * lastUpdateDBTime, and takes no lock.
     */
    public static void setLastUpdateDBTime(long time) {
        try {
            String content = readConfig(PathConstants.COMMON_FILE);
            JSONObject json = null;
            if (!EnvUtil.isEmpty(content)) {
                json = parseJsonObject(content);
            }

            if (json == null) {
                json = new JSONObject();
            }

            try {
                json.put("lastUpdateDBTime", time);
            } catch (JSONException e) {
                McsUtils.reportThrowable(23, e);
                McsLog.logErrorWithThrowable(TAG, "setLastUpdateDBTime", e);
            }

            content = json.toString();
            if (!EnvUtil.isEmpty(content)) {
                saveConfig(PathConstants.COMMON_FILE, content);
            }

        } finally {
            ;
        }
    }

    /**
     * Holds the host write lock across read, update and write, so neither host getter runs in
     * between; a null pkgName removes the key through buildJsonObject.
     */
    public static void setHostPkgName(String pkgName) {
        try {
            hostPkgLock.writeLock().lock();
            String content = readConfig(PathConstants.CONFIG_FILE);
            JSONObject json = null;
            if (!EnvUtil.isEmpty(content)) {
                json = parseJsonObject(content);
            }

            pkgName = buildJsonObject(json, "hostPkgName", pkgName).toString();
            if (!EnvUtil.isEmpty(pkgName)) {
                saveConfig(PathConstants.CONFIG_FILE, pkgName);
            }

        } finally {
            hostPkgLock.writeLock().unlock();
        }
    }

    /**
     * Uses the same pattern on MSG_FILE without a lock; once the object is built, pullTime is
     * reused to hold the serialized file.
     */
    public static void setLastPullTime(String pullTime) {
        try {
            String content = readConfig(PathConstants.MSG_FILE);
            JSONObject json = null;
            if (!EnvUtil.isEmpty(content)) {
                json = parseJsonObject(content);
            }

            pullTime = buildJsonObject(json, "lastPullTime", pullTime).toString();
            if (!EnvUtil.isEmpty(pullTime)) {
                saveConfig(PathConstants.MSG_FILE, pullTime);
            }

        } finally {
            ;
        }
    }

    /**
     * Updates needReportExpLog in the common file and keeps every other key there.
     */
    public static void setNeedReportExpLog(boolean needReport) {
        try {
            String content = readConfig(PathConstants.COMMON_FILE);
            JSONObject json = null;
            if (!EnvUtil.isEmpty(content)) {
                json = parseJsonObject(content);
            }

            if (json == null) {
                json = new JSONObject();
            }

            try {
                json.put("needReportExpLog", needReport);
            } catch (JSONException e) {
                McsUtils.reportThrowable(20, e);
                McsLog.logErrorWithThrowable(TAG, "setNeedReportExpLog", e);
            }

            content = json.toString();
            if (!EnvUtil.isEmpty(content)) {
                saveConfig(PathConstants.COMMON_FILE, content);
            }

        } finally {
            ;
        }
    }

    /**
     * Returns false when the common file is absent or blank; otherwise it returns the Boolean
     * under needReportAppInfo, with false as fallback.
     */
    public static boolean isNeedReportAppInfo() {
        try {
            appInfoLock.readLock().lock();
            String content = readConfig(PathConstants.COMMON_FILE);
            if (EnvUtil.isEmpty(content)) {
                return false;
            }

            return getJsonBoolean(parseJsonObject(content), "needReportAppInfo", false);
        } finally {
            appInfoLock.readLock().unlock();
        }

    }

    /**
     * Holds the app-info write lock through the whole read-modify-write, so isNeedReportAppInfo
     * never reads between the read and the write.
     */
    public static void setNeedReportAppInfo(boolean needReport) {
        try {
            appInfoLock.writeLock().lock();
            String content = readConfig(PathConstants.COMMON_FILE);
            JSONObject json = null;
            if (!EnvUtil.isEmpty(content)) {
                json = parseJsonObject(content);
            }

            if (json == null) {
                json = new JSONObject();
            }

            try {
                json.put("needReportAppInfo", needReport);
            } catch (JSONException e) {
                McsUtils.reportThrowable(22, e);
                McsLog.logErrorWithThrowable(TAG, "setNeedReportAppInfo", e);
            }

            content = json.toString();
            if (!EnvUtil.isEmpty(content)) {
                saveConfig(PathConstants.COMMON_FILE, content);
            }

        } finally {
            appInfoLock.writeLock().unlock();
        }
    }

    /**
     * Updates needReportDetailExpLog in the common file with the same unlocked read-modify-write
     * as setNeedReportExpLog.
     */
    public static void setNeedReportDetailExpLog(boolean needReport) {
        try {
            String content = readConfig(PathConstants.COMMON_FILE);
            JSONObject json = null;
            if (!EnvUtil.isEmpty(content)) {
                json = parseJsonObject(content);
            }

            if (json == null) {
                json = new JSONObject();
            }

            try {
                json.put("needReportDetailExpLog", needReport);
            } catch (JSONException e) {
                McsUtils.reportThrowable(21, e);
                McsLog.logErrorWithThrowable(TAG, "setNeedReportDetalExpLog", e);
            }

            content = json.toString();
            if (!EnvUtil.isEmpty(content)) {
                saveConfig(PathConstants.COMMON_FILE, content);
            }

        } finally {
            ;
        }
    }

    /**
     * Defaults to false when the file is missing or the key is absent or not a Boolean.
     */
    public static boolean isNeedReportDetailExpLog() {
        String content = readConfig(PathConstants.COMMON_FILE);
        boolean needReport = false;
        if (!EnvUtil.isEmpty(content)) {
            JSONObject json = parseJsonObject(content);
            needReport = getJsonBoolean(json, "needReportDetailExpLog", false);
        }

        return needReport;
    }

    /**
     * Writes three keys in one file write: isReleaseJar always true, isReleaseServer from the
     * argument and activateImmediately always false; other keys in the common file are kept.
     */
    public static void setReleaseState(boolean releaseServer) {
        try {
            String content = readConfig(PathConstants.COMMON_FILE);
            JSONObject json = null;
            if (!EnvUtil.isEmpty(content)) {
                json = parseJsonObject(content);
            }

            json = buildJsonObject(json, "isReleaseJar", true);
            json = buildJsonObject(json, "isReleaseServer", releaseServer);
            json = buildJsonObject(json, "activateImmediately", false);
            content = json.toString();
            if (!EnvUtil.isEmpty(content)) {
                saveConfig(PathConstants.COMMON_FILE, content);
            }

        } finally {
            ;
        }
    }

    /**
     * Defaults to true, unlike most flags here, both when the file is missing and when the key is
     * absent or not a Boolean.
     */
    public static boolean isReleaseJar() {
        String content = readConfig(PathConstants.COMMON_FILE);
        if (!EnvUtil.isEmpty(content)) {
            JSONObject json = parseJsonObject(content);
            return getJsonBoolean(json, "isReleaseJar", true);
        } else {
            return true;
        }
    }

    /**
     * Also defaults to true, on the same missing-file and missing-key cases as isReleaseJar.
     */
    public static boolean isReleaseServer() {
        String content = readConfig(PathConstants.COMMON_FILE);
        if (!EnvUtil.isEmpty(content)) {
            JSONObject json = parseJsonObject(content);
            return getJsonBoolean(json, "isReleaseServer", true);
        } else {
            return true;
        }
    }

    /**
     * Defaults to false, the value setReleaseState always writes.
     */
    public static boolean isActivateImmediately() {
        String content = readConfig(PathConstants.COMMON_FILE);
        boolean activate = false;
        if (!EnvUtil.isEmpty(content)) {
            JSONObject json = parseJsonObject(content);
            activate = getJsonBoolean(json, "activateImmediately", false);
        }

        return activate;
    }

    /**
     * Shares hostPkgLock with the host package name because both live in CONFIG_FILE; the early
     * return still passes through finally, so the write lock is released on every path.
     */
    public static void setHostSDKVersionCode(int version) {
        try {
            hostPkgLock.writeLock().lock();
            String content = readConfig(PathConstants.CONFIG_FILE);
            JSONObject json = null;
            if (!EnvUtil.isEmpty(content)) {
                json = parseJsonObject(content);
            }

            if (json == null) {
                json = new JSONObject();
            }

            try {
                json.put("hostSDKVersion", version);
            } catch (JSONException e) {
                McsUtils.reportThrowable(24, e);
                McsLog.logErrorWithThrowable(TAG, "setHostSDKVersionCode", e);
            }

            content = json.toString();
            if (!EnvUtil.isEmpty(content)) {
                saveConfig(PathConstants.CONFIG_FILE, content);
                return;
            }
        } finally {
            hostPkgLock.writeLock().unlock();
        }

    }

    /**
     * Returns -1 when the file is missing or blank, or when hostSDKVersion is absent or not an
     * Integer.
     */
    public static int getHostSDKVersion() {
        try {
            hostPkgLock.readLock().lock();
            String content = readConfig(PathConstants.CONFIG_FILE);
            if (EnvUtil.isEmpty(content)) {
                return -1;
            }

            JSONObject json = parseJsonObject(content);
            return getJsonInt(json, "hostSDKVersion", -1);
        } finally {
            hostPkgLock.readLock().unlock();
        }

    }

    /**
     * Writes true only when isRegisterSwitchOn is false; if that check has just migrated a true
     * switch from the old registry, no second write happens.
     */
    public static void enableNewRegister(String pkg) {
        if (!isRegisterSwitchOn(pkg)) {
            setRegisterSwitch(pkg, true);
        }

    }

    /**
     * Example: a package that is on only in the old registry is first copied to the new one as
     * true by isRegisterSwitchOn, then set false here. From then on, the explicit false in the new
     * registry keeps the old value from being used.
     */
    public static void disableNewRegister(String pkg) {
        if (isRegisterSwitchOn(pkg)) {
            setRegisterSwitch(pkg, false);
        }

    }

    /**
     * A blank clientId leaves the key unchanged, yet the file is still rewritten, as "{}" when
     * there was no readable object.
     */
    public static void setClientId(String clientId) {
        try {
            clientIdLock.writeLock().lock();
            String content = readConfig(PathConstants.MSG_FILE);
            JSONObject json = null;
            if (!EnvUtil.isEmpty(content)) {
                json = parseJsonObject(content);
            }

            if (json == null) {
                json = new JSONObject();
            }

            try {
                if (!EnvUtil.isEmpty(clientId)) {
                    json.put("clientId", clientId);
                }
            } catch (JSONException e) {
                McsUtils.reportThrowable(17, e);
                McsLog.logErrorWithThrowable(TAG, "setClientId", e);
            }

            content = json.toString();
            if (!EnvUtil.isEmpty(content)) {
                saveConfig(PathConstants.MSG_FILE, content);
            }

        } finally {
            clientIdLock.writeLock().unlock();
        }

    }

    /**
     * Looks up the md5Hex of name in the switch file, so stored keys are hashes rather than plain
     * names. A blank name, a missing file or a missing or non-Boolean entry all count as on.
     */
    public static boolean isSwitchOn(String name) {
        boolean switchOn = true;
        if (!EnvUtil.isEmpty(name)) {
            McsLog.noOpInit();
            name = McsUtils.md5Hex(name);

            McsLog.noOpInit();
            String content = readConfig(PathConstants.SWITCH_FILE);
            if (!EnvUtil.isEmpty(content)) {
                switchOn = getJsonBoolean(parseJsonObject(content), name, true);
            }

        }
        return switchOn;
    }

    /**
     * The global switch is an ordinary isSwitchOn entry keyed by the hash of "globalSwitch", so it
     * too defaults to on.
     */
    public static boolean isGlobalSwitchOn() {
        return isSwitchOn("globalSwitch");
    }

    /**
     * Like the other strategy getters below, this rereads STRATEGY_FILE on each call and falls
     * back to its literal default when the file or key is missing or holds another type.
     */
    public static boolean isNeedNextTimes() {
        String content = readConfig(PathConstants.STRATEGY_FILE);
        boolean needNextTimes = true;
        if (!EnvUtil.isEmpty(content)) {
            JSONObject json = parseJsonObject(content);
            needNextTimes = getJsonBoolean(json, "isNeedNextTimes", true);
        }

        return needNextTimes;
    }

    /**
     * Default 7; only an Integer value is accepted.
     */
    public static int getStrategySpan() {
        String content = readConfig(PathConstants.STRATEGY_FILE);
        int span = 7;
        if (!EnvUtil.isEmpty(content)) {
            JSONObject json = parseJsonObject(content);
            span = getJsonInt(json, "strategySpan", 7);
        }

        return span;
    }

    /**
     * Default 0; only a Long value is accepted.
     */
    public static long getStrategyDateTime() {
        String content = readConfig(PathConstants.STRATEGY_FILE);
        long dateTime = 0L;
        if (!EnvUtil.isEmpty(content)) {
            JSONObject json = parseJsonObject(content);
            dateTime = getJsonLong(json, "strategyDateTime", 0L);
        }

        return dateTime;
    }

    /**
     * Default 6; only an Integer value is accepted.
     */
    public static int getNextHours() {
        String content = readConfig(PathConstants.STRATEGY_FILE);
        int nextHours = 6;
        if (!EnvUtil.isEmpty(content)) {
            JSONObject json = parseJsonObject(content);
            nextHours = getJsonInt(json, "nextHours", 6);
        }

        return nextHours;
    }

    /**
     * PrefsStore.getPingTime uses this as the daily count it restores; the default is 3.
     */
    public static int getPingMaxTimes() {
        String content = readConfig(PathConstants.STRATEGY_FILE);
        int maxTimes = 3;
        if (!EnvUtil.isEmpty(content)) {
            JSONObject json = parseJsonObject(content);
            maxTimes = getJsonInt(json, "pingMaxTimes", 3);
        }

        return maxTimes;
    }

    /**
     * Default 60; only an Integer value is accepted.
     */
    public static int getPingPeriod() {
        String content = readConfig(PathConstants.STRATEGY_FILE);
        int period = 60;
        if (!EnvUtil.isEmpty(content)) {
            JSONObject json = parseJsonObject(content);
            period = getJsonInt(json, "pingPeriod", 60);
        }

        return period;
    }

    /**
     * Replaces the whole strategy file with a fresh object holding exactly these six keys, so any
     * other keys in it are lost; if a put throws, nothing is written.
     */
    public static void setRecessionStrategy(boolean needNextTimes, int strategySpan, long strategyDateTime, int nextHours, int pingMaxTimes, int pingPeriod) {
        try {
            JSONObject json = new JSONObject();

            try {
                json.put("isNeedNextTimes", needNextTimes);
                json.put("strategySpan", strategySpan);
                json.put("strategyDateTime", strategyDateTime);
                json.put("nextHours", nextHours);
                json.put("pingMaxTimes", pingMaxTimes);
                json.put("pingPeriod", pingPeriod);
                String content = json.toString();
                if (!EnvUtil.isEmpty(content)) {
                    saveConfig(PathConstants.STRATEGY_FILE, content);
                }
            } catch (JSONException e) {
                McsUtils.reportThrowable(25, e);
                McsLog.logErrorWithThrowable(TAG, "setRecessionStrategy", e);
            }

        } finally {
            ;
        }
    }
}
