/*
 * Mutable record describing one app: its package name, version code and version name, an SDK
 * version, and two flags for activation and host status. Every field is set and read through its
 * own accessor, and nothing is validated or derived. Unset ints read 0, unset strings null and
 * unset flags false.
 */
package com.nearme.mcs.entity;

/**
 * app信息的实体类
 */
public final class AppInfoEntity {
    private String pkgName;
    private int appVersionCode;
    private String appVersionName;
    private int sdkVersion;
    private boolean hasActivated;
    private boolean isHostApp;

    public final String getPkgName() {
        return this.pkgName;
    }

    public final void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public final void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public final void setHasActivated(boolean hasActivated) {
        this.hasActivated = hasActivated;
    }

    public final int getAppVersionCode() {
        return this.appVersionCode;
    }

    public final void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public final void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public final void setHostApp(boolean isHostApp) {
        this.isHostApp = isHostApp;
    }

    public final String getAppVersionName() {
        return this.appVersionName;
    }

    public final int getSdkVersion() {
        return this.sdkVersion;
    }

    /**
     * Getter for the activation flag without an is/get prefix; its matching setter is
     * setHasActivated.
     */
    public final boolean hasActivated() {
        return this.hasActivated;
    }

    public final boolean isHostApp() {
        return this.isHostApp;
    }

    /**
     * The leading newline puts each entity on its own line when a list of them is printed.
     */
    public final String toString() {
        return "\nAppInfoEntity [pkgName=" + this.pkgName + ", appVersionCode=" + this.appVersionCode + ", " +
                "appVersionName=" + this.appVersionName + ", sdkVersion=" + this.sdkVersion + ", hasActivated=" + this
                .hasActivated + ", isHostApp=" + this.isHostApp + "]";
    }
}
