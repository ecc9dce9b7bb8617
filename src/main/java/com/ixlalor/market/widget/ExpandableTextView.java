/*
 * Shows a trimmed text that can collapse to maxlines lines ending in "..." or expand to the full
 * text, with a small image button at its bottom right. setText stores the full text and waits for
 * one global layout to count its lines. Only then does setDefault pick the collapsed or
 * not-expandable state and the button image. Taps on the text or the button call change to swap
 * states, and the status, line-count and area listeners are told of each result.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlalor.market.R;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.StateListener;

public class ExpandableTextView extends RelativeLayout {
	
	public interface OnGetLineNumListener {
		void onGetLineNum(ExpandableTextView view);
	}
	
	public interface OnExpandStatusChangeListener {
		void onExpandStatusChange(ExpandableTextView view);
	}
	
	public static final int STATUS_CANOT_EXPANDED = 0;
	public static final int STATUS_CAN_EXPANDED_DEFAULT = 1; 
	public static final int STATUS_CAN_EXPANDED_EXPANDED = 2;
	
	private static final int DEFAULT_MAXLINE = 3;

	TextView textView;
	private LinearLayout expandButton;
	private ImageView imageView;
	private int expandStatus = STATUS_CANOT_EXPANDED;
	private String contentText;
	private int maxlines = DEFAULT_MAXLINE;
	private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,-2);
	private RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(-2,-2);
	OnGetLineNumListener mOnGetLineNumListener;
	private OnExpandStatusChangeListener mOnStatusChangeListener;
	/**
	 * Line count of the full text, -1 until measured, so canExpandable stays false before the
	 * first layout.
	 */
	int lines = -1;
	private int imageId;
	private int expandImageId;
	private boolean displayExpandButton = true;
	/**
	 * Passed true whenever the view is not in the collapsed expandable state.
	 */
	StateListener updateEfAreaListener = null;
	
	public ExpandableTextView(Context context) {
		super(context);
		initTextView(context);
		initExpandButton(context);
		addViews();
	}

	public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTextView(context);
		initExpandButton(context);
		addViews();
	}	

	/**
	 * Only this constructor reads attributes: index 0 of the styleable gives maxlines, default 3.
	 * The text view is built before addViews, which anchors the button to its id.
	 */
	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
		maxlines = a.getInteger(0,DEFAULT_MAXLINE);
		a.recycle();
		initTextView(context);
		initExpandButton(context);
		addViews();
	}

	private void addViews() {
		setLayoutParams(params);
		params.addRule(ALIGN_PARENT_TOP);
		params.addRule(ALIGN_PARENT_LEFT);
		addView(textView,params);
		// The button's bottom aligns with the text view's id 1, and the nonzero value passed for
		// ALIGN_PARENT_RIGHT turns that rule on.
		imageParams.addRule(ALIGN_BOTTOM,textView.getId());
		imageParams.addRule(ALIGN_PARENT_RIGHT,textView.getId());
		addView(expandButton,imageParams);
	}
	
	private void initExpandButton(Context context) {
		expandButton = new LinearLayout(getContext());
		expandButton.setGravity(Gravity.CENTER);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		expandButton.addView(imageView);
		expandButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				change();
			}
		});
	}
	
	private void initTextView(Context context) {
		textView = new TextView(context);
		textView.setId(1);
		final float density = MarketUtils.getDisplayDensity(context);
		textView.setLineSpacing(3 * density, 1);
		textView.setTextAppearance(context, R.style.font_style_s42_a5);
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				change();
			}
		});
	}

	/**
	 * When displayExpandButton is false the button is hidden whatever the status; an image is only
	 * set when its id is not -1.
	 */
	private void setImageRes(int status){
		switch (status) {
		case STATUS_CANOT_EXPANDED:
			expandButton.setVisibility(GONE);
			break;
		case STATUS_CAN_EXPANDED_DEFAULT:
			if(imageId!=-1){
				imageView.setImageResource(imageId);
			}
			expandButton.setVisibility(VISIBLE);
			break;
		case STATUS_CAN_EXPANDED_EXPANDED:
			if(expandImageId!=-1){
				imageView.setImageResource(expandImageId);
			}
			expandButton.setVisibility(VISIBLE);
			break;
		}
		if(!displayExpandButton){
			expandButton.setVisibility(GONE);
		}
	}
	
	public boolean canExpandable() {
		return lines > maxlines;
	}
	
	/**
	 * In the not-expandable state nothing changes, yet the status listener is still called.
	 */
	public void change() {
		switch (expandStatus) {
		case STATUS_CAN_EXPANDED_EXPANDED:
			setDefault();
			break;
		case STATUS_CAN_EXPANDED_DEFAULT:
			setExpande();
			break;
		}
		if (mOnStatusChangeListener != null) {
			mOnStatusChangeListener.onExpandStatusChange(this);
		}
	}
	
	public void displyExpandButton(boolean display) {
		this.displayExpandButton = display;
	}
	
	public int getExpandStatus() {
		return expandStatus;
	}
	
	/**
	 * Collapses only when the measured line count exceeds maxlines. idx is the offset where line
	 * maxlines ends: with maxlines 3 and the third line ending at 120, the first 117 characters
	 * plus "..." are shown. If getLineEnd throws, idx stays 0, so the full text is shown while the
	 * state is still set to collapsed.
	 */
	public void setDefault() {
		if (canExpandable()) {
			int idx = 0;
			try {
				idx = textView.getLayout().getLineEnd(maxlines - 1);
			} catch (IndexOutOfBoundsException e) {
				
			}
			if (idx > maxlines) {
				CharSequence des = textView.getText().subSequence(0, idx - maxlines);
				textView.setText(des + "...");   
			} else {
				textView.setText(contentText);
			}
			expandStatus = STATUS_CAN_EXPANDED_DEFAULT;
		} else {
			textView.setText(contentText); 
			expandStatus = STATUS_CANOT_EXPANDED;
		}
		
		if (updateEfAreaListener != null) {
			updateEfAreaListener.onStateChanged(expandStatus != STATUS_CAN_EXPANDED_DEFAULT);
		}
		setImageRes(expandStatus);
	}
	
	/**
	 * Expands only when the line count exceeds maxlines; otherwise the state becomes
	 * not-expandable.
	 */
	public void setExpande() {
		if (canExpandable()) {
			textView.setText(contentText);
			expandStatus = STATUS_CAN_EXPANDED_EXPANDED;
		} else {
			textView.setText(contentText); 
			expandStatus = STATUS_CANOT_EXPANDED;
		}
		if (updateEfAreaListener != null) {
			updateEfAreaListener.onStateChanged(expandStatus != STATUS_CAN_EXPANDED_DEFAULT);
		}
		setImageRes(expandStatus);
	}
	
	/**
	 * A -1 leaves that image unchanged; the collapsed image shows at once, while the expanded one
	 * is only stored for setImageRes.
	 */
	public void setImageResource(int id,int expandId){
		if(id!=-1){
			imageView.setImageResource(id);
			imageId = id;
		}
		if(expandId!=-1){
			expandImageId = expandId;
		}
	}
	
	/**
	 * Does not re-collapse the text; the new limit applies from the next setDefault or setText.
	 */
	public void setMaxlines(int lines) {
		maxlines = lines;
	}
	
	public void setOnGetLineNumListener(OnGetLineNumListener listener) {
		this.mOnGetLineNumListener = listener;
	}
	
	public void setOnGlobalLayoutListener() {
		
	}
	
	public void setOnStatusChangeListener(OnExpandStatusChangeListener listener) {
		this.mOnStatusChangeListener = listener;
	}
	
	public void setOnUpdateEfAreaListener(StateListener listener) {
		updateEfAreaListener = listener;
	}
	
	/**
	 * Throws on null text. The count read here only works if the view already has a layout;
	 * otherwise the one-shot listener below supplies it.
	 */
	public void setText(CharSequence text) {
		contentText = text.toString().trim();
		textView.setText(contentText);
		if (textView.getLayout() != null) {
			lines = textView.getLayout().getLineCount();
		}	
		textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (textView.getLayout() != null) {
					lines = textView.getLayout().getLineCount();
				}	
				// Removed before setDefault, whose text change causes another layout that would
				// otherwise run this again.
				textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				setDefault();
				if (mOnGetLineNumListener != null) {
					mOnGetLineNumListener.onGetLineNum(ExpandableTextView.this);
				}
			}	
		});

	}
	
}
