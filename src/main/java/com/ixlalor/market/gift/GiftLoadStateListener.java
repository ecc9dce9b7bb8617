/*
 * Tells the endless scroll listener that the gift list has no further pages: canLoadMore always
 * returns false, and onNearEnd does nothing.
 */
package com.ixlalor.market.gift;

class GiftLoadStateListener implements EndlessScrollListener.ScrollLoadCallback {

    final GiftFragment owner;

    GiftLoadStateListener(GiftFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean canLoadMore(int firstVisibleItem) {
        return false;
    }

    @Override
    public void onNearEnd(int firstVisibleItem) {
    }

}
