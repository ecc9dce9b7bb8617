/*
 * Runs on the UI thread to end the upgrade row's progress view and show its status with the check
 * result. It then redraws the list if the adapter exists.
 */
package com.ixlalor.market.activity;

final class UpgradeResultRunnable implements Runnable {
	 final UpgradeResultListener owner;
	final boolean hasUpgrade;

	UpgradeResultRunnable(UpgradeResultListener owner, boolean hasUpgrade) {
		this.owner=owner;
		this.hasUpgrade=hasUpgrade;
	}
	

	@Override
	public void run() {
		 owner.activity.upgradeItem.showProgress = false;
         owner.activity.upgradeItem.showUpgradeStatus = true;
         owner.activity.upgradeItem.hasUpgrade = hasUpgrade;
         if (owner.activity.adapter != null) {
             owner.activity.adapter.notifyDataSetChanged();
         }
		
	}
}
