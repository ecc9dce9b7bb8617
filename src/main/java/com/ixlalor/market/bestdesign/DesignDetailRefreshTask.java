/*
 * Runnable that refreshes the detail view's download button wherever it is posted.
 */
package com.ixlalor.market.bestdesign;

class DesignDetailRefreshTask implements Runnable {

    final DesignDetailView owner;

    DesignDetailRefreshTask(DesignDetailView view) {
        super();
        owner = view;
    }

    @Override
    public void run() {
        owner.refreshDownloadBtn();
    }
}
