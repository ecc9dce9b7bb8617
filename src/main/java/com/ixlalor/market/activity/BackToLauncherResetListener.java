/*
 * Clears the owner's backToLauncher flag whenever the observed registry reports that it has become
 * empty; the non-empty notification does nothing.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.manager.ObserverRegistry;

class BackToLauncherResetListener implements ObserverRegistry.RegistryListener {
	final ActivityMenuHelper owner;

	BackToLauncherResetListener(ActivityMenuHelper owner_) {
		this.owner = owner_;
	}

	@Override
	public void onEmpty() {
		this.owner.backToLauncher = false;
	}

	@Override
	public void onNonEmpty() {
	}
}
