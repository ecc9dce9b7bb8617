/*
 * ResultCallback that turns the outcome of a report submission request into a single boolean for
 * the submitter's SubmitCallback. Only the error and result callbacks act; the serialize, object
 * and byte callbacks do nothing.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.request.ResultCallback;

class ReportSubmitClientCallback implements ResultCallback {
    final ReportActivity.ReportSubmitter listener;

    ReportSubmitClientCallback(ReportActivity.ReportSubmitter listener) {
        this.listener = listener;
    }

    @Override
    public void clientDidSerializeResultObject(Object result, int requestType) {
    }

    @Override
    public void clientDidGetResultObject(Object result, int requestType) {
    }

    @Override
    public void clientDidFailWithError(int code, int errorType, String errorMessage, GenericRecord errInfo) {
        // A missing callback turns both outcomes into a no-op.
        if (this.listener.callback != null) {
            this.listener.callback.onResultChecked(false);
        }
    }

    @Override
    public void clientGetResult(int code, String resultDesc, int requestType) {
        if (this.listener.callback != null) {
            this.listener.callback.onResultChecked(code == 1);
        }
    }

    @Override
    public void clientGetPbBytes(byte[] bytes, String url, int reqType) {
    }
}
