/*
 * A horizontal scroller with its scroll bar and fading edges turned off, plus its overscroll
 * effect from API 9 on. After setSpaceWidth, the next layout pass jumps once to that x offset, and
 * later layouts leave the scroll position alone.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class WallpaperImageView extends HorizontalScrollView {

	/**
	 * Starts true, so the first layout scrolls to offset 0 even if setSpaceWidth is never called.
	 */
	private boolean isInitFlag = true;
	private int mSpaceWidth = 0;
	
	public WallpaperImageView(Context context) {
		super(context);
		init();
	}
	
	public WallpaperImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public WallpaperImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	void init(){
		setHorizontalScrollBarEnabled(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		setHorizontalFadingEdgeEnabled(false);
		setVerticalFadingEdgeEnabled(false);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// scroll to the configured offset once after a new width is set
		if(isInitFlag){
			scrollTo(mSpaceWidth, 0);
			isInitFlag = false;
		}
	}
	
	public void setSpaceWidth(int width){
		isInitFlag = true;
		mSpaceWidth = width;
	}
	
}
