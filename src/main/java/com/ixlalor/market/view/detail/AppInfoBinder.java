/*
 * Fills the detail page's app info rows (version, publish date and author) from the list item and
 * the detail. Views are looked up once, on the first bind, and the author row starts hidden. Each
 * bind then rewrites the texts; nothing changes when the item is null.
 */
package com.ixlalor.market.view.detail;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.model.ProductItem;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 详情页-应用信息
 */
public class AppInfoBinder {
    private Activity activity;
    private TextView versionView;
    private TextView publishView;
    private TextView authorView;
    private View authorLayout;

    public AppInfoBinder(Activity act) {
        activity = act;
    }

    private void findViews() {
        // versionView doubles as the already-looked-up flag; all four views are assigned together.
        if (versionView == null) {
            versionView = (TextView) activity.findViewById(R.id.tv_version);
            publishView = (TextView) activity.findViewById(R.id.tv_publish);
            authorView = (TextView) activity.findViewById(R.id.tv_author);
            authorLayout = activity.findViewById(R.id.view_author);
            authorLayout.setVisibility(View.GONE);
        }
    }

    private void bindInfo(ProductDetail product, ProductItem item, AsyncImageLoader imageLoader) {
        if (item != null) {
            versionView.setText(item.versionText);

            Date date = new Date();
            // The publish date is read from sizeKb as epoch milliseconds. With no detail, the
            // current date is shown.
            date.setTime((product == null) ? System.currentTimeMillis() : product.sizeKb);


            // Formats in the device's default time zone; for example, 0 milliseconds in UTC prints
            // 1970-01-01.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            publishView.setText(sdf.format(date));
            // The author row is shown only when sizeText (the detail's author) has text, and that
            // text becomes its label.
            if (TextUtils.isEmpty(item.sizeText)) {
                authorLayout.setVisibility(View.GONE);
            } else {
                authorView.setText(item.sizeText);
                authorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 绑定应用信息
     *
     * @param product     详情数据
     * @param item        列表数据
     * @param imageLoader 图片加载器
     */
    public void bind(ProductDetail product, ProductItem item, AsyncImageLoader imageLoader) {
        findViews();
        bindInfo(product, item, imageLoader);
    }

}
