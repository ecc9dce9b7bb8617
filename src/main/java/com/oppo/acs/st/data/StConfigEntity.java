/*
 * Immutable value holding a numeric code, a message and a DataEntity payload, created only through
 * the nested builder since the constructor is private.
 */
package com.oppo.acs.st.data;

public final class StConfigEntity {
    public final int code;
    public final String msg;
    public final DataEntity dataEntity;


    /**
     * Snapshots the builder fields; code is 0 and msg and dataEntity are null when the builder
     * fields were never assigned.
     */
    private StConfigEntity(StConfigEntityBuilder builder) {
        this.code = builder.code;
        this.msg = builder.msg;
        this.dataEntity = builder.dataEntity;
    }

    @Override
    public final String toString() {
        // Wraps msg in single quotes and nests the DataEntity text, which in turn nests the
        // strategy text.
        return "STConfigEntity{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", dataEntity=" + dataEntity +
                '}';
    }

    public final static class StConfigEntityBuilder {
        public int code;
        public String msg;
        public DataEntity dataEntity;

        /**
         * Each call makes a new instance from the current field values, so one builder can produce
         * several entities.
         */
        public final StConfigEntity build() {
            return new StConfigEntity(this);
        }

        private StConfigEntityBuilder setCode(int code) {
            this.code = code;
            return this;
        }

        private StConfigEntityBuilder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        private StConfigEntityBuilder setDataEntity(DataEntity dataEntity) {
            this.dataEntity = dataEntity;
            return this;
        }
    }
}
