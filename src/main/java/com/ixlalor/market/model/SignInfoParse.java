package com.ixlalor.market.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UnknownFieldSet;

/**
 * Protobuf form of the cached sign-in state (MarketUtils.saveSignInfo / loadSignInfo), message
 * SignInfo of SignInfoParse.proto. Field numbers: nextCount 1, hasUninterruptedCount 2,
 * hasSignedToday 3, nowCount 4, descInfo 5, status 6, descUrlForKedou 7, date 8, uid 9. Every
 * field is optional; a string that was never set reads as "". The message is written and read
 * through its descriptor and the accessor table that SignInfoDescriptorAssigner sets.
 */
public final class SignInfoParse {

    static Descriptors.FileDescriptor fileDescriptor;
    static Descriptors.Descriptor signInfoDescriptor;
    static GeneratedMessage.FieldAccessorTable fieldAccessorTable;

    static {
        String[] descriptorData = {
                "\n\023SignInfoParse.proto\022\030com.ixlalor.marke" +
                "t.model\"\274\001\n\010SignInfo\022\021\n\tnextCount\030\001 \001(\005\022" +
                "\035\n\025hasUninterruptedCount\030\002 \001(\005\022\026\n\016hasSig" +
                "nedToday\030\003 \001(\005\022\020\n\010nowCount\030\004 \001(\005\022\020\n\010desc" +
                "Info\030\005 \001(\t\022\016\n\006status\030\006 \001(\005\022\027\n\017descUrlFor" +
                "Kedou\030\007 \001(\t\022\014\n\004date\030\010 \001(\t\022\013\n\003uid\030\t \001(\t"
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[0], new SignInfoDescriptorAssigner());
    }

    private SignInfoParse() {
    }

    public static Descriptors.FileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }

    public static final class SignInfo extends GeneratedMessage {
        private static final long serialVersionUID = 0L;
        private static final SignInfo defaultInstance = new SignInfo();

        private int bitField0_;
        private int nextCount_;
        private int hasUninterruptedCount_;
        private int hasSignedToday_;
        private int nowCount_;
        private String descInfo_ = "";
        private int status_;
        private String descUrlForKedou_ = "";
        private String date_ = "";
        private String uid_ = "";
        private UnknownFieldSet unknownFields = UnknownFieldSet.getDefaultInstance();

        private SignInfo() {
        }

        public static SignInfo getDefaultInstance() {
            return defaultInstance;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static SignInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildPartial();
        }

        public boolean hasNextCount() {
            return (bitField0_ & 0x001) != 0;
        }

        public int getNextCount() {
            return nextCount_;
        }

        public boolean hasHasUninterruptedCount() {
            return (bitField0_ & 0x002) != 0;
        }

        public int getHasUninterruptedCount() {
            return hasUninterruptedCount_;
        }

        public boolean hasHasSignedToday() {
            return (bitField0_ & 0x004) != 0;
        }

        public int getHasSignedToday() {
            return hasSignedToday_;
        }

        public boolean hasNowCount() {
            return (bitField0_ & 0x008) != 0;
        }

        public int getNowCount() {
            return nowCount_;
        }

        public boolean hasDescInfo() {
            return (bitField0_ & 0x010) != 0;
        }

        public String getDescInfo() {
            return descInfo_;
        }

        public boolean hasStatus() {
            return (bitField0_ & 0x020) != 0;
        }

        public int getStatus() {
            return status_;
        }

        public boolean hasDescUrlForKedou() {
            return (bitField0_ & 0x040) != 0;
        }

        public String getDescUrlForKedou() {
            return descUrlForKedou_;
        }

        public boolean hasDate() {
            return (bitField0_ & 0x080) != 0;
        }

        public String getDate() {
            return date_;
        }

        public boolean hasUid() {
            return (bitField0_ & 0x100) != 0;
        }

        public String getUid() {
            return uid_;
        }

        @Override
        public UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return fieldAccessorTable;
        }

        @Override
        public SignInfo getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        protected Builder newBuilderForType(BuilderParent parent) {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            return newBuilder().mergeFrom(this);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> {
            private SignInfo result = new SignInfo();

            private Builder() {
            }

            /**
             * A null string is stored as "", since the wire form has no null.
             */
            private static String orEmpty(String value) {
                return value != null ? value : "";
            }

            public boolean hasNextCount() {
                return result.hasNextCount();
            }

            public int getNextCount() {
                return result.nextCount_;
            }

            public Builder setNextCount(int value) {
                result.bitField0_ |= 0x001;
                result.nextCount_ = value;
                return this;
            }

            public Builder clearNextCount() {
                result.bitField0_ &= ~0x001;
                result.nextCount_ = 0;
                return this;
            }

            public boolean hasHasUninterruptedCount() {
                return result.hasHasUninterruptedCount();
            }

            public int getHasUninterruptedCount() {
                return result.hasUninterruptedCount_;
            }

            public Builder setHasUninterruptedCount(int value) {
                result.bitField0_ |= 0x002;
                result.hasUninterruptedCount_ = value;
                return this;
            }

            public Builder clearHasUninterruptedCount() {
                result.bitField0_ &= ~0x002;
                result.hasUninterruptedCount_ = 0;
                return this;
            }

            public boolean hasHasSignedToday() {
                return result.hasHasSignedToday();
            }

            public int getHasSignedToday() {
                return result.hasSignedToday_;
            }

            public Builder setHasSignedToday(int value) {
                result.bitField0_ |= 0x004;
                result.hasSignedToday_ = value;
                return this;
            }

            public Builder clearHasSignedToday() {
                result.bitField0_ &= ~0x004;
                result.hasSignedToday_ = 0;
                return this;
            }

            public boolean hasNowCount() {
                return result.hasNowCount();
            }

            public int getNowCount() {
                return result.nowCount_;
            }

            public Builder setNowCount(int value) {
                result.bitField0_ |= 0x008;
                result.nowCount_ = value;
                return this;
            }

            public Builder clearNowCount() {
                result.bitField0_ &= ~0x008;
                result.nowCount_ = 0;
                return this;
            }

            public boolean hasDescInfo() {
                return result.hasDescInfo();
            }

            public String getDescInfo() {
                return result.descInfo_;
            }

            public Builder setDescInfo(String value) {
                result.bitField0_ |= 0x010;
                result.descInfo_ = orEmpty(value);
                return this;
            }

            public Builder clearDescInfo() {
                result.bitField0_ &= ~0x010;
                result.descInfo_ = "";
                return this;
            }

            public boolean hasStatus() {
                return result.hasStatus();
            }

            public int getStatus() {
                return result.status_;
            }

            public Builder setStatus(int value) {
                result.bitField0_ |= 0x020;
                result.status_ = value;
                return this;
            }

            public Builder clearStatus() {
                result.bitField0_ &= ~0x020;
                result.status_ = 0;
                return this;
            }

            public boolean hasDescUrlForKedou() {
                return result.hasDescUrlForKedou();
            }

            public String getDescUrlForKedou() {
                return result.descUrlForKedou_;
            }

            public Builder setDescUrlForKedou(String value) {
                result.bitField0_ |= 0x040;
                result.descUrlForKedou_ = orEmpty(value);
                return this;
            }

            public Builder clearDescUrlForKedou() {
                result.bitField0_ &= ~0x040;
                result.descUrlForKedou_ = "";
                return this;
            }

            public boolean hasDate() {
                return result.hasDate();
            }

            public String getDate() {
                return result.date_;
            }

            public Builder setDate(String value) {
                result.bitField0_ |= 0x080;
                result.date_ = orEmpty(value);
                return this;
            }

            public Builder clearDate() {
                result.bitField0_ &= ~0x080;
                result.date_ = "";
                return this;
            }

            public boolean hasUid() {
                return result.hasUid();
            }

            public String getUid() {
                return result.uid_;
            }

            public Builder setUid(String value) {
                result.bitField0_ |= 0x100;
                result.uid_ = orEmpty(value);
                return this;
            }

            public Builder clearUid() {
                result.bitField0_ &= ~0x100;
                result.uid_ = "";
                return this;
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return fieldAccessorTable;
            }

            @Override
            public Builder clear() {
                super.clear();
                result = new SignInfo();
                return this;
            }

            @Override
            public Builder clone() {
                return newBuilder().mergeFrom(result);
            }

            @Override
            public SignInfo getDefaultInstanceForType() {
                return defaultInstance;
            }

            @Override
            public SignInfo build() {
                return buildPartial();
            }

            /**
             * Hands over the message built so far; the builder starts again from empty.
             */
            @Override
            public SignInfo buildPartial() {
                SignInfo built = result;
                built.unknownFields = getUnknownFields();
                clear();
                return built;
            }
        }
    }
}
