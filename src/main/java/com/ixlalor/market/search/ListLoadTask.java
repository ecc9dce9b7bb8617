/*
 * Runnable whose run() calls owner.adapter.prepareViewPool(); SearchResultController starts it on
 * a new thread from initList and reset.
 */
package com.ixlalor.market.search;

class ListLoadTask implements Runnable {

    final SearchResultController owner;

    ListLoadTask(SearchResultController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adapter.prepareViewPool();
    }

}
