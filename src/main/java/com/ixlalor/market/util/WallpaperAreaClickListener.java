package com.ixlalor.market.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ixlalor.market.R;
import com.ixlalor.market.task.WallpaperSetTask;

/**
 * One of the three areas of the wallpaper dialog: lock screen (mode 0), desktop (mode 1) or both
 * (mode 2). The chosen mode is applied to the downloaded picture and the dialog closes.
 */
final class WallpaperAreaClickListener implements View.OnClickListener {
    final Context context;
    final long wallpaperId;
    final Dialog dialog;

    WallpaperAreaClickListener(Context context, long wallpaperId, Dialog dialog) {
        this.context = context;
        this.wallpaperId = wallpaperId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int mode;
        int id = v.getId();
        if (id == R.id.area_lock_screen) {
            mode = 0;
        } else if (id == R.id.area_both) {
            mode = 2;
        } else {
            mode = 1;
        }
        new WallpaperSetTask(context, wallpaperId, mode).execute(new Void[0]);
        dialog.dismiss();
    }
}
