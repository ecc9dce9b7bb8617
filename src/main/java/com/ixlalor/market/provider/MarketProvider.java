/*
 * Exposes the Market SQLite database, market.db at schema version 25, as a ContentProvider
 * addressed by content URIs under the com.ixlalor.market authority. Every insert, bulkInsert,
 * delete, update, query and getType call passes its URI, and for some the caller's where clause,
 * to ContentUriInfo. The statement then runs on the table that ContentUriInfo names, through the
 * single DatabaseHelper built in onCreate. DatabaseHelper builds the full schema on a fresh
 * install, moves an old database forward one version block at a time on upgrade, and drops and
 * rebuilds every table on downgrade. Successful writes send a change notification unless the URI
 * carries notify set to something other than true, and query rewrites the upgrade URI into a
 * filtered read of the download table.
 */
package com.ixlalor.market.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.ContentUriInfo;
import com.ixlalor.market.util.MarketUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ContentProvider of Market. Access the SQLite of Market.
 *
 */
public class MarketProvider extends ContentProvider {
    /**
     * The download table has the widest schema in onCreate: paths, sizes, version fields, ignore
     * flags and status columns. Both upgradeUri branches of query read from this table.
     */
    public static final Uri downloadUri = Uri.parse("content://com.ixlalor.market/download ");
    /**
     * The path is a whole LEFT OUTER JOIN expression rather than one table name. Used as the table
     * expression, it returns every download row and fills the app_usage_record columns with null
     * when no usage row shares the package_name.
     */
    public static final Uri downloadJoinAppUsageUri = Uri.parse("content://com.ixlalor.market/download LEFT OUTER JOIN app_usage_record ON download.package_name = app_usage_record.package_name");
    public static final Uri hotkeywordUri = Uri.parse("content://com.ixlalor.market/hotkeyword");
    
    /**
     * No upgrade table is created anywhere. query maps this URI onto the download table with a
     * fixed filter and drops the caller's selection and arguments.
     */
    public static final Uri upgradeUri = Uri.parse("content://com.ixlalor.market/upgrade");
    
    /**
     * The setting table keeps key and value as plain text with no unique constraint on key, so
     * inserting the same key twice leaves two rows.
     */
    public static final Uri settingUri = Uri.parse("content://com.ixlalor.market/setting");
    

    public static final Uri requireUri = Uri.parse("content://com.ixlalor.market/require");    
    
    
    public static final Uri personalRecommendUri = Uri.parse("content://com.ixlalor.market/personalrecommend");

    public static final Uri activityCacheUri = Uri.parse("content://com.ixlalor.market/activity_cache");

    public static final Uri collectionCacheUri = Uri.parse("content://com.ixlalor.market/collection_cache");
    
    public static final Uri pkgMd5Uri = Uri.parse("content://com.ixlalor.market/pkgMd5");
    
    public static final Uri cmccMapUri = Uri.parse("content://com.ixlalor.market/cmccMap");
    
    /**
     * onCreate never creates notify_give_nbean, and onUpgrade drops it for old versions 10 through
     * 20, so this URI has no table behind it.
     */
    @Deprecated
    public static final Uri notifyGiveNbeanUri =  Uri.parse("content://com.ixlalor.market/notify_give_nbean");
    
    public static final Uri romUpdateFilterAppListUri = Uri.parse("content://com.ixlalor.market/rom_update_filter_app_list");
    
    public static final Uri romUpdateFilterMarketListUri = Uri.parse("content://com.ixlalor.market/rom_update_filter_market_list");
    
    public static final Uri moduleNewStatusUri = Uri.parse("content://com.ixlalor.market/module_new_status");
    
    public static final Uri appUsageRecordUri = Uri.parse("content://com.ixlalor.market/app_usage_record");
    
    /**
     * lottery_status is keyed on the pair (pid, uid), so one pid can hold a separate status for
     * each uid.
     */
    public static final Uri lotteryStatusUri = Uri.parse("content://com.ixlalor.market/lottery_status");
    
	/**
	 * free_flow_record is keyed on pid alone, which allows at most one row per pid.
	 */
	public static final Uri freeFlowRecordUri =  Uri.parse("content://com.ixlalor.market/free_flow_record");
	
	public static final Uri noFreeFlowRecordUri = Uri.parse("content://com.ixlalor.market/no_free_flow_record");
	
	public static final Uri washPkgUri = Uri.parse("content://com.ixlalor.market/wash_pkg");

    public static final Uri pushsUri = Uri.parse("content://com.ixlalor.market/pushs");
    
    public static final Uri cpdUri = Uri.parse("content://com.ixlalor.market/cpd");
    
    public static final Uri giftAccountUri = Uri.parse("content://com.ixlalor.market/gift_account");
    
    public static final Uri giftDownloadOpenUri = Uri.parse("content://com.ixlalor.market/gift_download_open");
    
    public static final Uri redBagDownloadOpenUri = Uri.parse("content://com.ixlalor.market/red_bag_download_open");
    
    /**
     * search_record rows are returned newest first when a query gives no sort order.
     */
    public static final Uri searchRecordUri = Uri.parse("content://com.ixlalor.market/search_record");

    // The names the stores and DAOs use for the same table URIs.
    public static final Uri DOWNLOAD_URI = downloadUri;
    /**
     * These constants are the same Uri objects as the lowercase fields. For example,
     * DOWNLOAD_CHANGE_URI is upgradeUri and so gets the download-table rewrite in query.
     */
    public static final Uri DOWNLOAD_USAGE_URI = downloadJoinAppUsageUri;
    public static final Uri DOWNLOAD_CHANGE_URI = upgradeUri;
    public static final Uri KEY_VALUE_URI = settingUri;
    public static final Uri PRODUCT_ID_URI = requireUri;
    public static final Uri PAGE_CACHE_URI = activityCacheUri;
    public static final Uri COLLECTION_URI = collectionCacheUri;
    public static final Uri PACKAGE_MD5_URI = pkgMd5Uri;
    public static final Uri CMCC_ID_URI = cmccMapUri;
    public static final Uri PUBLISH_RECORD_URI = moduleNewStatusUri;
    public static final Uri APP_USAGE_URI = appUsageRecordUri;
    public static final Uri PID_STATUS_URI = freeFlowRecordUri;
    public static final Uri PID_MAPPING_URI = noFreeFlowRecordUri;
    public static final Uri FORCE_PKG_URI = washPkgUri;
    public static final Uri PUSH_MESSAGE_URI = pushsUri;
    public static final Uri USER_GIFT_URI = giftAccountUri;
    public static final Uri GIFT_URI = giftDownloadOpenUri;
    public static final Uri SEARCH_RECORD_URI = searchRecordUri;
    
    /**
     * Owns the market.db schema. onCreate writes the current layout, onUpgrade replays every
     * change since the stored version, and onDowngrade throws everything away and starts over.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            // The version passed here, 25, must equal the highest oldVersion block in onUpgrade.
            // Raising it without adding a matching block leaves upgraded databases behind the
            // schema that fresh installs get.
            super(context, "market.db",
                    null, 25);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            AppLog.debug("market", "create database");
            // onCreate must always match the end result of onUpgrade. Any new column or table goes
            // both here and in a new oldVersion block, or fresh and upgraded installs will have
            // different schemas.
            db.execSQL("CREATE TABLE download  (_id INTEGER PRIMARY KEY AUTOINCREMENT ,pid INTEGER ,uid INTEGER ,path TEXT,file_name TEXT,type INTEGER ,encrypt INTEGER ,key TEXT ,url TEXT ,sub_url TEXT,size INTEGER,current_size INTEGER,download_time TEXT,name TEXT,short_des TEXT,md5 TEXT,icon_url TEXT,icon_md5 TEXT,suffix TEXT,local_version_code INTEGER,package_name TEXT,remote_version_name TEXT,ignore_flag INTEGER,ignore_version INTEGER,operation INTEGER,status INTEGER,remark TEXT,comment TEXT,install_status INTEGER,source_from TEXT,patchUrl TEXT,patchSize INTEGER,publishTime INTEGER,updateRate TEXT,automaticEnable INTEGER,fileType INTEGER,lastModifiedTime INTEGER,localFilePath TEXT,topCatetoryId INTEGER,getNewUrlFlag INTEGER,update_atomatic_disable_reason TEXT,header_md5 TEXT,header_flag INTEGER,get_url_state INTEGER DEFAULT 1,categoryId INTEGER,node_path TEXT,badPkgTryTime INTEGER,searchResultType INTEGER,statis_ext TEXT);");
            
            db.execSQL("CREATE TABLE hotkeyword (_id INTEGER PRIMARY KEY AUTOINCREMENT ,key_type INTEGER ,key_word TEXT);");
            
            db.execSQL("CREATE TABLE setting (_id INTEGER PRIMARY KEY AUTOINCREMENT ,key TEXT ,value TEXT);");
            
            
            db.execSQL("CREATE TABLE require (_id INTEGER PRIMARY KEY AUTOINCREMENT ,pid INTEGER);");
            
            db.execSQL("CREATE TABLE personalrecommend (_id INTEGER PRIMARY KEY AUTOINCREMENT ,pushtype INTEGER ,content TEXT ,showtime Long);");

            db.execSQL("CREATE TABLE activity_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT ,activityName TEXT ,content TEXT ,page INTEGER ,hashcd TEXT ,isTemp INTEGER DEFAULT 0 );");

            db.execSQL("CREATE TABLE collection_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT, pid INTEGER, productType TEXT, name TEXT, price BLOB, payCategroy INTEGER, appSize INTEGER, iconUrl TEXT, iconMD5 TEXT, shortDescription TEXT, rating INTEGER, packageName TEXT, versionCode INTEGER, authorName INTEGER, point INTEGER, type INTEGER, resourceUrl TEXT, isFit INTEGER, categoryLabel TEXT, adaptInfo TEXT, exceptionList TEXT, versionName TEXT, topCatetoryId INTEGER);");
            
            db.execSQL("CREATE TABLE pkgMd5 (_id INTEGER PRIMARY KEY AUTOINCREMENT ,package_name TEXT ,md5 TEXT);");
            
            db.execSQL("CREATE TABLE cmccMap (_id INTEGER PRIMARY KEY AUTOINCREMENT ,cmccid TEXT ,pid INTEGER);");
            
            db.execSQL("CREATE TABLE rom_update_filter_app_list (_id INTEGER PRIMARY KEY AUTOINCREMENT ,package_name  TEXT); ");
            
            db.execSQL("CREATE TABLE rom_update_filter_market_list (_id INTEGER PRIMARY KEY AUTOINCREMENT ,package_name  TEXT); ");
            
            db.execSQL("CREATE TABLE module_new_status (_id INTEGER PRIMARY KEY AUTOINCREMENT ,name TEXT ,publishTime INTEGER ,status  INTEGER); ");
            
            // The composite key makes a second insert of the same pid and uid fail. insert then
            // returns null, and bulkInsert rolls the whole batch back.
            db.execSQL("CREATE TABLE lottery_status (pid LONG ,uid TEXT,status INTEGER,PRIMARY KEY(pid,uid));");
            
            // package_name is the primary key, so each package has at most one usage row.
            // app_recent_used_days_bits starts at 0 for rows that do not set it.
            db.execSQL("CREATE TABLE app_usage_record (package_name TEXT ,app_install_time LONG,app_last_open_time LONG,app_presistent_id INTEGER,app_recent_used_days_bits INTEGER DEFAULT 0,PRIMARY KEY(package_name));");
            
            db.execSQL("CREATE TABLE free_flow_record (pid LONG, current_size LONG, status INTEGER, PRIMARY KEY(pid));");
            
            db.execSQL("CREATE TABLE no_free_flow_record (_id INTEGER PRIMARY KEY AUTOINCREMENT ,pid LONG, master_id LONG);");
            
            db.execSQL("CREATE TABLE wash_pkg (_id INTEGER PRIMARY KEY AUTOINCREMENT ,pid INTEGER ,package_name TEXT,remote_version_code INTEGER,path TEXT,file_name TEXT,type INTEGER ,url TEXT ,size INTEGER,current_size INTEGER,md5 TEXT,app_install_time LONG,netType INTEGER,status INTEGER,openAction TEXT,openType INTEGER);");

            db.execSQL("CREATE TABLE pushs (_id INTEGER PRIMARY KEY AUTOINCREMENT ,pid TEXT ,remark TEXT);");

            //Cpd data create.
            db.execSQL("CREATE TABLE cpd (_id INTEGER PRIMARY KEY AUTOINCREMENT ,pid TEXT ,cpd_exposure_time LONG ,cpd_exposure_from INTEGER,cpd_exposure_position INTEGER,cpd_exposure_fromid LONG);");

            db.execSQL("CREATE TABLE gift_account (pid LONG ,package_name TEXT NOT NULL,uid TEXT NOT NULL,PRIMARY KEY(pid,uid));");
            db.execSQL("CREATE TABLE gift_download_open (pid LONG,package_name TEXT NOT NULL,status INTEGER DEFAULT 0,PRIMARY KEY(pid));");

            db.execSQL("CREATE TABLE red_bag_download_open (pid LONG,status INTEGER DEFAULT 0,PRIMARY KEY(pid));");

            db.execSQL("CREATE TABLE search_record (_id INTEGER PRIMARY KEY AUTOINCREMENT ,search_word TEXT DEFAULT NULL,search_time LONG);");

        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Without this override, SQLiteOpenHelper throws on a downgrade. Here the names of all
			// user tables are collected first, then dropped, then rebuilt.
			final List<String> tables = new ArrayList<String>();
			Cursor cursor = null;
			try {
				// sqlite_master lists every schema object, and the type = table argument keeps
				// only tables, leaving out indexes and views.
				cursor = db.query("sqlite_master", new String[] { "name" },
						"type = ?", new String[] { "table" }, null, null,
						null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						final String tableName = cursor.getString(cursor
								.getColumnIndex("name"));
						// SQLite refuses to drop sqlite_sequence, and android_metadata holds
						// Android's locale record. Both are skipped so the DROP loop does not fail
						// on them.
						if (!TextUtils.isEmpty(tableName)
								&& !"android_metadata"
										.equals(tableName)
								&& !"sqlite_sequence"
										.equals(tableName)) {
							tables.add(tableName);
						}
					}
				}
			} catch (Exception e) {
				// A failed listing is only printed. The method then continues with whatever names
				// it gathered, possibly none.
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			// drop every user table and build the current schema again
			if (!MarketUtils.isEmptyList(tables)) {
				for (String table : tables) {
					db.execSQL("DROP TABLE IF EXISTS " + table);
				}
				// onCreate runs only after every listed table is gone, so none of its CREATE TABLE
				// statements meet an existing table.
				onCreate(db);
			}
        }
        
        /**
         * Blocks are cumulative, and each oldVersion < N block lifts the schema from N-1 to N. For
         * example, a database at version 18 runs the blocks for 19 and 20, then the
         * notify_give_nbean drop, then 21 through 25.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            
            if (oldVersion < 2) {
                AppLog.debug("market", "update database to " + newVersion);
                db.execSQL("CREATE TABLE setting (_id INTEGER PRIMARY KEY AUTOINCREMENT ,key TEXT ,value TEXT);");
            }
            
            if (oldVersion < 3) {
                AppLog.debug("market", "update database to " + newVersion);
                // Only the blocks for versions 3 to 6 catch their errors. In every later block an
                // exception escapes, and SQLiteOpenHelper's upgrade transaction is rolled back, so
                // the stored version stays unchanged.
                try {
                    db.execSQL("ALTER TABLE download  ADD ignore_flag INTEGER;");
                    db.execSQL("ALTER TABLE download  ADD ignore_version INTEGER;");
                    db.execSQL("ALTER TABLE download  ADD operation INTEGER;");                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            if (oldVersion < 4) {
                try {
                    db.execSQL("CREATE TABLE require (_id INTEGER PRIMARY KEY AUTOINCREMENT ,pid INTEGER);");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (oldVersion < 5) {
                try {
                    db.execSQL("ALTER TABLE download  ADD remark TEXT;");
                     db.execSQL("ALTER TABLE download  ADD comment TEXT;");
                     db.execSQL("ALTER TABLE download  ADD install_status INTEGER;");
                     db.execSQL("ALTER TABLE download  ADD source_from TEXT;");
                    db.execSQL("CREATE TABLE personalrecommend (_id INTEGER PRIMARY KEY AUTOINCREMENT ,pushtype INTEGER ,content TEXT ,showtime Long);");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

            if (oldVersion < 6) {
            	try {
                    db.execSQL("CREATE TABLE activity_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT ,activityName TEXT ,content TEXT ,page INTEGER ,hashcd TEXT ,isTemp INTEGER DEFAULT 0 );");
                    // collection_cache is created here without topCatetoryId. The version 10 block
                    // adds that column, matching onCreate.
                    db.execSQL("CREATE TABLE collection_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT, pid INTEGER, productType TEXT, name TEXT, price BLOB, payCategroy INTEGER, appSize INTEGER, iconUrl TEXT, iconMD5 TEXT, shortDescription TEXT, rating INTEGER, packageName TEXT, versionCode INTEGER, authorName INTEGER, point INTEGER, type INTEGER, resourceUrl TEXT, isFit INTEGER, categoryLabel TEXT, adaptInfo TEXT, exceptionList TEXT, versionName TEXT )");
                }catch (Exception e) {
                	e.printStackTrace();
                }
            }
            
            
            if (oldVersion < 7) {
                   // If this CREATE fails, the two download ALTERs after it do not run, because
                   // nothing in this block catches the exception.
                   db.execSQL("CREATE TABLE pkgMd5 (_id INTEGER PRIMARY KEY AUTOINCREMENT ,package_name TEXT ,md5 TEXT);");
                 db.execSQL("ALTER TABLE download  ADD patchUrl TEXT;");
                 db.execSQL("ALTER TABLE download  ADD patchSize INTEGER;");
            }
            
            if (oldVersion < 8) {
                db.execSQL("ALTER TABLE download  ADD publishTime INTEGER;");
            }
            
            if (oldVersion < 9) {
                db.execSQL("CREATE TABLE cmccMap (_id INTEGER PRIMARY KEY AUTOINCREMENT ,cmccid TEXT ,pid INTEGER);");
            }
            
            if (oldVersion < 10) {
                db.execSQL("ALTER TABLE download  ADD updateRate TEXT;");
                db.execSQL("ALTER TABLE download  ADD automaticEnable INTEGER;");
                db.execSQL("ALTER TABLE download  ADD topCatetoryId INTEGER;");
                // This ALTER relies on collection_cache existing, which the version 6 block
                // provides for any database older than 10.
                db.execSQL("ALTER TABLE collection_cache ADD topCatetoryId INTEGER;");  
                
            }
            
            if( oldVersion < 11 ) {
                db.execSQL("CREATE TABLE rom_update_filter_app_list (_id INTEGER PRIMARY KEY AUTOINCREMENT ,package_name  TEXT); ");
                
                db.execSQL("CREATE TABLE rom_update_filter_market_list (_id INTEGER PRIMARY KEY AUTOINCREMENT ,package_name  TEXT); ");
                
                db.execSQL("ALTER TABLE download  ADD fileType INTEGER;"); 
                db.execSQL("ALTER TABLE download  ADD lastModifiedTime INTEGER;"); 
                db.execSQL("ALTER TABLE download  ADD localFilePath TEXT;"); 
            }
            
            if(  oldVersion < 12 ) {
                db.execSQL("ALTER TABLE download  ADD getNewUrlFlag INTEGER;"); 
            }
            
            if( oldVersion < 13 ) {
                db.execSQL("CREATE TABLE module_new_status (_id INTEGER PRIMARY KEY AUTOINCREMENT ,name TEXT ,publishTime INTEGER ,status  INTEGER); ");
                db.execSQL("ALTER TABLE download  ADD node_path TEXT;"); 
            }
            
            if( oldVersion < 14 ) {
                db.execSQL("CREATE TABLE lottery_status (pid LONG ,uid TEXT,status INTEGER,PRIMARY KEY(pid,uid));");
            }
            
            if( oldVersion < 15 ) {
                db.execSQL("ALTER TABLE download  ADD update_atomatic_disable_reason TEXT;"); 
                
                // app_usage_record starts without app_recent_used_days_bits. The version 17 block
                // adds it with default 0.
                db.execSQL("CREATE TABLE app_usage_record (package_name TEXT ,app_install_time LONG,app_last_open_time LONG,app_presistent_id INTEGER,PRIMARY KEY(package_name));");
            }
            
            if( oldVersion < 16 ) {
                db.execSQL("CREATE TABLE free_flow_record (pid LONG, current_size LONG, status INTEGER, PRIMARY KEY(pid));");
                
                db.execSQL("CREATE TABLE no_free_flow_record (_id INTEGER PRIMARY KEY AUTOINCREMENT ,pid LONG, master_id LONG);");
            }
            
            if(oldVersion < 17){
            	db.execSQL("ALTER TABLE download  ADD header_md5 TEXT;"); 
            	db.execSQL("ALTER TABLE download  ADD header_flag INTEGER;"); 
            	// The DEFAULT 1 clause gives existing download rows a get_url_state of 1, the same
            	// as new rows under onCreate.
            	db.execSQL("ALTER TABLE download  ADD get_url_state INTEGER DEFAULT 1;"); 
            	db.execSQL("ALTER TABLE download  ADD categoryId INTEGER;");
            	db.execSQL("ALTER TABLE app_usage_record ADD app_recent_used_days_bits INTEGER DEFAULT 0;");
    			// wash_pkg starts without netType, openAction and openType. The blocks for
    			// versions 22 and 24 add them.
    			db.execSQL("CREATE TABLE wash_pkg (_id INTEGER PRIMARY KEY AUTOINCREMENT ,pid INTEGER ,package_name TEXT,remote_version_code INTEGER,path TEXT,file_name TEXT,type INTEGER ,url TEXT ,size INTEGER,current_size INTEGER,md5 TEXT,app_install_time LONG,status INTEGER);");
            }

            if(oldVersion < 18){
                db.execSQL("CREATE TABLE pushs (_id INTEGER PRIMARY KEY AUTOINCREMENT ,pid TEXT ,remark TEXT);");
            }

            if(oldVersion < 19){
                // cpd is created with four data columns. The version 20 block adds
                // cpd_exposure_position and cpd_exposure_fromid to match onCreate.
                db.execSQL("CREATE TABLE cpd (_id INTEGER PRIMARY KEY AUTOINCREMENT ,pid TEXT ,cpd_exposure_time LONG ,cpd_exposure_from INTEGER );");
            }
            if (oldVersion < 20) {
                db.execSQL("ALTER TABLE cpd ADD cpd_exposure_position INTEGER;");
                db.execSQL("ALTER TABLE cpd ADD cpd_exposure_fromid LONG;");
            }

            // drop the deprecated notify_give_nbean table
            if (oldVersion <= 20 && oldVersion >= 10) {
                // This runs for old versions 10 through 20 inclusive. A database at 9 or below, or
                // at 21 or above, skips the drop.
                db.execSQL("DROP TABLE IF EXISTS notify_give_nbean");
            }

            if (oldVersion < 21) {
                    db.execSQL("ALTER TABLE download  ADD statis_ext TEXT;");
                    db.execSQL("CREATE TABLE gift_account (pid LONG ,package_name TEXT NOT NULL,uid TEXT NOT NULL,PRIMARY KEY(pid,uid));");
                    db.execSQL("CREATE TABLE gift_download_open (pid LONG,package_name TEXT NOT NULL,status INTEGER DEFAULT 0,PRIMARY KEY(pid));");
            }

            if( oldVersion < 22 ) {
                db.execSQL("ALTER TABLE download  ADD badPkgTryTime INTEGER;");		
                db.execSQL("ALTER TABLE wash_pkg ADD netType INTEGER;");
            }
            if( oldVersion < 23 ) {
                db.execSQL("CREATE TABLE red_bag_download_open (pid LONG,status INTEGER DEFAULT 0,PRIMARY KEY(pid));");
            }

            if (oldVersion < 24) {
                db.execSQL("ALTER TABLE wash_pkg ADD openAction TEXT;");
                db.execSQL("ALTER TABLE wash_pkg ADD openType INTEGER;");
            }

            if (oldVersion < 25) {
                db.execSQL("CREATE TABLE search_record (_id INTEGER PRIMARY KEY AUTOINCREMENT ,search_word TEXT DEFAULT NULL,search_time LONG);");
                
                db.execSQL("ALTER TABLE download  ADD searchResultType INTEGER;");
            }
            
        }
    }

    /**
     * Set once in onCreate and used by every CRUD method. The database file is opened, created or
     * upgraded on the first getWritableDatabase or getReadableDatabase call.
     */
    private SQLiteOpenHelper databaseHelper;
    
    
    /**
     * A missing notify parameter or the value true sends the change. Any other value skips it:
     * ...?notify=false stays silent, and so does notify=TRUE, because the comparison is
     * case-sensitive.
     */
    private void notifyUriChanged(Uri uri) {
        String notify = uri.getQueryParameter("notify");
        if (notify == null || "true".equals(notify)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        ContentUriInfo info = new ContentUriInfo(uri);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0, n = values.length; i < n; i++) {
                // SQLiteDatabase.insert reports a failed row as -1. Returning before
                // setTransactionSuccessful makes endTransaction roll back the rows already
                // inserted.
                if (db.insert(info.table, null, values[i]) < 0L) {
                    // transaction is rolled back, nothing was inserted
                    return 0;
                }
            }
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
        // Notification and the returned count happen only after a commit. An empty array still
        // commits an empty transaction, notifies, and returns 0.
        notifyUriChanged(uri);
        return values.length;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        // ContentUriInfo combines the URI with the caller's where clause and arguments into the
        // final table, selection and selection arguments.
        ContentUriInfo info = new ContentUriInfo(uri, where, whereArgs);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int ret = 0;
        try {
            ret = db.delete(info.table, info.selection, info.selectionArgs);
            // Observers are told only when at least one row was removed. A failure is swallowed
            // and reported as 0 deleted rows.
            if (ret > 0) {
                notifyUriChanged(uri);
            }
        }
        catch (Exception ex) {
        }
        return ret;
    }

    @Override
    public String getType(Uri uri) {
        // null is passed for where, so any selection here can come only from the URI itself. An
        // empty one gives a dir type such as vnd.android.cursor.dir/setting, and a non-empty one
        // gives an item type.
        ContentUriInfo info = new ContentUriInfo(uri, null, null);
        return TextUtils.isEmpty(info.selection) ? "vnd.android.cursor.dir/" + info.table
                : "vnd.android.cursor.item/" + info.table;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Returns the new row's URI, or null when the insert fails or throws.
        ContentUriInfo info = new ContentUriInfo(uri);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        Uri ret = null;
        try {
            long id = db.insert(info.table, null, values);
            // A -1 from a failed insert, including a duplicate primary key, leaves ret null. A row
            // id of 0 would also be treated as a failure.
            if (id > 0L) {
                ret = ContentUris.withAppendedId(uri, id);
                notifyUriChanged(ret);
            }
        }
        catch (Exception ex) {
        }
        return ret;
    }

    @Override
    public boolean onCreate() {
        // Building the helper does not touch the disk, so returning true here never reflects
        // whether the database can actually be opened.
        databaseHelper = new DatabaseHelper(getContext());
        return true;
    }
    
    /**
     * Holds the desktop-icon preference read at the start of the most recent query call.
     */
    private boolean mbEnableFlag = true;
    
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        ContentUriInfo info = null;
        // The preference is read again on every query, so a change takes effect on the next
        // upgradeUri read without restarting the provider.
        mbEnableFlag = AppPreferences.isDesktopIconEnabled(getContext());
        // Uri.compareTo compares full string forms. An upgrade URI with any query parameter, such
        // as ?notify=false, therefore falls through to the generic branch.
        if(uri.compareTo(upgradeUri) == 0 && mbEnableFlag) {

            // list apps with a remote version that are not ignored
            String extraWhere = "remote_version_name not null and ( ignore_flag = '0' or ignore_flag is null )";
            AppLog.debug("market", extraWhere);
            info = new ContentUriInfo(downloadUri, extraWhere, null);

        }
        else if(uri.compareTo(upgradeUri) == 0 && !mbEnableFlag){	//not show canreceiveupdate
        	AppLog.debug("market", "mbEnableFlag:"+mbEnableFlag);
            // ignore_flag cannot equal '0' and be null at the same time, so this filter matches no
            // row and the upgrade list comes back empty.
            String extraWhere = "remote_version_name not null and ( ignore_flag = '0' AND ignore_flag is null )";
            info = new ContentUriInfo(downloadUri, extraWhere, null);
        }
        else {
            // Only search_record gets a default order. A caller-supplied sortOrder still overrides
            // it, and other tables stay in SQLite's natural order.
            if(TextUtils.isEmpty(sortOrder) && uri.compareTo(searchRecordUri) == 0){
                info = new ContentUriInfo(uri, selection, selectionArgs); 
                sortOrder = "search_time DESC";
            }else{
                info = new ContentUriInfo(uri, selection, selectionArgs);
            }
        }
        
        Cursor ret = null;
        try {
            SQLiteQueryBuilder sqb = new SQLiteQueryBuilder();
            sqb.setTables(info.table);
            // All branches keep the caller's projection and sortOrder. Only the table, selection
            // and arguments come from ContentUriInfo.
            ret = sqb.query(databaseHelper.getReadableDatabase(), projection, info.selection,
                    info.selectionArgs, null, null, sortOrder);
            // The cursor watches the URI the caller passed. An upgradeUri cursor is registered on
            // upgradeUri even though its rows come from download.
            ret.setNotificationUri(getContext().getContentResolver(), uri);
        }
        catch (Exception ex) {
            // Any failure, including a bad column or table name, returns a null cursor, so callers
            // must check for null.
            ex.printStackTrace();
        }
        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where,
            String[] whereArgs) {
        // The update runs on the table, selection and arguments that ContentUriInfo derives from
        // the URI and the caller's where clause.
        ContentUriInfo info = new ContentUriInfo(uri, where, whereArgs);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int ret = 0;
        try {
            ret = db.update(info.table, values, info.selection, info.selectionArgs);
            // Notification happens only when rows actually changed. An exception is swallowed and
            // 0 is returned, just as in delete.
            if (ret > 0) {
                notifyUriChanged(uri);
            }
        }
        catch (Exception ex) {
        }
        return ret;
    }
}
