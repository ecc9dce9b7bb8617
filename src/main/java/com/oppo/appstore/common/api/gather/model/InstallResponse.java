package com.oppo.appstore.common.api.gather.model;

import io.protostuff.Tag;

import java.io.Serializable;

/**
 * Answer to an install list upload. Fields are tagged in declaration order.
 */
public class InstallResponse implements Serializable {

    @Tag(1)
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
