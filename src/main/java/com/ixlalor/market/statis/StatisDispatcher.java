/*
 * Creates one event from its factory and reports it, optionally replacing the event's conversion
 * info first.
 */
package com.ixlalor.market.statis;

import android.content.Context;

public class StatisDispatcher {

    StatisObjectFactory statisFactory;

    public StatisDispatcher(StatisObjectFactory statisFactory) {
        this.statisFactory = statisFactory;
    }

    /**
     * A null factory or a null event reports nothing, and a null transInformation keeps whatever
     * conversion info the event already had.
     */
    public void dispatch(Context context, TransInformation transInformation) {
        if (statisFactory != null) {
            StatisConfiguration statisObject = statisFactory
                    .createStatisObject();
            if (statisObject != null) {
                if (transInformation != null) {
                    statisObject.transInfo = transInformation;
                }
                statisObject.performEvent(context);
            }
        }

    }
}
