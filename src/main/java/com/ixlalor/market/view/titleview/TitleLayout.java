/*
 * Wraps a title bar and a content area in one inflated view. The title bar has a home button, a
 * back icon, title texts and a container for a custom view. Content is swapped with
 * setContentLayout, setContentView or setContentViewMatchParent, and each one first empties the
 * content area. The home button finishes the hosting activity by default. Touches on the back icon
 * are forwarded to the home button, so both act the same until setHomeClickListener replaces the
 * home handler.
 */
package com.ixlalor.market.view.titleview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlalor.market.R;
import com.ixlalor.market.view.ViewProvider;

public class TitleLayout implements ViewProvider
{
	private RelativeLayout titleRoot = null;
	private View rootView;
	private String title = null;
	private String subTitle = null;
	private Drawable background = null;
	Context context = null;
	private View customView = null;
	private View contentView = null;
	ImageView homeButton = null;
	private ImageView backButton = null;
	private TextView titleText = null;
	private TextView subTitleText = null;
	private FrameLayout contentContainer = null;
	private LinearLayout customContainer = null;
	/**
	 * Default handler for the home button; setHomeClickListener replaces it.
	 */
	private View.OnClickListener homeClickListener = new TitleLayoutClickListener(this);
	private View.OnTouchListener backTouchListener = new TitleLayoutTouchListener(this);

	/**
	 * The context must be an Activity because the default home handler casts it in order to finish
	 * it.
	 */
	public TitleLayout(Activity act)
	{
		context = act;
		initViews();
	}

	private void initViews()
	{
		// Inflated with no parent; the caller attaches getView() through setContentView or a
		// similar call.
		rootView = View.inflate(context, R.layout.title_layout, null);
		titleRoot = (RelativeLayout) rootView.findViewById(R.id.ll_title_root);
		contentContainer = (FrameLayout) rootView.findViewById(R.id.base_content_view);
		titleText = (TextView) rootView.findViewById(R.id.tv_title);
		subTitleText = (TextView) rootView.findViewById(R.id.tv_sub_title);
		homeButton = (ImageView) rootView.findViewById(R.id.iv_home);
		backButton = (ImageView) rootView.findViewById(R.id.iv_backicon);
		customContainer = (LinearLayout) rootView.findViewById(R.id.custom_view);
		homeButton.setOnClickListener(homeClickListener);
		backButton.setOnTouchListener(backTouchListener);
	}

	public View getCustomView()
	{
		return customView;
	}

	public void setContentLayout(int id)
	{
		if (contentContainer != null)
		{
			contentContainer.removeAllViews();
			// With a root given, inflate attaches the layout to contentContainer and returns that
			// root. contentView therefore holds the container, not the inflated layout.
			contentView = LayoutInflater.from(context).inflate(id, contentContainer);
		}
	}

	public void setHomeClickListener(View.OnClickListener listener)
	{
		// Only the home button changes, but back-icon touches still reach it, so the new listener
		// also serves the back icon.
		this.homeClickListener = listener;
		this.homeButton.setOnClickListener(homeClickListener);
	}

	public void setCustomView(View view)
	{
		setCustomView(view, null);
	}

	public void setContentView(View view, FrameLayout.LayoutParams params)
	{
		if (contentContainer != null)
		{
			contentContainer.removeAllViews();
			contentContainer.addView(view, params);
			this.contentView = view;
		}
	}

	public void setCustomView(View view, LinearLayout.LayoutParams params)
	{
		if (customContainer != null)
		{
			// A null view clears the area, and customView becomes null.
			if (view != null)
			{
				customContainer.removeAllViews();
				if (params != null)
					customContainer.addView(view, params);
				else
				{
					// Without explicit params, the view wraps its content and sits at the right,
					// centred vertically.
					LinearLayout.LayoutParams def = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					def.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
					customContainer.addView(view, def);
				}
			}
			else
			{
				customContainer.removeAllViews();
			}
			this.customView = view;
		}
	}

	public void setTitle(String titleText)
	{
		this.title = titleText;
		// The string is kept in the title field and shown at once. A null value shows empty text.
		this.titleText.setText(this.title);
	}

	public void setContentViewMatchParent(View view)
	{
		if (contentContainer != null)
		{
			if (view != null)
			{
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				contentContainer.removeAllViews();
				contentContainer.addView(view, params);
				this.contentView = view;
			}
			else
			{
				// Clearing with a null view leaves contentView pointing at the view that was
				// removed.
				contentContainer.removeAllViews();
			}
		}
	}

	@Override
	public View getView()
	{
		return rootView;
	}

}
