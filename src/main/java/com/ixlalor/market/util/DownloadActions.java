/*
 * Static helpers that combine download records from MarketCacheStore and DownloadService with
 * installed-package checks. They work out each product's list state and button state, find or
 * build a product's DownloadInfo, name and delete its files on disk, and launch what a finished
 * download needs: an app, input-method or font settings, a theme preview or apply, a live
 * wallpaper, a ringtone entry or an uninstall prompt. Most lookups go through getDownloadInfo,
 * which tries the cache store by id, then by package, then a caller map, and finally builds a
 * record for an installed package. The intent helpers copy the "from" and "from.index" extras
 * between intents and bundles. The class has no fields; shared state lives in DownloadService's
 * maps, MarketCacheStore and the application's id sets.
 */
package com.ixlalor.market.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.WallpaperInfo;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.nearme.patchtool.PatchHelper;
import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.activity.PublicDialogActivity;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.gift.GiftDao;
import com.ixlalor.market.theme2.ThemeApplier;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.ImageItem;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.task.WallpaperSetTask;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;

public class DownloadActions {

    /**
     * Sets each non-null item's extInfo.sortIndex to its getTaskState result and creates the
     * ImageItem when it is absent. Passing -1 as the last argument means the early 2 result is
     * never taken. GiftDao.queryGiftMapByProducts runs once on the whole list before the loop. A
     * null or empty list is left untouched.
     */
    public static void fillProductSources(List<ProductItem> list) {
        if (list != null && !list.isEmpty()) {
            GiftDao.queryGiftMapByProducts(OPPOMarketApplication.appContext, list);
            for (ProductItem productItem : list) {
                if (productItem != null) {
                    if (productItem.extInfo == null) {
                        productItem.extInfo = new ImageItem();
                    }
                    productItem.extInfo.sortIndex = getTaskState(productItem.productId, productItem.versionName, productItem.productType, -1);
                }
            }
        }
    }

    /**
     * Does the same fill as fillProductSources over a list of lists, except that
     * GiftDao.queryGiftMap takes no products. Null or empty inner lists are skipped. Items inside
     * them are not null-checked, so a null item throws NullPointerException.
     */
    public static void fillProductSourcesNested(List<List<ProductItem>> list) {
        if (list != null && !list.isEmpty()) {
            GiftDao.queryGiftMap(OPPOMarketApplication.appContext);
            for (List<ProductItem> list2 : list) {
                if (list2 != null && !list2.isEmpty()) {
                    for (ProductItem productItem : list2) {
                        if (productItem.extInfo == null) {
                            productItem.extInfo = new ImageItem();
                        }
                        productItem.extInfo.sortIndex = getTaskState(productItem.productId, productItem.versionName, productItem.productType, -1);
                    }
                }
            }
        }
    }

    /**
     * Removes in place every item whose productId already has a cached task or whose packageName
     * is installed. It removes through the iterator, which avoids ConcurrentModificationException.
     */
    public static void removeInstalledItems(List<ProductItem> list) {
        if (list != null && list.size() > 0) {
            HashMap<Long, DownloadInfo> cachedTaskMap = DownloadService.getCachedTaskMap();
            Iterator<ProductItem> it = list.iterator();
            while (it.hasNext()) {
                ProductItem productItem = it.next();
                // && binds tighter than ||, so a null task map skips only the cache test and the
                // installed-package test still runs.
                if (cachedTaskMap != null && cachedTaskMap.containsKey(productItem.productId) || InstalledPackages.containsPackage(productItem.packageName)) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Indexes records by pid. When two records share a pid, the later one overwrites the earlier.
     * A null list throws.
     */
    public static HashMap<Long, DownloadInfo> mapDownloadsById(List<DownloadInfo> list) {
        HashMap<Long, DownloadInfo> hashMap = new HashMap<>();
        for (DownloadInfo downloadInfo : list) {
            hashMap.put(Long.valueOf(downloadInfo.pid), downloadInfo);
        }
        return hashMap;
    }

    /**
     * Indexes upgrade entries by pid the same way as mapDownloadsById; getButtonState uses it to
     * test whether an id has an upgrade.
     */
    public static HashMap<Long, AppDownloadItem> mapAppsById(List<AppDownloadItem> list) {
        HashMap<Long, AppDownloadItem> hashMap = new HashMap<>();
        for (AppDownloadItem appDownloadItem : list) {
            hashMap.put(Long.valueOf(appDownloadItem.pid), appDownloadItem);
        }
        return hashMap;
    }

    /**
     * Tries four sources in order and stops at the first hit: the cache store by id j, the cache
     * store by package str (skipped when str is empty), the caller's map (which may be null), and
     * finally a new record, built only if str is an installed package. Otherwise it returns null.
     * Example: j 42 found nowhere, with str installed, gives a record with pid 42, status 5 and
     * type 0.
     */
    public static DownloadInfo getDownloadInfo(long j, String str, String str2, HashMap<Long, DownloadInfo> hashMap) {
        DownloadInfo downloadById = MarketCacheStore.getDownloadById(OPPOMarketApplication.appContext, j);
        if (downloadById == null && !MarketUtils.isEmptyValue(str)) {
            downloadById = MarketCacheStore.getDownloadWithFlag(OPPOMarketApplication.appContext, str, false);
        }
        if (downloadById == null && hashMap != null && hashMap.containsKey(Long.valueOf(j))) {
            downloadById = (DownloadInfo) hashMap.get(Long.valueOf(j));
        }
        if (downloadById != null || !InstalledPackages.containsPackage(str)) {
            return downloadById;
        }
        // Installed package without a download record: build a placeholder entry
        downloadById = new DownloadInfo();
        downloadById.pid = j;
        downloadById.packageName = str;
        downloadById.name = str2;
        // Status 5 is the value getButtonState tests for, so an installed package with no stored
        // record takes that branch there.
        downloadById.status = 5;
        downloadById.type = 0;
        return downloadById;
    }

    public static DownloadInfo getDownloadInfoByItem(ProductItem productItem, HashMap<Long, DownloadInfo> hashMap) {
        // The package is the key and name the display name, as the response parsers set them.
        return getDownloadInfo(productItem.productId, productItem.packageName, productItem.name, hashMap);
    }

    /**
     * Joins directory and name with the platform separator; it does not check that either exists.
     */
    public static File getFile(String str, String str2) {
        return new File(str + File.separator + str2);
    }

    /**
     * Builds the same path as getFile; deleteTaskFiles uses it for the pid-named patch file.
     */
    public static File getFileAt(String str, String str2) {
        return new File(str + File.separator + str2);
    }

    /**
     * Builds a side file named after the download's fileName: directory "/d" with "Foo.apk" gives
     * "/d/Foo.apk_AndroidManifest.xml". deleteTaskFiles removes it together with its .tmp twin.
     */
    public static File getManifestFile(String str, String str2) {
        return new File(str + File.separator + str2 + "_AndroidManifest.xml");
    }

    public static File getManifestTmpFile(String str, String str2) {
        return new File(str + File.separator + str2 + "_AndroidManifest.tmp");
    }

    /**
     * Picks the extension first. Type 0 uses "patch" when PatchHelper reports a patch ready, else
     * "apk". Other types use "patch" only for type 1 with a ready patch, "apk" while the task is
     * still downloading, and the record's suffix otherwise.
     */
    public static File getTaskFile(DownloadInfo downloadInfo) {
        String str;
        if (downloadInfo.type == 0) {
            str = PatchHelper.isPatchReady(downloadInfo) ? "patch" : "apk";
        } else {
            str = (PatchHelper.isPatchReady(downloadInfo) && downloadInfo.type == 1) ? "patch" : MarketUtils.isDownloadingTask(downloadInfo) ? "apk" : downloadInfo.suffix;
        }
        // Source "6" overrides every earlier choice, so such a task ends in .mp3 whatever its
        // type.
        if ("6".equals(downloadInfo.sourceFrom)) {
            str = "mp3";
        }
        // Types 3, 2 and 1 use name followed by pid as the base name; any other type uses the bare
        // pid. Example: type 0, pid 42, no patch gives path/42.apk; type 1 named Foo, pid 42, with
        // a patch ready gives path/Foo42.patch.
        return downloadInfo.type == 3 ? getFile(downloadInfo.path, getTaskKey(downloadInfo) + "." + str) : downloadInfo.type == 2 ? getFile(downloadInfo.path, getTaskIdentity(downloadInfo) + "." + str) : downloadInfo.type == 1 ? getFile(downloadInfo.path, getTaskId(downloadInfo) + "." + str) : getFile(downloadInfo.path, downloadInfo.pid + "." + str);
    }

    /**
     * All three key helpers return name followed by pid, so "Foo" and 42 give "Foo42". A null name
     * gives "null42" through Java string concatenation.
     */
    public static String getTaskKey(DownloadInfo downloadInfo) {
        return downloadInfo.name + downloadInfo.pid;
    }

    public static String getTaskId(DownloadInfo downloadInfo) {
        return downloadInfo.name + downloadInfo.pid;
    }

    public static String getTaskIdentity(DownloadInfo downloadInfo) {
        return downloadInfo.name + downloadInfo.pid;
    }

    // 2 when i2 is 2; 3 when the item is neither queued, pending nor installed; otherwise 1
    public static int getTaskState(long j, String str, int i, int i2) {
        // The 3 result also needs type i above zero; a type of zero or less returns 1 even when
        // nothing is cached or installed. Both service maps are dereferenced only when i2 is not 2
        // and i is above zero, so they must be non-null in that case.
        Map cachedTaskMap = DownloadService.getCachedTaskMap();
        Map sourceInfoMap = DownloadService.getSourceInfoMap();
        return i2 == 2 ? 2 : i > 0 ? (cachedTaskMap.containsKey(Long.valueOf(j)) || sourceInfoMap.containsKey(Long.valueOf(j)) || InstalledPackages.containsPackage(str)) ? 1 : 3 : 1;
    }

    /**
     * Turns the record and the upgrade list into a button code. With a record: 7 when its status
     * is 5 and j is in the upgrade list, 5 when its status is 5 and j is not, and 4 for any other
     * status. Without a record: 6 when the application's containsId holds j, otherwise a code from
     * resource type i (1→1, 2→2, 3→6, 4 or 5→3, anything else 1).
     */
    public static int getButtonState(Context context, int i, long j, String str) {
        int i2 = 5;
        // Passes an empty name and no map, so only the cache store and the installed-package check
        // can supply the record.
        DownloadInfo downloadInfo = getDownloadInfo(j, str, "", null);
        HashMap<Long, AppDownloadItem> appMap = mapAppsById(MarketCacheStore.getUpgradeList(context));
        if (downloadInfo != null) {
            if (downloadInfo.status == 5) {
                if (appMap.containsKey(Long.valueOf(j))) {
                    i2 = 7;
                }
            } else {
                i2 = 4;
            }
        } else if (OPPOMarketApplication.containsId(j)) {
            i2 = 6;
        } else {
            switch (i) {
                case 1:
                    i2 = 1;
                    break;
                case 2:
                    i2 = 2;
                    break;
                case 3:
                    i2 = 6;
                    break;
                case 4:
                case 5:
                    i2 = 3;
                    break;
                default:
                    i2 = 1;
                    break;
            }
        }
        return i2;
    }

    /**
     * Type 4 and any unknown type fall through to the application label.
     */
    public static String getResourceTypeName(Context context, int i) {
        switch (i) {
            case 0:
                return context.getString(R.string.res_name_application);
            case 1:
                return context.getString(R.string.res_name_theme);
            case 2:
                return context.getString(R.string.res_name_ringtone);
            case 3:
                return context.getString(R.string.res_name_picture);
            case 5:
                return context.getString(R.string.res_name_book);
            default:
                return context.getString(R.string.res_name_application);
        }
    }

    /**
     * Prefers a positive "from" extra, then a positive fallback i, else -1; a missing extra reads
     * as -100. Examples: extra absent with i 3 gives 3; extra 7 gives 7; extra 0 with i 0 gives
     * -1.
     */
    public static int resolveFromSource(Intent intent, int i) {
        int intExtra = intent.getIntExtra("extra.key.intent.from", -100);
        return intExtra > 0 ? intExtra : i > 0 ? i : -1;
    }

    /**
     * Passes -1, so nothing is written for "from" when the bundle lacks it.
     */
    public static void copyFromBundle(Bundle bundle, Intent intent) {
        copyFromBundleOr(bundle, intent, -1);
    }

    public static void copyFromExtras(Intent intent, Intent intent2) {
        copyFromExtrasIndex(intent, intent2, -1);
    }

    /**
     * Copies "from" from intent to intent2, or writes the fallback i when intent lacks it and i is
     * not -1. The index extra is copied only when present. The 1000 and 0 defaults apply only when
     * the key holds a non-int value, because presence is checked first.
     */
    public static void copyFromExtrasIndex(Intent intent, Intent intent2, int i) {
        if (intent.hasExtra("extra.key.intent.from")) {
            intent2.putExtra("extra.key.intent.from", intent.getIntExtra("extra.key.intent.from", 1000));
        } else if (i != -1) {
            intent2.putExtra("extra.key.intent.from", i);
        }
        if (intent.hasExtra("extra.key.intent.from.index")) {
            intent2.putExtra("extra.key.intent.from.index", intent.getIntExtra("extra.key.intent.from.index", 0));
        }
    }

    public static void copyFromExtrasToBundle(Intent intent, Bundle bundle) {
        copyFromExtrasOr(intent, bundle, -1);
    }

    /**
     * Does the same as copyFromExtrasIndex but writes into a Bundle, with the same -1 sentinel for
     * the fallback.
     */
    public static void copyFromExtrasOr(Intent intent, Bundle bundle, int i) {
        if (intent.hasExtra("extra.key.intent.from")) {
            bundle.putInt("extra.key.intent.from", intent.getIntExtra("extra.key.intent.from", 1000));
        } else if (i != -1) {
            bundle.putInt("extra.key.intent.from", i);
        }
        if (intent.hasExtra("extra.key.intent.from.index")) {
            bundle.putInt("extra.key.intent.from.index", intent.getIntExtra("extra.key.intent.from.index", 0));
        }
    }

    /**
     * Copies only the index; here 0, not -1, marks "no fallback", so a fallback index of 0 is
     * never written.
     */
    public static void copyFromIndexOr(Intent intent, Intent intent2, int i) {
        if (intent.hasExtra("extra.key.intent.from.index")) {
            intent2.putExtra("extra.key.intent.from.index", intent.getIntExtra("extra.key.intent.from.index", 0));
        } else if (i != 0) {
            intent2.putExtra("extra.key.intent.from.index", i);
        }
    }

    /**
     * Reads from the Bundle and writes to the intent, using the same -1 sentinel.
     */
    public static void copyFromBundleOr(Bundle bundle, Intent intent, int i) {
        if (bundle.containsKey("extra.key.intent.from")) {
            intent.putExtra("extra.key.intent.from", bundle.getInt("extra.key.intent.from", 1000));
        } else if (i != -1) {
            intent.putExtra("extra.key.intent.from", i);
        }
        if (bundle.containsKey("extra.key.intent.from.index")) {
            intent.putExtra("extra.key.intent.from.index", bundle.getInt("extra.key.intent.from.index", 0));
        }
    }

    /**
     * Returns only the main file's delete result. Side-file deletions are best-effort, and any
     * exception they throw is ignored. With no record for j it returns true, so a caller cannot
     * tell a missing record from a successful delete.
     */
    public static boolean deleteTaskFiles(Context context, long j) {
        boolean z = true;
        DownloadInfo downloadInfo = MarketCacheStore.getDownloadById(context, j);
        if (downloadInfo != null) {
            // The main file is path/fileName; the pid-named .apk and .patch files that getTaskFile
            // can produce are removed separately below.
            File file = new File(downloadInfo.path + File.separator + downloadInfo.fileName);
            if (downloadInfo.type == 1) {
                // Only ".apk" in the file name is replaced, not the directories. For example
                // "/d/Foo.apk.nm" becomes "/d/Foo.key.nm".
                new File(file.getParentFile(), file.getName().replace(".apk", ".key")).delete();
            }
            try {
                getFile(downloadInfo.path, downloadInfo.pid + ".apk").delete();
                getManifestFile(downloadInfo.path, downloadInfo.fileName).delete();
                getManifestTmpFile(downloadInfo.path, downloadInfo.fileName).delete();
                getFileAt(downloadInfo.path, downloadInfo.pid + ".patch").delete();
            } catch (Exception e) {
            }
            // The main file is deleted last, after the side files, and its result becomes the
            // return value.
            z = file.delete();
        }
        return z;
    }

    /**
     * Lowercases both the list and Build.MODEL, strips all whitespace and every occurrence of the
     * brand token, then compares the model with each comma-separated entry. Example: "R9, A57"
     * becomes "r9,a57", and a model "R 9" becomes "r9", which matches. Empty or null input returns
     * false.
     */
    public static boolean isDeviceModel(String str) {
        boolean z = false;
        if (!TextUtils.isEmpty(str)) {
            String models = str.toLowerCase().replaceAll("\\s*", "").replaceAll("oppo", "");
            String deviceModel = Build.MODEL.toLowerCase().replaceAll("\\s*", "").replaceAll("oppo", "");
            String[] split = models.split(",");
            for (String model : split) {
                if (deviceModel.equals(model)) {
                    return true;
                }
            }
            return z;
        }
        return z;
    }

    /**
     * Tests whether the one-digit string ends with str, not the reverse: "1" gives 1, "5" gives 5,
     * and longer input such as "15" or "21" gives 0. A null str throws.
     */
    public static int matchDigitSuffix(String str) {
        return !String.valueOf(1).endsWith(str) ? String.valueOf(5).endsWith(str) ? 5 : 0 : 1;
    }

    /**
     * Looks up the file's MediaStore row by absolute path and, if one exists, starts a vendor
     * ringtone activity with its _id as audio_id. Returns false when the resolver gives no cursor,
     * no row matches, or the launch throws. After the null check, the cursor is closed in finally
     * on every path. scanMediaFile relies on the false result to fall back to a media scan.
     */
    public static boolean setAsRingtone(Context context, File file) {
        Uri contentUriForPath = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        String[] strArr = new String[]{"_id"};
        Cursor cursor = context.getContentResolver().query(contentUriForPath, strArr, "_data=?", new String[]{file.getAbsolutePath()}, null);
        if (cursor == null) {
            return false;
        }
        try {
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                long j = cursor.getLong(0);
                Intent intent = new Intent("com.oppo.music.set_ringtone");
                intent.addFlags(268435456);
                intent.putExtra("audio_id", j);
                context.startActivity(intent);
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                cursor.close();
            } catch (Exception e2) {
            }
        }
    }

    public static String getFileExtension(String str) {
        String str2 = "";
        if (TextUtils.isEmpty(str)) {
            return str2;
        }
        if (str.startsWith("http://")) {
            int lastIndexOf = str.lastIndexOf(".");
            if (lastIndexOf > 0) {
                String[] split = str.substring(lastIndexOf + 1).split("\\?");
                if (split.length > 0) {
                    return split[0];
                }
                return str2;
            }
            return str2;
        }
        // Non-URL values are encrypted, Base64-encoded paths
        TeaCipher teaCipher = new TeaCipher();
        byte[] md5 = DigestUtils.md5("ENCRYPTION_KEY_PLACEHOLDER");
        // The value is taken as UTF-8 bytes, Base64-decoded, decrypted with TeaCipher under a
        // digest computed on each call, then read back as UTF-8. Nothing here catches exceptions
        // from these steps.
        String decrypted = MarketUtils.bytesToUtf8(teaCipher.decrypt(Base64.decodeBase64(MarketUtils.stringToUtf8Bytes(str)), md5));
        int lastIndexOf = decrypted.lastIndexOf(".");
        // No dot, or a dot only at index 0, gives "".
        return lastIndexOf > 0 ? decrypted.substring(lastIndexOf + 1) : str2;
    }

    /**
     * Returns a content URI string for the audio file and inserts a MediaStore row when none
     * exists. A found row gives EXTERNAL_CONTENT_URI with its _id appended, such as
     * ".../audio/media/57". With no row, the file must exist; its path, the record's name,
     * modification time, size and an audio/mp3 type are inserted and the new URI is returned.
     * Returns null when the file is absent or the insert fails or yields null.
     */
    public static String getRingtoneUri(Context context, File file, DownloadInfo downloadInfo) {
        String str = null;
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor query = context.getContentResolver().query(uri, null, "_data=?", new String[]{file.getAbsolutePath()}, null);
        if (query == null || !query.moveToFirst()) {
            if (query != null) {
                query.close();
            }
            if (file.exists()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_data", file.getAbsolutePath());
                contentValues.put("title", downloadInfo.name);
                contentValues.put("date_modified", Long.valueOf(file.lastModified()));
                contentValues.put("_size", Long.valueOf(file.length()));
                contentValues.put("mime_type", "audio/mp3");
                try {
                    uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
                    if (uri != null) {
                        str = uri.toString();
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
            return str;
        }
        // The id and the URI builder are read before close, because a cursor cannot be read once
        // it is closed.
        int id = query.getInt(query.getColumnIndex("_id"));
        Uri.Builder builder = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.buildUpon();
        query.close();
        return ContentUris.appendId(builder, id).toString();
    }

    /**
     * Returns true only when str is the package of an installed input method and the system
     * input-method settings screen starts. The screen opened is the general one, not a page for
     * that package.
     */
    public static boolean openInputMethodSettingsFor(Context context, String str) {
        if (MarketUtils.isEmptyValue(str)) {
            return false;
        }
        boolean z = false;
        // The loop stops at the first input method whose package equals str.
        for (InputMethodInfo packageName : ((InputMethodManager) context.getSystemService("input_method")).getInputMethodList()) {
            if (str.equals(packageName.getPackageName())) {
                z = true;
                break;
            }
        }
        if (!z) {
            return false;
        }
        try {
            context.startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Restarts a task from byte zero. It resets the size, clears the URL unless
     * MarketUtils.isEqualToTwo accepts sourceFrom, saves the record, and then starts the download.
     */
    public static void restartTask(Context context, DownloadInfo downloadInfo) {
        downloadInfo.currentSize = 0L;
        if (!MarketUtils.isEqualToTwo(downloadInfo.sourceFrom)) {
            downloadInfo.url = "";
        }
        MarketCacheStore.updateDownload(context, downloadInfo);
        // The remark is added after updateDownload has run, on the same object that is then passed
        // to startTaskDownload.
        downloadInfo.putRemarkObject("sourceCode", Integer.valueOf(1202));
        DownloadService.startTaskDownload(context, downloadInfo, false);
    }

    /**
     * Chooses between a dialog and a background WallpaperSetTask for id j, based on NetworkUtils'
     * solution check.
     */
    public static void startTaskById(Context context, long j) {
        if (NetworkUtils.isOppoSolution()) {
            DialogHelper.showWallpaperSettingDialog(context, j);
        } else {
            new WallpaperSetTask(context, j).execute(new Void[0]);
        }
    }

    /**
     * Asks a vendor theme previewer to show the file at path/fileName. Returns false when no
     * activity accepts the intent or the launch throws.
     */
    private static boolean previewTheme(Context context, DownloadInfo downloadInfo) {
        String str = downloadInfo.path + File.separator + downloadInfo.fileName;
        Intent intent = new Intent("android.intent.action.OPPO_PREVIEW_THEME");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(268435456);
        intent.putExtra("oppo_preview_theme_path", str);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Handles only type-1 records: category 9 runs openProduct, 10 previews the theme, and any
     * other category does nothing. The result is true for every type-1 record, whether or not a
     * category matched or the launch worked; false means no record or a different type.
     */
    public static boolean handleTaskAction(Context context, long j, String str) {
        boolean z = true;
        DownloadInfo downloadInfo = getDownloadInfo(j, str, "", null);
        if (downloadInfo == null || downloadInfo.type != 1) {
            return false;
        }
        switch (downloadInfo.topCategoryId) {
            case 9:
                openProduct(context, downloadInfo);
                break;
            case 10:
                previewTheme(context, downloadInfo);
                break;
            default:
                break;
        }
        return z;
    }

    /**
     * Passes the pid to DownloadService.retryDownload on the application context, then removes the
     * notification posted under the id (int) pid. A pid beyond int range keeps only its low 32
     * bits. A RuntimeException from cancel is ignored.
     */
    public static void cancelTask(Context context, DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            DownloadService.retryDownload(context.getApplicationContext(), downloadInfo.pid);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            try {
                notificationManager.cancel((int) downloadInfo.pid);
            } catch (RuntimeException e) {
            }
        }
    }

    /**
     * Clears the notification first. If the file at path/fileName is missing, it shows
     * PublicDialogActivity's info screen and stops there. If the file exists, z true routes to
     * cancelTask, and z false opens it in a view intent as an APK. A null record does nothing.
     */
    public static void openOrInstall(Context context, DownloadInfo downloadInfo, DialogHelper.InfoDialogListener callback, boolean z) {
        if (downloadInfo != null) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            try {
                notificationManager.cancel((int) downloadInfo.pid);
            } catch (RuntimeException e) {
            }
            String str = downloadInfo.path + File.separator + downloadInfo.fileName;
            File file = new File(str);
            if (file == null || !file.exists()) {
                PublicDialogActivity.showDownloadInfo(context, downloadInfo);
                return;
            }
            if (z) {
                cancelTask(context, downloadInfo);
            } else {
                try {
                    Uri fromFile = Uri.fromFile(new File(downloadInfo.path + "/" + downloadInfo.fileName));
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(268435456);
                    intent.setDataAndType(fromFile, "application/vnd.android.package-archive");
                    context.startActivity(intent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Passes z true, so for an existing file this reaches cancelTask rather than the installer.
     */
    public static void openFile(Context context, DownloadInfo downloadInfo, DialogHelper.InfoDialogListener callback) {
        openOrInstall(context, downloadInfo, callback, true);
    }

    /**
     * Id -1 makes the lookup fall through to the package name; a null record makes launchProduct
     * return false.
     */
    public static boolean openPackage(Context context, String str, TransInformation transInformation) {
        return launchProduct(context, getDownloadInfo(-1, str, "", null), transInformation);
    }

    /**
     * Records that are completed and installed are launched as apps. Any other record is applied
     * as a theme from localFilePath, with a main-looper Handler. Always returns true.
     */
    public static boolean openProduct(Context context, DownloadInfo downloadInfo) {
        String str = downloadInfo.localFilePath;
        if (MarketUtils.isDownloadCompletedAndInstalled(downloadInfo)) {
            openProductWithStat(context, downloadInfo, null);
        } else {
            ThemeApplier.applyTheme(context, str, new Handler(Looper.getMainLooper()));
        }
        return true;
    }

    public static boolean openProductWithStat(Context context, DownloadInfo downloadInfo, TransInformation transInformation) {
        return launchProduct(context, downloadInfo, transInformation);
    }

    /**
     * Logs an "open" event, then tries in order: input-method settings when the package is an
     * input method, font settings when the pid is in the application's cachedIds, and otherwise
     * the package's first launcher activity. Any exception leads to the fallbacks in the catch.
     */
    private static boolean launchProduct(Context context, DownloadInfo downloadInfo, TransInformation transInformation) {
        if (downloadInfo == null) {
            return false;
        }
        Context applicationContext = context.getApplicationContext();
        StatisLogger.reportDownloadEvent(applicationContext, downloadInfo, "open", transInformation);
        try {
            if (!openInputMethodSettings(context, downloadInfo.packageName)) {
                if (OPPOMarketApplication.cachedIds.contains(Long.valueOf(downloadInfo.pid))) {
                    openFontSettings(context);
                } else {
                    Intent intent = new Intent("android.intent.action.MAIN");
                    intent.addCategory("android.intent.category.LAUNCHER");
                    intent.setPackage(downloadInfo.packageName);
                    // get(0) throws when the package has no launcher activity, which sends control
                    // to the live-wallpaper fallback.
                    ResolveInfo resolveInfo = (ResolveInfo) context.getPackageManager().queryIntentActivities(intent, 0).get(0);
                    intent.setComponent(new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name));
                    intent.setFlags(270532608);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            // If the package has a live wallpaper, it returns true. Otherwise, a package that is
            // not installed has its record removed and returns false after a toast, and an
            // installed one shows the toast and returns true.
            if (setLiveWallpaper(context, downloadInfo.packageName)) {
                return true;
            }
            try {
                context.getPackageManager().getPackageInfo(downloadInfo.packageName, 0);
            } catch (PackageManager.NameNotFoundException e2) {
                MarketCacheStore.removeDownload(context, downloadInfo.pid);
                Toast.makeText(context, R.string.error_open_error, 0).show();
                return false;
            }
            Toast.makeText(context, R.string.error_open_error, 0).show();
        }
        return true;
    }

    /**
     * Picks between two font-settings actions by the OS version check (6 or higher uses the newer
     * one) and starts it only if an activity resolves. Otherwise, or on any exception, a dialog is
     * shown, but only for an Activity context; a plain Context gets nothing.
     */
    private static void openFontSettings(Context context) {
        try {
            Intent intent = new Intent("android.intent.action.OPPO_FONT_SETTINGS");
            if (NetworkUtils.getColorOsVersion() >= 6) {
                intent = new Intent("com.nearme.themespace.SET_FONT");
            }
            if (context.getPackageManager().queryIntentActivities(intent, 65536).size() > 0) {
                intent.addFlags(268435456);
                context.startActivity(intent);
            } else if (context instanceof Activity) {
                DialogHelper.showFontSettingDialog(context);
            }
        } catch (Exception e) {
            if (!(context instanceof Activity)) {
                return;
            }
            DialogHelper.showFontSettingDialog(context);
        }
    }

    /**
     * Delegates to openInputMethodSettingsFor; launchProduct calls this form.
     */
    public static boolean openInputMethodSettings(Context context, String str) {
        return openInputMethodSettingsFor(context, str);
    }

    /**
     * Finds the package through the cache store by id; without a record nothing is shown and false
     * is returned.
     */
    public static boolean uninstallById(Context context, long j) {
        DownloadInfo downloadById = MarketCacheStore.getDownloadById(context, j);
        if (downloadById != null) {
            return uninstallPackage(context, downloadById.packageName);
        }
        return false;
    }

    /**
     * Opens the live wallpaper picker for the first wallpaper service in package str.
     * PackageManager is queried for meta-data because WallpaperInfo reads the service's wallpaper
     * meta-data and throws when it cannot. Returns false for an empty name, no service, or a first
     * match from another package.
     */
    public static boolean setLiveWallpaper(Context context, String str) {
        if (MarketUtils.isEmptyValue(str)) {
            return false;
        }
        Intent intent = new Intent("android.service.wallpaper.WallpaperService");
        intent.setPackage(str);
        List<ResolveInfo> queryIntentServices = context.getPackageManager().queryIntentServices(intent, 128);
        if (queryIntentServices == null || queryIntentServices.size() <= 0) {
            return false;
        }
        ResolveInfo resolveInfo = queryIntentServices.get(0);
        if (!str.equals(resolveInfo.serviceInfo.packageName)) {
            return false;
        }
        try {
            WallpaperInfo wallpaperInfo = new WallpaperInfo(context, resolveInfo);
            Intent intent2 = new Intent("android.service.wallpaper.WallpaperService");
            intent2.setClassName(str, wallpaperInfo.getServiceName());
            // The picker package is set explicitly, and the extras carry the service intent, the
            // settings activity name and the package.
            Intent intent3 = new Intent("android.intent.action.SET_LIVE_WALLPAPER");
            intent3.setPackage("com.android.wallpaper.livepicker");
            intent3.addCategory("android.intent.category.DEFAULT");
            intent3.setFlags(268435456);
            intent3.putExtra("android.live_wallpaper.intent", intent2);
            intent3.putExtra("android.live_wallpaper.settings", wallpaperInfo.getSettingsActivity());
            intent3.putExtra("android.live_wallpaper.package", wallpaperInfo.getPackageName());
            context.startActivity(intent3);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed fallback launch returns false.
            Intent intent4 = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
            intent4.setFlags(268435456);
            intent4.addCategory("android.intent.category.DEFAULT");
            try {
                context.startActivity(intent4);
            } catch (Exception e2) {
                e2.printStackTrace();
                return false;
            }
            return true;
        }
    }

    /**
     * Starts the system uninstall prompt for str through a "package:" URI. True means the prompt
     * launched, not that the package was removed.
     */
    public static boolean uninstallPackage(Context context, String str) {
        Uri parse = Uri.parse("package:" + str);
        Intent intent = new Intent("android.intent.action.DELETE", parse);
        intent.addFlags(268435456);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Tries the ringtone activity first; when setAsRingtone returns false, the file is sent to the
     * media scanner broadcast instead.
     */
    public static void scanMediaFile(Context context, DownloadInfo downloadInfo) {
        if (!setAsRingtone(context, getFile(downloadInfo.path, downloadInfo.fileName))) {
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(getFile(downloadInfo.path, downloadInfo.fileName))));
        }
    }

    /**
     * Scans every record for pid j in status 2 or 8, restarts the first match through
     * startDownloadOrLimit and shows a toast with its name. Records in other statuses are left
     * alone, and a missing pid does nothing.
     */
    public static void restartDownload(Context context, long j) {
        for (DownloadInfo downloadInfo : MarketCacheStore.getAllDownloads(context.getApplicationContext())) {
            if (downloadInfo.pid == j && (downloadInfo.status == 2 || downloadInfo.status == 8)) {
                DownloadService.startDownloadOrLimit(context.getApplicationContext(), downloadInfo.pid);
                Toast.makeText(context, context.getString(R.string.product_start_download, new Object[]{downloadInfo.name}), 0).show();
                return;
            }
        }
    }
}
