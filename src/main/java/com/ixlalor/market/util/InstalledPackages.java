/*
 * Keeps a process-wide list of installed package names. Every access locks on the list itself, so
 * threads see consistent contents. setPackages rebuilds the list from package info, addPackage and
 * removePackage change single entries, and containsPackage queries it.
 */
package com.ixlalor.market.util;

import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储已安装的应用列表
 */
public class InstalledPackages {
    public static ArrayList<String> packages = new ArrayList<String>();

    /**
     * 添加单个安装包
     * 
     * @param pkg_name
     *            包名
     */
    public static void addPackage(final String pkg_name) {
        synchronized (packages) {
            // Names already present are skipped, so repeated adds of one package leave a single
            // entry.
            if (!packages.contains(pkg_name)) {
                packages.add(pkg_name);
            }
        }
    }

    public static void setPackages(final List<PackageInfo> installedPkg) {
        synchronized (packages) {
            // The list is cleared before the null check, so a null or empty input leaves the list
            // empty rather than unchanged.
            packages.clear();

            if (null == installedPkg || 0 >= installedPkg.size()) {
                return;
            }

            for (PackageInfo pkg_info : installedPkg) {
                if (null == pkg_info || null == pkg_info.versionName) {// 没有版本信息的
                                                                       // 不置入
                    continue;
                }

                packages.add(pkg_info.packageName);
            }
        }
    }

    public static void removePackage(final String pkg) {
        synchronized (packages) {
            packages.remove(pkg);
        }
    }

    public static boolean containsPackage(final String pkg) {
        synchronized (packages) {
            return packages.contains(pkg);
        }
    }
}
