/*
 * Immutable set of strategy settings: a frequency time, a batch count, lists of head and body
 * keys, and a modification time. Values are gathered in the public fields of the nested builder
 * and fixed into final fields when build is called.
 */
package com.oppo.acs.st.data;

import java.util.List;

public final class StrategyEntity {

    public final int frequencyTime;
    public final int batchNums;
    public final List headKeys;
    public final List bodyKeys;
    /**
     * Long, unlike the int settings; it is 0 when never assigned on the builder, as are
     * frequencyTime and batchNums.
     */
    public final long modifyTime;

    /**
     * Copies each builder field; the two key lists are stored by reference, so changes made to a
     * list passed to the builder after build are visible through this entity.
     */
    private StrategyEntity(StrategyEntityBuilder builder) {
        this.frequencyTime = builder.frequencyTime;
        this.batchNums = builder.batchNums;
        this.headKeys = builder.headKeys;
        this.bodyKeys = builder.bodyKeys;
        this.modifyTime = builder.modifyTime;
    }


    @Override
    public final String toString() {
        // Lists render through their own toString, for example headKeys=[a, b].
        return "StrategyEntity{" +
                "frequencyTime=" + frequencyTime +
                ", batchNums=" + batchNums +
                ", headKeys=" + headKeys +
                ", bodyKeys=" + bodyKeys +
                ", modifyTime=" + modifyTime +
                '}';
    }

    public final static class StrategyEntityBuilder {
        public int frequencyTime;
        public int batchNums;
        public List headKeys;
        public List bodyKeys;
        public long modifyTime;


        /**
         * Calling again after changing builder fields yields a differing entity; entities built
         * earlier keep their old values, except for shared list contents.
         */
        public final StrategyEntity build() {
            return new StrategyEntity(this);
        }

        private StrategyEntityBuilder setFrequencyTime(int frequencyTime) {
            this.frequencyTime = frequencyTime;
            return this;
        }

        private StrategyEntityBuilder setBatchNums(int batchNums) {
            this.batchNums = batchNums;
            return this;
        }

        private StrategyEntityBuilder setHeadKeys(List headKeys) {
            this.headKeys = headKeys;
            return this;
        }

        private StrategyEntityBuilder setBodyKeys(List bodyKeys) {
            this.bodyKeys = bodyKeys;
            return this;
        }

        private StrategyEntityBuilder setModifyTime(long modifyTime) {
            this.modifyTime = modifyTime;
            return this;
        }
    }


}
