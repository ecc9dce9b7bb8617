/*
 * An empty, deprecated activity that adds nothing to BaseActivity.
 */
package com.ixlalor.market.activity;

@Deprecated
public class ApplicationCategoryActivity extends BaseActivity {
}
