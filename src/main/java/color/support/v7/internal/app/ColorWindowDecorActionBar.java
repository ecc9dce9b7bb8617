/*
 * Supplies a replacement for the stock window-decor action bar: the create factories return this
 * subclass when ColorContextUtil.isColorTheme accepts the context, and the plain
 * WindowDecorActionBar otherwise. Construction runs initDecor, which looks up the toolbar, context
 * bar, bar container and optional split container in the decor view, then initFromWindow, which
 * reads window features and theme sizes and picks the view to stretch. doShow and doHide slide the
 * bar container, the content and the optional split bar together in one AnimatorSet, stored as
 * currentAnimator, and four shared listener objects settle the state when each slide ends. Action
 * modes start through ActionModeWrapper, which also gives the bar-wide multi-choice callback a
 * menu of its own. Split-menu scroll calls are forwarded to the menu view inside the split
 * container.
 */
package color.support.v7.internal.app;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import android.support.v4.view.ViewCompat;
import color.support.v7.appcompat.R;
import color.support.v7.internal.view.menu.MenuBuilder;
import color.support.v7.internal.widget.ActionBarContainer;
import color.support.v7.internal.widget.ActionBarOverlayLayout;
import color.support.v7.internal.widget.ColorActionBarOverlayLayout;
import color.support.v7.internal.widget.ColorScrollingTabContainerView;
import color.support.v7.internal.widget.DecorToolbar;
import color.support.v7.internal.widget.OppoActionBarContextView;
import color.support.v7.internal.widget.ScrollingTabContainerView;
import color.support.v7.widget.Toolbar;

import com.calvofen.support.util.ColorContextUtil;

/**
 * Implements the menu scroll callback so scroll updates reach the split menu view; the last state
 * forwarded is kept in menuScrollState, and a nonzero value blocks startContextMode.
 */
public class ColorWindowDecorActionBar extends WindowDecorActionBar implements com.calvofen.support.actionbar.app.ColorActionBarHelper.MenuScrollCallback
{
  private boolean actionBarOverlay;
  private boolean noTitle;
  View resizeView;
  private DecorToolbar decorToolbar;
  private Context context;
  private FrameLayout content;
  private Drawable originalForeground = null;
  private ViewGroup.LayoutParams originalLayoutParams = null;
  ColorActionBarOverlayLayout overlayLayout;
  ActionBarContainer actionBarContainer;
  private com.calvofen.support.widget.ColorMultiChoiceModeCallback callback = null;
  private boolean isContextSupported = false;
  boolean contentTranslates = true;
  private boolean userAnimators = false;
  private boolean hideOnContentScroll;
  ActionBarContainer splitContainer;
  /**
   * 1 when the decor toolbar reported a split bar in initDecor, else 0; startContextMode, doShow
   * and HideEndListener touch the split container only in state 1.
   */
  int splitState;
  /**
   * Read from the theme in initFromWindow, default false; when true the split bar slides and hides
   * together with the top bar.
   */
  boolean hideSplitWithActionBar = false;
  /**
   * Makes the next slides run with zero duration; setInstantAnimation sets it only when
   * instantAllowed is also true.
   */
  private boolean instantAnimation = false;
  private boolean instantAllowed = false;
  OppoActionBarContextView contextView;
  private int navigationMode = 0;
  private int defaultHeight = 55;
  View contentView;
  /**
   * Measured height of resizeView, refreshed by ContentLayoutListener after each layout pass;
   * resizeContent adds the bar height to it.
   */
  int resizeHeight = 0;
  /**
   * Theme supportActionBarSize in pixels, or 0 when the theme leaves it unset; used as the bar
   * height before the container is laid out and as the embedded tab height.
   */
  private int actionBarSize = 0;
  /**
   * Added to the hide distance in doHide so the bar ends fully above the status bar area as well.
   */
  private int statusBarHeight = 0;
  private boolean tabsEmbedded;
  private int actionBarId = -1;
  private int splitActionBarId = -1;
  private int actionBarContainerId = -1;
  private int contextBarId = -1;
  private int decorContentParentId = -1;
  private int stackedTabHeight = 0;
  /**
   * Last scroll state passed to a split menu controller; any value other than 0 makes
   * startContextMode return null.
   */
  private int menuScrollState = 0;
  private static final Interpolator interpolator = com.calvofen.support.animation.interpolator.InterpolatorFactory.create();
  /**
   * Each listener is created once per bar and reused by every show and hide, so any state one
   * keeps, such as the cancelled flag in HideEndListener, must be reset after each slide.
   */
  private final Animator.AnimatorListener hideAnimatorListener = new HideAnimatorListener(this);
  private final Animator.AnimatorListener showAnimatorListener = new ShowAnimatorListener(this);
  private final Animator.AnimatorListener showEndListener = new ShowEndListener(this);
  private final Animator.AnimatorListener hideEndListener = new HideEndListener(this);

  /**
   * Private so that instances come only from the create factories, which check the theme first.
   */
  private ColorWindowDecorActionBar(Activity paramActivity, boolean paramBoolean)
  {
    super(paramActivity, paramBoolean);
    initDecor(paramActivity.getWindow().getDecorView());
    initFromWindow(paramActivity.getWindow());
  }

  private ColorWindowDecorActionBar(Dialog paramDialog)
  {
    super(paramDialog);
    initDecor(paramDialog.getWindow().getDecorView());
    initFromWindow(paramDialog.getWindow());
  }

  /**
   * Example: an activity whose theme passes isColorTheme gets this subclass, any other gets the
   * stock bar, so callers must hold the result as WindowDecorActionBar.
   */
  public static WindowDecorActionBar create(Activity paramActivity, boolean paramBoolean)
  {
    boolean isSupported = ColorContextUtil.isColorTheme(paramActivity);
    if (isSupported)
      return new ColorWindowDecorActionBar(paramActivity, paramBoolean);
    return new WindowDecorActionBar(paramActivity, paramBoolean);
  }

  public static WindowDecorActionBar create(Dialog paramDialog)
  {
    boolean isSupported = ColorContextUtil.isColorTheme(paramDialog.getContext());
    if (isSupported)
      return new ColorWindowDecorActionBar(paramDialog);
    return new WindowDecorActionBar(paramDialog);
  }

  /**
   * Relies on context and actionBarContainer, which initDecor(View) assigns. Both must be set
   * before this runs.
   */
  private void initFromWindow(Window paramWindow)
  {
    TypedArray tmpTA = this.context.obtainStyledAttributes(R.styleable.OppoTheme);
    this.hideSplitWithActionBar = tmpTA.getBoolean(R.styleable.OppoTheme_colorIsSplitHideWithActionBar, false);
    tmpTA.recycle();
    this.content = (FrameLayout) paramWindow.getDecorView().findViewById(android.R.id.content);
    this.noTitle = paramWindow.hasFeature(Window.FEATURE_NO_TITLE);
    this.actionBarOverlay = paramWindow.hasFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
    // In overlay mode the content is not moved, so contentView stays null and both slides skip the
    // content animation.
    this.contentView = (!this.actionBarOverlay ? this.content : null);
    this.statusBarHeight = this.context.getResources().getDimensionPixelSize(R.dimen.android_status_bar_height);
    this.originalForeground = this.content.getForeground();
    if (this.noTitle)
      clearForeground();
    // Must follow the actionBarOverlay assignment above, because readThemeAndParent chooses the
    // resize target from it.
    readThemeAndParent();
    this.stackedTabHeight = this.context.getResources().getDimensionPixelSize(R.dimen.color_actionbar_stacked_tab_bar_height);
  }

  /**
   * Accepts a view that is itself a DecorToolbar, or a Toolbar through its wrapper; any other
   * view, and null, throws IllegalStateException naming the class or "null".
   */
  private DecorToolbar toDecorToolbar(View paramView)
  {
    if ((paramView instanceof DecorToolbar))
      return (DecorToolbar)paramView;
    if ((paramView instanceof Toolbar))
      return ((Toolbar)paramView).getWrapper();
    Object localObject =(paramView == null) || (paramView.getClass() == null) ? "null" : paramView.getClass().getSimpleName();
    throw new IllegalStateException("Can't make a decor toolbar out of " + (String)localObject);
  }

  void setCurrentAnimator(Animator paramAnimator)
  {
    this.currentAnimator = paramAnimator;
  }

  // Stretches the decor layout by the action bar height while the bar slides, or restores its original height.
  final void resizeContent(boolean paramBoolean)
  {
    if (this.resizeView != null)
    {
      ViewGroup.LayoutParams localLayoutParams = this.resizeView.getLayoutParams();
      // Example: a measured height of 1800 and a bar height of 150 give 1950 while sliding; false
      // restores the height copied in readThemeAndParent, and leaves the height as is when no copy
      // was made.
      if (paramBoolean)
        localLayoutParams.height = (this.resizeHeight + getActionBarHeight());
      else if (this.originalLayoutParams != null)
        localLayoutParams.height = this.originalLayoutParams.height;
      com.calvofen.support.util.ColorLog.debug(false, "ActionBarTab:OppoWindowDecorActionBar", "resizeScreenLayout : " + localLayoutParams.height);
      this.resizeView.setLayoutParams(localLayoutParams);
    }
  }

  /**
   * The resize target is set only when the bar container sits directly in an
   * ActionBarOverlayLayout; in overlay mode it is cleared, so resizeContent does nothing.
   */
  private void readThemeAndParent()
  {
    TypedArray tmpTA = this.context.obtainStyledAttributes(R.styleable.Theme);
    this.actionBarSize = tmpTA.getDimensionPixelSize(R.styleable.Theme_supportActionBarSize, 0);
    tmpTA.recycle();
    ViewParent tmpParent = this.actionBarContainer.getParent();
    if ((tmpParent instanceof ActionBarOverlayLayout))
      if (!this.actionBarOverlay)
      {
        this.resizeView = ((View)tmpParent);
        // A copy, so the original height survives later edits to the live params made by
        // resizeContent(true).
        this.originalLayoutParams = new ViewGroup.LayoutParams(this.resizeView.getLayoutParams());
        // Keeps resizeHeight current after each layout, so stretching starts from the latest
        // measured size.
        this.resizeView.getViewTreeObserver().addOnGlobalLayoutListener(new ContentLayoutListener(this));
      }
      else
      {
        this.resizeView = null;
      }
  }

  private void clearForeground()
  {
    com.calvofen.support.util.ColorLog.debug(false, "ActionBarTab:OppoWindowDecorActionBar", "clearForeground");
  }

  private void restoreForeground()
  {
    com.calvofen.support.util.ColorLog.debug(false, "ActionBarTab:OppoWindowDecorActionBar", "restoreForeground");
  }

  /**
   * Example: before the first layout getHeight() is 0, so a theme size of 168 is used; after
   * layout the real height wins.
   */
  private int getActionBarHeight()
  {
    int i = this.actionBarContainer.getHeight();
    return i == 0 ? this.actionBarSize : i;
  }

  private void resizeIfNeeded()
  {
    if (!isOverlayMode())
      resizeContent(true);
  }

  /**
   * end() jumps a running slide to its final values and runs its end listeners, so a new show or
   * hide starts from a settled state.
   */
  private void endCurrentAnimator()
  {
    if (this.currentAnimator != null)
      this.currentAnimator.end();
  }

  /**
   * cancel() stops the slide where it is; for a hide, HideEndListener then keeps the bars visible.
   */
  private void cancelCurrentAnimator()
  {
    if (this.currentAnimator != null)
      this.currentAnimator.cancel();
  }

  /**
   * Finishes any current mode and clears the context bar first, then returns the new mode only
   * when creation succeeds; otherwise it returns null.
   */
  public color.support.v7.view.ActionModeHost startContextMode(color.support.v7.view.ActionModeHost.ActionModeCallback paramActionModeCallback)
  {
    // No action mode is started while the split menu is scrolling
    if (this.menuScrollState != 0)
      return null;
    if (this.currentMode != null)
      this.currentMode.finishMode();
    this.contextView.killMode();
    ActionModeWrapper localActionModeImpl = new ActionModeWrapper(this.contextView.getContext(), paramActionModeCallback);
    if (localActionModeImpl.dispatchOnCreate())
    {
      // Stored before invalidate(), which prepares only the bar's current mode.
      this.currentMode = localActionModeImpl;
      localActionModeImpl.invalidate();
      this.contextView.setShowingFlags(isOverlayMode());
      this.contextView.initForMode(localActionModeImpl);
      animateToMode(true);
      // In split state the split container is made visible for the mode, and insets are requested
      // again because the set of visible bars changed.
      if ((this.splitContainer != null) && (this.splitState == 1) && (this.splitContainer.getVisibility() != View.VISIBLE))
      {
        this.splitContainer.setVisibility(View.VISIBLE);
        if (this.overlayLayout != null)
          ViewCompat.requestApplyInsets(this.overlayLayout);
      }
      this.contextView.sendAccessibilityEvent(32);
      return localActionModeImpl;
    }
    return null;
  }

  /**
   * Kept locally because doShow and doHide slide the bar only in mode 0; in any other mode they
   * jump straight to the end state.
   */
  public void setNavigationMode(int paramInt)
  {
    this.navigationMode = paramInt;
    super.setNavigationMode(paramInt);
  }

  /**
   * Listener and animator registration is passed straight to the context bar.
   */
  public void addShowListener(Animator.AnimatorListener paramAnimatorListener)
  {
    this.contextView.addShowListener(paramAnimatorListener);
  }

  public void addWithAnimator(Animator paramAnimator)
  {
    this.contextView.addWithAnimator(paramAnimator);
  }

  /**
   * Only makes sure the tab container exists; it does not call the superclass handler.
   */
  public void handleConfigurationChange(Configuration paramConfiguration)
  {
    ensureTabContainer();
  }

  /**
   * Looks up the decor views by resource id and throws IllegalStateException when the toolbar,
   * context bar or bar container is missing; the split container and overlay layout may be null,
   * so every use of them checks first. The superclass setup runs last, on the same decor view.
   */
  void initDecor(View paramView)
  {
    this.context = paramView.getContext();
    this.isContextSupported = ColorContextUtil.isColorTheme(this.context);
    this.actionBarId = R.id.action_bar;
    this.splitActionBarId = R.id.support_split_action_bar;
    this.actionBarContainerId = R.id.action_bar_container;
    this.contextBarId = R.id.action_context_bar;
    this.decorContentParentId = R.id.decor_content_parent;
    // The cast throws ClassCastException if the decor holds a different layout under this id.
    this.overlayLayout = (ColorActionBarOverlayLayout)paramView.findViewById(this.decorContentParentId);
    this.decorToolbar = toDecorToolbar(paramView.findViewById(this.actionBarId));
    this.contextView = ((OppoActionBarContextView)paramView.findViewById(this.contextBarId));
    this.actionBarContainer = ((ActionBarContainer)paramView.findViewById(this.actionBarContainerId));
    this.splitContainer = ((ActionBarContainer)paramView.findViewById(this.splitActionBarId));
    if ((this.decorToolbar == null) || (this.contextView == null) || (this.actionBarContainer == null))
      throw new IllegalStateException(getClass().getSimpleName() + " can only be used " + "with a compatible window decor layout" );
    int i = this.decorToolbar.isSplit() ? 1 : 0;
    this.splitState = i;
    super.initDecor(paramView);
  }

  public void addHideListener(Animator.AnimatorListener paramAnimatorListener)
  {
    this.contextView.addHideListener(paramAnimatorListener);
  }

  public void setHideOnContentScrollEnabled(boolean paramBoolean)
  {
    this.hideOnContentScroll = paramBoolean;
    super.setHideOnContentScrollEnabled(paramBoolean);
  }

  public void enableContentAnimations(boolean paramBoolean)
  {
    this.contentTranslates = paramBoolean;
    super.enableContentAnimations(paramBoolean);
  }

  /**
   * Creates the tab container once; later calls change nothing. Example: embedded tabs with a bar
   * size of 168 get height 168 and go into the toolbar, while stacked tabs get the stacked height
   * and go into the bar container.
   */
  void ensureTabContainer()
  {
    if (this.tabContainer == null)
    {
      ScrollingTabContainerView localScrollingTabContainerView = ColorScrollingTabContainerView.newInstance(this.context);
      int i = this.tabsEmbedded ? this.actionBarSize : this.stackedTabHeight;
      localScrollingTabContainerView.setContentHeight(i);
      if (this.tabsEmbedded)
      {
        localScrollingTabContainerView.setVisibility(View.VISIBLE);
        this.decorToolbar.setEmbeddedTabView(localScrollingTabContainerView);
      }
      else
      {
        // Stacked tabs start visible only when getNavigationMode() returns 2.
        if (getNavigationMode() == 2)
        {
          localScrollingTabContainerView.setVisibility(View.VISIBLE);
          if (this.overlayLayout != null)
            ViewCompat.requestApplyInsets(this.overlayLayout);
        }
        else
        {
          localScrollingTabContainerView.setVisibility(View.GONE);
        }
        this.actionBarContainer.setTabContainer(localScrollingTabContainerView);
      }
      this.tabContainer = localScrollingTabContainerView;
    }
  }

  /**
   * Resizes an existing tab container to match, and records the choice so a container created
   * later by ensureTabContainer gets the same height.
   */
  void updateEmbeddedTabs(boolean paramBoolean)
  {
    if (this.tabContainer != null)
    {
      int i = paramBoolean ? this.actionBarSize : this.stackedTabHeight;
      this.tabContainer.setContentHeight(i);
    }
    this.tabsEmbedded = paramBoolean;
    super.updateEmbeddedTabs(paramBoolean);
  }

  public void cancelShowHide()
  {
    cancelCurrentAnimator();
  }

  /**
   * After the superclass switches between bar and context bar, stacked tabs in mode 2 follow it:
   * they go GONE while a mode is shown (true) and VISIBLE when it ends.
   */
  public void animateToMode(boolean paramBoolean)
  {
    super.animateToMode(paramBoolean);
    if ((this.tabContainer != null) && (!this.decorToolbar.hasEmbeddedTabs()) && (getNavigationMode() == 2))
    {
      // When the content is the first child of the overlay layout, the content and then the split
      // container move to the end of the child order, so they draw after the other children with
      // the split container last.
      if (this.overlayLayout.indexOfChild(this.content) == 0)
      {
        this.content.bringToFront();
        if (this.splitContainer != null)
          this.splitContainer.bringToFront();
      }
      this.tabContainer.animateToVisibility(this.actionBarContainer, paramBoolean ? View.GONE : View.VISIBLE);
    }
  }

  /**
   * In mode 0, when hide-on-content-scroll is on or the call is animated, the bar starts above its
   * place and slides to 0 with the content and split bar; otherwise everything jumps to place.
   */
  public void doShow(boolean paramBoolean)
  {
    endCurrentAnimator();
    restoreForeground();
    this.actionBarContainer.setVisibility(View.VISIBLE);
    if ((this.navigationMode == 0) && ((this.hideOnContentScroll) || (paramBoolean)))
    {
      resizeIfNeeded();
      this.actionBarContainer.setTranslationY(0.0F);
      // Example: a bar 150 high at window y 60 starts at -150 - 60 = -210 when animated, and at
      // -150 otherwise.
      float f1 = -getActionBarHeight();
      if (paramBoolean)
      {
        int[] arrayOfInt = { 0, 0 };
        this.actionBarContainer.getLocationInWindow(arrayOfInt);
        f1 -= arrayOfInt[1];
      }
      com.calvofen.support.util.ColorLog.debug(false, "ActionBarTab:OppoWindowDecorActionBar", "doShow : startingY=" + f1);
      this.actionBarContainer.setTranslationY(f1);
      AnimatorSet localAnimatorSet = new AnimatorSet();
      ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(this.actionBarContainer, View.TRANSLATION_Y, new float[] { 0.0F });
      localObjectAnimator.addUpdateListener(this.redrawParentListener);
      localObjectAnimator.addListener(this.showEndListener);
      AnimatorSet.Builder localBuilder = localAnimatorSet.play(localObjectAnimator);
      if ((this.contentTranslates) && (this.contentView != null))
      {
        // The content starts at the same offset as the bar, so both slide down as one.
        this.contentView.setTranslationY(f1);
        localBuilder.with(ObjectAnimator.ofFloat(this.contentView, View.TRANSLATION_Y, new float[] { 0.0F }));
      }
      if ((this.splitContainer != null) && (this.splitState == 1) && (this.hideSplitWithActionBar))
      {
        // The split bar starts one own height below its place and slides up to 0.
        this.splitContainer.setTranslationY(this.splitContainer.getHeight());
        this.splitContainer.setVisibility(View.VISIBLE);
        localBuilder.with(ObjectAnimator.ofFloat(this.splitContainer, View.TRANSLATION_Y, new float[] { 0.0F }));
      }
      // Passes the shared builder and the userAnimators flag to the context bar with this slide.
      this.contextView.playUserAnimators(localBuilder, this.userAnimators);
      localAnimatorSet.setInterpolator(interpolator);
      if (this.instantAnimation)
        localAnimatorSet.setDuration(0L);
      else
        localAnimatorSet.setDuration(this.context.getResources().getInteger(R.integer.oppo_actionbar_duration));
      localAnimatorSet.addListener(this.showAnimatorListener);
      // Stored so a later show, hide or cancelShowHide can end or cancel this slide.
      setCurrentAnimator(localAnimatorSet);
      localAnimatorSet.start();
    }
    else
    {
      com.calvofen.support.util.ColorLog.debug(false, "ActionBarTab:OppoWindowDecorActionBar", "doShow : no translation");
      this.actionBarContainer.setAlpha(1.0F);
      this.actionBarContainer.setTranslationY(0.0F);
      if ((this.contentTranslates) && (this.contentView != null))
        this.contentView.setTranslationY(0.0F);
      if ((this.splitContainer != null) && (this.splitState == 1) && (this.hideSplitWithActionBar))
      {
        this.splitContainer.setAlpha(1.0F);
        this.splitContainer.setTranslationY(0.0F);
        this.splitContainer.setVisibility(View.VISIBLE);
      }
      // The same end listeners as the animated path, called directly with a null animator so the
      // final state steps still run.
      this.showEndListener.onAnimationEnd(null);
      this.showAnimatorListener.onAnimationEnd(null);
    }
    // Insets are requested again because the bar's visibility or position changed.
    if (this.overlayLayout != null)
      ViewCompat.requestApplyInsets(this.overlayLayout);
  }

  /**
   * Mirrors doShow: ends any running slide, then in mode 0 with hide-on-scroll or animation slides
   * the bar up out of view; the end listeners set the final visibility, or run at once when no
   * slide is made.
   */
  public void doHide(boolean paramBoolean)
  {
    endCurrentAnimator();
    clearForeground();
    if ((this.navigationMode == 0) && ((this.hideOnContentScroll) || (paramBoolean)))
    {
      resizeIfNeeded();
      this.actionBarContainer.setAlpha(1.0F);
      // Stays true until HideEndListener clears it at the end of the slide.
      this.actionBarContainer.setTransitioning(true);
      // Example: a bar 150 high with a status bar of 72 ends at -222, and at -222 - 60 = -282 when
      // animated with the bar at window y 60.
      float f1 = -(this.actionBarContainer.getHeight() + this.statusBarHeight);
      if (paramBoolean)
      {
        int[] arrayOfInt = { 0, 0 };
        this.actionBarContainer.getLocationInWindow(arrayOfInt);
        f1 -= arrayOfInt[1];
      }
      com.calvofen.support.util.ColorLog.debug(false, "ActionBarTab:OppoWindowDecorActionBar", "doHide : endingY=" + f1);
      AnimatorSet localAnimatorSet = new AnimatorSet();
      ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(this.actionBarContainer, View.TRANSLATION_Y, new float[] { f1 });
      localObjectAnimator.addUpdateListener(this.redrawParentListener);
      localObjectAnimator.addListener(this.hideEndListener);
      AnimatorSet.Builder localBuilder = localAnimatorSet.play(localObjectAnimator);
      if ((this.contentTranslates) && (this.contentView != null))
        localBuilder.with(ObjectAnimator.ofFloat(this.contentView, View.TRANSLATION_Y, new float[] { 0.0F, -this.actionBarContainer.getHeight() }));
      // Unlike doShow, the split bar is picked by its visibility rather than by splitState, and it
      // slides down by its own height.
      if ((this.splitContainer != null) && (this.splitContainer.getVisibility() == View.VISIBLE) && (this.hideSplitWithActionBar))
      {
        this.splitContainer.setAlpha(1.0F);
        localBuilder.with(ObjectAnimator.ofFloat(this.splitContainer, View.TRANSLATION_Y, new float[] { this.splitContainer.getHeight() }));
      }
      this.contextView.playUserAnimators(localBuilder, this.userAnimators);
      localAnimatorSet.setInterpolator(interpolator);
      if (this.instantAnimation)
        localAnimatorSet.setDuration(0L);
      else
        localAnimatorSet.setDuration(this.context.getResources().getInteger(R.integer.oppo_actionbar_duration));
      localAnimatorSet.addListener(this.hideAnimatorListener);
      setCurrentAnimator(localAnimatorSet);
      localAnimatorSet.start();
    }
    else
    {
      com.calvofen.support.util.ColorLog.debug(false, "ActionBarTab:OppoWindowDecorActionBar", "doHide : no translation");
      this.hideEndListener.onAnimationEnd(null);
      this.hideAnimatorListener.onAnimationEnd(null);
    }
  }

  public void setInstantAnimation(boolean paramBoolean)
  {
    this.instantAnimation = ((paramBoolean) && (this.instantAllowed));
  }

  /**
   * Also enables the bar's own show and hide path in updateVisibility and is passed to the context
   * bar with each slide.
   */
  public void setUserAnimatorsEnabled(boolean paramBoolean)
  {
    this.userAnimators = paramBoolean;
  }

  void updateVisibility(boolean paramBoolean)
  {
    super.updateVisibility(paramBoolean);
    // Own show or hide runs only with user animators on and outside overlay mode. When hiddenByApp
    // is true it hides; otherwise it shows.
    if ((!this.userAnimators) || (isOverlayMode()))
      return;
    if (this.hiddenByApp)
    {
      // nowShowing is set before the slide starts, so the state already matches the target while
      // the bar moves.
      this.nowShowing = false;
      doHide(paramBoolean);
    }
    else
    {
      this.nowShowing = true;
      doShow(paramBoolean);
    }
  }

  /**
   * Each menu method looks up the split menu view by id on every call and forwards only when that
   * view is a MenuScrollController; with no split container or no such view the call does nothing.
   */
  public void setMenuUpdateMode(int paramInt)
  {
    if (this.splitContainer != null)
    {
      View tmpView = this.splitContainer.findViewById(R.id.color_split_menu_view);
      if ((tmpView instanceof com.calvofen.support.widget.MenuScrollController))
        ((com.calvofen.support.widget.MenuScrollController)tmpView).setMenuUpdateMode(paramInt);
    }
  }

  public void updateMenuScrollData()
  {
    if (this.splitContainer != null)
    {
      View tmpView = this.splitContainer.findViewById(R.id.color_split_menu_view);
      if ((tmpView instanceof com.calvofen.support.widget.MenuScrollController))
        ((com.calvofen.support.widget.MenuScrollController)tmpView).updateMenuScrollData();
    }
  }

  public void updateMenuScrollPosition(int paramInt, float paramFloat)
  {
    if (this.splitContainer != null)
    {
      View tmpView = this.splitContainer.findViewById(R.id.color_split_menu_view);
      if ((tmpView instanceof com.calvofen.support.widget.MenuScrollController))
        ((com.calvofen.support.widget.MenuScrollController)tmpView).updateMenuScrollPosition(paramInt, paramFloat);
    }
  }

  public void updateMenuScrollState(int paramInt)
  {
    if (this.splitContainer != null)
    {
      View tmpView = this.splitContainer.findViewById(R.id.color_split_menu_view);
      if ((tmpView instanceof com.calvofen.support.widget.MenuScrollController))
      {
        // The state is recorded only when a controller received it, so without a split menu
        // startContextMode is never blocked.
        this.menuScrollState = paramInt;
        ((com.calvofen.support.widget.MenuScrollController)tmpView).updateMenuScrollState(paramInt);
      }
    }
  }

  /**
   * Action mode that, besides the mode's own callback, gives the bar-wide multi-choice callback a
   * separate menu on create and prepare, and tells it when the mode is destroyed.
   */
  private class ActionModeWrapper extends WindowDecorActionBar.ActionModeImpl
  {
    private color.support.v7.view.ActionModeHost.ActionModeCallback callback = null;
    private MenuBuilder menuBuilder = null;

    /**
     * The inner callback field is the mode's own callback, while
     * ColorWindowDecorActionBar.this.callback is the bar-wide one; the separate menu exists only
     * when the bar-wide callback was set when the mode was built.
     */
    public ActionModeWrapper(Context paramActionModeCallback, color.support.v7.view.ActionModeHost.ActionModeCallback paramActionModeHost)
    {
      super(paramActionModeCallback, paramActionModeHost);
      this.callback = paramActionModeHost;
      if (ColorWindowDecorActionBar.this.callback != null)
      {
        this.menuBuilder = new MenuBuilder(paramActionModeCallback).setDefaultShowAsAction(1);
        this.menuBuilder.setCallback(this);
      }
    }

    /**
     * The mode is created when either the superclass or the bar-wide callback returns true.
     */
    public boolean dispatchOnCreate()
    {
      boolean bl = super.dispatchOnCreate();
      if ((ColorWindowDecorActionBar.this.callback != null) && (this.menuBuilder != null))
      {
        // Item-change dispatch pauses while the callback fills the menu, so observers see the
        // changes once dispatch resumes.
        this.menuBuilder.stopDispatchingItemsChanged();
        try
        {
          boolean bl2 = ColorWindowDecorActionBar.this.callback.onModeCreated(this, this.menuBuilder);
          bl |= bl2;
        }
        finally
        {
          // In finally, so startDispatchingItemsChanged() runs even when the callback throws.
          this.menuBuilder.startDispatchingItemsChanged();
        }
      }
      return bl;
    }

    public void invalidate()
    {
      super.invalidate();
      // Only the bar's current mode is prepared, which is why startContextMode stores the mode
      // before calling invalidate().
      if ((ColorWindowDecorActionBar.this.currentMode == this) && (ColorWindowDecorActionBar.this.callback != null) && (this.menuBuilder != null))
      {
        this.menuBuilder.stopDispatchingItemsChanged();
        try
        {
          ColorWindowDecorActionBar.this.callback.onModePrepared(this, this.menuBuilder);
        }
        finally
        {
          this.menuBuilder.startDispatchingItemsChanged();
        }
      }
    }

    /**
     * Ignored unless this is the current mode; otherwise the callbacks are told first, the mode
     * callback is dropped, and then the bar animates back, closes the context bar, restores
     * hide-on-content-scroll and clears currentMode.
     */
    public void finishMode()
    {
      if (ColorWindowDecorActionBar.this.currentMode != this)
        return;
      this.callback.onDestroyActionMode(this);
      dispatchCallbackDestroyed();
      this.callback = null;
      ColorWindowDecorActionBar.this.animateToMode(false);
      ColorWindowDecorActionBar.this.contextView.closeMode();
      View localView = ColorWindowDecorActionBar.this.decorToolbar.getViewGroup();
      localView.sendAccessibilityEvent(32);
      ColorWindowDecorActionBar.this.overlayLayout.setHideOnContentScrollEnabled(ColorWindowDecorActionBar.this.hideOnContentScrollEnabled);
      ColorWindowDecorActionBar.this.currentMode = null;
    }

    /**
     * Passes the destroy on to the bar-wide callback, when one is set.
     */
    public void dispatchCallbackDestroyed()
    {
      if (ColorWindowDecorActionBar.this.callback != null)
        ColorWindowDecorActionBar.this.callback.onModeDestroyed(this);
    }
  }
}
