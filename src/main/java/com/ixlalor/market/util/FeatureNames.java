/*
 * Maps integer feature codes to short names in a SparseArray that is filled once when the class
 * loads; getName returns null for any code that is not registered.
 */
package com.ixlalor.market.util;

import android.util.SparseArray;

/*
 * Please keep alphabetical order
 */
public class FeatureNames {


    public static final SparseArray<String> names = new SparseArray<String>(1);
    static {

        names.put(2, "SSBD");
    }

    public static String getName(final int feature) {
        String name = names.get(feature);
        return (name == null) ? null : name;
    }

}
