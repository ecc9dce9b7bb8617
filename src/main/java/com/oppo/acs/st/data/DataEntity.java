/*
 * Immutable holder pairing a strategy entity with a map of metadata entries, created only through
 * the nested builder because the constructor is private.
 */
package com.oppo.acs.st.data;

import java.util.Map;

public final class DataEntity {

    //具体策略实体类
    public final StrategyEntity strategyEntity;
    //映射实体类
    public final Map metaEntityMap;

    /**
     * Copies the builder's references, so later builder changes do not alter a built instance; the
     * map itself is shared, not copied.
     */
    private DataEntity(DataEntityBuilder builder) {
        this.strategyEntity = builder.strategyEntity;
        this.metaEntityMap = builder.metaEntityMap;
    }

    @Override
    public final String toString() {
        return "DataEntity{" +
                "strategyEntity=" + strategyEntity +
                ", metaEntityMap=" + metaEntityMap +
                '}';
    }

    /**
     * Fields are public and start null; callers assign them directly, then call build.
     */
    public final static class DataEntityBuilder {
        public StrategyEntity strategyEntity;
        public Map metaEntityMap;


        public final DataEntity build() {
            return new DataEntity(this);
        }

        private DataEntityBuilder setStrategyEntity(StrategyEntity strategyEntity) {
            this.strategyEntity = strategyEntity;
            return this;
        }

        private DataEntityBuilder setMetaEntityMap(Map metaEntityMap) {
            this.metaEntityMap = metaEntityMap;
            return this;
        }
    }
}
