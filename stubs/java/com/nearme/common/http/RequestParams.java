/*
 * Stand-in for the NearMe common library's request parameters (com.nearme.common.http.RequestParams).
 * Only the body entity, which the push SDK (com.nearme.mcs) sets.
 */
package com.nearme.common.http;

import org.apache.http.HttpEntity;

public final class RequestParams {

    private HttpEntity bodyEntity;

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public HttpEntity getBodyEntity() {
        return bodyEntity;
    }
}
