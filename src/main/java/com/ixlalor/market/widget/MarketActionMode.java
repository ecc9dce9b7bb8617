/*
 * Builds a custom action-mode bar, adds it to the activity window above the content and hides it
 * until startActionMode is called. Several callers can register a ModeInfo with init, which
 * returns the entry's index. currentPosition picks the entry whose titles, select-all state and
 * listeners the bar uses. Setters that take no position act on the current entry. The
 * position-taking setters store values and only refresh the visible text when that position is
 * current. The bar is shown by startActionMode. finishAcitionMode hides it, either directly or
 * through the back button, and notifies every registered entry.
 */
package com.ixlalor.market.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlalor.market.R;

import java.util.ArrayList;
import java.util.List;

public class MarketActionMode {
    Activity mActivity;
    ImageView btnSelete;
    private ImageView btnBack;
    private View mView;
    private TextView tvMainTitle, tvSubTitle;
    /**
     * Flipped only by startActionMode and finishAcitionMode and exposed through isOnActionMode.
     */
    private boolean isOnActionMode = false;
    List<ModeInfo> mModeInfoList;
    /**
     * May be set past the end of mModeInfoList by setPosition; each reader checks it against the
     * list size, and when it is out of range the current-entry methods and button handlers do
     * nothing for entries.
     */
    int currentPosition = 0;

    public interface FinishActionModeListener {
        public void onActionModeFinish();
    }

    /**
     * The bar's height comes from the action_mode_height dimension, and it starts GONE, so
     * creating this object does not show anything.
     */
    public MarketActionMode(Activity activity) {
        mActivity = activity;
        View view = View.inflate(mActivity, R.layout.action_mode_layout, null);
        mModeInfoList = new ArrayList<ModeInfo>();

        btnBack = (ImageView) view.findViewById(R.id.action_mode_back);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The current entry's left listener runs before the mode is finished, so it sees
                // the bar still visible and its select-all flag not yet cleared.
                if (currentPosition < mModeInfoList.size() && mModeInfoList.get(currentPosition).mLeftBtnListener != null) {
                    mModeInfoList.get(currentPosition).mLeftBtnListener.onClick(view);
                }
                finishAcitionMode();
            }
        });

        btnSelete = (ImageView) view.findViewById(R.id.action_mode_selete);
        btnSelete.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.oppo_actionbar_unselect_all));

        tvMainTitle = (TextView) view.findViewById(R.id.main_title);
        tvSubTitle = (TextView) view.findViewById(R.id.sub_title);
        view.setVisibility(View.GONE);
        mActivity.getWindow().addContentView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(R.dimen.action_mode_height)));
        mView = view;
    }

    /**
     * Clears every entry's select-all flag and calls each entry's finish listener, not just the
     * current one, then hides the bar with the out animation.
     */
    public void finishAcitionMode() {
        for (ModeInfo mi : mModeInfoList) {
            mi.isSeleteAllBtnChecked = false;
            if (mi.mFinishActionModeListener != null) {
                mi.mFinishActionModeListener.onActionModeFinish();
            }
        }
        mView.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.action_mode_out));
        mView.setVisibility(View.GONE);
        isOnActionMode = false;

    }

    /**
     * initial action mode info
     * 
     * @param mianTitle
     * @param subTitle
     * @param mLeftBtnListener
     * @param mRightCheckedChangeListener
     * @param mFinishActionModeListener
     * @return mode's position
     */
    public int init(String mianTitle, String subTitle, View.OnClickListener mLeftBtnListener, OnCheckedChangeListener mRightCheckedChangeListener,
            FinishActionModeListener mFinishActionModeListener) {
        // Each call appends a new entry even if the same listeners are passed again; entries are
        // never removed.
        ModeInfo mi = new ModeInfo();
        mi.mianTitle = mianTitle;
        mi.subTitle = subTitle;
        mi.isSeleteAllBtnChecked = false;
        mi.mFinishActionModeListener = mFinishActionModeListener;
        mi.mLeftBtnListener = mLeftBtnListener;
        mi.mRightCheckedChangeListener = mRightCheckedChangeListener;
        mModeInfoList.add(mi);
        // The list holds at least one entry after the add, so the returned index is the new
        // entry's position; the first call returns 0, the second 1.
        return Math.max(mModeInfoList.size() - 1, 0);
    }

    public boolean isOnActionMode() {
        return isOnActionMode;
    }

    /**
     * Only the upper bound is checked, so a position at or past the list size is silently ignored.
     */
    public void setLeftBtnListener(int position, View.OnClickListener mLeftBtnListener) {
        if (position < mModeInfoList.size()) {
            mModeInfoList.get(position).mLeftBtnListener = mLeftBtnListener;
        }
    }

    public void setLeftBtnListener(View.OnClickListener mLeftBtnListener) {
        if (currentPosition < mModeInfoList.size()) {
            mModeInfoList.get(currentPosition).mLeftBtnListener = mLeftBtnListener;
        }
    }

    /**
     * Updates the stored title for that entry, but the visible title only changes when that entry
     * is the current one.
     */
    public void setMainTitle(int position, String mainTitle) {
        if (position < mModeInfoList.size()) {
            mModeInfoList.get(position).mianTitle = mainTitle;
            if (currentPosition == position) {
                tvMainTitle.setText(mainTitle);
            }
        }
    }

    public void setMainTitle(String mainTitle) {
        if (currentPosition < mModeInfoList.size()) {
            mModeInfoList.get(currentPosition).mianTitle = mainTitle;
            tvMainTitle.setText(mainTitle);
        }
    }

    public void setOnFinishListener(int position, FinishActionModeListener mFinishActionModeListener) {
        if (position < mModeInfoList.size()) {
            mModeInfoList.get(position).mFinishActionModeListener = mFinishActionModeListener;
        }
    }

    public void setOnFinishListener(FinishActionModeListener mFinishActionModeListener) {
        if (currentPosition < mModeInfoList.size()) {
            mModeInfoList.get(currentPosition).mFinishActionModeListener = mFinishActionModeListener;
        }
    }

    /**
     * The index is stored even when no entry exists for it; the title texts and select-all icon
     * are refreshed only for an existing entry.
     */
    public void setPosition(int position) {
        currentPosition = position;
        if (position < mModeInfoList.size()) {
            ModeInfo mi = mModeInfoList.get(position);
            tvSubTitle.setText(mi.subTitle);
            tvMainTitle.setText(mi.mianTitle);
            if (mi.isSeleteAllBtnChecked) {
                btnSelete.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.oppo_actionbar_select_all));
            } else {
                btnSelete.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.oppo_actionbar_unselect_all));
            }
        }
    }

    public void setRightBtnListener(int position, OnCheckedChangeListener mRightCheckedChangeListener) {
        if (position < mModeInfoList.size()) {
            mModeInfoList.get(position).mRightCheckedChangeListener = mRightCheckedChangeListener;
        }
    }

    public void setRightBtnListener(OnCheckedChangeListener mRightCheckedChangeListener) {
        if (currentPosition < mModeInfoList.size()) {
            mModeInfoList.get(currentPosition).mRightCheckedChangeListener = mRightCheckedChangeListener;
        }
    }

    public void setSubTitle(int position, String subTitle) {
        if (position < mModeInfoList.size()) {
            mModeInfoList.get(position).subTitle = subTitle;
            if (currentPosition == position) {
                tvSubTitle.setText(subTitle);
            }
        }
    }

    public void setSubTitle(String subTitle) {
        if (currentPosition < mModeInfoList.size()) {
            mModeInfoList.get(currentPosition).subTitle = subTitle;
            tvSubTitle.setText(subTitle);
        }
    }

    /**
     * Resets every entry's select-all flag so each mode starts unchecked, then shows the bar with
     * the in animation.
     */
    public void startActionMode() {
        for (ModeInfo mi : mModeInfoList) {
            mi.isSeleteAllBtnChecked = false;
        }
        mView.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.action_mode_in));
        mView.setVisibility(View.VISIBLE);
        btnSelete.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.oppo_actionbar_unselect_all));
        // The select-all click handler is installed here rather than in the constructor, so the
        // button does nothing until the first startActionMode; each call replaces the previous
        // handler.
        btnSelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (currentPosition < mModeInfoList.size()) {
                    ModeInfo mi = mModeInfoList.get(currentPosition);
                    // The flag toggles even when no right listener is set, but the icon is updated
                    // only inside the listener branch.
                    mi.isSeleteAllBtnChecked = !mi.isSeleteAllBtnChecked;
                    if (mi.mRightCheckedChangeListener != null) {
                        // A new unattached CheckBox is passed because the button is an ImageView;
                        // listeners should rely on the boolean state, not on the view argument.
                        mi.mRightCheckedChangeListener.onCheckedChanged(new CheckBox(mActivity), mi.isSeleteAllBtnChecked);
                        if (mi.isSeleteAllBtnChecked) {
                            btnSelete.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.oppo_actionbar_select_all));
                        } else {
                            btnSelete.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.oppo_actionbar_unselect_all));
                        }
                    }
                }
            }
        });
        // Titles of the current entry are refreshed so the bar reflects any setter calls made
        // while it was hidden.
        if (currentPosition < mModeInfoList.size()) {
            tvSubTitle.setText(mModeInfoList.get(currentPosition).subTitle);
            tvMainTitle.setText(mModeInfoList.get(currentPosition).mianTitle);
        }
        isOnActionMode = true;
    }

    /**
     * Per-mode state held by the action mode; the strings default to empty so setText never
     * receives null unless a caller stores null.
     */
    public class ModeInfo {
        public boolean isSeleteAllBtnChecked = false;
        public String mianTitle = "";
        public String subTitle = "";
        public FinishActionModeListener mFinishActionModeListener;
        public View.OnClickListener mLeftBtnListener;
        public OnCheckedChangeListener mRightCheckedChangeListener;
    }
}
