/*
 * Gallery list that reports which child is current after each layout and scroll, and drives an
 * exposure checker from the scroll state. The current child is the first one unless it has moved
 * more than half an item off the left, in which case the second is used. The listener fires only
 * when that choice changes. Exposure checks are scheduled when scrolling stops and cancelled while
 * dragging or settling.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.ixlalor.market.R;
import com.ixlalor.market.cpd.exposure.ExposureChecker;

public class GalleryRecyclerView extends RecyclerView {
	static final int fen = 2;
	private View mCurrentView;
	private OnItemScrollChangeListener mItemScrollChangeListener;
	float width;
	public ExposureChecker mBaseExposureChecker;
	public GalleryRecyclerView(Context context) {
		super(context);
		init();
	}

	public GalleryRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public GalleryRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public interface OnItemScrollChangeListener {
		public void onChange(View view, int position);
	}
	
    public void setOnItemScrollChangeListener(OnItemScrollChangeListener listener){
    	this.mItemScrollChangeListener = listener;
    }
	
    private void doChangeView(){
    	View tmp = getChildAt(0);
    	if (tmp == null) {
    		return;
    	}
    	int right = tmp.getRight();
    	// With an item 200 px wide, width is 100: a first child at left -120 and right 80 is
    	// mostly gone, so child 1 becomes current.
    	if(tmp.getLeft() <= -width * 1.0f && right <= width && getChildCount() > 1){
    		tmp = getChildAt(1);
    	}
		if(mItemScrollChangeListener != null && tmp != null && tmp != mCurrentView){
			mCurrentView = tmp;
			mItemScrollChangeListener.onChange(mCurrentView, getChildPosition(mCurrentView));
		}
    }
    
	private void init() {
		// Half the item width, the threshold doChangeView uses.
		width = getResources().getDimension(R.dimen.fineness_gallrey_item_w) / 2.0f;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		doChangeView();
	}

	@Override
	public void onScrollStateChanged(int newState) {
		switch (newState) {
		case SCROLL_STATE_IDLE:
			if (mBaseExposureChecker != null) {
				mBaseExposureChecker.scheduleDefault();
			}
			break;
		case SCROLL_STATE_DRAGGING:
			if (mBaseExposureChecker != null) {
				mBaseExposureChecker.cancelMessages();
			}
			break;
		case SCROLL_STATE_SETTLING:
			if (mBaseExposureChecker != null) {
				mBaseExposureChecker.cancelMessages();
			}
			break;
		}
	}

	@Override
	public void onScrolled(int dx, int dy) {
		doChangeView();
	}
}
