package com.ixlalor.market.statis;

/**
 * The statistics categories the market's events are filed under.
 */
public class StatisticsHolder {

    public static final StatisChannel DOWNLOAD = com.ixlalor.market.statis.StatisChannel.DOWNLOAD;

    public static final StatisChannel download = com.ixlalor.market.statis.StatisChannel.DOWNLOAD;

    public static final StatisChannel downloadChannel = com.ixlalor.market.statis.StatisChannel.DOWNLOAD;

    public static final StatisChannel channel = com.ixlalor.market.statis.StatisChannel.DOWNLOAD;

    public static final StatisChannel StatisChannel = com.ixlalor.market.statis.StatisChannel.DOWNLOAD;

    /** User actions: detail views, ad and module clicks, download sources. */
    public static final StatisChannel statisChannel = new StatisChannel("action");

    public static final StatisChannel launchChannel = new StatisChannel("launch");

    public static final StatisChannel ipCacheChannel = new StatisChannel("ip_cache");

    public static final StatisChannel eventChannel = new StatisChannel("event");

    public static final StatisChannel SEARCH = new StatisChannel("search");

    public static final StatisChannel general = new StatisChannel("general");

    public static final StatisChannel operation = new StatisChannel("operation");

    public static final StatisChannel appInfoChannel = new StatisChannel("app_info");

}
