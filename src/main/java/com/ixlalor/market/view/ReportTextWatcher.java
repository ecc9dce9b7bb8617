package com.ixlalor.market.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A watcher that refreshes the remaining-word counter and the submit state of the report view
 * whenever the report text changes.
 */
class ReportTextWatcher implements TextWatcher {
    final ReportView reportView;

    /**
     * Initialize with the report view.
     *
     * @param panel ReportView
     */
    ReportTextWatcher(ReportView panel) {
        this.reportView = panel;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        reportView.updateRemainWord();
        reportView.notifySelectChange();
    }
}
