/*
 * Wraps the app's Resources so colors, color state lists, dimensions, drawables and text can be
 * taken from a theme package instead. Each overridden getter first checks its own softly held
 * cache. When a ThemeSource is active, the getter then maps the requested id to the entry of the
 * same name and type in the theme package through getIdentifier, reads the value from the theme's
 * Resources and caches it. With no theme, no matching entry, or a NotFoundException from the
 * theme, the getter falls back to the base implementation. Those fallback results are not cached,
 * so the theme lookup runs again on every such call.
 */
package com.ixlalor.market.theme;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.lang.ref.SoftReference;

public class ResourceTheme extends Resources {
  private static final String TAG = ResourceTheme.class.getSimpleName();
  private final Context context;
  /**
   * Each cache sits behind a SoftReference so the garbage collector may drop it under memory
   * pressure; the cache methods build a new one when that happens, and the numbers are only
   * initial capacities.
   */
  private SoftReference<SparseIntArray> colorCache = new SoftReference<SparseIntArray>(new SparseIntArray(100));
  private SoftReference<SparseArray<Float>> floatCache = new SoftReference<SparseArray<Float>>(new SparseArray(100));
  private SoftReference<SparseArray<ColorStateList>> colorStateCache = new SoftReference<SparseArray<ColorStateList>>(new SparseArray(20));
  private SoftReference<SparseIntArray> pixelCache = new SoftReference<SparseIntArray>(new SparseIntArray(100));
  private SoftReference<SparseArray<CharSequence>> textCache = new SoftReference<SparseArray<CharSequence>>(new SparseArray(20));
  /**
   * Null when built from the one-argument constructor, which keeps the theme inactive and sends
   * every getter to the base Resources.
   */
  private ThemeSource source;

  public ResourceTheme(Context paramContext)
  {
    this(unwrapContext(paramContext), null);
  }

  public ResourceTheme(Context paramContext, ThemeSource paramThemeSource)
  {
    // Shares the assets, display metrics and configuration of the given context's Resources, so
    // fallbacks resolve as that context would.
    super(paramContext.getResources().getAssets(), paramContext.getResources().getDisplayMetrics(), paramContext.getResources().getConfiguration());
    this.context = paramContext;
    this.source = paramThemeSource;
  }

  /**
   * Takes the application context and, if it is a ContextWrapper with a base context, that base
   * context instead.
   */
  private static Context unwrapContext(Context paramContext)
  {
    Context localContext = paramContext.getApplicationContext();
    if ((localContext instanceof ContextWrapper)) {
      Context baseContext = ((ContextWrapper)localContext).getBaseContext();
      if (baseContext != null) {
        localContext = baseContext;
      }
    }
    return localContext;
  }

  // -100000000 marks a value that is not cached yet
  private int getCachedColor(int paramInt)
  {
    SparseIntArray localSparseIntArray = (SparseIntArray)this.colorCache.get();
    // A cleared SoftReference reads as a miss for every id, sending the caller back to the theme
    // lookup.
    if (localSparseIntArray == null) {
      return -100000000;
    }
    return localSparseIntArray.get(paramInt, -100000000);
  }

  private ColorStateList getCachedColorStateList(int paramInt)
  {
    SparseArray localSparseArray = (SparseArray)this.colorStateCache.get();
    if (localSparseArray == null) {
      return null;
    }
    return (ColorStateList)localSparseArray.get(paramInt, null);
  }

  private float getCachedFloat(int paramInt)
  {
    SparseArray localSparseArray = (SparseArray)this.floatCache.get();
    if (localSparseArray == null) {
      return -100000000.0F;
    }
    return ((Float)localSparseArray.get(paramInt, Float.valueOf(-100000000.0F))).floatValue();
  }

  private int getCachedPixelValue(int paramInt)
  {
    SparseIntArray localSparseIntArray = (SparseIntArray)this.pixelCache.get();
    if (localSparseIntArray == null) {
      return -100000000;
    }
    return localSparseIntArray.get(paramInt, -100000000);
  }

  /**
   * Returns null when the id is absent or the cache was collected; getText also treats an empty
   * cached value as a miss.
   */
  private CharSequence getCachedText(int paramInt)
  {
    SparseArray localSparseArray = (SparseArray)this.textCache.get();
    if (localSparseArray == null) {
      return null;
    }
    return (CharSequence)localSparseArray.get(paramInt, null);
  }

  private String getSourcePackage(ThemeSource paramThemeSource)
  {
    if (paramThemeSource == null) {
      return "";
    }
    return paramThemeSource.getPackageName();
  }

  private Resources getThemeResources()
  {
    if (this.source == null) {
      return null;
    }
    return this.source.getResources();
  }

  // Id of the same-named resource in the theme package, 0 if there is none
  private int getThemeResourceId(int paramInt)
  {
    int i = 0;
    if (isThemeActive())
    {
      Resources localResources = getThemeResources();
      if (localResources != null) {
        try
        {
          String str = getSourcePackage(this.source);
          // Name and type come from this object's own tables, e.g. a color entry named title
          // becomes getIdentifier("title", "color", package); getIdentifier returns 0 when the
          // theme package has no such entry, and an id unknown here throws NotFoundException,
          // which also leaves 0.
          i = localResources.getIdentifier(getResourceEntryName(paramInt), getResourceTypeName(paramInt), str);
        }
        catch (Resources.NotFoundException localNotFoundException)
        {
          localNotFoundException.printStackTrace();
        }
      }
    }
    return i;
  }

  private boolean isThemeActive()
  {
    // Requiring the theme Resources to differ from both the context's and this object keeps a
    // getter from calling itself back through getThemeResources(); a source whose Resources are
    // null still counts as active, but getThemeResourceId then finds nothing and returns 0.
    return (this.source != null) && (this.source.getResources() != this.context.getResources()) && (this.source.getResources() != this);
  }

  private void cacheColor(int paramInt1, int paramInt2)
  {
    SparseIntArray localSparseIntArray = (SparseIntArray)this.colorCache.get();
    if (localSparseIntArray == null)
    {
      // The old cache was collected, so an empty one replaces it; the second get is still checked
      // because the new cache is itself only softly held, and the other cache methods follow the
      // same pattern.
      this.colorCache = new SoftReference(new SparseIntArray(100));
      localSparseIntArray = (SparseIntArray)this.colorCache.get();
      if (localSparseIntArray != null) {
        localSparseIntArray.append(paramInt1, paramInt2);
      }
    }
    else
    {
      // SparseIntArray.append is fastest for increasing keys but acts as an ordinary put
      // otherwise, so a repeated id replaces its old value.
      localSparseIntArray.append(paramInt1, paramInt2);
    }
  }

  private void cacheColorStateList(int paramInt, ColorStateList paramColorStateList)
  {
    SparseArray localSparseArray = (SparseArray)this.colorStateCache.get();
    if (localSparseArray == null)
    {
      this.colorStateCache = new SoftReference(new SparseArray(20));
      localSparseArray = (SparseArray)this.colorStateCache.get();
      if (localSparseArray != null) {
        localSparseArray.append(paramInt, paramColorStateList);
      }
    }
    else
    {
      localSparseArray.append(paramInt, paramColorStateList);
    }
  }

  private void cacheFloat(int paramInt, float paramFloat)
  {
    SparseArray localSparseArray = (SparseArray)this.floatCache.get();
    if (localSparseArray == null)
    {
      this.floatCache = new SoftReference(new SparseArray(100));
      localSparseArray = (SparseArray)this.floatCache.get();
      if (localSparseArray != null) {
        localSparseArray.append(paramInt, Float.valueOf(paramFloat));
      }
    }
    else
    {
      localSparseArray.append(paramInt, Float.valueOf(paramFloat));
    }
  }

  private void cachePixelValue(int paramInt1, int paramInt2)
  {
    SparseIntArray localSparseIntArray = (SparseIntArray)this.pixelCache.get();
    if (localSparseIntArray == null)
    {
      this.pixelCache = new SoftReference(new SparseIntArray(100));
      localSparseIntArray = (SparseIntArray)this.pixelCache.get();
      if (localSparseIntArray != null) {
        localSparseIntArray.append(paramInt1, paramInt2);
      }
    }
    else
    {
      localSparseIntArray.append(paramInt1, paramInt2);
    }
  }

  private void cacheText(int paramInt, CharSequence paramCharSequence)
  {
    SparseArray localSparseArray = (SparseArray)this.textCache.get();
    if (localSparseArray == null)
    {
      this.textCache = new SoftReference(new SparseArray(20));
      localSparseArray = (SparseArray)this.textCache.get();
      if (localSparseArray != null) {
        localSparseArray.append(paramInt, paramCharSequence);
      }
    }
    else
    {
      localSparseArray.append(paramInt, paramCharSequence);
    }
  }

  @Override
  public int getColor(int paramInt)
  {
    int i = getCachedColor(paramInt);
    // A cache hit returns at once; only values found in the theme are cached, so ids served by
    // super.getColor go through getThemeResourceId again on every call.
    if (i == -100000000)
    {
      int k = getThemeResourceId(paramInt);
      if (k != 0) {
        try
        {
          i = getThemeResources().getColor(k);
          cacheColor(paramInt, i);
          return i;
        }
        catch (Resources.NotFoundException localNotFoundException)
        {
          // A theme id that cannot be read falls through to the base color below.
          localNotFoundException.printStackTrace();
        }
      }
      i = super.getColor(paramInt);
    }
    return i;
  }

  @Override
  public ColorStateList getColorStateList(int paramInt)
  {
    ColorStateList localColorStateList = getCachedColorStateList(paramInt);
    if (localColorStateList == null)
    {
      int i = getThemeResourceId(paramInt);
      if (i != 0) {
        try
        {
          localColorStateList = getThemeResources().getColorStateList(i);
          cacheColorStateList(paramInt, localColorStateList);
          return localColorStateList;
        }
        catch (Resources.NotFoundException localNotFoundException)
        {
          localNotFoundException.printStackTrace();
        }
      }
      localColorStateList = super.getColorStateList(paramInt);
    }
    return localColorStateList;
  }

  @Override
  public float getDimension(int paramInt)
  {
    float f1 = getCachedFloat(paramInt);
    // Compared exactly against the float sentinel that getCachedFloat returns on a miss.
    if (f1 == -100000000.0F)
    {
      int i = getThemeResourceId(paramInt);
      if (i != 0) {
        try
        {
          f1 = getThemeResources().getDimension(i);
          cacheFloat(paramInt, f1);
          return f1;
        }
        catch (Resources.NotFoundException localNotFoundException)
        {
          localNotFoundException.printStackTrace();
        }
      }
      f1 = super.getDimension(paramInt);
    }
    return f1;
  }

  @Override
  public int getDimensionPixelOffset(int paramInt)
  {
    // Pixel offsets use the id itself as their key in pixelCache.
    int i = getCachedPixelValue(paramInt);
    if (i == -100000000)
    {
      int k = getThemeResourceId(paramInt);
      if (k != 0) {
        try
        {
          i = getThemeResources().getDimensionPixelOffset(k);
          cachePixelValue(paramInt, i);
          return i;
        }
        catch (Resources.NotFoundException localNotFoundException)
        {
          localNotFoundException.printStackTrace();
        }
      }
      i = super.getDimensionPixelOffset(paramInt);
    }
    return i;
  }

  @Override
  public int getDimensionPixelSize(int paramInt)
  {
    // Sizes are keyed by the complemented id so they never share an entry with pixel offsets.
    int i = getCachedPixelValue(~paramInt);
    // Example: an id such as 0x7f050001 is looked up as 0x80fafffe; that id is positive and its
    // complement negative, so the two keys cannot collide.
    if (i == -100000000)
    {
      int k = getThemeResourceId(paramInt);
      if (k != 0) {
        try
        {
          i = getThemeResources().getDimensionPixelSize(k);
          cachePixelValue(~paramInt, i);
          return i;
        }
        catch (Resources.NotFoundException localNotFoundException)
        {
          localNotFoundException.printStackTrace();
        }
      }
      i = super.getDimensionPixelSize(paramInt);
    }
    return i;
  }

  @Override
  public Drawable getDrawable(int paramInt)
  {
    // Drawables are not cached, so each call repeats the theme lookup and returns whatever the
    // theme Resources hand back.
    int i = getThemeResourceId(paramInt);
    if (i != 0) {
      try
      {
        return getThemeResources().getDrawable(i);
      }
      catch (Resources.NotFoundException localNotFoundException)
      {
        localNotFoundException.printStackTrace();
      }
    }
    return super.getDrawable(paramInt);
  }

  @Override
  public CharSequence getText(int paramInt)
  {
    CharSequence localCharSequence = getCachedText(paramInt);
    // An empty cached text counts as a miss, so an empty theme string is fetched from the theme
    // again on each call.
    if ((localCharSequence == null) || (localCharSequence.length() <= 0))
    {
      int i = getThemeResourceId(paramInt);
      if (i != 0) {
        try
        {
          localCharSequence = getThemeResources().getText(i);
          cacheText(paramInt, localCharSequence);
          return localCharSequence;
        }
        catch (Resources.NotFoundException localNotFoundException)
        {
          localNotFoundException.printStackTrace();
        }
      }
      localCharSequence = super.getText(paramInt);
    }
    return localCharSequence;
  }
}
