/*
 * Handles taps on the certificate container. It logs a click event, then opens the HTML viewer
 * with the product's extraJson as the URL and its HTML certificates serialized to JSON. Extras
 * from the current Activity's Intent are carried over through DownloadActions.copyFromExtras.
 */
package com.ixlalor.market.view.detail;

import android.content.Intent;
import android.view.View;

import com.ixlalor.market.R;
import com.ixlalor.market.activity.HtmlViewerActivity;
import com.ixlalor.market.model.HtmlCertificateInfo;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.util.DownloadActions;

class CertificateClickListener implements View.OnClickListener {
    final CertificateBinder binder;

    CertificateClickListener(CertificateBinder cert) {
        super();
        binder = cert;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_app_certificate:
                StatisLogger.reportEventWithInfo(binder.activity.getApplicationContext(), "click_certificate", StatisLogger.newDefaultTransInformation((TabIdProvider) null, binder.activity.getIntent()));
                // The product comes from the view tag set when the certificate section was
                // inflated; taps on other view ids are ignored.
                ProductDetail product = (ProductDetail) v.getTag();
                Intent i = new Intent(binder.activity.getBaseContext(), HtmlViewerActivity.class);
                i.putExtra("extra.key.url", product.extraJson);
                i.putExtra("extra_key_html_certificate", HtmlCertificateInfo.toJsonString(product.htmlCertificates));
                DownloadActions.copyFromExtras(binder.activity.getIntent(), i);
                binder.activity.startActivity(i);
                break;

            default:
                break;
        }
    }
}
