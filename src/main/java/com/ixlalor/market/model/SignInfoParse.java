package com.ixlalor.market.model;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Lite protobuf form of the cached sign-in state (MarketUtils.saveSignInfo / loadSignInfo). Field
 * numbers: nextCount 1, hasUninterruptedCount 2, hasSignedToday 3, nowCount 4, descInfo 5,
 * status 6, descUrlForKedou 7, date 8, uid 9. Every field is optional; a string that was never
 * set reads as "".
 */
public final class SignInfoParse {

    private SignInfoParse() {
    }

    public static final class SignInfo extends GeneratedMessageLite {
        private static final long serialVersionUID = 0L;
        private static final SignInfo defaultInstance = new SignInfo();

        private int nextCount_;
        private int hasUninterruptedCount_;
        private int hasSignedToday_;
        private int nowCount_;
        private String descInfo_ = "";
        private int status_;
        private String descUrlForKedou_ = "";
        private String date_ = "";
        private String uid_ = "";
        private int memoizedSerializedSize = -1;

        private SignInfo() {
        }

        private SignInfo(Builder builder) {
            super(builder);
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

        public int getNextCount() {
            return nextCount_;
        }

        public int getHasUninterruptedCount() {
            return hasUninterruptedCount_;
        }

        public int getHasSignedToday() {
            return hasSignedToday_;
        }

        public int getNowCount() {
            return nowCount_;
        }

        public String getDescInfo() {
            return descInfo_;
        }

        public int getStatus() {
            return status_;
        }

        public String getDescUrlForKedou() {
            return descUrlForKedou_;
        }

        public String getDate() {
            return date_;
        }

        public String getUid() {
            return uid_;
        }

        @Override
        public SignInfo getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public boolean isInitialized() {
            return true;
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            return newBuilder().mergeFrom(this);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = CodedOutputStream.computeInt32Size(1, nextCount_)
                    + CodedOutputStream.computeInt32Size(2, hasUninterruptedCount_)
                    + CodedOutputStream.computeInt32Size(3, hasSignedToday_)
                    + CodedOutputStream.computeInt32Size(4, nowCount_)
                    + CodedOutputStream.computeStringSize(5, descInfo_)
                    + CodedOutputStream.computeInt32Size(6, status_)
                    + CodedOutputStream.computeStringSize(7, descUrlForKedou_)
                    + CodedOutputStream.computeStringSize(8, date_)
                    + CodedOutputStream.computeStringSize(9, uid_);
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            output.writeInt32(1, nextCount_);
            output.writeInt32(2, hasUninterruptedCount_);
            output.writeInt32(3, hasSignedToday_);
            output.writeInt32(4, nowCount_);
            output.writeString(5, descInfo_);
            output.writeInt32(6, status_);
            output.writeString(7, descUrlForKedou_);
            output.writeString(8, date_);
            output.writeString(9, uid_);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<SignInfo, Builder> {
            private SignInfo result = new SignInfo();

            private Builder() {
            }

            /**
             * A null string is stored as "", since the wire form has no null.
             */
            private static String orEmpty(String value) {
                return value != null ? value : "";
            }

            public Builder setNextCount(int value) {
                result.nextCount_ = value;
                return this;
            }

            public Builder setHasUninterruptedCount(int value) {
                result.hasUninterruptedCount_ = value;
                return this;
            }

            public Builder setHasSignedToday(int value) {
                result.hasSignedToday_ = value;
                return this;
            }

            public Builder setNowCount(int value) {
                result.nowCount_ = value;
                return this;
            }

            public Builder setDescInfo(String value) {
                result.descInfo_ = orEmpty(value);
                return this;
            }

            public Builder setStatus(int value) {
                result.status_ = value;
                return this;
            }

            public Builder setDescUrlForKedou(String value) {
                result.descUrlForKedou_ = orEmpty(value);
                return this;
            }

            public Builder setDate(String value) {
                result.date_ = orEmpty(value);
                return this;
            }

            public Builder setUid(String value) {
                result.uid_ = orEmpty(value);
                return this;
            }

            @Override
            public Builder clear() {
                result = new SignInfo();
                return this;
            }

            @Override
            public Builder clone() {
                return new Builder().mergeFrom(result);
            }

            @Override
            public SignInfo getDefaultInstanceForType() {
                return defaultInstance;
            }

            @Override
            public boolean isInitialized() {
                return true;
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
                result = new SignInfo();
                return built;
            }

            @Override
            public Builder mergeFrom(SignInfo other) {
                result.nextCount_ = other.nextCount_;
                result.hasUninterruptedCount_ = other.hasUninterruptedCount_;
                result.hasSignedToday_ = other.hasSignedToday_;
                result.nowCount_ = other.nowCount_;
                result.descInfo_ = other.descInfo_;
                result.status_ = other.status_;
                result.descUrlForKedou_ = other.descUrlForKedou_;
                result.date_ = other.date_;
                result.uid_ = other.uid_;
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8:
                            result.nextCount_ = input.readInt32();
                            break;
                        case 16:
                            result.hasUninterruptedCount_ = input.readInt32();
                            break;
                        case 24:
                            result.hasSignedToday_ = input.readInt32();
                            break;
                        case 32:
                            result.nowCount_ = input.readInt32();
                            break;
                        case 42:
                            result.descInfo_ = input.readString();
                            break;
                        case 48:
                            result.status_ = input.readInt32();
                            break;
                        case 58:
                            result.descUrlForKedou_ = input.readString();
                            break;
                        case 66:
                            result.date_ = input.readString();
                            break;
                        case 74:
                            result.uid_ = input.readString();
                            break;
                        default:
                            if (!input.skipField(tag)) {
                                return this;
                            }
                            break;
                    }
                }
            }
        }
    }
}
