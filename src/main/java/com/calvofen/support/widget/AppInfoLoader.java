package com.calvofen.support.widget;

import android.app.ActivityManager;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Turns resolved activities into the ColorItem rows of one chooser page: four entries a row,
 * each with the activity's label and its icon at the launcher's icon density.
 */
class AppInfoLoader {
    static final int COLUMNS = 4;

    static ColorItem[][] loadItems(List<ResolveInfo> infos, PackageManager pm, ActivityManager am) {
        int rows = (infos.size() + COLUMNS - 1) / COLUMNS;
        ColorItem[][] items = new ColorItem[rows][COLUMNS];
        for (int i = 0; i < infos.size(); i++) {
            ResolveInfo ri = infos.get(i);
            ColorItem item = new ColorItem();
            CharSequence label = ri.loadLabel(pm);
            item.setName(label != null ? label.toString() : ri.activityInfo.name);
            item.setIcon(loadIcon(ri, pm, am));
            items[i / COLUMNS][i % COLUMNS] = item;
        }
        return items;
    }

    private static Drawable loadIcon(ResolveInfo ri, PackageManager pm, ActivityManager am) {
        int iconRes = ri.getIconResource();
        if (iconRes != 0 && am != null) {
            try {
                Drawable icon = pm.getResourcesForApplication(ri.activityInfo.applicationInfo)
                        .getDrawableForDensity(iconRes, am.getLauncherLargeIconDensity());
                if (icon != null) {
                    return icon;
                }
            } catch (PackageManager.NameNotFoundException | android.content.res.Resources.NotFoundException e) {
                // falls back to the icon the package manager picks
            }
        }
        return ri.loadIcon(pm);
    }
}
