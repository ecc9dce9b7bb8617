/*
 * Records a stats event and then opens the detail for the tapped row, passing the list position
 * unchanged to openDetail.
 */
package com.ixlalor.market.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ixlalor.market.util.StatsReporter;

class MyExchangeItemClickListener implements AdapterView.OnItemClickListener {

    final MyExchangeActivity activity;

    MyExchangeItemClickListener(MyExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StatsReporter.recordStatsAsync(activity, 16207);
        activity.openDetail(position);
    }

}
