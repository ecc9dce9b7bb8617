package com.ixlalor.market.statis;

/**
 * A statistics category: the value a StatisConfiguration carries in its category field, which
 * groups the events on the statistics side.
 */
public class StatisChannel {

    public static final StatisChannel DOWNLOAD = new StatisChannel("download");

    public static final StatisChannel download = DOWNLOAD;

    public static final StatisChannel DOWNLOAD_EVENT = new StatisChannel("download_event");

    public static final StatisChannel detail = new StatisChannel("detail");

    public static final StatisChannel autoUpgrade = new StatisChannel("auto_upgrade");

    /** Event names of the install results. */
    public static final InstallKeys instance = new InstallKeys();

    public final String category;

    public StatisChannel(String category) {
        this.category = category;
    }

    public static class InstallKeys {
        public final String install_succ = "install_succ";
        public final String install_fail = "install_fail";
        public final String upgrade_succ = "upgrade_succ";
        public final String upgrade_fail = "upgrade_fail";
        public final String auto_upgrade_succ = "auto_upgrade_succ";
        public final String auto_upgrade_fail = "auto_upgrade_fail";
    }

}
