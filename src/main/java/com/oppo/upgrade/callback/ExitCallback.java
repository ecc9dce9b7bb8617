/*
 * Single-method hook that the upgrade screens call when the user exits.
 */
package com.oppo.upgrade.callback;

public interface ExitCallback {

	public void onExit();
}
