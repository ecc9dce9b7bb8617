/*
 * Shows its children as a horizontal strip of equally sized items that the user drags sideways,
 * with the item nearest the strip's center counted as the selected one. startLayout places the
 * children in a row and fills viewList. viewList is kept sorted so its last entry is the child
 * closest to mCoveflowCenter. Touch drags shift every child through layoutChildren, and on release
 * a FlingRunnable animates a Scroller so that a child snaps onto the center. Selection changes,
 * clicks and scrolls are reported through AdListener.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.Scroller;

import com.ixlalor.market.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyGallery extends ViewGroup {

	/**
	 * Horizontal position of the finger at ACTION_DOWN, used to measure total drag distance.
	 */
	private float startX;
	/**
	 * Horizontal position at the previous touch event, set at the end of every onTouchEvent call
	 * so each ACTION_MOVE shifts by the step since then.
	 */
	private float lastX;
	private long downTime;
	private boolean scrolling;

	private VelocityTracker mVelocityTracker;
	private FlingRunnable mFlingRunnable;

	/**
	 * Child index last reported as selected; starts at 0, so a first centered child at index 0
	 * produces no onItemSelected call.
	 */
	private int lastSelectedIdx;
	private AdListener adListener;
	
	private boolean isDrag = false;

	public interface AdListener {
		void onItemSelected(View view, int pos);

		void onItemClicked(View view, int pos);
		
		void onScroll();
	}

	/**
	 * Horizontal coordinate that items snap to; overwritten by onSizeChanged (view width / 2) and
	 * by startLayout (display width / 2).
	 */
	private int mCoveflowCenter = 240;

	DisplayMetrics metrics = new DisplayMetrics();
	/**
	 * Children ordered by ViewComparator, farthest from center first; filled only by startLayout,
	 * so that must run after the children are added.
	 */
	List<View> viewList = new ArrayList<View>();

	public MyGallery(Context context) {
		this(context, null);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		this(context, attrs, R.style.AdcolumnLayout);
	}

	private int topPadding = 1;
	private int bottomPadding = 11;
	private int imageWidth;
	private int imageHeight;
	private int imageSpace;
	private boolean isInitMediate = false;

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		
		super(context, attrs, defStyle);
		setChildrenDrawingOrderEnabled(true);
		setStaticTransformationsEnabled(true);
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		
		imageWidth = getResources().getDimensionPixelSize(R.dimen.screen_width);
		imageHeight = getResources().getDimensionPixelSize(R.dimen.screen_height);
		imageSpace = getResources().getDimensionPixelSize(R.dimen.container_imageSpace);
		topPadding = 1;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		// Uses the new width reported by the view so the snap point stays at the horizontal
		// middle.
		mCoveflowCenter = getWidth() / 2;
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		// children are positioned in startLayout and layoutChildren
	}
	
	/**
	 * Returns the horizontal midpoint in parent coordinates, for example left 10 and width 200
	 * give 110.
	 */
	public static int getCenterOfView(View view) {
		
		return view.getLeft() + view.getWidth() / 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		float x = event.getX();
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scrolling = false;
			startX = x;
			downTime = System.currentTimeMillis();
			if (mFlingRunnable != null) {
				mFlingRunnable.endFling();
				mFlingRunnable = null;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging only starts after the finger passes the drag_fail_width threshold; once
			// scrolling is set, later moves skip that check.
			if (Math.abs(x - startX) > getResources().getDimensionPixelSize(R.dimen.drag_fail_width) || scrolling) {

				if (this.adListener != null) {
					adListener.onScroll();
				}
				isDrag = true;
				// The cast applies before the division, so a step of 7.9 px becomes 7 and then 3
				// px of movement, half the finger motion.
				layoutChildren((int) (x - lastX) / 2);
				scrolling = true;
			}
			break;
		case MotionEvent.ACTION_UP: {
			// A release counts as a swipe only if there are items, the press lasted over 50 ms and
			// the finger moved past the threshold; anything else is treated as a tap.
			if (viewList.size() != 0 && (System.currentTimeMillis() - downTime) > 50 && Math.abs(x - startX) > getResources().getDimensionPixelSize(R.dimen.drag_fail_width)) {
				View view = viewList.get(viewList.size() - 1);
				mVelocityTracker.computeCurrentVelocity(1000);
				// If the centered child is the first one and the motion is rightward, or the last
				// one and the motion is leftward, there is no neighbour to move to, so it only
				// snaps back to center.
				if (indexOfChild(view) == 0 && mVelocityTracker.getXVelocity() > 0f || indexOfChild(view) == getChildCount() - 1 && mVelocityTracker.getXVelocity() < 0f) {
					mVelocityTracker.computeCurrentVelocity(1000);
					mFlingRunnable = new FlingRunnable();
					mFlingRunnable.adjustLayout();
				} else {
					boolean isLeft = true;
					mFlingRunnable = new FlingRunnable();
					// Above 200 px/s the velocity sign picks the direction; slower releases use
					// the sign of the total displacement.
					if (Math.abs(mVelocityTracker.getXVelocity()) > 200) {
						isLeft = mVelocityTracker.getXVelocity() > 0 ? true : false;
					} else {
						isLeft = x - startX > 0 ? true : false;
					}
					mFlingRunnable.fling((int) mVelocityTracker.getXVelocity(), isLeft);
				}
			} else {

				// Taps are resolved here by hit-testing because onInterceptTouchEvent keeps all
				// events away from the children.
				performClick(event);
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE: {
			// Same swipe logic as ACTION_UP but with a fixed 120 px threshold, and a non-swipe
			// still re-centers the nearest child instead of clicking.
			if (viewList.size() != 0 && (System.currentTimeMillis() - downTime) > 50 && Math.abs(x - startX) > 120) {
				View view = viewList.get(viewList.size() - 1);
				mVelocityTracker.computeCurrentVelocity(1000);
				if (indexOfChild(view) == 0 && mVelocityTracker.getXVelocity() > 0f || indexOfChild(view) == getChildCount() - 1 && mVelocityTracker.getXVelocity() < 0f) {
					mVelocityTracker.computeCurrentVelocity(1000);
					mFlingRunnable = new FlingRunnable();
					mFlingRunnable.adjustLayout();
				} else {
					boolean isLeft = false;
					mFlingRunnable = new FlingRunnable();
					if (Math.abs(mVelocityTracker.getXVelocity()) > 200) {
						if (mVelocityTracker.getXVelocity() > 0) {
							isLeft = true;
						}
					} else if (x - startX > 0) {
						isLeft = true;
					}
					mFlingRunnable.fling((int) mVelocityTracker.getXVelocity(), isLeft);
				}
			} else if (viewList.size() != 0) {
				mVelocityTracker.computeCurrentVelocity(1000);
				mFlingRunnable = new FlingRunnable();
				mFlingRunnable.adjustLayout();
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		}
		lastX = event.getX();
		return true;
	}

	@Override
	public int getChildDrawingOrder(int childCount, int i) {
		
		// Maps drawing slot i to the child at viewList position i, so children far from center are
		// drawn first and the centered child is drawn last, on top.
		int realIdx = indexOfChild(viewList.get(i));
		if (realIdx >= 0) {
			return realIdx;
		}
		return i;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		
		// Always intercepting means this view handles every gesture and children never receive
		// touches directly.
		return true;
	}

	@Override
	public boolean getChildStaticTransformation(View child, Transformation t) {
		
		return true;
	}	

	/**
	 * Appends each image at its list index; startLayout must be called afterwards to position them
	 * and fill viewList.
	 */
	public void setAdapter(List<ImageView> images) {
		
		int count = images.size();
		for (int i = 0; i < count; i++) {
			addView(images.get(i), i);
		}
	}

	public void setViewAdapter(List<View> images) {
		
		int count = images.size();
		for (int i = 0; i < count; i++) {
			addView(images.get(i), i);
		}
	}

	public void setTBPadding(int top, int bottom) {

		topPadding = top;
		bottomPadding = bottom;
	}

	/**
	 * Moves all children at once, without animation, so the currently nearest child lands exactly
	 * on mCoveflowCenter.
	 */
	public void adjustLayout() {
		
		Collections.sort(viewList, new ViewComparator());
		int center = getCenterOfView(viewList.get(viewList.size() - 1));
		layoutChildren(mCoveflowCenter - center);
	}

	public void startLayout() {
		
		mCoveflowCenter = metrics.widthPixels / 2;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			// Child i is centered at imageWidth/2 + i*(imageWidth+imageSpace) + imageSpace; with
			// width 200 and space 10, child 0 spans 10..210 and child 1 spans 220..420.
			int mid = imageWidth / 2 + (imageWidth + imageSpace) * i + imageSpace;
			view.layout(mid - imageWidth / 2, topPadding, mid + imageWidth / 2, imageHeight + bottomPadding);
			viewList.add(view);
		}
		Collections.sort(viewList, new ViewComparator());
		if (this.adListener != null && viewList.size() != 0) {
			View view = viewList.get(viewList.size() - 1);
			int pos = indexOfChild(view);
			if (this.lastSelectedIdx != pos) {
				adListener.onItemSelected(view, pos);
			}
			lastSelectedIdx = pos;
		}

		// A zero offset leaves positions unchanged but triggers the shared redraw, re-sort and
		// selection check.
		layoutChildren(0);
	}

	/**
	 * Shifts every child horizontally by offset pixels (positive moves right), then redraws,
	 * re-sorts viewList and notifies the listener only when the centered child's index changes.
	 */
	public void layoutChildren(int offset) {
		
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			int left = view.getLeft();
			int right = view.getRight();

			left = left + offset;
			right = right + offset;

			if (right > 0 || left < metrics.widthPixels) {
				int offsetX = view.getTop() - left;
				int offsetY = view.getBottom() - right;
				view.measure(offsetX, offsetY);
				view.layout(left, view.getTop(), right, view.getBottom());
			}
		}
		invalidate();
		Collections.sort(viewList, new ViewComparator());
		if (this.adListener != null && viewList.size() != 0) {
			View view = viewList.get(viewList.size() - 1);
			int pos = indexOfChild(view);
			if (this.lastSelectedIdx != pos) {
				adListener.onItemSelected(view, pos);
			}
			lastSelectedIdx = pos;
		}
	}

	public int getCount() {
		
		return getChildCount();
	}

	public int getSelectedItemPosition() {
		
		if (viewList.size() == 0)
			return 0;
		// The last entry in viewList is the child closest to center, so its child index is the
		// selection.
		return indexOfChild(viewList.get(viewList.size() - 1));
	}

	/**
	 * Orders views by descending distance from mCoveflowCenter; with center 240, views centered at
	 * 100 and 250 give distances 140 and 10, so the 100 view sorts first.
	 */
	private class ViewComparator implements Comparator<View> {
		
		public int compare(View object1, View object2) {
			
			int center1 = getCenterOfView(object1);
			int center2 = getCenterOfView(object2);

			int d1 = Math.abs(center1 - mCoveflowCenter);
			int d2 = Math.abs(center2 - mCoveflowCenter);

			return d2 - d1;
		}
	}

	/**
	 * Animates a horizontal snap by feeding Scroller increments to layoutChildren on each posted
	 * frame; left chooses the sign of every step.
	 */
	private class FlingRunnable implements Runnable {
		
		private Scroller mScroller;
		private float lastX;
		private boolean left = true;
		private boolean stopFlag = false;

		FlingRunnable() {
			Collections.sort(viewList, new ViewComparator());
			mScroller = new Scroller(getContext());
		}

		/**
		 * Sets stopFlag as well, so a run already executing stops reposting itself.
		 */
		private void endFling() {
			mScroller.abortAnimation();
			MyGallery.this.removeCallbacks(this);
			stopFlag = true;
		}

		public void adjustLayout() {
			View view = viewList.get(viewList.size() - 1);
			int center = getCenterOfView(view);
			left = mCoveflowCenter - center > 0 ? true : false;
			// Scrolls by the gap to center using the Scroller's default duration; the sign comes
			// from left, not from the distance.
			mScroller.startScroll(0, 0, Math.abs(mCoveflowCenter - center), 0);
			post(this);
		}

		void fling(int velocity, boolean left) {
			lastX = 0;

			this.left = left;

			View view = viewList.get(viewList.size() - 1);
			int center = getCenterOfView(view);

			// Distance of one slot, the step between neighbouring item centers.
			int oneDistance = imageWidth + imageSpace;

			// At 200 px/s and above the strip moves to the neighbour: with a 100 px slot and the
			// centered child 20 px left of center, moving right travels 120 so the left neighbour
			// reaches center, while moving left travels 80 so the right neighbour does.
			if (Math.abs(velocity) > 1000) {
				if (center < mCoveflowCenter) {
					if (velocity > 0) {
						oneDistance += Math.abs(mCoveflowCenter - center);
					} else {
						oneDistance -= Math.abs(mCoveflowCenter - center);
					}
				} else {
					if (velocity < 0) {
						oneDistance += Math.abs(mCoveflowCenter - center);
					} else {
						oneDistance -= Math.abs(mCoveflowCenter - center);
					}
				}
			} else if (Math.abs(velocity) < 200) {
				// Slow releases ignore the passed direction and just pull the nearest child back
				// onto center.
				this.left = center - mCoveflowCenter < 0 ? true : false;
				oneDistance = Math.abs(mCoveflowCenter - center);
			} else {
				if (center < mCoveflowCenter) {
					if (velocity > 0) {
						oneDistance = Math.abs(mCoveflowCenter - center) + imageWidth + imageSpace;
					} else {
						oneDistance = imageWidth + imageSpace - Math.abs(mCoveflowCenter - center);
					}
				} else {
					if (velocity < 0) {
						oneDistance = Math.abs(mCoveflowCenter - center) + imageWidth + imageSpace;
					} else {
						oneDistance = imageWidth + imageSpace - Math.abs(mCoveflowCenter - center);
					}
				}
			}

			// The whole snap lasts 500 ms.
			mScroller.startScroll(0, 0, oneDistance, 0, 500);

			post(this);
		}

		public void run() {
			Scroller scroller = mScroller;
			boolean more = scroller.computeScrollOffset();
			// Converts the Scroller's absolute position into the step since the previous frame,
			// since layoutChildren applies relative offsets.
			int x = (int) (scroller.getCurrX() - lastX);
			int offsetX = left ? x : -x;
			layoutChildren(offsetX);
			lastX = scroller.getCurrX();

			// Keeps reposting until the Scroller finishes or endFling stops it, and clears isDrag
			// here.
			if (more && !stopFlag) {
				if (scroller.getCurrX() - lastX == 0) {
					isDrag = false;
				}
				post(this);
			} else {
				isDrag = false;
			}
		}
	}

	/**
	 * Takes effect on the next startLayout and on later fling distances.
	 */
	public void setImageDimen(int width, int height) {
		
		imageWidth = width;
		imageHeight = height;
	}

	public void setImageSpace(int space) {
		
		imageSpace = space;
	}

	public void setListener(AdListener listener) {
		
		adListener = listener;
	}

	public boolean isDrag() {
		return isDrag;
	}
	
	/**
	 * Checks children from the centered one outward, so where items overlap the one drawn on top
	 * wins, and reports only the first hit.
	 */
	private void performClick(MotionEvent ev) {

		Collections.sort(viewList, new ViewComparator());
		int size = viewList.size();
		for (int i = size - 1; i >= 0; i--) {
			View view = viewList.get(i);
			Rect r = new Rect();
			view.getHitRect(r);
			if (r.contains((int) ev.getX(), (int) ev.getY())) {
				if (this.adListener != null) {
					int pos = indexOfChild(view);
					adListener.onItemClicked(view, pos);
				}
				break;
			}
		}
	}

	public void setInitMediate(boolean isInitMediate) {

		this.isInitMediate = isInitMediate;
	}

	@Override
	public void addView(View child, int index) {

		super.addView(child, index);
	}

}
