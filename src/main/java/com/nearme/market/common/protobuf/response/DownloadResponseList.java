/*
 * Immutable Wire protobuf message whose only content is a repeated list of DownloadResponseItem
 * entries under tag 1. The constructor passes the list through immutableCopyOf. The Builder takes
 * the list via copyOf when built from a message, and via checkForNulls in its setter.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class DownloadResponseList
        extends Message {
    public static final List<DownloadResponseItem> DEFAULT_DOWNLOAD = Collections.emptyList();
    private static final long serialVersionUID = 0L;
    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = DownloadResponseItem.class)
    public final List<DownloadResponseItem> download;

    private DownloadResponseList(DownloadResponseList.Builder builder) {
        this(builder.download);
        setBuilder(builder);
    }

    public DownloadResponseList(List<DownloadResponseItem> download) {
        // The list is stored only after passing through immutableCopyOf.
        this.download = immutableCopyOf(download);
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DownloadResponseList)) {
            return false;
        }
        DownloadResponseList o = (DownloadResponseList) obj;
        // Equality reduces to comparing the two lists, which depends on element order and each
        // item's equals.
        return (equals(this.download, o.download));
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // A null list hashes to 1. By the List contract an empty list also hashes to 1, so
            // null and empty give the same hash, as equal hashes are allowed for unequal objects.
            result = this.download != null ? this.download.hashCode() : 1;
            this.hashCode = result;
        }
        return result;
    }

    public static final class Builder
            extends Message.Builder<DownloadResponseList> {
        public List<DownloadResponseItem> download;

        public Builder() {

        }

        public Builder(DownloadResponseList message) {
            super(message);
            if (message == null) {
                return;
            }
            // Uses the inherited copyOf helper rather than plain assignment. A null message leaves
            // download null.
            this.download = DownloadResponseList.copyOf(message.download);
        }

        public DownloadResponseList build() {
            return new DownloadResponseList(this);
        }

        public DownloadResponseList.Builder download(List<DownloadResponseItem> download) {
            // The setter passes its argument through checkForNulls; assigning the public field
            // directly skips that step.
            this.download = checkForNulls(download);
            return this;
        }
    }
}
