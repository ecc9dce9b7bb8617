/*
 * Opens the exchange detail for the row whose position is stored as the clicked view's tag, after
 * recording a stats event.
 */
package com.ixlalor.market.activity;

import android.view.View;

import com.ixlalor.market.util.StatsReporter;

class MyExchangeTagClickListener implements View.OnClickListener {

    final MyExchangeActivity.ExchangeAdapter adapter;

    MyExchangeTagClickListener(MyExchangeActivity.ExchangeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold an Integer; a null tag fails on unboxing.
        int position = (Integer) v.getTag();
        StatsReporter.recordStatsAsync(adapter.activity, 16347);
        adapter.activity.openDetail(position);
    }

}
