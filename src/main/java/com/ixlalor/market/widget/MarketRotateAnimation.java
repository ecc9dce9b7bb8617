package com.ixlalor.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

import com.ixlalor.market.util.ReflectUtil;

/**
 * A extension of the RotateAnimation class for Market.
 */
public class MarketRotateAnimation extends RotateAnimation {

    /**
     * num is incremented per transformed frame but read nowhere in this class.
     */
    private int num = 0;
    /**
     * Stays 30 unless the six-argument constructor sets it. It shrinks by 1% on every applied
     * frame and is never restored, so after 100 frames the swing is about 30 * 0.99^100 ≈ 11
     * degrees.
     */
    private float toDesree = 30;
	/**
	 * is visible,0 is visible;other is invisible.
	 */
	private int visibleFlag = 0;
	float pivotX = 0;
	float pivotY = 0;
	
	public MarketRotateAnimation(float fromDegrees, float toDegrees) {
		super(fromDegrees, toDegrees);
	}

	public MarketRotateAnimation(float fromDegrees, float toDegrees,
			float pivotX, float pivotY) {
		super(fromDegrees, toDegrees, pivotX, pivotY);
	}

	public MarketRotateAnimation(float fromDegrees, float toDegrees,
			int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
		super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType,
				pivotYValue);
		toDesree = toDegrees;
	}

	public MarketRotateAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void applyTransformation(float interpolatedTime, Transformation t) {
		if(visibleFlag != 0){
			cancel();
		}else{
			try {
				num++;
				// The rotation always starts at 0 and ignores fromDegrees; e.g. toDesree 30 at
				// interpolatedTime 0.5 gives 15 degrees.
				float degrees = 0 + (toDesree - 0) * interpolatedTime;
				// getScaleFactor() is not public, so it is called reflectively
				float scale = (Float) ReflectUtil.invokeMethod(this, "getScaleFactor", new Class<?>[]{},new Object[]{});
				// The pivot is scaled like the base class scales its own pivot.
				t.getMatrix().setRotate(degrees, scale * pivotX, scale * pivotY);
				// damp the swing a little on every frame
				toDesree = toDesree * 0.99f;
			} catch (Exception e) {
				// If reflection fails, the plain RotateAnimation rotation from the constructor
				// arguments is used for this frame.
				super.applyTransformation(interpolatedTime, t);
			}
		}
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The pivot is the horizontal centre of the top edge; a 200 px wide view gives pivotX 100,
		// pivotY 0.
		pivotX = resolveSize(RELATIVE_TO_SELF, 0.5f, width, parentWidth);
		pivotY = resolveSize(RELATIVE_TO_SELF, 0f, height, parentHeight);
	}

	/**
	 * Set the value of the visible flag.0 is visible,other is invisible.
	 * 
	 * @param visibleFlag 0 keeps the animation running, any other value cancels it
	 */
	public void setVisibleFlag(int visibleFlag) {
		this.visibleFlag = visibleFlag;
		if(visibleFlag != 0){
			cancel();
		}
	}
}
