/*
 * Holds three optional user identifiers as strings, and its getters report a missing identifier as
 * "0" instead of null.
 */
package com.oppo.appstore.common.api.common.model;

public class UserInfo {

	public static final UserInfo EMPTY = new UserInfo();
	private String imei;
	private String mobile;
	private String userId;
	
	public String getImei() {
	    // Only null is replaced; an empty string is returned unchanged.
	    return imei == null ? "0" : imei;
    }
	public String getMobile() {
	    return mobile == null ? "0" : mobile;
    }
	public String getUserId() {
	    return userId == null ? "0" : userId;
    }
	
	public void setImei(String imei) {
	    this.imei = imei;
    }
	public void setMobile(String mobile) {
	    this.mobile = mobile;
    }
	public void setUserId(String userId) {
	    this.userId = userId;
    }
}
