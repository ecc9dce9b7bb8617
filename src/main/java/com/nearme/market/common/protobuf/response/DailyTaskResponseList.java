/*
 * Immutable Wire protobuf message that wraps a page of DailyTaskResponse entries together with
 * total, start and end counters and a tips string. The list is a REPEATED field: each nested
 * message is encoded under tag 4. The public constructor runs the list through immutableCopyOf
 * before storing it. The Builder handles the list differently from the scalar fields, using copyOf
 * when copying from a message and checkForNulls in its setter. equals and hashCode cover all five
 * fields, with the hash cached in the inherited field.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class DailyTaskResponseList
        extends Message {
    /**
     * The constructors never apply these defaults, so an unset scalar stays null.
     */
    public static final Integer DEFAULT_TOTAL = Integer.valueOf(0);
    public static final Integer DEFAULT_START = Integer.valueOf(0);
    public static final Integer DEFAULT_END = Integer.valueOf(0);
    public static final List<DailyTaskResponse> DEFAULT_DAILYTASKRESPONSE = Collections.emptyList();
    public static final String DEFAULT_TIPS = "";
    private static final long serialVersionUID = 0L;
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer total;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer start;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer end;
    /**
     * REPEATED has no single value on the wire; the element messages appear one after another
     * under this tag.
     */
    @ProtoField(tag = 4, label = Message.Label.REPEATED, messageType = DailyTaskResponse.class)
    public final List<DailyTaskResponse> dailyTaskResponse;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String tips;

    private DailyTaskResponseList(DailyTaskResponseList.Builder builder) {
        this(builder.total, builder.start, builder.end, builder.dailyTaskResponse, builder.tips);
        setBuilder(builder);
    }

    public DailyTaskResponseList(Integer total, Integer start, Integer end, List<DailyTaskResponse> dailyTaskResponse, String tips) {
        this.total = total;
        this.start = start;
        this.end = end;
        // The list is stored only after passing through immutableCopyOf, unlike the scalar fields,
        // which are assigned directly.
        this.dailyTaskResponse = immutableCopyOf(dailyTaskResponse);
        this.tips = tips;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DailyTaskResponseList)) {
            return false;
        }
        DailyTaskResponseList o = (DailyTaskResponseList) obj;
        // List equality goes through the same two-argument helper as the scalars, so element order
        // and each element's own equals decide it.
        return (equals(this.total, o.total)) && (equals(this.start, o.start)) && (equals(this.end, o.end)) && (equals(this.dailyTaskResponse, o.dailyTaskResponse)) && (equals(this.tips, o.tips));
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.total != null ? this.total.hashCode() : 0;
            result = result * 37 + (this.start != null ? this.start.hashCode() : 0);
            result = result * 37 + (this.end != null ? this.end.hashCode() : 0);
            // A null list adds 1 here, not 0 as the scalar fields do. With total 2 and all else
            // null, the steps run 2 → 74 → 2738 → 101307 → 3748359.
            result = result * 37 + (this.dailyTaskResponse != null ? this.dailyTaskResponse.hashCode() : 1);
            result = result * 37 + (this.tips != null ? this.tips.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public static final class Builder
            extends Message.Builder<DailyTaskResponseList> {
        /**
         * These fields are public. Assigning dailyTaskResponse directly skips the checkForNulls
         * step that the setter applies.
         */
        public Integer total;
        public Integer start;
        public Integer end;
        public List<DailyTaskResponse> dailyTaskResponse;
        public String tips;

        public Builder() {

        }

        public Builder(DailyTaskResponseList message) {
            super(message);
            if (message == null) {
                return;
            }
            this.total = message.total;
            this.start = message.start;
            this.end = message.end;
            // The list goes through the inherited copyOf helper, while the scalar fields are
            // assigned directly.
            this.dailyTaskResponse = DailyTaskResponseList.copyOf(message.dailyTaskResponse);
            this.tips = message.tips;
        }

        public DailyTaskResponseList build() {
            return new DailyTaskResponseList(this);
        }

        public DailyTaskResponseList.Builder dailyTaskResponse(List<DailyTaskResponse> dailyTaskResponse) {
            // Unlike the other setters, this one passes its argument through checkForNulls before
            // storing it.
            this.dailyTaskResponse = checkForNulls(dailyTaskResponse);
            return this;
        }

        public DailyTaskResponseList.Builder end(Integer end) {
            this.end = end;
            return this;
        }

        public DailyTaskResponseList.Builder start(Integer start) {
            this.start = start;
            return this;
        }

        public DailyTaskResponseList.Builder tips(String tips) {
            this.tips = tips;
            return this;
        }

        public DailyTaskResponseList.Builder total(Integer total) {
            this.total = total;
            return this;
        }
    }
}
