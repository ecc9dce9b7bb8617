/*
 * Inflates a title bar that has a tip text and a button. Clicks on the button go to a listener the
 * caller supplies. The caller attaches getView() itself and can change the tip text later.
 */
package com.ixlalor.market.view.titleview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixlalor.market.R;

public class SearchTitleView
{
	View rootView = null;
	View jumpButton = null;
	TextView titleTip = null;

	/**
	 * The layout is inflated with no parent, so its root layout params apply only once the caller
	 * adds the view to a container.
	 */
	public SearchTitleView(Activity activity, View.OnClickListener clickListener)
	{
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = layoutInflater.inflate(R.layout.title_search_view, null);
		jumpButton = rootView.findViewById(R.id.jump_to_search);
		jumpButton.setOnClickListener(clickListener);
		titleTip = (TextView) rootView.findViewById(R.id.title_tip);

	}

	public View getView()
	{
		return rootView;
	}

	public void setTitle(String titleText)
	{
		titleTip.setText(titleText);
	}
}
