package com.oppo.usercenter.sdk;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 账户信息实体：账户名、显示用户名、是否需绑定、是否改过用户名，以及获取结果
 */
public class AccountEntity {

    private boolean success;
    private int resultCode;
    private String resultMsg;
    private String accountName;
    private String showUserName;
    private boolean need2Bind;
    private boolean nameModified;

    public AccountEntity() {
    }

    /**
     * 解析账户组件或服务器保存的JSON串，字段名与账户组件数据库列名相同
     */
    public static AccountEntity parse(String json) {
        AccountEntity entity = new AccountEntity();
        try {
            JSONObject object = new JSONObject(json);
            entity.setSuccess(object.optBoolean("success", false));
            entity.setResultCode(object.optInt("resultCode", 0));
            entity.setResultMsg(object.optString("resultMsg", ""));
            entity.setAccountName(object.optString("accountName", ""));
            entity.setShowUserName(object.optString("showUserName", ""));
            entity.setNeed2Bind(object.optBoolean("isNeed2Bind", false));
            entity.setNameModified(object.optBoolean("isNameModified", false));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setShowUserName(String showUserName) {
        this.showUserName = showUserName;
    }

    public void setNeed2Bind(boolean need2Bind) {
        this.need2Bind = need2Bind;
    }

    public void setNameModified(boolean nameModified) {
        this.nameModified = nameModified;
    }

    public boolean hasUserName() {
        return !TextUtils.isEmpty(showUserName);
    }

    public String getUserName() {
        return showUserName;
    }
}
