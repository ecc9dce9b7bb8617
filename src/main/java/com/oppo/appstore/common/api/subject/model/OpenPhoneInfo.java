package com.oppo.appstore.common.api.subject.model;

import com.oppo.appstore.common.api.common.model.PublishProductList;

import io.protostuff.Tag;

import java.io.Serializable;
import java.util.List;

/**
 * New-phone essentials: product lists grouped by topic. Fields are tagged in declaration order.
 */
public class OpenPhoneInfo implements Serializable {

    @Tag(1)
    private List<PublishProductList> result;

    public List<PublishProductList> getResult() {
        return result;
    }

    public void setResult(List<PublishProductList> result) {
        this.result = result;
    }
}
