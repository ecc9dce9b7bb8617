/*
 * Immutable Wire protobuf message describing one task entry: a name, a worth count, a short
 * description, a numeric id and a type string under tags 1 to 5. It is built the same way as the
 * other response messages here: through the public constructor, or through Builder.build(), which
 * also attaches builder state with setBuilder. DailyTaskResponseList uses it as the element type
 * of its repeated field.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DailyTaskResponse
        extends Message {
    /**
     * These DEFAULT_ values are not applied by either constructor; an unset field remains null.
     */
    public static final String DEFAULT_NAME = "";
    public static final Integer DEFAULT_WORTH = Integer.valueOf(0);
    public static final String DEFAULT_SHORTDESC = "";
    public static final Integer DEFAULT_ID = Integer.valueOf(0);
    public static final String DEFAULT_TYPE = "";
    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String name;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer worth;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String shortDesc;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer id;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String type;

    /**
     * Only Builder.build() calls this. Fields are assigned first, then setBuilder carries over
     * base-builder state.
     */
    private DailyTaskResponse(DailyTaskResponse.Builder builder) {
        this(builder.name, builder.worth, builder.shortDesc, builder.id, builder.type);
        setBuilder(builder);
    }

    public DailyTaskResponse(String name, Integer worth, String shortDesc, Integer id, String type) {
        this.name = name;
        this.worth = worth;
        this.shortDesc = shortDesc;
        this.id = id;
        this.type = type;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DailyTaskResponse)) {
            return false;
        }
        DailyTaskResponse o = (DailyTaskResponse) obj;
        // Equality uses only the five declared fields, in declaration order, and short-circuits on
        // the first difference.
        return (equals(this.name, o.name)) && (equals(this.worth, o.worth)) && (equals(this.shortDesc, o.shortDesc)) && (equals(this.id, o.id)) && (equals(this.type, o.type));
    }

    public int hashCode() {
        // Zero marks the cache as empty. With name null, worth 10 and the rest null, the hash
        // becomes 10·37^3 = 506530.
        int result = this.hashCode;
        if (result == 0) {
            result = this.name != null ? this.name.hashCode() : 0;
            result = result * 37 + (this.worth != null ? this.worth.hashCode() : 0);
            result = result * 37 + (this.shortDesc != null ? this.shortDesc.hashCode() : 0);
            result = result * 37 + (this.id != null ? this.id.hashCode() : 0);
            result = result * 37 + (this.type != null ? this.type.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public static final class Builder
            extends Message.Builder<DailyTaskResponse> {
        public String name;
        public Integer worth;
        public String shortDesc;
        public Integer id;
        public String type;

        public Builder() {

        }

        /**
         * A null message returns early and leaves every field null.
         */
        public Builder(DailyTaskResponse message) {
            super(message);
            if (message == null) {
                return;
            }
            this.name = message.name;
            this.worth = message.worth;
            this.shortDesc = message.shortDesc;
            this.id = message.id;
            this.type = message.type;
        }

        /**
         * Each call creates a new independent message from the builder's current values, so one
         * builder can be reused to produce variants.
         */
        public DailyTaskResponse build() {
            return new DailyTaskResponse(this);
        }

        public DailyTaskResponse.Builder id(Integer id) {
            this.id = id;
            return this;
        }

        public DailyTaskResponse.Builder name(String name) {
            this.name = name;
            return this;
        }

        public DailyTaskResponse.Builder shortDesc(String shortDesc) {
            this.shortDesc = shortDesc;
            return this;
        }

        public DailyTaskResponse.Builder type(String type) {
            this.type = type;
            return this;
        }

        public DailyTaskResponse.Builder worth(Integer worth) {
            this.worth = worth;
            return this;
        }
    }
}
