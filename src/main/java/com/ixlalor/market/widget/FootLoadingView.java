/*
 * Footer for a list that shows one of six children at a time: loading, feedback, retry, end hint,
 * end blank, or the child keyed INDEX_BAIDU, all taken from one inflated layout. Each show method
 * makes the footer visible and then calls setDisplayedChild, which shows the chosen child and
 * hides the other five. The footerIs checks look at both the child's and the footer's visibility.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixlalor.market.R;

public class FootLoadingView extends LinearLayout {
	/**
	 * Keys into mSparseArray; they run from 0 to 5 without gaps, which setDisplayedChild relies
	 * on.
	 */
	private static final int INDEX_LOADING = 0;
	private static final int INDEX_FEEDBACK = 1;
	private static final int INDEX_RETRY = 2;
	private static final int INDEX_BAIDU = 3;
	private static final int INDEX_ENDHINT = 4;
	private static final int INDEX_BLANK = 5;

	private View mLoadingView;
	private View mFeedbackView;
	private View mRetryView;
	private View mBaiduView;
	private View mEndhintView;
	private View mEndBlankView;

	/**
	 * Maps each index constant to its child view.
	 */
	private SparseArrayCompat<View> mSparseArray;

	public FootLoadingView(Context context) {
		super(context);
		init(context);
	}

	public FootLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.list_footer_item, this, true);
		setId(R.id.footer_root);
		setBackgroundResource(R.drawable.listview_background_selector);
		initView();
	}

	private void initView() {
		mLoadingView = findViewById(R.id.footer_loading);
		mFeedbackView = findViewById(R.id.footer_feedback);
		mRetryView = findViewById(R.id.footer_retry);
		mBaiduView = findViewById(R.id.footer_baidu);
		mEndhintView = findViewById(R.id.footer_end_hint);
		mEndBlankView = findViewById(R.id.footer_end_blank);
		mSparseArray = new SparseArrayCompat<View>();
		mSparseArray.put(INDEX_LOADING, mLoadingView);
		mSparseArray.put(INDEX_FEEDBACK, mFeedbackView);
		mSparseArray.put(INDEX_RETRY, mRetryView);
		mSparseArray.put(INDEX_BAIDU, mBaiduView);
		mSparseArray.put(INDEX_ENDHINT, mEndhintView);
		mSparseArray.put(INDEX_BLANK, mEndBlankView);
	}

	/**
	 * The loop uses j both as position and as key, which matches because the keys are 0 to size-1.
	 * A key with no entry, such as -1, shows nothing and hides every child.
	 */
	private void setDisplayedChild(int whichChild) {
		if (mSparseArray != null) {
			View childView = mSparseArray.get(whichChild);
			if (childView != null) {
				childView.setVisibility(View.VISIBLE);
			}
			for (int j = 0, k = mSparseArray.size(); j < k; j++) {
				View get = mSparseArray.get(j);
				if (get != null) {
					if (j != whichChild) {
						get.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/** 判断当前是否为Baidu页面 */
	public boolean footerIsBaidu() {
		// True only when the panel and the footer are both visible; a hidden footer with the panel
		// left visible counts as false.
		return mBaiduView != null && mBaiduView.getVisibility() == View.VISIBLE && getVisibility() == View.VISIBLE;
	}

	/** 判断当前是否为下一页重试页面 */
	public boolean footerIsRetry() {
		return mRetryView != null && mRetryView.getVisibility() == View.VISIBLE && getVisibility() == View.VISIBLE;
	}

	/** 显示Baidu */
	public void showFooterBaidu() {
		setVisibility(View.VISIBLE);
		setDisplayedChild(INDEX_BAIDU);
	}

	/** 显示EndBlank */
	public void showFooterEndBlank() {
		setVisibility(View.VISIBLE);
		setDisplayedChild(INDEX_BLANK);
	}

	/** 显示EndHint */
	public void showFooterEndHint() {
		setVisibility(View.VISIBLE);
		setDisplayedChild(INDEX_ENDHINT);
	}

	/** 显示FooterFeedback */
	public void showFooterFeedback() {
		setVisibility(View.VISIBLE);
		setDisplayedChild(INDEX_FEEDBACK);
	}

	/** 显示FooterLoading */
	public void showFooterLoading() {
		setVisibility(View.VISIBLE);
		setDisplayedChild(INDEX_LOADING);
	}

	/** 显示FooterRetry */
	public void showFooterRetry() {
		setVisibility(View.VISIBLE);
		setDisplayedChild(INDEX_RETRY);
	}

	/** 让列表底部不再显示任何控件布局，隐藏掉整个footer */
	public void showNoFooter() {
		// Passing -1 matches no key, so all six children are also set to GONE before any later
		// show call makes one visible.
		setVisibility(View.GONE);
		setDisplayedChild(-1);
	}
}
