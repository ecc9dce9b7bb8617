/*
 * Runnable that calls showActionBar on the search animation, so the hide listener can remove it by
 * reference.
 */
package com.calvofen.support.widget;

class ShowActionBarRunnable implements Runnable {
	final ColorSearchViewChangeAnim searchAnim;
	ShowActionBarRunnable(ColorSearchViewChangeAnim searchAnim) {
		this.searchAnim = searchAnim;
	}
	@Override
	public void run() {
        searchAnim.showActionBar();
	}
}
