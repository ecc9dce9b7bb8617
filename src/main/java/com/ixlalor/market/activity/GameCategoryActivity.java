/*
 * An activity marked deprecated that adds nothing to BaseActivity.
 */
package com.ixlalor.market.activity;

@Deprecated
public class GameCategoryActivity extends BaseActivity  {

}
