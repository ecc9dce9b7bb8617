package com.nearme.ucplugin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 获取注册验证码的结果，在注册各页面之间传递
 */
public class RegCheckMobileResult implements Parcelable {

    public static final Parcelable.Creator<RegCheckMobileResult> CREATOR = new RegCheckMobileResultCreator();

    private int result;
    private String resultMsg;
    private String authCode;
    private String verifyCode;
    // 验证码有效期（秒）
    private int deadline;

    public RegCheckMobileResult() {
    }

    RegCheckMobileResult(Parcel source) {
        result = source.readInt();
        resultMsg = source.readString();
        authCode = source.readString();
        verifyCode = source.readString();
        deadline = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);
        dest.writeString(resultMsg);
        dest.writeString(authCode);
        dest.writeString(verifyCode);
        dest.writeInt(deadline);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public int getDeadline() {
        return deadline;
    }

    public void setDeadline(int deadline) {
        this.deadline = deadline;
    }
}
