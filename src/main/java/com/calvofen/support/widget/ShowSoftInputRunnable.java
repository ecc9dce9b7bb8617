/*
 * Runnable that calls showSoftInput on the search animation, so the call can be posted to a
 * message queue.
 */
package com.calvofen.support.widget;

class ShowSoftInputRunnable implements Runnable {
	final ColorSearchViewChangeAnim searchAnim;
	ShowSoftInputRunnable(ColorSearchViewChangeAnim searchAnim) {
		this.searchAnim = searchAnim;
	}
	@Override
	public void run() {
        searchAnim.showSoftInput();
	}
}
