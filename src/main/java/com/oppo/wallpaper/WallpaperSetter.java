/*
 * Writes a bitmap as the lock-screen wallpaper file inside the keyguard package's files directory
 * and announces the change with a broadcast. Before writing, it compares the caller's festival
 * flag with the "festivel" system setting: entering festival mode copies the current wallpaper
 * file to a backup, and leaving it empties the backup. All file work goes through a context
 * created for the keyguard package, built again on each call. One shared instance keeps the
 * context passed on first use.
 */
package com.oppo.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WallpaperSetter {

    private final String TAG = "WallpaperSetter";
    private Context context = null;
    @SuppressWarnings("unused")
    private WallpaperManager wallpaperManager = null;
    /**
     * Created lazily by getInstance; later calls reuse it and ignore their context argument.
     */
    private static WallpaperSetter instance = null;
    private boolean recycleBitmap = false;

    private WallpaperSetter(Context context) {
        this.context = context;
        wallpaperManager = WallpaperManager.getInstance(context);
    }

    public static WallpaperSetter getInstance(Context context) {
        if (null == instance) {
            instance = new WallpaperSetter(context);
        }

        return instance;
    }

    public void setKeyguardWallpaper(Bitmap b, boolean isFestival) {
        applyKeyguardWallpaper(b, isFestival);
    }

    private void copyFile(InputStream from, FileOutputStream to)
            throws IOException {
        // Copies in 32 KiB chunks until read returns zero or -1.
        byte[] buffer = new byte[32768];
        int amt = from.read(buffer);
        Log.d(TAG, "copyFile start amt = " + amt);
        // An empty source on the first read empties keyguardwallpaper.png itself, not the backup,
        // and nothing is written.
        if (amt <= 0) {
            deleteBackupFile("keyguardwallpaper.png");
        }

        while (amt > 0) {
            to.write(buffer, 0, amt);
            amt = from.read(buffer);
        }
        Log.d(TAG, "copyFile amt end");
    }

    /**
     * Returns true only when the copy from keyguardwallpaper.png to keyguardwallpaper_backup.png
     * finished without an exception; a missing source file is caught as an IOException and gives
     * false.
     */
    private boolean backupWallpaperFile() {
        boolean result = false;

        Context keyguardContext = createKeyguardContext();
        File file = keyguardContext.getFilesDir();
        Log.d(TAG, "backupWallpaperFile file = " + file);
        if (file != null) {
            FileOutputStream output = null;
            /* Open the file containing the original wallpaper */
            FileInputStream in = null;
            try {
                in = new FileInputStream(file + "/keyguardwallpaper.png");
                // openFileOutput without MODE_APPEND replaces any earlier backup instead of adding
                // to it.
                output = keyguardContext.openFileOutput(
                        "keyguardwallpaper_backup.png",
                        Context.MODE_WORLD_READABLE
                                | Context.MODE_MULTI_PROCESS);
                copyFile(in, output);
                result = true;
            } catch (IOException e) {
                Log.d(TAG, "backupWallpaper fail");
            } catch (Exception ex) {
                Log.d(TAG, "backupWallpaper fail fail");
                ex.printStackTrace();
            } finally {
                // Each stream is closed in its own try, so a failure closing one still lets the
                // other close.
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (Exception e) {
                }
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    // Empties the given file in the keyguard's files directory
    private boolean deleteBackupFile(String f) {
        boolean result = false;
        FileOutputStream output = null;
        Log.d(TAG, "deleteBackupFile");
        Context keyguardContext = createKeyguardContext();
        File file = keyguardContext.getFilesDir();
        Log.d(TAG, "deleteBackupFile file = " + file + " f = " + f);
        if (file != null) {
            try {
                // Opening without MODE_APPEND truncates the file, so it stays present with zero
                // length; the method returns true once the open and write succeed.
                output = keyguardContext.openFileOutput(f,
                        Context.MODE_WORLD_READABLE
                                | Context.MODE_MULTI_PROCESS);
                output.write(new byte[0]);
                result = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * Tries the lock-screen package named first, then com.android.keyguard; if neither is
     * installed the result is null.
     */
    private Context createKeyguardContext() {
        Context keyguardContext = null;
        try {
            keyguardContext = context.createPackageContext(
                    "com.oppo.lockmanager",
                    Context.CONTEXT_IGNORE_SECURITY
                            | Context.CONTEXT_INCLUDE_CODE
                            | Context.CONTEXT_RESTRICTED);
        } catch (PackageManager.NameNotFoundException e) {
            try {
                keyguardContext = context
                        .createPackageContext("com.android.keyguard",
                                Context.CONTEXT_IGNORE_SECURITY
                                        | Context.CONTEXT_INCLUDE_CODE
                                        | Context.CONTEXT_RESTRICTED);
            } catch (PackageManager.NameNotFoundException ex) {
                ex.printStackTrace();
            }
        }

        return keyguardContext;
    }

    public void applyKeyguardWallpaper(Bitmap b, boolean isFestival) {
        boolean success = false;

        // A null bitmap only logs a warning: nothing is written and no broadcast is sent.
        if (null == b) {
            Log.w(TAG, "setKeyguardWallpaper bitmap = null");
        } else {
            Context keyguardContext = createKeyguardContext();

            // The stored flag holds the state before this call, 0 when unset, and decides whether
            // a backup or a clear is needed.
            int isFestivalDay = Settings.System.getInt(
                    context.getContentResolver(), "festivel", 0);
            Log.d(TAG, "setKeyguardWallpaper isFestivalDay = " + isFestivalDay);
            Log.d(TAG, "setKeyguardWallpaper isFestival = " + isFestival);

            // Only changes of state act: 0 to festival backs up the current file, and 1 to
            // non-festival empties the backup, while a repeat of the same state leaves the backup
            // alone. The backup has to happen here, before the file is overwritten below.
            if (isFestivalDay == 0) {
                // It's not festivel now
                if (isFestival) {
                    // backup original image
                    backupWallpaperFile();
                }
            } else {

                if (!isFestival) {
                    // delete original image
                    deleteBackupFile("keyguardwallpaper_backup.png");
                }
            }
            // Written whether or not the image save below succeeds.
            Settings.System.putInt(context.getContentResolver(), "festivel",
                    isFestival ? 1 : 0);

            File file = keyguardContext.getFilesDir();
            Log.d(TAG, "setKeyguardWallpaper file = " + file);
            if (file != null) {
                FileOutputStream output = null;
                try {
                    output = keyguardContext
                            .openFileOutput(
                                    "keyguardwallpaper.png",
                                    Context.MODE_WORLD_READABLE
                                            | Context.MODE_MULTI_PROCESS);
                    // Writes JPEG data at quality 90 into the file named keyguardwallpaper.png.
                    b.compress(Bitmap.CompressFormat.JPEG, 90, output);

                    if (recycleBitmap) {
                        b.recycle();
                    }

                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (output != null) {
                            output.close();
                        }
                    } catch (Exception e) {
                    }
                }

                // The broadcast is sent only when no exception occurred while writing the file.
                if (success) {
                    Intent msg = new Intent(
                            "android.intent.action.OPPO_KEGUARD_WALLPAPER_CHANGED");
                    context.sendBroadcast(msg);
                }
            }
        }
    }
}
