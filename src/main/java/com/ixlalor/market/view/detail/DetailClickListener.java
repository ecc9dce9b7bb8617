/*
 * Click handler for the detail page's promotion entry; it reads the ProductDetail from the clicked
 * view's tag. Each click picks one target: the red bag center when the product reports a fit
 * error, the gift page when promoType is 10, and otherwise the HTML viewer with the promo name and
 * URL. The matching statistics events are logged before the page opens. A view without a tag is
 * ignored.
 */
package com.ixlalor.market.view.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlalor.market.activity.HtmlViewerActivity;
import com.ixlalor.market.gift.GiftActivity;
import com.ixlalor.market.happymonth.RedBagBuoyView;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.util.StatsReporter;

public class DetailClickListener implements View.OnClickListener {
    private Activity activity;

    private ViewStub stub = null;
    private TextView titleView = null;
    private TextView subtitleView = null;
    private View container = null;
    private ImageView iconView = null;

    public DetailClickListener(Activity act) {
        activity = act;
    }

    public void bindDetail(ProductDetail product) {

    }

    public void bindDetailAt(ProductDetail product, int status) {
    }


    @Override
    public void onClick(View v) {
        ProductDetail product = (ProductDetail) v.getTag();
        if (product != null) {
            // The fit-error check comes first, so a product that also has promoType 10 still goes
            // to the red bag center.
            if (product.hasFitError()) {
                RedBagBuoyView.gotoRedBagCenter();
            } else if (product.promoType == 10) {
                StatisLogger.reportAdEvent(activity.getBaseContext(), "click_gift_in_detail", String.valueOf(product.appId), StatisLogger.newDefaultTransInformation((TabIdProvider) null, activity.getIntent()));
                Intent i = new Intent(activity.getBaseContext(), GiftActivity.class);
                i.putExtra("extra.key.pid", product.appId);
                activity.startActivity(i);
            } else {
                // The HTML viewer path records three statistics events: a text event carrying the
                // app id, an ad event, and an async counter just before the viewer starts.
                StatsReporter.recordStatsText("19020", "" + product.appId);
                StatisLogger.reportAdEvent(activity.getBaseContext(), "click_activity_in_detail", String.valueOf(product.appId), StatisLogger.newDefaultTransInformation((TabIdProvider) null, activity.getIntent()));
                Intent i = new Intent(activity.getBaseContext(), HtmlViewerActivity.class);
                i.putExtra("extra.key.name", product.promoText);
                i.putExtra("extra.key.url", product.promoUrl);
                StatsReporter.recordStatsAsync(activity.getBaseContext(), 16116);
                activity.startActivity(i);
            }
        }
    }
}
