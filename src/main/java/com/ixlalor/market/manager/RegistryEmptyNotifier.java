/*
 * ObserverRegistry's own hook for its main list. Becoming non-empty sets FeatureFlags.appActive.
 * Becoming empty clears that flag and the application ready flag, then calls
 * MarketUtils.quitProcessDelayed with a reason string.
 */
package com.ixlalor.market.manager;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.util.FeatureFlags;
import com.ixlalor.market.util.MarketUtils;

/**
 * 默认的一个监听事件处理实现
 */
class RegistryEmptyNotifier implements ObserverRegistry.RegistryListener {

    final ObserverRegistry owner;

    RegistryEmptyNotifier(ObserverRegistry owner) {
        this.owner = owner;
    }

    public void onEmpty() {
        FeatureFlags.appActive = false;
        OPPOMarketApplication.ready = false;
        MarketUtils.quitProcessDelayed(OPPOMarketApplication.appContext, "LocalObjectManager: count = 0");
    }

    public void onNonEmpty() {
        FeatureFlags.appActive = true;
    }
}
