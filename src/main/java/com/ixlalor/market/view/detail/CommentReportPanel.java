/*
 * Wires the comment, permission and report entries on a detail page. setDetail binds the views
 * lazily, stores the detail and product id, and shows or hides the entries; onClick then opens the
 * matching activity using that stored state. Each launch first logs an ad event and an async stat,
 * then copies extras from the host activity's intent or attaches a TransInformation. Only the
 * comment page is started for a result, so the host must forward onActivityResult for the returned
 * comment count to reach the counter. Clicks before setDetail do nothing, because every open
 * method ignores a null detail.
 */
package com.ixlalor.market.view.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.ixlalor.market.R;
import com.ixlalor.market.activity.CommentActivity;
import com.ixlalor.market.activity.PermissionActivity;
import com.ixlalor.market.activity.ReportActivity;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.StatsReporter;

public class CommentReportPanel implements View.OnClickListener {
    /**
     * Set in setDetail. It is used as the comment page's pid and as the id in the click events,
     * while the report page uses detail.appId instead.
     */
    long productId;
    private Activity activity;
    private TextView commentCountView;
    ProductDetail detail;
    private View reportView;
    private View permissionView;
    private View commentView;

    public CommentReportPanel(Activity activity) {
        this.activity = activity;
    }

    private View findViewInActivity(int id) {
        return this.activity.findViewById(id);
    }

    /**
     * Runs once, because the lookup is skipped when commentCountView is already bound. The comment
     * entry may be absent from the layout and is null-checked, while the permission and report
     * entries must exist.
     */
    private void initViews() {
        if (this.commentCountView == null) {
            this.commentView = findViewInActivity(R.id.view_comment);
            this.commentCountView = (TextView) findViewInActivity(R.id.tv_comment_num);
            this.permissionView = findViewInActivity(R.id.view_permission);
            this.reportView = findViewInActivity(R.id.view_report);
            if (this.commentView != null) {
                this.commentView.setOnClickListener(this);
            }
            this.permissionView.setOnClickListener(this);
            this.reportView.setOnClickListener(this);
        }
    }

    private void openPermissionPage(ProductDetail detail) {
        if (detail != null) {
            // The event key is the product id passed to setDetail, turned into text by string
            // concatenation.
            StatisLogger.reportAdEvent(this.activity, "click_application_authourize", "" + this.productId, StatisLogger.newDefaultTransInformation(null, this.activity.getIntent()));
            StatsReporter.recordStatsAsync(this.activity, 16329);
            Intent intent = new Intent(this.activity, PermissionActivity.class);
            intent.putExtra("extra.key.product.detail", (Parcelable) detail);
            DownloadActions.copyFromExtras(this.activity.getIntent(), intent);
            this.activity.startActivity(intent);
        }
    }

    private void openReportPage(ProductDetail detail) {
        if (detail != null) {
            TransInformation statisIntent = StatisLogger.newDefaultTransInformation(null, this.activity.getIntent());
            StatisLogger.reportAdEvent(this.activity, "click_report", "" + this.productId, statisIntent);
            StatsReporter.recordStatsAsync(this.activity.getBaseContext(), 16328);
            Intent intent = new Intent(this.activity.getBaseContext(), ReportActivity.class);
            intent.putExtra("ReportActivity.key.extra.id", detail.appId);
            intent.addFlags(335544320);
            intent.putExtra("extra.key.statis.intent", statisIntent);
            this.activity.startActivity(intent);
        }
    }

    private void openCommentPage(ProductDetail detail, long pid) {
        if (detail != null) {
            TransInformation statisIntent = StatisLogger.newDefaultTransInformation(null, this.activity.getIntent());
            StatisLogger.reportAdEvent(this.activity, "click_comment_page_entrance", "" + pid, statisIntent);
            StatsReporter.recordStatsAsync(this.activity, 16352);
            Intent intent = new Intent(this.activity, CommentActivity.class);
            intent.putExtra("extra.key.pid", pid);
            intent.putExtra("extra.key.product.detail", (Parcelable) detail);
            DownloadActions.copyFromExtras(this.activity.getIntent(), intent);
            intent.putExtra("extra.key.statis.intent", statisIntent);
            // Request code 11 is the one onActivityResult checks; without a result launch, the
            // updated count would never come back.
            this.activity.startActivityForResult(intent, 11);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handled only for request 11, result code -1, a non-null data intent and a detail that is
        // already set. The count falls back to its current value when the extra is missing, so
        // such a result just reformats the same number.
        if (11 == requestCode && resultCode == -1 && data != null && this.detail != null) {
            this.detail.ratingCount = data.getIntExtra("comment_count", this.detail.ratingCount);
            this.commentCountView.setText(this.activity.getString(R.string.detail_comment_count, MarketUtils.formatCount(this.detail.ratingCount)));
        }
    }

    /**
     * detail must be non-null because its fields are read directly. For an outer detail (from 2),
     * all three entries are hidden.
     */
    public void setDetail(ProductDetail detail, long pid) {
        initViews();
        this.detail = detail;
        this.productId = pid;
        // The counter is written only when both the entry and its text view are present in the
        // layout.
        if (!(this.commentView == null || this.commentCountView == null)) {
            this.commentCountView.setText(this.activity.getString(R.string.detail_comment_count, MarketUtils.formatCount(detail.ratingCount)));
        }
        // One flag drives all three visibilities, so the entries are shown or hidden together.
        boolean isTypeTwo = MarketUtils.isTypeTwo(detail.from);
        if (this.commentView != null) {
            this.commentView.setVisibility(isTypeTwo ? View.GONE : View.VISIBLE);
        }
        this.permissionView.setVisibility(isTypeTwo ? View.GONE : View.VISIBLE);
        this.reportView.setVisibility(isTypeTwo ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three bound entries are ignored.
        switch (v.getId()) {
            case R.id.view_comment:
                openCommentPage(this.detail, this.productId);
                return;
            case R.id.view_report:
                openReportPage(this.detail);
                return;
            case R.id.view_permission:
                openPermissionPage(this.detail);
                return;
            default:
                return;
        }
    }
}
