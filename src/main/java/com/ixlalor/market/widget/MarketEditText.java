/*
 * Extends the skinned edit text so its fast-deletable state can be set from the marketEditText XML
 * attribute when it is inflated. The state is applied by handing the method name, a Boolean
 * parameter type and the value to ReflectUtil.invokeMethod on this instance.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.ixlalor.market.R;
import com.ixlalor.market.theme.widget.SkinEditText;
import com.ixlalor.market.util.ReflectUtil;

/**
 * customize edit text whose fast-deletable state can be set from the
 * marketEditText attributes; setFastDeletable is invoked via reflection
 */
public class MarketEditText extends SkinEditText {
    private static final String METHOD_NAME_SET_FASET_DELETEABLE = "setFastDeletable";

    /**
     * Has no attribute set, so the fast-deletable state is never applied by this constructor.
     */
    public MarketEditText(Context context) {
        super(context);
    }

    public MarketEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public MarketEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Reads index 0 of the styleable array, defaulting to false, and recycles the TypedArray
        // before the value is applied.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.marketEditText);
        boolean fastDeletable = a.getBoolean(0, false);
        a.recycle();
        setFastDeletable(fastDeletable);
    }

    public void setFastDeletable(boolean fastDeletable) {
        ReflectUtil.invokeMethod(this, METHOD_NAME_SET_FASET_DELETEABLE, new Class[] { Boolean.class },
                new Object[] { fastDeletable });
    }
}
