package com.ixlalor.market.view;

import android.view.ViewTreeObserver;

/**
 * A listener that handles global layout change events of the report view.
 */
class ReportLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    
    final ReportView reportView;
    
    /**
     * Initialize with the report view.
     * 
     * @param panel ReportView
     */
    ReportLayoutListener(ReportView panel) {
	this.reportView = panel;
    }
    
    @Override
    public void onGlobalLayout() {
        int nowHeight = reportView.getHeight();
        if (reportView.oldHeight > 0 && nowHeight > 0) {
            if (reportView.oldHeight - nowHeight > 100) {
                reportView.scrollToBottom();
            }
        }
        reportView.oldHeight = nowHeight;
    }
}
