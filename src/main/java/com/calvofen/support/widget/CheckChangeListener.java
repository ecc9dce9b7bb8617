/*
 * Mirrors a check box's state into the adapter's rememberChoice flag, which launchApp reads to
 * decide whether to save a preferred activity.
 */
package com.calvofen.support.widget;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener{

    final ResolverPagerAdapter adapter;

    CheckChangeListener(ResolverPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.rememberChoice = isChecked;
    }
}
