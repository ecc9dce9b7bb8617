package com.ixlalor.market.model;

import android.graphics.Bitmap;

/**
 * Single shared instance with public mutable fields. The constructor calls reset, so it starts
 * with tokenStatus 2 and everything else empty, zero or null.
 */
public class UserProfile {
    public long currentTime;
    public int downloadCount;
    public String firstAppName;
    public long firstDownloadTime;
    public int startDays;
    public String userAvatar;
	
	private static UserProfile instance = null;
	
	private UserProfile(){
		reset();
	}
	
	public static UserProfile getInstance(){
		if(instance == null){
			synchronized (UserProfile.class) {
				if(instance == null){
					instance = new UserProfile();
				}
			}
		}
		
		return instance;
	}
	
	public void reset(){
		nickname = "";
		accountName = "";
		nbeans = 0;
		count = 0;
		downloadSize = 0;
		totalSize = 0;
		filePath = "";
		position = 0;
		tokenStatus = 2;
		extra = "";
		icon = null;
	}
	
	public String nickname;
	public String accountName;
	public int nbeans;
	public int count;
	public long downloadSize;
	public long totalSize;
	public String filePath;
	public int position;
	public int tokenStatus;
	public String extra;
	public Bitmap icon;
}
