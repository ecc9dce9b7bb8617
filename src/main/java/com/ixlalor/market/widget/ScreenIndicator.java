/*
 * Contract for per-screen markers that can be added, cleared and highlighted by index.
 */
package com.ixlalor.market.widget;

public interface ScreenIndicator {

	public void setCurrentScreen(int which);
	
	public void addIndicator();
	
	public void removeAllIndicator();
}
