package com.ixlalor.market.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * A listener that handles on-click events on the report item view.
 */
class ReportItemClickListener implements AdapterView.OnItemClickListener {
    final ReportView reportView;
    
    /**
     * Initialize with the report view.
     * 
     * @param panel ReportView
     */
    ReportItemClickListener(ReportView panel) {
	this.reportView = panel;
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (reportView.mReportAdapter != null) {
            reportView.mReportAdapter.toggleItem(position);
            reportView.notifySelectChange();
        }
    }
}
