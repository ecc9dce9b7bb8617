/*
 * Drives the share entry of a detail page. setDetail binds and hides the share layout once and
 * stores the detail, and a click builds a plain-text send intent shown through a chooser. After
 * the share attempt, an add-point request tagged "SHARE" is sent with the app id, the user id and
 * the current time.
 */
package com.ixlalor.market.view.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixlalor.market.R;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.UserCenterHelper;

public class SharePanel implements View.OnClickListener {
    private Activity activity;
    private ProductDetail detail;
    private ScreenShotPanel screenShotPanel;
    private View shareLayout;

    public SharePanel(Activity activity, ScreenShotPanel screenViews) {
        this.activity = activity;
        this.screenShotPanel = screenViews;
    }

    private View findViewInActivity(int id) {
        return this.activity.findViewById(id);
    }

    private String getStringWithArgs(int id, Object... args) {
        return this.activity.getString(id, args);
    }

    /**
     * The layout ends up invisible on both paths, since the unconditional call runs after the
     * debug check.
     */
    private void initViews() {
        if (this.shareLayout == null) {
            this.shareLayout = findViewInActivity(R.id.share_layout);
            this.shareLayout.setOnClickListener(this);
            if (AppConfig.debug) {
                this.shareLayout.setVisibility(View.INVISIBLE);
            }
            this.shareLayout.setVisibility(View.INVISIBLE);
        }
    }

    private String getStringById(int id) {
        return this.activity.getString(id);
    }

    public void setDetail(ProductDetail detail) {
        initViews();
        this.detail = detail;
    }

    /**
     * detail must be set through setDetail first, because its fields are read without a null
     * check.
     */
    @Override
    public void onClick(View v) {
        StatsReporter.recordStatsAsync(this.activity.getBaseContext(), 13124);
        try {
            Intent sendIntent = new Intent("android.intent.action.SEND");
            sendIntent.addCategory("android.intent.category.DEFAULT");
            sendIntent.addFlags(268435456);
            sendIntent.addFlags(1);
            // Subject, text and sms_body come from string resources formatted with detail.iconUrl,
            // and for the body also detail.discountLabel; text and sms_body carry the same string.
            sendIntent.putExtra("android.intent.extra.SUBJECT", getStringWithArgs(R.string.vendy_title, new Object[]{this.detail.iconUrl}));
            sendIntent.putExtra("android.intent.extra.TEXT", getStringWithArgs(R.string.vendy_content, new Object[]{this.detail.iconUrl, this.detail.discountLabel}));
            sendIntent.putExtra("sms_body", getStringWithArgs(R.string.vendy_content, new Object[]{this.detail.iconUrl, this.detail.discountLabel}));
            sendIntent.setType("text/plain");
            this.activity.startActivity(Intent.createChooser(sendIntent, getStringById(R.string.detail_label_share)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestSender.sendAddPoint(null, this.activity.getApplicationContext(), this.detail.appId, UserCenterHelper.fetchUserId(this.activity.getApplicationContext()), "SHARE", System.currentTimeMillis());
    }
}
