package com.ixlalor.market.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Spreads text over the measured width by putting spaces between characters, none before the first
 * or after the last.
 */
public class EndAlignTextView extends TextView{

	public EndAlignTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		 
	}

	public EndAlignTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		 
	}

	public EndAlignTextView(Context context) {
		super(context);
	}

	private String mSourceText;
	private String mJustifiedText;
	/** 
	 * 每列等宽就是在每个字符之间添加空格,首尾不加 
	 */  
	private String justifyLine(String lineText, int insertTotal) {
	    // break immediately if this line is only a single character  
	    if (lineText.length() > 1) {  
	        StringBuffer buf = new StringBuffer();  
	        char ch;
	          
	        // the number of spaces to insert after each character.  
	        // -1 because the last character isn't followed with a space  
	        int insertEvery = insertTotal/(lineText.length() - 1);
	        int insertsAdded = 0;
	          
	        // loop through each character of this line splicing on a space  
	        for (int i = 0; i < lineText.length() -1; ++i) {
	            ch = lineText.charAt(i);  
	            buf.append(ch);  
	            for (int j = 0; j < insertEvery; ++j) {  
	                buf.append(" ");  
	                insertsAdded++;  
	            }  
	        }  

	        // loop through to add any odd spaces as a result of dividing  
	        for (int i = 0; i < insertTotal - insertsAdded; ++i) {
	        	// Extra spaces alternate: even ones go right after the first character, odd ones
	        	// go just before the last.
	        	if (i%2 == 0) {
	        		buf.insert(1, " ");
				}else {
					buf.append(" ");
				}
	        }  
	        // add the last character  
	        buf.append(lineText.charAt(lineText.length() - 1)); 
	        lineText = buf.toString();
	    }  
	    return lineText;  
	}

	public void justify(final float  width){
		
		String mLineText = getText().toString();
		String mShownText = mLineText;
		if (mLineText.equals(mJustifiedText)) {
			mLineText = mSourceText;
		} else {
			mSourceText = mLineText;
		}
		Paint mPaint = getPaint();
		float mLineTextWidth = mPaint.measureText(mLineText);
	   
	    // Text wider than the target is shown without added spaces.
	    if(mLineTextWidth > width ){  
	         if (!mLineText.equals(mShownText)) {
	             mJustifiedText = mLineText;
	             setText(mLineText);
	         }
	         return;  
	    } 
	   
	    int whiteSpaceSize = (int) ((width - mLineTextWidth)/mPaint.measureText(" "));
		 //在每个汉字间添加空格
		 mLineText = justifyLine(mLineText, whiteSpaceSize);
		 if (!mLineText.equals(mShownText)) {
			 mJustifiedText = mLineText;
			 setText(mLineText);
		 }
	}
	 

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		 // Runs after every measure, with the measured width as the target.
		 justify(getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
	}
}
