/*
 * A horizontal carousel that lays its children side by side, lets the user drag them with one
 * finger, and on release animates so that one item sits centred on the screen. setViews fills the
 * row and snaps to the first item. Touch events pass through onInterceptTouchEvent, which takes
 * over only once a drag is judged horizontal, then through onTouchEvent, which scrolls and chooses
 * the target item. snapToScreen starts a Scroller animation that computeScroll plays frame by
 * frame. Tapping an item reports its index to the OnItemClickListener.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class MyHorizontalScrollView extends LinearLayout implements
		View.OnClickListener {

	/**
	 * Width of one item including both margins, as set by setViews; every snap position is a
	 * multiple of it.
	 */
	private int mItemWidth = 0;
	/**
	 * Display width in pixels, read in setViews and used to centre the target item.
	 */
	private int mWidthPixels;
	private int mItemPaddingLeft = 0;

	private Context context;
	public int screenNoId;
	/**
	 * Set by setViews or setScreenWidth and returned by getZoomViewWidth.
	 */
	public int WIDTH = 480;

	protected static final String TAG = "TvScrollView";
	private static final int SNAP_VELOCITY = 600;

	private int velocityX = 0;
	private int velocityY = 0;
	private boolean isHorizon = false;
	private boolean isVertical = false;
	/**
	 * Counts consecutive moves classified in the same direction; after more than 5, that direction
	 * is kept without checking velocity again.
	 */
	private int moveTime = 0;
	private int moveTotalDistance = 0;
	/**
	 * Running vote on the gesture direction: horizontal moves add one, vertical or still moves
	 * subtract one.
	 */
	private int scrollDirection = 0;

	private static final int SCROLL_DEFAULT = 0;

	private static final int EFFECTIVE_MULTIPLE = 1;
	/**
	 * Touch slop. A move must travel further than this from the down point before it is
	 * classified.
	 */
	private int effectMove = 0;
	/**
	 * Index of the item last passed to snapToScreen, which is the one being centred.
	 */
	private int mCurScreen = 0;

	private static final int TOUCH_STATE_REST = 0;
	
	private static final int TOUCH_STATE_SCROLLING = 1;
	
	ScrollFinishListener mScrollFinishListener;
	
	private OnItemClickListener mOnItemClickListener;
	
	Scroller mScroller;

	private List<View> mListViews = new ArrayList<View>();
	private int mTouchState = TOUCH_STATE_REST;

	private float mLastMotionX;
	private float mDownMotionX;
	private float mDownMotionY;
	private VelocityTracker mVelocityTracker;

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		this.context = context;
		effectMove = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public MyHorizontalScrollView(Context context) {
		super(context);
		mScroller = new Scroller(context);
		this.context = context;
		effectMove = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public void computeScroll() {
		// Runs on each draw. While the snap animation is still running, it copies the Scroller's
		// position and asks for another frame, so the animation continues until
		// computeScrollOffset returns false.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	public int getScreenNo() {
		return screenNoId;
	}

	public int getZoomViewWidth() {

		return WIDTH;
	}

	@Override
	public void onClick(View v) {
		if (mOnItemClickListener != null) {
			// The tag is the item index that setViews assigned.
			int pos = (Integer) v.getTag();
			mOnItemClickListener.onItemClick(pos);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();
		// Once a drag is taken over (touch state scrolling), later moves skip classification and
		// are intercepted at once.
		if(action != MotionEvent.ACTION_MOVE || mTouchState == TOUCH_STATE_REST){
			getCurrentSpeed(ev);
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				init();
				mDownMotionX = x;
				mDownMotionY = y;
				mLastMotionX = x;
				// A touch that lands while a snap animation is still running is intercepted
				// straight away, so it can stop the animation.
				mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST
						: TOUCH_STATE_SCROLLING;
				break;
			case MotionEvent.ACTION_MOVE:
				// Decide over several moves whether the gesture is horizontal or vertical
				if (Math.abs(mDownMotionX - x) > effectMove){
					// Example: the first move past the slop that is mostly horizontal by both
					// velocity and distance sets isHorizon, with moveTime 0 and scrollDirection 1.
					// A second such move makes scrollDirection 2, and the event is then
					// intercepted.
					if (moveTime > 5 && isHorizon) {
						moveTime++;
						scrollDirection++;
					} else if (moveTime > 5 && isVertical) {
						moveTime++;
						scrollDirection--;
					} else if (Math.abs(velocityX) <= 5
							&& Math.abs(velocityY) <= 5) {
						scrollDirection--;
					} else if ((Math.abs(velocityX) > Math.abs(velocityY)
							* EFFECTIVE_MULTIPLE)
							&& Math.abs(mDownMotionX - x) > Math.abs(mDownMotionY
									- y)
							* EFFECTIVE_MULTIPLE) {
						if (!isHorizon) {
							moveTime = 0;
						} else {
							moveTime++;
						}
						isHorizon = true;
						isVertical = false;
						scrollDirection++;
					} else {
						if (!isVertical) {
							moveTime = 0;
						} else {
							moveTime++;
						}
						isHorizon = false;
						isVertical = true;
						scrollDirection--;
					}
				}
				if (scrollDirection > 1){
					return true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				init();
				break;
			}
			// Unless a snap animation was running at the last down, the children keep the events.
			if (mTouchState == TOUCH_STATE_REST) {
				return false;
			}
		}
		return true;
	}

	private void init() {
		scrollDirection = SCROLL_DEFAULT;
		mTouchState = TOUCH_STATE_REST;
		mDownMotionX = SCROLL_DEFAULT;
		mDownMotionY = SCROLL_DEFAULT;
		moveTime = SCROLL_DEFAULT;
		isHorizon = false;
		isVertical = false;
	}

	private void getCurrentSpeed(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		// Velocity is in pixels per second. It is recomputed on every event and cached in
		// velocityX and velocityY.
		mVelocityTracker.addMovement(event);
		mVelocityTracker.computeCurrentVelocity(1000);
		velocityX = (int) mVelocityTracker.getXVelocity();
		velocityY = (int) mVelocityTracker.getYVelocity();
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children go in one row starting at x 0 at their measured sizes. GONE children take no
		// space.
		int childLeft = 0;
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				final int childWidth = childView.getMeasuredWidth();
				childView.layout(childLeft, 0, childLeft + childWidth,
						childView.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int childCount = getChildCount();
		for (int j = 0; j < childCount; j++) {
			View childView = getChildAt(j);
			// Each child is measured with this view's own specs, not with the width and height
			// passed to addView.
			childView.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int action = event.getAction();
		int pointCount = event.getPointerCount();
		float x = event.getX();
		getCurrentSpeed(event);
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves left, which scrolls the content toward later items.
			int deltaX = (int) (mLastMotionX - x);
			moveTotalDistance += deltaX;
			// Dragging past the first or last item scrolls with resistance
			if (mCurScreen == 0 && pointCount == 1
					&& Math.abs(velocityX) > Math.abs(velocityY)) {
				mLastMotionX = x;
				if (moveTotalDistance < 0) {
					// Past the first item the drag moves at three fifths speed: a deltaX of -10
					// scrolls by -6. The last item gets the same treatment in the other direction.
					this.scrollBy(deltaX * 3 / 5, 0);
				} else {
					this.scrollBy(deltaX, 0);
				}

			} else if (mCurScreen == getChildCount() - 1 && pointCount == 1
					&& Math.abs(velocityX) > Math.abs(velocityY)) {
				mLastMotionX = x;
				if (moveTotalDistance > 0) {
					this.scrollBy(deltaX * 3 / 5, 0);
				} else {
					this.scrollBy(deltaX, 0);
				}
			} else if (pointCount == 1) {
				mLastMotionX = x;
				this.scrollBy(deltaX, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			moveTotalDistance = 0;
			// A rightward fling faster than 600 px/s goes back one item. A leftward fling goes
			// forward one. Slower releases snap to the nearest item.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0
					&& Math.abs(velocityX) > Math.abs(velocityY)) {
				snapToScreen(mCurScreen - 1, false);
			} else if (velocityX < -SNAP_VELOCITY
					&& mCurScreen < (getChildCount() - 1)
					&& Math.abs(velocityX) > Math.abs(velocityY)) {
				snapToScreen(mCurScreen + 1, false);
			} else {
				snapToDestination();
			}
			// Recycling must come after the snap, because snapToDestination reads the tracker.
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			init();
			break;
		case MotionEvent.ACTION_CANCEL:
			moveTotalDistance = 0;
			snapToDestination();
			init();
			break;
		}
		return true;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	public void setOnItemClickListener(OnItemClickListener listener){
		mOnItemClickListener = listener;
	}
	public void setScreenWidth(int width) {
		WIDTH = width;
	}

	private void initPaddding(ViewGroup view) {
		view.setPadding((mWidthPixels) / 2, 0, (mWidthPixels) / 2, 0);
	}

	/**
	 * Appends the views to mListViews and adds them as children. Each view gets its index as a
	 * tag, this view as its click listener, the margins as padding, and a width of width plus both
	 * margins. Any exception is printed and the method returns without rethrowing.
	 */
	public void setViews(List<View> listViews, int width, int height,
			int leftMargin, int rightMargin) {
		if (listViews != null) {
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) context
					.getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(metrics);
			mWidthPixels = metrics.widthPixels;

			mItemPaddingLeft = leftMargin;
			mListViews.addAll(listViews);
			mItemWidth = width + leftMargin + rightMargin;
			WIDTH = width + leftMargin + rightMargin;
			try {
				for (int viewIndex = 0; viewIndex < listViews.size(); viewIndex++) {
					View view = listViews.get(viewIndex);
					view.setTag(viewIndex);
					view.setOnClickListener(this);
					view.setPadding(leftMargin, 0, rightMargin, 0);
					int w = width + rightMargin + leftMargin;
					addView(view, w, height);
				}
				// Starts an animation to the first item, centring it unless it is at index 0.
				snapToScreen(0, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stays on the current item unless the content has drifted at least 100 px from that item's
	 * left edge during a horizontal release. In that case it moves one item in the drift
	 * direction. Example: item left 300 and scrollX 450 give an offset of -150, so the next item
	 * is chosen. snapToScreen clamps out-of-range results.
	 */
	public void snapToDestination() {
		int xVelocity = (int) mVelocityTracker.getXVelocity();
		int yVelocity = (int) mVelocityTracker.getYVelocity();
		int destScreen = mCurScreen;
		int scrollXNow = getScrollX();
		// If the current index is past the list, it snaps to the last item.
		if (mListViews.size() <= destScreen) {
			snapToScreen(mListViews.size() - 1, false);
		} else {
			int offset = mListViews.get(destScreen).getLeft() - scrollXNow;
			if ((100 <= Math.abs(offset))
					&& ((Math.abs(xVelocity) > Math.abs(yVelocity)))) {
				if (offset < 0) {
					destScreen = mCurScreen + 1;
				} else {
					destScreen = mCurScreen - 1;
				}
			}
			snapToScreen(destScreen, false);
		}
	}

	public void snapToScreen(int whichScreen, boolean isDown) {
		if (mListViews.isEmpty()) {
			return;
		}

		// Clamps the target to a valid index, so -1 becomes 0 and size becomes size - 1.
		int who = Math.max(0, Math.min(whichScreen, mListViews.size() - 1));

		int width = mItemWidth;
		int x = width * who - (mWidthPixels - mItemWidth) / 2;
		// Index 0 scrolls to minus the left margin. Any other item is centred. Example: with a
		// screen of 1080, items of 300 and a first child 300 wide, item 2 gives 300 + 300 - 390 =
		// 210.
		int left = who == 0 ? -mItemPaddingLeft : (getChildAt(0).getWidth()+ (who-1) * mItemWidth - (mWidthPixels - mItemWidth)/2);
		int scrollXNow = getScrollX();
		int dx = left - scrollXNow;
		int delta = Math.abs(dx); 

		mScroller.startScroll(scrollXNow, 0, dx, 0,
				(int) (delta * 1.5));
		mListViews.get(who).requestFocus();
		mCurScreen = who;
		// The invalidate leads to computeScroll, which plays the animation.
		invalidate();

	}

	/**
	 * Stops a snap animation that is in progress.
	 */
	public void stopMove() {
		if (mScroller != null && !mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
	}
	
	public interface ScrollFinishListener
	{
		void finish(int showIndex);
	}
	
	/**
	 * Receives the index that setViews assigned to the tapped item.
	 */
	public interface OnItemClickListener {

		void onItemClick(int position);
	}
}
