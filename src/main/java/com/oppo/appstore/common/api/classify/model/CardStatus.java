package com.oppo.appstore.common.api.classify.model;

import io.protostuff.Tag;

import java.io.Serializable;

/**
 * Display state of the chosen tab card. Fields are tagged in declaration order.
 */
public class CardStatus implements Serializable {

    @Tag(1)
    private boolean display;
    @Tag(2)
    private boolean first;

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }
}
