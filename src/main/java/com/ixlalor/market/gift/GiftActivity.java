package com.ixlalor.market.gift;

import android.os.Bundle;

import com.ixlalor.market.activity.BaseActivity;

/**
 * Hosts the gift list. The launching extras become the fragment's arguments, so an
 * "extra.key.pid" moves that product's gift to the top of the list.
 */
public class GiftActivity extends BaseActivity {
    GiftFragment giftFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        giftFragment = new GiftFragment();
        giftFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, giftFragment, "giftFragment").commit();
    }
}
