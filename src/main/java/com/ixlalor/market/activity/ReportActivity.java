/*
 * Lets the user report the item whose id arrives in the intent. onCreate builds a ReportView,
 * wires its submit button into a custom title view and fills it with numbered reasons from a
 * string array. ReportSubmitter turns the chosen reasons into a comma-separated id list and sends
 * them, with the user's text, through RequestSender. SubmitCallback is the hook back to the
 * activity. Dialog 1 is a progress dialog created on the root activity.
 */
package com.ixlalor.market.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.ixlalor.market.R;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.request.ResultCallback;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.view.ReportView;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity {

    Context context;
    ReportSubmitter reportSubmitter;
    private ReportView reportView;
    /**
     * Id of the reported item; a value at or below 0 closes the activity.
     */
    long reportId;
    private void initTitleView() {
        setTitle(R.string.report_title);
        View view = View.inflate(getBaseContext(),
                R.layout.appraisal_title_custom_view, null);
        TextView btnView = (TextView) view.findViewById(R.id.btn_submit);
        setCustomView(view);

        // Needs reportView, so onCreate must build the view before calling this.
        reportView.setSubmitView(btnView);
    }

    private void initReportView() {
        reportId = getIntent().getLongExtra("ReportActivity.key.extra.id", -1L);
        // A missing extra gives -1, so the activity closes without wiring listeners or reasons.
        if (reportId <= 0) {
            this.finish();
            return;
        }

        reportSubmitter = new ReportSubmitter(this, createSubmitCallback());
        reportView.setReportViewListener(createReportViewListener());
        reportView.setPId(reportId);

        String[] content = context.getResources().getStringArray(R.array.report_reasons);
        // Reason ids start at 1 in array order, so three reasons get ids 1, 2 and 3.
        int count = 1;
        ArrayList<ReportView.ReportItem> list = new ArrayList<ReportView.ReportItem>();
        for (String s : content) {
            ReportView.ReportItem item = new ReportView.ReportItem(s, false, count);
            count++;
            list.add(item);
        }
        reportView.setGridContent(list);
    }

    private ReportSubmitter.SubmitCallback createSubmitCallback() {
        return new ReportSubmitResultListener(this);
    }

    private ReportView.ReportListener createReportViewListener() {
        return new ReportItemsForwarder(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        reportView = new ReportView(this);
        setContentView(reportView);
        
        // Both steps use the reportView created above, so they must follow it.
        initTitleView();
        initReportView();
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        Activity parent = getRootActivity();
        Dialog dialog = null;
        if (id == 1) {
            // Built on the root activity from getRootActivity, with empty text and no listener.
            dialog = DialogHelper.createProgressDialog(parent, id, "", false,
                    null);
        } else {
            dialog = super.onCreateDialog(id, args);
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onDestroy() {

        if (reportSubmitter != null) {
            reportSubmitter = null;
        }
        if (reportView != null) {
            reportView = null;
        }

        super.onDestroy();
    }

    public static class ReportSubmitter {
        public interface SubmitCallback {
            public void onResultChecked(boolean isSuccessful);

            public void onSubmitted();
        }

        SubmitCallback callback;
        private Context context;
        /**
         * One response callback per submitter, built with a reference back to it.
         */
        ResultCallback listener = new ReportSubmitClientCallback(this);

        public ReportSubmitter(Context context, SubmitCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        private String joinReasonNames(List<ReportView.ReportItem> reasons) {
            String reasonString = "";
            // Empty input yields an empty string, so the request then carries no reason ids.
            if (MarketUtils.isEmptyList(reasons)) {
                return reasonString;
            }
            // Joins from a copy of the list. For example, items with ids 2 and 5 give "2,5", with
            // no trailing comma.
            List<ReportView.ReportItem> temp = new ArrayList<ReportView.ReportItem>();
            temp.addAll(reasons);

            StringBuilder sb = new StringBuilder();
            int size = temp.size();
            for (int i = 0; i < size; ++i) {
                ReportView.ReportItem item = temp.get(i);
                sb.append(item.getId());
                if (i < (size - 1)) {
                    sb.append(",");
                }
            }
            reasonString = sb.toString();
            return reasonString;
        }

        public void submit(List<ReportView.ReportItem> reasons, String reasonDesc,
                long reportId) {
            String reasonString = joinReasonNames(reasons);

            // Reasons, text, user id, report id, channel and device name go out in one request,
            // and its response reaches listener.
            RequestSender.sendAddUserReport(listener,
                    reasonString, reasonDesc,
                    UserCenterHelper.fetchUserId(context), reportId,
                    NetworkUtils.getAppChannel(context),
                    AppPreferences.getMobileName(context));

            // onSubmitted fires right after the request is sent, before any response. A null
            // callback is skipped.
            if (callback != null) {
                callback.onSubmitted();
            }
        }
    }

}
