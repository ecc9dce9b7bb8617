// Stand-in for Android's hidden com.android.internal.os.PkgUsageStats (removed after API 19): one
// package's usage record as the old usagestats service returned it.
package com.android.internal.os;

import java.util.Map;

public class PkgUsageStats {
    public String packageName;
    public Map<String, Long> componentResumeTimes;
}
