/*
 * Shows a no-data placeholder titled with the theme category name, and sets the helper's
 * backToLauncher flag only when launched with the theme list action.
 */
package com.ixlalor.market.activity;

import android.os.Bundle;

import com.ixlalor.market.R;

public class ThemeCategoryActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_no_data);
        setTitle(getString(R.string.category_oppo_theme));
        if ("android.intent.action.OPPO_LIST_THEME".equals(getIntent().getAction())) {
            activityHelper.backToLauncher = true;
        }
    }
}
