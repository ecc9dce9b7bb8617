package com.oppo.appstore.common.api.gather.model;

import io.protostuff.Tag;

import java.io.Serializable;
import java.util.List;

/**
 * Packages installed and removed since the last full list. Fields are tagged in declaration order.
 */
public class PatchInstallRequest implements Serializable {

    @Tag(1)
    private String imei;
    @Tag(2)
    private List<String> installList;
    @Tag(3)
    private List<String> uninstallList;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public List<String> getInstallList() {
        return installList;
    }

    public void setInstallList(List<String> installList) {
        this.installList = installList;
    }

    public List<String> getUninstallList() {
        return uninstallList;
    }

    public void setUninstallList(List<String> uninstallList) {
        this.uninstallList = uninstallList;
    }
}
