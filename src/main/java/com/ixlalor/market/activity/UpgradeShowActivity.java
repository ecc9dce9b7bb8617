/*
 * Shows a swipeable series of full-screen guide images in a ViewFlipper, with a row of dots and a
 * sliding cursor for the current page. onCreate sets the layout and must call initViews before
 * loadPages, because loadPages adds its pages to the flipper that initViews looks up. Touch events
 * go to a GestureDetector, whose fling handler flips pages and moves the cursor. A left fling on
 * the last page calls goToNextScreen, unless the access page is shown, and that method picks the
 * next activity and finishes this one.
 */
package com.ixlalor.market.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixlalor.market.R;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.StatsReporter;

import java.util.ArrayList;
import java.util.List;

public class UpgradeShowActivity extends BaseActivity {
	TextView cursorText = null;
	/**
	 * Set from preferences only when fromWhere is 0. While it is true, flinging past the last page
	 * does not leave the guide.
	 */
	private boolean showAccessPage = false;
	GestureDetector upgradeDetector;
	ViewFlipper flipper;
	/**
	 * Width in pixels of the selected-dot bitmap, set in initCursor. Together with the 20-pixel
	 * gap it gives the distance the cursor moves per page.
	 */
	private int potWidth;
	Animation.AnimationListener animationListener = new PageIndicatorAnimationListener(this);
	private List<View> pages = null;
	private int[] restartPictures = new int[]{};
	private int[] pictures = new int[] {};
	/**
	 * The cursor view that moveCursor slides and initCursor positions.
	 */
	private View sFormTag;
	/**
	 * Read from "extra.key.from.where", defaulting to 0. Only 0 adds the access page and launches
	 * another activity on exit.
	 */
	private int fromWhere = 0;

	/**
	 * Each step is potWidth plus the 20-pixel gap. For example, with potWidth 16, moving from 1 to
	 * 2 goes from x=36 to x=72. setFillAfter keeps the cursor at the end position after the 300 ms
	 * run.
	 */
	private void moveCursor(int fromPattern, int toPattern) {
		TranslateAnimation localTranslateAnimation = new TranslateAnimation(
			(20 + this.potWidth) * fromPattern, (20 + this.potWidth) * toPattern, 0.0F, 0.0F);
		localTranslateAnimation.setAnimationListener(this.animationListener);
		localTranslateAnimation.setFillAfter(true);
		localTranslateAnimation.setDuration(300L);
		this.sFormTag.startAnimation(localTranslateAnimation);
	}

	private void addPages(List<View> views) {
		// -1 is MATCH_PARENT and gravity 17 is Gravity.CENTER, so each page fills the flipper.
		FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -1);
		localLayoutParams.gravity = 17;
		for (int i = 0; i < views.size(); i++) {
			this.flipper.addView(views.get(i), i, localLayoutParams);
		}
	}

	private void loadPages() {
		this.fromWhere = getIntent().getIntExtra("extra.key.from.where", 0);
		List<Integer> resourceIds = new ArrayList<Integer>();
		int[] images;
		// A pending restart picks restartPictures, otherwise pictures; a null array adds no pages.
		if (!AppConfig.restartPending) {
			images = this.pictures;
			if (images != null) {
				int length = images.length;

				for (int i =0; i < length; i++)
					resourceIds.add(images[i]);
			}
		} else if (this.restartPictures != null) {
			for (int picture : this.restartPictures) {
				resourceIds.add(picture);
			}
		}
		this.pages = new ArrayList<View>();
		for (int i = 0; i < resourceIds.size(); i++) {
			int resourceId = resourceIds.get(i);
			ImageView imageView = new ImageView(getApplicationContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundResource(resourceId);
			this.pages.add(imageView);
		}
		
		if (this.fromWhere == 0) {
			this.showAccessPage = AppPreferences.isPermissionBgAccessShown(getBaseContext());
			if (this.showAccessPage)
				this.pages.add(createAccessView());
		}
		
		// With no pages the activity finishes at once. One page hides the dot bar, since there is
		// nothing to page through, and two or more pages build the cursor.
		if (this.pages.size() <= 0) {
			finish();
		} else if (this.pages.size() == 1) {
			addPages(pages);
			this.findViewById(R.id.ll_tab_bg).setVisibility(View.GONE);
		} else {
			addPages(pages);
			initCursor();
		}
	}

	private void initViews() {
		this.upgradeDetector = new GestureDetector(this, new GestureListener());
		this.flipper = ((ViewFlipper) findViewById(R.id.show_upgrade));
	}

	private void initCursor() {
		this.sFormTag = findViewById(R.id.nearme_viewpager_cursor);
		cursorText = (TextView) this.sFormTag.findViewById(R.id.cursor_tv);
		LinearLayout localLinearLayout = (LinearLayout) findViewById(R.id.nearme_viewpager_tab);
		localLinearLayout.removeAllViews();

		for (int i = 0; i < this.pages.size(); i++) {
			ImageView localImageView = new ImageView(this);
			localImageView.setBackgroundResource(R.drawable.guide_screen_pot);
			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
			if (i != 0) {
				// Every dot after the first gets the 20-pixel gap that moveCursor and the centring
				// formula assume.
				localLayoutParams.leftMargin = 20;
			}
			localImageView.setLayoutParams(localLayoutParams);
			localLinearLayout.addView(localImageView, i, localLayoutParams);
		}
		// The bitmap is decoded only to read its width.
		this.potWidth = BitmapFactory.decodeResource(getResources(), R.drawable.guide_screen_pot_selected).getWidth();
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		// left margin that centres the row of dots on the screen
		int i = (localDisplayMetrics.widthPixels - this.pages.size() * this.potWidth - (-1 + this.pages.size()) * 20) / 2;
		FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) this.sFormTag.getLayoutParams();
		localLayoutParams.leftMargin = i;
		this.sFormTag.setLayoutParams(localLayoutParams);
		// The cursor starts on the first page, shown as "1".
		this.cursorText.setText(String.valueOf(1));
	}

	/**
	 * Builds the network-access page, wiring its button to an AgreementClickListener with this
	 * activity and the checkbox. Stats id 16359 is recorded each time the page is built.
	 */
	private View createAccessView() {
		View view = View.inflate(this, R.layout.view_allow_access_network, null);
		CheckBox cb = (CheckBox) view.findViewById(R.id.cb);
		Button btn = (Button) view.findViewById(R.id.btn);
		btn.setOnClickListener(new AgreementClickListener(this, cb));
		StatsReporter.recordStatsAsync(this, 16359);
		return view;
	}
	
	public class GestureListener implements GestureDetector.OnGestureListener {
		/**
		 * Makes stats id 16266 fire at most once per listener instance.
		 */
		private boolean reported = false;
		
		public boolean onDown(MotionEvent paramMotionEvent) {
			return false;
		}

		/**
		 * Positive x velocity, a swipe to the right, shows the previous page if there is one; any
		 * other fling shows the next page if there is one. For example, with 4 children on child
		 * 2, a left fling goes to child 3, and because 2 equals 4 - 2 the stats id is recorded.
		 * The method returns true even when nothing moved.
		 */
		public boolean onFling(MotionEvent paramMotionEvent1,
				MotionEvent paramMotionEvent2, float paramFloat1,
				float paramFloat2) {
			int i = flipper.getDisplayedChild();
			if (paramFloat1 > 0.0F) {
				if (i > 0) {
					flipper.setInAnimation(getApplicationContext(),
							R.anim.slide_right_in);
					flipper.setOutAnimation(getApplicationContext(),
							R.anim.slide_right_out);
					flipper.showPrevious();
					moveCursor(i, i - 1);
				}
			} else if (i < -1 + flipper.getChildCount()) {
				flipper.setInAnimation(getApplicationContext(),
						R.anim.slide_left_in);
				flipper.setOutAnimation(getApplicationContext(),
						R.anim.slide_left_out);
				flipper.showNext();
				moveCursor(i, i + 1);
				if (!reported && i == flipper.getChildCount() - 2) {
					StatsReporter.recordStatsAsync(getApplicationContext(), 16266);
					reported = true;
				}
			} else if (!showAccessPage) {
				// flinging past the last page leaves the guide
				goToNextScreen();
			}
			return true;
		}

		public void onLongPress(MotionEvent paramMotionEvent) {
		}

		public boolean onScroll(MotionEvent paramMotionEvent1,
				MotionEvent paramMotionEvent2, float paramFloat1,
				float paramFloat2) {
			return false;
		}

		public void onShowPress(MotionEvent paramMotionEvent) {
		}

		public boolean onSingleTapUp(MotionEvent paramMotionEvent) {
			return false;
		}
	}
	
    /**
     * Only fromWhere 0 launches another screen; any other value just finishes. With no pending
     * restart it opens MainMenuActivity. With a restart but no network it also opens
     * MainMenuActivity, with the install-require flag set to false. With both a restart and a
     * network it opens InstallRequiredTopicActivity and records stats id 15104.
     */
    final void goToNextScreen() {
    	if (this.fromWhere == 0) {
    		Class<?> clazz = InstallRequiredTopicActivity.class;
    		if (!AppConfig.restartPending) {
	    		clazz = MainMenuActivity.class;
    			AppPreferences.setInstallRequireShow(this, true);
    		} else if (!NetworkUtils.isNetworkAvailable(this)) {
    			clazz = MainMenuActivity.class;
				AppPreferences.setInstallRequireShow(this, false);
    		} else {
				AppPreferences.setInstallRequireShow(this, true);
				StatsReporter.recordStatsAsync(this, 15104);
    		}
    		startActivity(new Intent(this, clazz));
    	}
    	finish();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgrade_show);
		initViews();
		loadPages();
	}

	/**
	 * Only touches not consumed by a view reach here, and the detector's result becomes the return
	 * value.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.upgradeDetector.onTouchEvent(event);
	}
}
