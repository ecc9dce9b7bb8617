package com.ixlalor.market.model;

/**
 * Defaults are upgrade level 0 and no forced upgrade.
 */
public class ImportantUpgradeAdItem extends AdItem{
	/**
	 * 升级等级
	 */
	public int upgradeLevel = 0;
	/**
	 * 强制升级
	 */
	public boolean forceUpgrade = false;
	
}
