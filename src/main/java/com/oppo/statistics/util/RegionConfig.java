package com.oppo.statistics.util;

import java.util.Locale;

/**
 * 统计SDK的地区：系统属性"statistics.region"，未设置时取系统地区的国家代码
 */
public class RegionConfig {

    public static final String REGION = System.getProperty("statistics.region",
            Locale.getDefault().getCountry());
}
