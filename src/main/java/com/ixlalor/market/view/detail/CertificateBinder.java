/*
 * Shows up to four certificate badges for a product on the detail page. The certificate layout
 * sits in a ViewStub that is inflated only on the first bind with a product that has certificates,
 * and only when debug is off; later binds reuse the same views. Each badge shows one certificate's
 * short name, with an icon and text colour chosen by whether it is invalid, and unused badges are
 * hidden. Taps on the container go to CertificateClickListener, which reads the product from the
 * container's tag.
 */
package com.ixlalor.market.view.detail;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.ixlalor.market.R;
import com.ixlalor.market.model.ProductCertificateInfo;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.util.AppConfig;

import java.util.List;

/**
 * 详情页-应用安全认证
 */
public class CertificateBinder {
    /**
     * Package-visible so CertificateClickListener can reach the Activity.
     */
    Activity activity;
    private ViewStub stub = null;
    private View container;
    private TextView certView1;
    private TextView certView2;
    private TextView certView3;
    private TextView certView4;

    public CertificateBinder(Activity act) {
        activity = act;
        clickListener = new CertificateClickListener(this);
    }

    private View findView(int viewId) {
        return activity.findViewById(viewId);
    }

    View.OnClickListener clickListener;

    /**
     * Binds the certificate at index, or hides the view when the list is null or has no entry at
     * that index.
     */
    private void bindCertificate(final TextView view, List<ProductCertificateInfo> certificates, int index) {
        if (certificates == null) {
            view.setVisibility(View.GONE);
        } else {
            int count = certificates.size();
            if (count > index) {
                ProductCertificateInfo info = certificates.get(index);
                int drawable = info.isInvalid() ? R.drawable.icon_save_flag_2 : R.drawable.icon_save_flag;
                view.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(drawable), null, null, null);

                view.setVisibility(View.VISIBLE);
                view.setText(info.abbrName);
                // Invalid certificates take the style colour resource; valid ones use a fixed ARGB
                // value.
                int textColor = info.isInvalid() ? activity.getResources().getColor(R.color.color_market_style_b4) : 0xFF36AE9E;
                view.setTextColor(textColor);
                // Every visible badge except the last gets right padding as a gap. For example,
                // with two certificates tv_1 is padded, tv_2 gets 0, and tv_3 and tv_4 are hidden.
                if (count > index + 1) {
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
                            activity.getResources().getDimensionPixelSize(R.dimen.product_detail_certificate_text_padding), view.getPaddingBottom());
                } else {
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), 0, view.getPaddingBottom());
                }
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns false, leaving the section untouched, when the product is null, has no certificates
     * or debug is on. The stub field doubles as the inflated flag.
     */
    private boolean ensureInflated(ProductDetail product) {
        boolean success = false;
        if (product != null && product.hasCertificates() && AppConfig.debug == false) {
            if (stub == null) {
                stub = (ViewStub) findView(R.id.stub_certificate);
                View view = stub.inflate();
                container = view.findViewById(R.id.ll_app_certificate);
                // The tag and the click listener are set only here, at inflation.
                container.setTag(product);
                container.setOnClickListener(clickListener);
                certView1 = (TextView) view.findViewById(R.id.tv_1);
                certView2 = (TextView) view.findViewById(R.id.tv_2);
                certView3 = (TextView) view.findViewById(R.id.tv_3);
                certView4 = (TextView) view.findViewById(R.id.tv_4);
            }
            success = true;
        }

        return success;
    }

    private void bindCertificates(ProductDetail product) {
        if (product != null && product.hasCertificates()) {
            container.setVisibility(View.VISIBLE);
            bindCertificate(certView1, product.certificates, 0);
            bindCertificate(certView2, product.certificates, 1);
            bindCertificate(certView3, product.certificates, 2);
            bindCertificate(certView4, product.certificates, 3);

        } else {
            container.setVisibility(View.GONE);
        }
    }

    public void bind(ProductDetail product) {

        if (ensureInflated(product)) {
            bindCertificates(product);
        }

    }
}
