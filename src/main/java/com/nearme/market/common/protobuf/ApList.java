/*
 * Carries a list of ApItem messages as one immutable Wire message: a code string, the repeated ap
 * list, an fsUrl string and two 32-bit integers, end and flag, under tags 1 to 5. It is built by
 * the nested Builder or by the public constructor, and either path passes the list through
 * immutableCopyOf before storing it. equals and hashCode go into the list, so they also compare
 * and hash each contained ApItem.
 */
package com.nearme.market.common.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ApList extends Message {
    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_CODE = "";
    /**
     * An immutable empty list from Collections.emptyList; the constructors don't fall back to it.
     */
    public static final List<ApItem> DEFAULT_AP = Collections.emptyList();
    public static final String DEFAULT_FSURL = "";
    public static final Integer DEFAULT_END = 0;
    public static final Integer DEFAULT_FLAG = 0;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String code;
    @ProtoField(tag = 2, messageType = ApItem.class, label = Message.Label.REPEATED)
    public final List<ApItem> ap;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String fsUrl;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer end;
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer flag;
    private ApList(Builder b) {
        this(b.code, b.ap, b.fsUrl, b.end, b.flag);
        setBuilder(b);
    }
    public ApList(String code, List<ApItem> ap, String fsUrl, Integer end, Integer flag) {
        this.code = code;
        this.ap = immutableCopyOf(ap);
        this.fsUrl = fsUrl;
        this.end = end;
        this.flag = flag;
    }
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ApList)) return false;
        ApList o2 = (ApList)o;
        return equals(this.code, o2.code)
            && equals(this.ap, o2.ap)
            && equals(this.fsUrl, o2.fsUrl)
            && equals(this.end, o2.end)
            && equals(this.flag, o2.flag);
    }
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (code != null) ? code.hashCode() : 0;
            // A null list adds 1, the same as the hash of an empty list. With code null, ap empty
            // and the rest null, the value is ((1*37+0)*37+0)*37+0 = 50653.
            result = result * 37 + ((ap != null) ? ap.hashCode() : 1);
            result = result * 37 + ((fsUrl != null) ? fsUrl.hashCode() : 0);
            result = result * 37 + ((end != null) ? end.hashCode() : 0);
            result = result * 37 + ((flag != null) ? flag.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
    public static final class Builder extends Message.Builder<ApList> {
        public String code;
        public List<ApItem> ap;
        public String fsUrl;
        public Integer end;
        public Integer flag;
        public Builder() {
            super();
        }
        public Builder(ApList o) {
            super(o);
            if (o != null) {
                code = o.code;
                // The repeated field goes through copyOf; code, fsUrl, end and flag are assigned
                // as they are.
                ap = copyOf(o.ap);
                fsUrl = o.fsUrl;
                end = o.end;
                flag = o.flag;
            }
        }
        public Builder code(String code) {
            this.code = code;
            return this;
        }
        public Builder ap(List<ApItem> ap) {
            // checkForNulls checks the list's elements before the builder keeps it, while the
            // scalar setters accept any value, null included.
            this.ap = checkForNulls(ap);
            return this;
        }
        public Builder fsUrl(String fsUrl) {
            this.fsUrl = fsUrl;
            return this;
        }
        public Builder end(Integer end) {
            this.end = end;
            return this;
        }
        public Builder flag(Integer flag) {
            this.flag = flag;
            return this;
        }
        public ApList build() {
            return new ApList(this);
        }
    }
}
