/*
 * Wraps a repeated list of ActionResponse messages under tag 1, so several product operation
 * results travel in one message. The public constructor passes the list through immutableCopyOf,
 * the builder setter through checkForNulls, and a builder made from a message through copyOf.
 * equals and the cached hashCode depend on that one list.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ActionResponseList extends Message {


    private static final long serialVersionUID = 0L;
    public static final List<ActionResponse> DEFAULT_ACTIONRESPONSE = Collections.emptyList();
    @ProtoField(label = Message.Label.REPEATED, messageType = ActionResponse.class, tag = 1)
    public final List<ActionResponse> actionResponse;

    private ActionResponseList(Builder builder) {
        this(builder.actionResponse);
        setBuilder(builder);
    }

    public ActionResponseList(List<ActionResponse> actionResponse) {
        this.actionResponse = immutableCopyOf(actionResponse);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ActionResponseList)) return false;
        ActionResponseList o = (ActionResponseList) other;
        return equals(actionResponse, o.actionResponse);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // A null list folds to 1 rather than 0, and an empty list also hashes to 1 under the
        // java.util.List contract, so both cases cache the same value, 1.
        return result != 0 ? result : (hashCode = (actionResponse != null ? actionResponse.hashCode() : 1));
    }

    public static final class Builder extends Message.Builder<ActionResponseList> {

        public List<ActionResponse> actionResponse;

        public Builder() {
        }

        public Builder(ActionResponseList message) {
            super(message);
            if (message == null) return;
            this.actionResponse = copyOf(message.actionResponse);
        }

        public Builder actionResponse(List<ActionResponse> actionResponse) {
            // The list is checked here, at the moment it is set, rather than when build() runs.
            this.actionResponse = checkForNulls(actionResponse);
            return this;
        }

        @Override
        public ActionResponseList build() {
            return new ActionResponseList(this);
        }
    }

}
