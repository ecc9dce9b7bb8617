/*
 * Shows ads in an endless ViewPager carousel: the adapter reports Integer.MAX_VALUE pages and maps
 * each page to viewList by modulo, so swiping wraps around. While autoRunAble is set, a Handler
 * advances one page every five seconds, and each page selection reschedules that step, which keeps
 * the loop going. A separate indicator index moves one step forward or back on each selection and
 * wraps at indicatorNum. The pager's scroller is replaced by reflection so that snaps take a fixed
 * 1300 ms, or 700 ms after a touch is released. setScreenIndicator must be called before
 * initIndicators or setViews, because both use the indicator without a null check.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.ixlalor.market.cpd.exposure.ExposureChecker;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.ReflectUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class AdView extends ViewPager{

	/**
	 * Guards the auto-advance loop; the handler does nothing while it is false.
	 */
	boolean autoRunAble = false;
	ArrayList<View> viewList = new ArrayList<View>();

	private ScreenIndicator indicator;
	private int indicatorNum;
	private int nowIndicator = 0;
	private int mCurrentPos;
	DurationScroller scroller;
	private GestureDetector gestureDetector;
	private int curItemPos = 0;
	/**
	 * In seconds; multiplied by 1000 this gives a 5000 ms delay.
	 */
	private static final int interval = 5;

	private ExposureChecker mExposureChecker = null;
	private int mExposureID = -1;
	private Context ctx;
	private AdAdapter mAdAdapter;

	public AdView(Context context) {
		super(context);
		initView(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public void setScreenIndicator(
			ScreenIndicator indicator) {
		this.indicator = indicator;
	}
	private void setIndicators(int n){
		indicator.removeAllIndicator();
		for(int i = 0 ; i < n ; i++){
			indicator.addIndicator();
		}
	}
	public void startAutoSnap(){
		// Starting twice has no effect, and clearing pending messages first leaves exactly one
		// step queued.
		if(!autoRunAble){
			autoRunAble = true;
			autoHandler.removeCallbacksAndMessages(null);
			autoHandler.sendEmptyMessageDelayed(0, 1000 * interval);
		}
		
	}
	public void stopAutoSnap(){
		autoHandler.removeCallbacksAndMessages(null);
		autoRunAble = false;
	}
	
	public void beforeDisPatch(MotionEvent event){
		// Gives an external gesture detector each raw event before the pager handles it.
		if(gestureDetector != null)gestureDetector.onTouchEvent(event);
		
	}
	
	private class AdPagerListener implements OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int id) {
			if(autoRunAble  && autoHandler != null){
				autoHandler.removeCallbacksAndMessages(null);
				autoHandler.sendEmptyMessageDelayed(0, 1000 * interval);
			}
			if(indicator == null) return;
			
			// Only the direction of the change counts, so the indicator moves one step per
			// selection; e.g. with 3 indicators, going back from 0 wraps to 2.
			if(id < mCurrentPos){
				nowIndicator--;
				if(nowIndicator<0)nowIndicator = indicatorNum - 1;
				indicator.setCurrentScreen(nowIndicator);
			}else{
				nowIndicator++;
				if(nowIndicator>=indicatorNum)nowIndicator = 0;
				indicator.setCurrentScreen(nowIndicator);
			}		
			mCurrentPos = id;
			
			if(mExposureChecker != null){
				mExposureChecker.scheduleExposureFor(mExposureID);
			}
		}
		
	}
	
	/**
	 * Returns the indicator index, not the pager item position.
	 */
	public int getCurrentPos(){
		return nowIndicator;
		
	}
	
		/**
		 * Created with no Looper argument, so it runs on the thread that constructs the view.
		 */
		Handler autoHandler = new Handler(){
			public void handleMessage(Message msg) {
				autoHandler.removeCallbacksAndMessages(null);
				if(autoRunAble){
					try {
						// Calls ViewPager's non-public setCurrentItemInternal by reflection with
						// the next item, true, false and 10; any exception falls back to the
						// public smooth setCurrentItem.
						Class[] arg = {int.class,boolean.class , boolean.class , int.class};  
						
						Object[] args = {AdView.this.getCurrentItem()+1,true,false,10};
						Method  setCurrentItemInternal = ReflectUtil.findMethod(ViewPager.class, "setCurrentItemInternal", arg);
						if(setCurrentItemInternal != null){
							setCurrentItemInternal.setAccessible(true);
							setCurrentItemInternal.invoke(AdView.this, args);
						}
					} catch (Exception e) {
						setCurrentItem(AdView.this.getCurrentItem()+1,true);
						e.printStackTrace();
					}
				}
			};
		};
	public void initIndicators(int num){
		
		this.indicatorNum = num;
		setIndicators(this.indicatorNum);
	}
	void initView(Context ctx){
		this.ctx = ctx;
		// Replaces the private mScroller field with a DurationScroller; if that fails, the default
		// scroller stays and scroller remains null, so onTouchEvent skips its duration change.
		try {
			//给viewpager设置自己的scroller
			Field durationFiled = 
					ViewPager.class.getDeclaredField("mScroller");  
			durationFiled.setAccessible(true);
			Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
			sInterpolator.setAccessible(true);
			
			scroller = new DurationScroller(this.ctx, null);
			
			durationFiled.set(this, scroller);

		}catch(NoClassDefFoundError e){
			e.printStackTrace();
		}
		 catch (Exception e) {
			e.printStackTrace();
		}
		// The adapter keeps a reference to this same list object, which setViews fills in place.
		mAdAdapter = new AdAdapter(viewList);
		setAdapter(mAdAdapter);
		this.setOnPageChangeListener(new AdPagerListener());
	}
	
	private class AdAdapter extends PagerAdapter {
		ArrayList<View> viewList;
		
		public AdAdapter(ArrayList<View> lst){
			viewList = lst;
		}
		@Override
		public int getItemPosition(Object object) {
			if(object == null){
				return POSITION_NONE;
			}else{
				// Keys are Integer positions; pages within one of the current item report
				// POSITION_NONE, so notifyDataSetChanged rebuilds them with new views.
				return Math.abs(((Integer)object).intValue() - getCurrentItem()) <=1 ? POSITION_NONE: super.getItemPosition(object);
			}
		}
		
		@Override
		public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
		}

		@Override
		public int getCount() {
			//大数设计，可以左右翻Integer.MAX_VALUE次
			return Integer.MAX_VALUE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if(viewList.size() <=0){
				return null;
			}
			try {
				// Wraps the huge page index onto the real views, e.g. 3 views and position 3001
				// give view 1; the Integer position is returned as the page key.
				View v = viewList.get(position % viewList.size());
				// The stored ad height is applied both to the page and, through updateHeight, to
				// the pager itself.
				int height = AppPreferences.getRecommendAdPicHeightDefault(getContext());
				((ViewPager)container).addView(v,0,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
				updateHeight(height);		
			} catch (Exception e) {
				e.printStackTrace();
			}
			return position;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			if(viewList.size() <=0 || arg1 == null)return false;
			// A view matches a key when it is the view that key maps to by the same modulo.
			return arg0 == viewList.get(((Integer)arg1).intValue() %viewList.size());
		}
	}
	
	public static class DurationScroller extends Scroller{	
		private int durationTime = 1300;
		public int getDurationTime(){
			return durationTime;
		}
		public DurationScroller(Context ctx){
			super(ctx);
		}
		public DurationScroller(Context ctx,Interpolator interpolator){
			super(ctx,interpolator);
		}
		public void setDurationTime(int durationTime) {
			this.durationTime = durationTime;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// The requested duration is used only when durationTime is 0; otherwise the fixed time
			// replaces it.
			super.startScroll(startX, startY, dx, dy, (durationTime==0?duration:durationTime));
		}
	}
	
	//设置图片高度
	private void updateHeight(int height) {
		// Needs existing layout params, so the pager must already have been added to a parent.
		ViewGroup.LayoutParams v = this.getLayoutParams();
		v.width = LayoutParams.MATCH_PARENT;
		v.height = height;
		this.setLayoutParams(v);
	}
	
	public void setViews(ArrayList<View> lst){
		// Null or empty lists are ignored, and the current views stay.
		if(lst!= null && lst.size()>0){
			if(viewList != null){
				viewList.clear();			
			}else{
				viewList = new ArrayList<View>();
			}
			viewList.addAll(lst);
			this.removeAllViews();
			
			// Starts far from page 0 on a multiple of the list size so that it shows view 0 and
			// can scroll left; e.g. the previous value 4000 with 3 views gives max(4000, 3000) =
			// 4000, rounded up to 4002.
			curItemPos = 1000*lst.size()< curItemPos ?curItemPos:1000*lst.size();
			while(curItemPos % lst.size() != 0){
				curItemPos +=1;
			}
			this.setCurrentItem(curItemPos);
			nowIndicator = 0;
			indicator.setCurrentScreen(nowIndicator);
			
			mAdAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = MotionEventCompat.getActionMasked(ev);
		switch(action){
			case MotionEvent.ACTION_UP:{
				// On release, the settling scroll uses 700 ms, and the previous duration is
				// restored in a posted runnable after this event is handled.
				if(scroller != null){
					final int temp = scroller.getDurationTime();
					scroller.setDurationTime(700);
					post(new Runnable() {
						
						@Override
						public void run() {
							scroller.setDurationTime(temp);
						}
					});
				}
			}
			case MotionEvent.ACTION_DOWN:
			default:
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Events reach the gesture detector only once the pager has pages.
		if(getChildCount() > 0) beforeDisPatch(ev);
		return super.dispatchTouchEvent(ev);
	}

	public void setGestureDetector(GestureDetector gm) {
		gestureDetector = gm;
	}

	public void setPageTransformer(int id) {
		 // The id names a child view inside each page that the transformer shifts.
		 setPageTransformer(true,new GalleryPagerTransformer(id));
	}

	/**
	 * The id is passed to scheduleExposureFor on every page selection.
	 */
	public void setExposureChecker(ExposureChecker checker,int id){
		mExposureChecker = checker;
		mExposureID = id;
	}
	
	public void releaseChecker(){
		if(mExposureChecker != null){
			mExposureChecker = null;
		}
	}
	
	 public class GalleryPagerTransformer implements ViewPager.PageTransformer
	    {
				private float speed = 0.525f;
	    	  
	    	  private int id;
	    	  public GalleryPagerTransformer(int id){
	    		  this.id = id;
	    	  }
	    	  public void setSpeed(float sd){
	    		  speed = sd;
	    	  }
	            @Override
	            public void transformPage(View view, float position)
	            {
	                if (id  > 0)
	                {
	                    View gallery = view.findViewById(id);
	                    if (gallery != null)
	                    {
	                    	if (position < -1) 
	                        { // [-Infinity,-1)  
	                            // This page is way off-screen to the left.  
	                        }
	                    	else if (position <= 0) // [-1,0]  
	                        {
	                        	// Pages that are centered or moving left keep their child
	                        	// unshifted.
	                        	gallery.setTranslationX(0);
	                        }
	                    	else if (position <= 1) // (0,1]  
	                        {  
	                            // This page is moving out to the right  ,
	                        		gallery.setTranslationX(- (gallery.getWidth()*position*speed));
	                        }  
	                        else 
	                        { // (1,+Infinity]  
	                            // This page is way off-screen to the right.  
	                        } 
	                        
	                    }
	                }
	            }
	    }

	
}
