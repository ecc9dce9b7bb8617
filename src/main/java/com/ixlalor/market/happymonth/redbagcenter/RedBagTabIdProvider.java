/*
 * Supplies the tab id 21002 for every type, the same id the activity reports on entry.
 */
package com.ixlalor.market.happymonth.redbagcenter;

class RedBagTabIdProvider implements com.ixlalor.market.statis.TabIdProvider {

    final RedBagCenterFragment fragment;

    RedBagTabIdProvider(RedBagCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getTabId(int type) {
        return "21002";
    }

}
