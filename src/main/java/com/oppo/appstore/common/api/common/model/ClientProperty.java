/*
 * Mutable bean holding client request properties: ROM, screen, Android version, image type,
 * desktop, source path, user id, signature fields and client IP. Each is set through its own
 * setter and read back through a matching getter. No field is validated or defaulted, so strings
 * start null and ints start at zero unless the one-argument constructor sets rom.
 */
package com.oppo.appstore.common.api.common.model;

/**
 * 客户端属性信息
 */
public class ClientProperty {
    private int rom;
    private String screen;
    /**
     * Android版本号
     */
    private String androidVersion;
    private int versionCode;
    private String imgType;
    private String desktop;
    //来源包
    private String sourchPath;
    //用户id
    private String uid;
    //签名
    private String validateSign;
    //来源标识
    private String validateFrom;
    //客户端IP
    private String clientIp;

    /**
     * Leaves every field at its default: null strings and zero ints.
     */
    public ClientProperty() {
    }

    /**
     * Sets only rom; all other fields stay at their defaults.
     */
    public ClientProperty(int rom) {
        super();
        this.rom = rom;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public String getClientIp() {
        return clientIp;
    }

    public String getDesktop() {
        return desktop;
    }

    public String getImgType() {
        return imgType;
    }

    public int getRom() {
        return rom;
    }

    public String getScreen() {
        return screen;
    }

    public String getSourchPath() {
        return sourchPath;
    }

    public String getUid() {
        return uid;
    }

    public String getValidateFrom() {
        return validateFrom;
    }

    public String getValidateSign() {
        return validateSign;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setDesktop(String desktop) {
        this.desktop = desktop;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public void setRom(int rom) {
        this.rom = rom;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setSourchPath(String sourchPath) {
        this.sourchPath = sourchPath;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setValidateFrom(String validateFrom) {
        this.validateFrom = validateFrom;
    }

    public void setValidateSign(String validateSign) {
        this.validateSign = validateSign;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        // Prints androidVersion last, although it is declared third; every field appears, and
        // unset strings print as null.
        return "ClientProperty [rom=" + rom + ", screen=" + screen + ", versionCode=" + versionCode + ", imgType="
                + imgType + ", desktop=" + desktop + ", sourchPath=" + sourchPath + ", uid=" + uid + ", validateSign="
                + validateSign + ", validateFrom=" + validateFrom + ", clientIp=" + clientIp + ", androidVersion="
                + androidVersion + "]";
    }

}
