/*
 * Reacts to request failures on behalf of ProductDownloadPresenter, and only error type 37 has any
 * effect.
 */
package com.ixlalor.market.view.detail;

import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.request.NoOpResultCallback;

class RequestErrorCallback extends NoOpResultCallback {
    final ProductDownloadPresenter controller;

    RequestErrorCallback(ProductDownloadPresenter controller) {
        this.controller = controller;
    }

    @Override
    public void clientDidFailWithError(int errorType, int errorCode, String message, GenericRecord extraData) {
        switch (errorType) {
            // Refreshes the presenter's state before showing the short download-failed toast with
            // the presenter's context. Every other error type, code and message is ignored.
            case 37:
                this.controller.refreshState();
                Toast.makeText(this.controller.getContext(), R.string.download_failed, Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
