/*
 * A grid view with a blocked mode that filters touches. Setters switch the mode, allow spreading,
 * give the window size and attach the panel. In blocked mode, a long vertical swipe can make the
 * attached panel spread or retract. A window size of -1 means the size is unknown, and no spread
 * is then triggered.
 */
package com.ixlalor.market.happymonth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class PrizePanelGridView extends GridView {
	/**
	 * Recorded only on DOWN in blocked mode, and read on the following UP.
	 */
	int mDownX;
	int mDownY;
	// 是否可以分发触摸事件
	private boolean isAbleToDispatchTouch = true;
	private boolean isAbleToSpread = false;

	int mWindowWidth = -1;
	int mWindowHight = -1;

	PrizePanelView mPanelView = null;

	public PrizePanelGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PrizePanelGridView(Context context) {
		super(context);
	}

	public PrizePanelGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean result = true;
		if (isAbleToDispatchTouch) {
			result = super.dispatchTouchEvent(event);
		} else {
			// In blocked mode only DOWN and short UP reach the grid, a long UP reaches it as CANCEL;
			// MOVE and other actions are dropped but still reported as handled.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = (int) event.getX();
				mDownY = (int) event.getY();
				result = super.dispatchTouchEvent(event);
				break;
			case MotionEvent.ACTION_UP:
				int tempX = Math.abs(mDownX - (int) event.getX());
				int tempY = Math.abs(mDownY - (int) event.getY());
				// A move of more than 100 px on either axis turns the UP into a CANCEL. The copy
				// is recycled because obtain allocated it.
				if (tempX > 100 || tempY > 100) {
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
					// The second check is always true inside this branch. A spread needs a
					// horizontal move of at most a third of the width and a vertical move of at
					// least a tenth of the height. On a 1080×1920 window that means tempX ≤ 360
					// and tempY ≥ 192.
					if (isAbleToSpread && !isAbleToDispatchTouch) {
						if (-1 != mWindowWidth && -1 != mWindowHight
								&& tempX <= mWindowWidth / 3
								&& tempY >= mWindowHight / 10
								&& mPanelView != null) {
							mPanelView.spreadAndRetractPanel();// 动画效果
						}
					}
				} else {
					result = super.dispatchTouchEvent(event);
				}
				break;
			default:
				break;
			}
		}
		return result;
	};

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public void setAbleToDispatchTouch(boolean isAbleToDispatchTouch) {
		this.isAbleToDispatchTouch = isAbleToDispatchTouch;
	}

	public void setAbleToSpread(boolean isAbleToSpread) {
		this.isAbleToSpread = isAbleToSpread;
	}

	public void setWindowWidth(int mWindowWidth) {
		this.mWindowWidth = mWindowWidth;
	}

	public void setWindowHight(int mWindowHight) {
		this.mWindowHight = mWindowHight;
	}

	public void setPanelView(PrizePanelView pannel) {
		mPanelView = pannel;
	}
}
