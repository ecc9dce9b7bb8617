package com.oppo.appstore.common.api.switcher.model;

import io.protostuff.Tag;

import java.io.Serializable;

/**
 * Device description sent when asking for the client switches. Fields are tagged in declaration order.
 */
public class OptionRequest implements Serializable {

    @Tag(1)
    private int channel;
    @Tag(2)
    private String imei;
    @Tag(3)
    private String model;
    @Tag(4)
    private String osVersion;
    @Tag(5)
    private String romVersion;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }
}
