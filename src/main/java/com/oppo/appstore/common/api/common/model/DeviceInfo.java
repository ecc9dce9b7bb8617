/*
 * Device description whose getters substitute defaults: a null appVersion, model or osVersion
 * reads back as the string 0, and a stored systemId of 1 reads back as 2. Setters store values
 * exactly as given, so these substitutions happen only on read.
 */
package com.oppo.appstore.common.api.common.model;

/**
 * 设备信息
 */
public class DeviceInfo {

    /**
     * A single shared instance with no field set, so its string getters return "0" and every int
     * getter returns 0; it has setters like any other instance.
     */
    public static final DeviceInfo EMPTY = new DeviceInfo();

    /**
     * 渠道Id
     */
    private int channelId;
    /**
     * 网络Id
     */
    private int networkId;
    /**
     * 客户端版本号
     */
    private String appVersion;
    /**
     * 系统Id，1 按 2 返回
     */
    private int systemId;
    /**
     * Android版本号
     */
    private String osVersion;
    private int infoType;
    /**
     * 型号
     */
    private String model;
    /**
     * 平台
     */
    private int platformId;

    public String getAppVersion() {
        return appVersion == null ? "0" : appVersion;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getInfoType() {
        return infoType;
    }

    public String getModel() {
        return model == null ? "0" : model;
    }

    public int getNetworkId() {
        return networkId;
    }

    public String getOsVersion() {
        return osVersion == null ? "0" : osVersion;
    }

    public int getPlatformId() {
        return platformId;
    }

    public int getSystemId() {
        // Stored 1 returns 2, while 0, 2 or 3 return unchanged, so stored values 1 and 2 both read
        // back as 2.
        return systemId == 1 ? 2 : systemId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public void setSystemId(int systemId) {
        this.systemId = systemId;
    }

}
