package com.ixlalor.market.util;

import android.content.Context;
import android.widget.CompoundButton;

/**
 * The no-remind box of the out-of-range download warning: checked turns the warning off.
 */
final class NoRemindCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final Context context;

    NoRemindCheckedChangeListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppPreferences.setOutOfRangeRemind(context, !isChecked);
    }
}
