/*
 * Product list for one rank. Its rank id, and any products the pager handed over, come from its
 * arguments. loadRemoteData uses handed-over products once, delivering them as the result of
 * request 134. After that, or once a prefetch has started, it sends a rank request for 20 items
 * from the current position; otherwise it starts a prefetch first. The cache key is the Base64 of
 * the class's simple name followed by the rank id.
 */
package com.ixlalor.market.rank;

import android.os.Bundle;
import android.os.SystemProperties;
import android.view.View;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.cpd.exposure.ExposureCheckable;
import com.ixlalor.market.cpd.exposure.ExposureChecker;
import com.ixlalor.market.cpd.exposure.PageExposureEntry;
import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.util.AppPreferences;

import org.apache.commons.codec.binary.Base64;

public class RankTabFragment extends RankListFragment {
    public ProductCatalog cachedProducts;
    boolean hasCachedProducts = false;
    public String rankId;

    public RankTabFragment() {
    }

    public RankTabFragment(String rankId) {
        this.rankId = rankId;
    }

    @Override
    public void loadRemoteData() {
        if (this.cachedProducts == null) {
            // hasCachedProducts stays true after the handed-over list is used, so a tab that had
            // one goes straight to the network request on its next load.
            if (this.prefetchStarted || this.hasCachedProducts) {
                // Skips sending while a request is still outstanding.
                if (!this.isLoading) {
                    this.isLoading = true;
                    int osVersion = AppPreferences.getOsVersion(OPPOMarketApplication.appContext);
                    String screenSize = AppPreferences.getScreenSize(OPPOMarketApplication.appContext);
                    String mobileName = AppPreferences.getMobileName(OPPOMarketApplication.appContext);
                    String system_ro_build_version_release = SystemProperties.get("ro.build.version.release", "2.2.2");
                    String str = SystemProperties.get("ro.oppo.theme.version", "3");
                    String str2 = "";
                    RequestSender.sendRank(this, this.rankId, 20, this.position, osVersion, screenSize, mobileName, system_ro_build_version_release, str, str2);
                    return;
                }
                return;
            }
            startPrefetch();
            return;
        }
        // Products handed over by the parent pager are delivered without a request
        ProductCatalog ob = this.cachedProducts;
        // Cleared before delivery so the same list is delivered only once.
        this.cachedProducts = null;
        this.cacheLoaded = true;
        clientDidGetResultObject(ob, 134);
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        // Every finished load chains into loadRemoteData, and onViewCreated uses this to start the
        // first load.
        loadRemoteData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onLoadFinished();
    }

    @Override
    public void setExposure(ExposureChecker exposureTracker, ExposureCheckable checker) {
        super.setExposure(exposureTracker, checker);
        if (exposureTracker != null) {
            // Page type 36 matches getRequestType.
            exposureTracker.addTarget(new PageExposureEntry(36, checker));
        }
    }

    @Override
    protected int getRequestType() {
        return 36;
    }

    @Override
    protected int getAltRequestType() {
        return 35;
    }

    public void readArguments() {
        // Runs from onCreate, so this.arguments must already be set; the pager assigns it directly
        // when it builds tabs. Paging restarts from position 0.
        this.loadedCount = 0;
        this.position = 0;
        this.rankId = this.arguments.getString("extra.key.rank.id");
        this.cachedProducts = (ProductCatalog) this.arguments.getSerializable("extra.key.products");
        if (this.cachedProducts != null) {
            this.hasCachedProducts = true;
        }
        // For example, rank id 12 appends 12 to the encoded class name, which gives each rank its
        // own cache entry.
        this.cacheKey = new String(Base64.encodeBase64(getClass().getSimpleName().getBytes()));
        this.cacheKey += this.rankId;
    }

    @Override
    protected int getRowType(int position) {
        return 1291;
    }

    @Override
    protected int getRowCount(int position) {
        return 1290;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public String getTabId(int position) {
        return "13005";
    }
}
