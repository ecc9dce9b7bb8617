/*
 * Gives an activity a title bar that wraps its content. If the activity's topmost parent provides
 * a TitleLayout, the activity reuses that layout and the parent's custom view. Otherwise it builds
 * its own layout once, fitting a default custom view and any title set earlier. setContentLayout
 * and setContentViewWithParams call ensureTitleLayout first. Most setters before that point are
 * ignored, except setTitle, which is remembered.
 */
package com.ixlalor.market.view.titleview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TitleBarManager implements CustomViewProvider, TitleLayoutProvider
{
	public TitleLayout titleLayout;
	private TitleCustomView customView = null;
	private boolean createIfMissing = true;
	private boolean useDefaultView = false;
	private Activity activity = null;
	private String titleText = null;
	private String subTitleText = null;

	public TitleBarManager(Activity act)
	{
		this.activity = act;
	}

	/**
	 * Follows getParent() up to the topmost activity. An activity with no parent is returned as it
	 * is.
	 */
	public Activity getRootActivity(Activity context)
	{
		Activity rootContext = context;
		while (rootContext.getParent() != null)
		{
			rootContext = rootContext.getParent();
		}
		return rootContext;
	}

	/**
	 * Inflates the layout into the title layout's content area and returns the whole title
	 * layout's root view, not the inflated content.
	 */
	public View setContentLayout(int layoutId)
	{
		ensureTitleLayout();
		if (titleLayout != null)
		{
			titleLayout.setContentLayout(layoutId);
			return titleLayout.getView();
		}
		else
		{
			return null;
		}
	}

	public View setContentView(View view)
	{
		return setContentViewWithParams(view, null);
	}

	public View setContentViewWithParams(View view, ViewGroup.LayoutParams params)
	{
		ensureTitleLayout();
		if (titleLayout != null)
		{
			// Only FrameLayout params are passed through. Any other type, or null, fills the
			// content area with MATCH_PARENT in both directions.
			if (params != null && params instanceof FrameLayout.LayoutParams)
			{
				titleLayout.setContentView(view, (FrameLayout.LayoutParams) params);
				return titleLayout.getView();
			}
			else
			{
				titleLayout.setContentViewMatchParent(view);
				return titleLayout.getView();
			}
		}
		return null;
	}

	public void setHomeClickListener(View.OnClickListener listener)
	{
		if (titleLayout != null)
			titleLayout.setHomeClickListener(listener);
	}

	/**
	 * Ignored, and not stored, while no title layout exists yet.
	 */
	public void setCustomView(TitleCustomView customView)
	{
		if (titleLayout != null)
		{
			this.customView = customView;
			titleLayout.setCustomView(customView.getView());
		}
	}

	public void setTitle(String titleText)
	{
		// Stored even without a layout, so ensureTitleLayout can apply it when it creates one.
		this.titleText = titleText;
		if (this.titleLayout != null)
			titleLayout.setTitle(this.titleText);
	}

	public void ensureTitleLayout()
	{
        // A child activity, such as one hosted in a tab, reuses its parent's title layout. This
        // path runs on every call, so the parent's layout and custom view are fetched again each
        // time.
        Activity rootAct = getRootActivity(activity);
		if (rootAct != null && rootAct != activity && rootAct instanceof TitleLayoutProvider)
		{
			titleLayout = ((TitleLayoutProvider) rootAct).getTitleLayout();
			if(rootAct instanceof CustomViewProvider){
				this.customView = ((CustomViewProvider)rootAct).getCustomView();
			}
		}
		else if (titleLayout == null && createIfMissing)
		{
			titleLayout = new TitleLayout(activity);
            if(customView==null){
            	// The default view is built only if no custom view was set. setCustomView has no
            	// effect before this point, so the default view is used in practice.
            	customView = new DefaultTitleCustomView(activity.getBaseContext());
            	titleLayout.setCustomView(customView.getView());
            }
			if (titleText != null)
				titleLayout.setTitle(titleText);

		}
	}

	public void setCustomContent(View contentView)
	{
		if (this.titleLayout != null)
		{
			this.titleLayout.setCustomView(contentView);
			// A raw view replaces the custom view, so getCustomView returns null afterwards.
			customView = null;
		}
	}

	public void refresh()
	{
		
	}
	
	@Override
	public TitleLayout getTitleLayout()
	{
		return titleLayout;
	}
	@Override
	public TitleCustomView getCustomView() {
		return customView;
	}

	public View getTitleContentView()
	{
		return this.titleLayout != null ? this.titleLayout.getCustomView() : null;
	}
}
