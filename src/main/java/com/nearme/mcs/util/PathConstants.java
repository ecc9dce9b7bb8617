/*
 * Fixed paths under the external storage root, plus a list of eight package names. The paths are
 * computed once when the class loads, so they keep the storage directory seen at that moment.
 */
package com.nearme.mcs.util;

import android.os.Environment;

import java.io.File;

public abstract class PathConstants {
    public static final String[] SYSTEM_APP_PACKAGES;
    /**
     * The config files all sit in this hidden .mcs folder under the storage root.
     */
    public static final String DOT_MCS_DIR = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath()).append(File.separator).append(".mcs").toString();
    public static final String SWITCH_FILE = new StringBuilder().append(DOT_MCS_DIR).append(File.separator).append("mcs_switch.ini").toString();
    public static final String COMMON_FILE = new StringBuilder().append(DOT_MCS_DIR).append(File.separator).append("mcs_common.ini").toString();
    public static final String MSG_FILE = new StringBuilder().append(DOT_MCS_DIR).append(File.separator).append("mcs_msg.ini").toString();
    public static final String STRATEGY_FILE = new StringBuilder().append(DOT_MCS_DIR).append(File.separator).append("mcs_strategy.ini").toString();
    public static final String CONFIG_FILE = new StringBuilder().append(DOT_MCS_DIR).append(File.separator).append("mcs_config.ini").toString();
    /**
     * The visible mcs folder holds only the registry file.
     */
    public static final String MCS_DIR = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath()).append(File.separator).append("mcs").toString();
    public static final String MCS_REGISTRY_FILE = new StringBuilder().append(MCS_DIR).append(File.separator).append("mcs_registry.ini").toString();
    /**
     * Same string as DOT_MCS_DIR, so EXTERNAL_REGISTRY_FILE names mcs_registry.ini inside the
     * hidden folder while MCS_REGISTRY_FILE names a file of the same name in the visible mcs
     * folder.
     */
    public static final String EXTERNAL_DOT_MCS_DIR = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath()).append(File.separator).append(".mcs").toString();
    public static final String EXTERNAL_REGISTRY_FILE = new StringBuilder().append(EXTERNAL_DOT_MCS_DIR).append(File.separator).append("mcs_registry.ini").toString();

    static {
        // Filled in a static block, which runs after the field initializers above because they
        // come first in the source.
        String[] strArr = new String[8];
        strArr[0] = "com.android.browser";
        strArr[1] = "com.oppo.community";
        strArr[2] = "com.nearme.gamecenter";
        strArr[3] = "com.oppo.market";
        strArr[4] = "com.oppo.reader";
        strArr[5] = "com.nearme.themespace";
        strArr[6] = "com.oppo.tribune";
        strArr[7] = "com.oppo.ubeauty";
        SYSTEM_APP_PACKAGES = strArr;
    }
}
