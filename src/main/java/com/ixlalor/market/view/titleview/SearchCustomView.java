/*
 * Builds a title-bar widget that holds a search box, a clear button, a search icon and a download
 * shortcut. Callers reach these children through public fields after construction. Setup also
 * shifts the whole view right by a fraction more than the back icon's width and zeroes the left
 * margin of the background layout. The download area is wired to a listener that reads this
 * object's context.
 */
package com.ixlalor.market.view.titleview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ixlalor.market.R;
import com.ixlalor.market.theme.widget.SkinLinearLayout;

public class SearchCustomView implements TitleCustomView
{
	private View rootView;
    Context context;
	public  View searchIcon;
	public EditText searchEdit;
	public  View clearButton;
	public  View searchContainer;
	public SkinLinearLayout bgLayout;
	/**
	 * Built during field initialisation, before the constructor assigns context. This works
	 * because the listener only reads context when a click arrives.
	 */
	private View.OnClickListener downloadClickListener = new DownloadClickListener(this);
	/**
	 * Public state for callers; nothing here reads or changes it.
	 */
	public int searchState = 0;

	public SearchCustomView(Context ctx)
	{
		context = ctx;
		LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = layoutInflater.inflate(R.layout.title_search_custom_view, null);
		initViews();
	}
	
	private void initViews()
	{
		searchContainer = rootView.findViewById(R.id.ll_search);
		searchIcon = rootView.findViewById(R.id.iv_search);
		clearButton = rootView.findViewById(R.id.search_clear);
		searchEdit = (EditText) rootView.findViewById(R.id.et_search);
		rootView.findViewById(R.id.rl_download).setOnClickListener(downloadClickListener);
		// Sizes the left inset from the back icon's intrinsic width. For example, a width of 45
		// gives (int)(45 * 1.2) = 54 pixels, and the cast truncates any fraction.
		int padding = context.getResources().getDrawable(R.drawable.btn_title_back_normal).getIntrinsicWidth();
		rootView.setPadding((int)(padding * 1.2), 0, 0, 0);
		bgLayout = (SkinLinearLayout) rootView.findViewById(R.id.ll_bg);
		// The cast assumes ll_bg sits directly inside a RelativeLayout in the inflated layout.
		RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
		params.leftMargin = 0;
		bgLayout.setLayoutParams(params);
	}

	@Override
	public View getView()
	{
		return rootView;
	}
}
