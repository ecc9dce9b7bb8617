package com.ixlalor.market.view.titleview;

import android.view.View;

import com.ixlalor.market.R;

/**
 * Tells the two uninstall title buttons apart by view id: cancel goes to onCancel, select-all to
 * onSelectAll.
 */
class UninstallTitleClickListener implements View.OnClickListener {
    final UninstallTitleView.UninstallClickListener listener;

    UninstallTitleClickListener(UninstallTitleView.UninstallClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_cancel:
                listener.onCancel();
                break;
            case R.id.select_all_or_not:
                listener.onSelectAll();
                break;
            default:
                break;
        }
    }
}
