/*
 * Resources built on the unwrapped application context that forwards each overridden getter to a
 * second Resources object when one is given, and otherwise answers from its own tables. The public
 * constructor resolves the base Resources from the context, and the private one copies their
 * assets, metrics and configuration.
 */
package com.ixlalor.market.theme;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ThemeResources extends Resources {
    private static final String TAG;
    private Resources themed;
    
    static {
        TAG = ThemeResources.class.getSimpleName();
    }
    
    public ThemeResources(final Context context, final Resources resources) {
        this(resolveResources(context), resources);
    }
    
    private ThemeResources(final Resources resources, final Resources themed) {
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
        this.themed = themed;
    }
    
    private static Context unwrapContext(final Context context) {
        Context applicationContext;
        // Uses the application context's base context when it is a ContextWrapper that has one,
        // otherwise the application context itself.
        if (!((applicationContext = context.getApplicationContext()) instanceof ContextWrapper)) {
            return applicationContext;
        }
        final Context baseContext;
        if ((baseContext = ((ContextWrapper)applicationContext).getBaseContext()) != null) {
            return baseContext;
        }
        return applicationContext;
    }
    
    private static Resources resolveResources(final Context context) {
        return unwrapContext(context).getResources();
    }
    
    @Override
    public int getColor(final int n) {
        // Errors from the themed Resources, such as NotFoundException, reach the caller here; only
        // getDrawable falls back to the base value.
        if (this.themed != null) {
            return this.themed.getColor(n);
        }
        return super.getColor(n);
    }
    
    @Override
    public ColorStateList getColorStateList(final int n) {
        if (this.themed != null) {
            return this.themed.getColorStateList(n);
        }
        return super.getColorStateList(n);
    }
    
    @Override
    public float getDimension(final int n) {
        if (this.themed != null) {
            return this.themed.getDimension(n);
        }
        return super.getDimension(n);
    }
    
    @Override
    public int getDimensionPixelOffset(final int n) {
        if (this.themed != null) {
            return this.themed.getDimensionPixelOffset(n);
        }
        return super.getDimensionPixelOffset(n);
    }
    
    @Override
    public int getDimensionPixelSize(final int n) {
        if (this.themed != null) {
            return this.themed.getDimensionPixelSize(n);
        }
        return super.getDimensionPixelSize(n);
    }
    
    @Override
    public Drawable getDrawable(final int n) {
        if (this.themed != null) {
            // Any exception from the themed Resources is printed, and the drawable is then taken
            // from this object's own tables.
            try {
                return this.themed.getDrawable(n);
            }
            catch (NotFoundException ex) {
                ex.printStackTrace();
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
        return super.getDrawable(n);
    }
    
    @Override
    public CharSequence getText(final int n) {
        if (this.themed != null) {
            return this.themed.getText(n);
        }
        return super.getText(n);
    }
}
