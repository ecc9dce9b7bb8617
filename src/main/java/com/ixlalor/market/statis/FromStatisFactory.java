/*
 * Builds a statistics event from a shared builder and stamps it with where the exposure came from.
 * It takes the page key, extra, refer and exposure time from an ExposureRecord and stores them as
 * from, fromId, parentFrom and custom_time.
 */
package com.ixlalor.market.statis;

import com.ixlalor.market.cpd.exposure.ExposureRecord;

final class FromStatisFactory implements StatisObjectFactory {
    final StatisConfiguration.StatisConfigurationBuilder builder;
    final ExposureRecord fromInfo;

    FromStatisFactory(StatisConfiguration.StatisConfigurationBuilder builder, ExposureRecord fromInfo) {
        this.builder = builder;
        this.fromInfo = fromInfo;
    }

    @Override
    public StatisConfiguration createStatisObject() {
        StatisConfiguration object = builder.build();
        // Concatenating with an empty string turns a null field into the text null, which is
        // non-empty and so is still stored.
        object.setAttribute("from", fromInfo.pageKey + "").setAttribute("fromId", fromInfo.extra + "")
                .setAttribute("parentFrom", fromInfo.refer + "").setAttribute("custom_time", fromInfo.exposeTime + "");
        return object;
    }

}
