/*
 * An AdItem with extra upgrade fields; upgradeLevel starts at 0 and forceUpgrade at false.
 */
package com.ixlalor.market.model;

public class ImportantUpgradeAdItem extends AdItem{
    public String title;
    public String deepLink;
    public int param;
    public int topicType;
    public int eventBusinessType;
	/**
	 * 升级等级
	 */
	public int upgradeLevel = 0;
	/**
	 * 强制升级
	 */
	public boolean forceUpgrade = false;
	
}
