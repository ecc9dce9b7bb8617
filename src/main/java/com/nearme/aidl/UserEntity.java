package com.nearme.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 账户组件返回的登录结果：结果码、结果描述、用户名和令牌
 */
public class UserEntity implements Parcelable {

    public static final Parcelable.Creator<UserEntity> CREATOR = new Parcelable.Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel source) {
            return new UserEntity(source.readInt(), source.readString(), source.readString(),
                    source.readString());
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };

    private int resultCode;
    private String resultMsg;
    private String username;
    private String authToken;

    public UserEntity(int resultCode, String resultMsg, String username, String authToken) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.username = username;
        this.authToken = authToken;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getUsername() {
        return username;
    }

    public String getAuthToken() {
        return authToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
        dest.writeString(resultMsg);
        dest.writeString(username);
        dest.writeString(authToken);
    }
}
