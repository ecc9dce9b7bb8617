/*
 * Builds a title bar for a multi-select list, with a cancel button, a select-all toggle label and
 * a tip text. Both buttons report to one click listener. selectAll and unselectAll change the
 * label and the allSelected flag together, so callers read the state from isAllSelected instead of
 * the label.
 */
package com.ixlalor.market.view.titleview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixlalor.market.R;

public class UninstallTitleView
{
	View rootView = null;
	View cancelButton = null;
	TextView selectAllButton = null;
	TextView titleTip = null;
	/**
	 * Kept in step with the select-all label by selectAll() and unselectAll().
	 */
	boolean allSelected = false;

	/**
	 * Callbacks for the two title buttons.
	 */
	public interface UninstallClickListener
	{
		void onCancel();

		void onSelectAll();
	}

	/**
	 * Adapts the two-callback interface into a single click listener and passes it to the other
	 * constructor.
	 */
	public UninstallTitleView(Activity activity, UninstallClickListener listener)
	{
		this(activity, new UninstallTitleClickListener(listener));
	}

	/**
	 * The same listener receives clicks from both buttons, so it must tell them apart by the
	 * clicked view.
	 */
	public UninstallTitleView(Activity activity, View.OnClickListener clickListener)
	{
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = layoutInflater.inflate(R.layout.title_uninstall_view, null);
		cancelButton = rootView.findViewById(R.id.select_cancel);
		selectAllButton = (TextView) rootView.findViewById(R.id.select_all_or_not);
		titleTip = (TextView) rootView.findViewById(R.id.title_tip);
		cancelButton.setOnClickListener(clickListener);
		selectAllButton.setOnClickListener(clickListener);
	}

	public View getView()
	{
		return rootView;
	}

	public void setTitle(String titleText)
	{
		titleTip.setText(titleText);
	}

	public void selectAll()
	{
		allSelected = true;
		// Once everything is selected, the label switches to the not_select_all text.
		selectAllButton.setText(R.string.not_select_all);
	}

	public void unselectAll()
	{
		allSelected = false;
		selectAllButton.setText(R.string.select_all);
	}

	public boolean isAllSelected()
	{
		return allSelected;
	}
}
