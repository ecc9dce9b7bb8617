/*
 * Empty hook for SimpleObjectRegistry. When the registry's last object is removed, it calls
 * MarketUtils.quitProcessDelayed with the application context and a reason string.
 */
package com.ixlalor.market.manager;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.util.MarketUtils;

/**
 * 空通知事件传播者
 */
class QuitOnEmptyListener implements SimpleObjectRegistry.EmptyListener {

    final SimpleObjectRegistry owner;

    QuitOnEmptyListener(SimpleObjectRegistry owner) {
        this.owner = owner;
    }

    @Override
    public void onEmpty() {
        MarketUtils.quitProcessDelayed(OPPOMarketApplication.appContext, "LocalObjectManager: count=0");
    }
}
