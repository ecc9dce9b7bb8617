package com.oppo.acs.st.log;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.oppo.acs.st.STManager;
import com.oppo.acs.st.data.CacheRecord;
import com.oppo.acs.st.data.DataEntity;
import com.oppo.acs.st.data.StConfigEntity;
import com.oppo.acs.st.data.StrategyEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Caches ad events in a local table and uploads them in batches, as the strategy fetched from the
 * statistics server says (upload period, batch size, which keys go to the head and which to the
 * body). The server address comes from the system property "acs.server" (default: a server on
 * this machine).
 */
public final class StEventDispatcher {

    public static final String TAG = "StEventDispatcher";

    public static final String PROPERTY = "acs.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080";
    private static final String CONFIG_PATH = "/acs/st/config";
    private static final String REPORT_PATH = "/acs/st/report";

    private static final int DEFAULT_FREQUENCY_SECONDS = 60;
    private static final int DEFAULT_BATCH = 20;
    private static final int CODE_OK = 0;

    private static DbHelper dbHelper;
    private static StrategyEntity strategy;
    private static Timer timer;

    private StEventDispatcher() {
    }

    private static final class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, "acs_st.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CacheRecord.createTableSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("drop table if exists " + CacheRecord.tableName);
            onCreate(db);
        }
    }

    private static String serverUrl() {
        String server = System.getProperty(PROPERTY, DEFAULT_SERVER).trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server;
    }

    /**
     * Opens the cache, fetches the strategy and starts the periodic upload.
     */
    public static synchronized void init(Context context) {
        if (dbHelper == null) {
            dbHelper = new DbHelper(context.getApplicationContext());
        }
        if (isNetworkAvailable(context)) {
            StConfigEntity config = fetchConfig();
            if (config != null && config.code == CODE_OK && config.dataEntity != null
                    && config.dataEntity.strategyEntity != null) {
                strategy = config.dataEntity.strategyEntity;
            }
        }
        Logger.debug(TAG, "init strategy=" + strategy);
        if (timer == null) {
            long period = getFrequencySeconds() * 1000L;
            timer = new Timer("acs_st_report", true);
            timer.schedule(new ReportTask(context.getApplicationContext()), period, period);
        }
    }

    private static int getFrequencySeconds() {
        return (strategy != null && strategy.frequencyTime > 0) ? strategy.frequencyTime
                : DEFAULT_FREQUENCY_SECONDS;
    }

    private static int getBatchNums() {
        return (strategy != null && strategy.batchNums > 0) ? strategy.batchNums : DEFAULT_BATCH;
    }

    private static List toList(JSONArray array) {
        List list = new ArrayList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    /**
     * Reply: {"code":0,"msg":"..","data":{"strategy":{frequencyTime,batchNums,headKeys,bodyKeys,
     * modifyTime},"meta":{..}}}. Null when the request fails.
     */
    private static StConfigEntity fetchConfig() {
        try {
            String reply = post(serverUrl() + CONFIG_PATH, "{}");
            if (reply == null) {
                return null;
            }
            JSONObject json = new JSONObject(reply);
            StConfigEntity.StConfigEntityBuilder builder = new StConfigEntity.StConfigEntityBuilder();
            builder.code = json.optInt("code", -1);
            builder.msg = json.optString("msg");
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                DataEntity.DataEntityBuilder dataBuilder = new DataEntity.DataEntityBuilder();
                JSONObject st = data.optJSONObject("strategy");
                if (st != null) {
                    StrategyEntity.StrategyEntityBuilder sb = new StrategyEntity.StrategyEntityBuilder();
                    sb.frequencyTime = st.optInt("frequencyTime");
                    sb.batchNums = st.optInt("batchNums");
                    sb.headKeys = toList(st.optJSONArray("headKeys"));
                    sb.bodyKeys = toList(st.optJSONArray("bodyKeys"));
                    sb.modifyTime = st.optLong("modifyTime");
                    dataBuilder.strategyEntity = sb.build();
                }
                JSONObject meta = data.optJSONObject("meta");
                if (meta != null) {
                    Map map = new java.util.HashMap();
                    Iterator keys = meta.keys();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        map.put(key, meta.optString(key));
                    }
                    dataBuilder.metaEntityMap = map;
                }
                builder.dataEntity = dataBuilder.build();
            }
            return builder.build();
        } catch (Exception e) {
            Logger.warn(TAG, "fetch config failed", e);
            return null;
        }
    }

    /**
     * Stores one event: keys named by the strategy's head list go to the head, the rest (or only
     * those of the body list, when it is given) to the body. A full batch is uploaded at once.
     */
    public static void reportEvent(Context context, Map map, STManager.EventListener listener) {
        boolean saved = false;
        try {
            if (dbHelper == null) {
                dbHelper = new DbHelper(context.getApplicationContext());
            }
            List headKeys = strategy == null ? null : strategy.headKeys;
            List bodyKeys = strategy == null ? null : strategy.bodyKeys;
            JSONObject head = new JSONObject();
            JSONObject body = new JSONObject();
            JSONObject event = new JSONObject();
            for (Object o : map.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                String key = String.valueOf(entry.getKey());
                Object value = entry.getValue() == null ? "" : entry.getValue();
                event.put(key, value);
                if (headKeys != null && headKeys.contains(key)) {
                    head.put(key, value);
                } else if (bodyKeys == null || bodyKeys.isEmpty() || bodyKeys.contains(key)) {
                    body.put(key, value);
                }
            }
            ContentValues values = new ContentValues();
            values.put(CacheRecord.eventIdColumn, String.valueOf(map.get("eventId")));
            values.put(CacheRecord.acsIdColumn, String.valueOf(map.get("adId")));
            values.put(CacheRecord.headJsonColumn, head.toString());
            values.put(CacheRecord.bodyJsonColumn, body.toString());
            values.put(CacheRecord.eventJsonColumn, event.toString());
            values.put(CacheRecord.eventTimeColumn, System.currentTimeMillis());
            synchronized (StEventDispatcher.class) {
                saved = dbHelper.getWritableDatabase().insert(CacheRecord.tableName, null, values) != -1;
            }
        } catch (Exception e) {
            Logger.warn(TAG, "save event failed", e);
        }
        if (listener != null) {
            listener.onEventSaved(saved);
        }
        if (saved && countRecords() >= getBatchNums() && isNetworkAvailable(context)) {
            report(context);
        }
    }

    private static synchronized int countRecords() {
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().rawQuery(
                    "select count(*) from " + CacheRecord.tableName, null);
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static List<CacheRecord> readBatch(int limit) {
        List<CacheRecord> records = new ArrayList<CacheRecord>();
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query(CacheRecord.tableName, null, null, null,
                    null, null, CacheRecord.idColumn + " asc", String.valueOf(limit));
            while (cursor.moveToNext()) {
                CacheRecord record = new CacheRecord();
                record.id = cursor.getInt(cursor.getColumnIndex(CacheRecord.idColumn));
                record.eventId = cursor.getString(cursor.getColumnIndex(CacheRecord.eventIdColumn));
                record.acsId = cursor.getString(cursor.getColumnIndex(CacheRecord.acsIdColumn));
                record.headJson = cursor.getString(cursor.getColumnIndex(CacheRecord.headJsonColumn));
                record.bodyJson = cursor.getString(cursor.getColumnIndex(CacheRecord.bodyJsonColumn));
                record.eventJson = cursor.getString(cursor.getColumnIndex(CacheRecord.eventJsonColumn));
                record.eventTime = cursor.getLong(cursor.getColumnIndex(CacheRecord.eventTimeColumn));
                records.add(record);
            }
        } catch (Exception e) {
            Logger.warn(TAG, "read cache failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return records;
    }

    /**
     * Uploads the cached events batch by batch; each batch leaves the cache only once the server
     * accepted it.
     */
    public static synchronized void report(Context context) {
        if (dbHelper == null) {
            return;
        }
        int batch = getBatchNums();
        while (true) {
            List<CacheRecord> records = readBatch(batch);
            if (records.isEmpty()) {
                return;
            }
            try {
                JSONArray events = new JSONArray();
                for (CacheRecord record : records) {
                    JSONObject item = new JSONObject();
                    item.put("eventId", record.eventId);
                    item.put("head", new JSONObject(record.headJson));
                    item.put("body", new JSONObject(record.bodyJson));
                    item.put("time", record.eventTime);
                    events.put(item);
                }
                JSONObject request = new JSONObject();
                request.put("events", events);
                String reply = post(serverUrl() + REPORT_PATH, request.toString());
                if (reply == null || new JSONObject(reply).optInt("code", -1) != CODE_OK) {
                    Logger.debug(TAG, "report rejected, keep " + records.size() + " events");
                    return;
                }
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                for (CacheRecord record : records) {
                    db.delete(CacheRecord.tableName, CacheRecord.idColumn + "=?",
                            new String[] {String.valueOf(record.id)});
                }
            } catch (Exception e) {
                Logger.warn(TAG, "report failed", e);
                return;
            }
            if (records.size() < batch) {
                return;
            }
        }
    }

    private static String post(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != 200) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int len;
            while ((len = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, len);
            }
            in.close();
            return new String(buffer.toByteArray(), "UTF-8");
        } catch (Exception e) {
            Logger.warn(TAG, "post " + url + " failed", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Stops the periodic upload.
     */
    public static synchronized void shutdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Stops the periodic upload and closes the cache; init opens it again.
     */
    public static synchronized void release(Context context) {
        shutdown();
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }
}
