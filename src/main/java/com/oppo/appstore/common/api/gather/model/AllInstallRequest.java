package com.oppo.appstore.common.api.gather.model;

import io.protostuff.Tag;

import java.io.Serializable;
import java.util.List;

/**
 * Full list of the packages installed on the device. Fields are tagged in declaration order.
 */
public class AllInstallRequest implements Serializable {

    @Tag(1)
    private String imei;
    @Tag(2)
    private List<String> installedList;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public List<String> getInstalledList() {
        return installedList;
    }

    public void setInstalledList(List<String> installedList) {
        this.installedList = installedList;
    }
}
