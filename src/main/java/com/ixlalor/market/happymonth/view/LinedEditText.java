/*
 * An edit text that shows a fixed prefix, mTips, ahead of the user's text. The hint is appended to
 * the text in a lighter colour, and ruled lines are drawn behind the text. Delete-key handling and
 * selection clamping keep the cursor from entering the prefix. Outside text watchers are only
 * stored in mOutTextWatcher; the internal watcher and focus listener are the only ones registered
 * with the base class.
 */
package com.ixlalor.market.happymonth.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;

import com.ixlalor.market.R;
import com.ixlalor.market.widget.MarketEditText;

public class LinedEditText extends MarketEditText{

	private Paint mPaint;
	String mTips = "详细地址：";
	String mHint = "";
	boolean hasInput = false;
	/**
	 * Holds the last non-null watcher passed to addTextChangedListener, which replaces any earlier
	 * one.
	 */
	TextWatcher mOutTextWatcher = null;
	private TextWatcher mTextWatcher = new LinedTextWatcher(this);
	boolean hasRemoveHint = false;
	
	public LinedEditText(Context context) {
		super(context);
		initPaint(context,null);
	}
	
	public LinedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(context,attrs);
	}

	public LinedEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint(context,attrs);
	}

	
	private void initPaint(Context context,AttributeSet attrs){
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(0xFFAAAAAA);
		if(attrs != null){
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.lineedittextattr);
			// If the style attribute is absent, this is null, and every prefix check below is then
			// skipped.
			mTips = a.getString(0);
			a.recycle();
		}
		mHint = getHint().toString();
		if(mTips!= null){			
			setLinedTextWithInput();
		}
		setOnFocusChangeListener(new LinedFocusListener(this));
		super.addTextChangedListener(mTextWatcher);
	}
	
	final void setLinedTextWithInput(){
		// The colour span runs from the end of the prefix to the end of the hint, so only the hint
		// is dimmed. With a 5-character prefix and an 8-character hint, the span covers 5 to 13.
		SpannableStringBuilder ssb = new SpannableStringBuilder((mTips + mHint).toString());
		ssb.setSpan(new ForegroundColorSpan(0xFFC0C0C0), mTips.length(), (mTips + mHint).length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(ssb);
		hasRemoveHint = false;
	}
	
	/**
	 * Captures the watcher instead of registering it.
	 */
	@Override
	public void addTextChangedListener(TextWatcher watcher) {
		if(watcher != null){
			mOutTextWatcher = watcher;
		}
	}
	
	public boolean getHasInput(){
		return hasInput;
	}

	public String getTextContent(){
		// Removes every occurrence of the prefix from the text, not only the leading one.
		return mTips == null ? super.getText().toString() : super.getText().toString().replace(mTips, "");
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int lineHeight = getLineHeight();
		int lineCount = getLineCount();
		int height =getHeight();
		// Enough lines to fill the height plus one: a height of 300 with a line height of 40 gives
		// 8. The first line sits at 1.75 times the text size, and each further line is one line
		// height lower.
		int count = (height / lineHeight) + 1;
		if (lineCount < count) {
			lineCount = count;
		}
		int startYPosition = (int) (getTextSize() * 1.75);	
		canvas.drawLine(0, startYPosition, getRight() + 10, startYPosition, mPaint);
		for (int i = 0; i < lineCount; i++) {
			startYPosition = startYPosition + lineHeight;
			canvas.drawLine(0, startYPosition, getRight() + 10, startYPosition, mPaint);
			canvas.save();
		}
		super.onDraw(canvas);
		canvas.restore();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("et",this.getSelectionStart()+"/"+this.getSelectionEnd());
		// Swallows Delete when the cursor sits right after the prefix, so the prefix cannot be
		// erased.
		if(keyCode == KeyEvent.KEYCODE_DEL && mTips != null && this.getSelectionStart() == mTips.length()){
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
	

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		if(mTips != null){
			// Before any input, the cursor is pinned to the end of the prefix. After that, the
			// selection is clamped so that it never starts before the prefix, and it is reapplied
			// only while the prefix is still in the text.
			if(!hasInput){
				selStart = mTips.length();
				selEnd = mTips.length();
				this.setSelection(selStart, selEnd);
			}
			
			if(selStart < mTips.length()){
				selStart = mTips.length();
			}
			
			if(selEnd < mTips.length()){
				selEnd = mTips.length();
			}
			
			if(this.getText().toString().contains(mTips)){
				this.setSelection(selStart, selEnd);
			}
		}
		super.onSelectionChanged(selStart, selEnd);
	}
	
}
