/*
 * Shows either a product list (type extra 1) or a lottery view (type extra 2) and passes the
 * activity's lifecycle, dialog and result callbacks on to that view. onCreate builds the view
 * object and takes its content view. Afterwards the view receives pause, resume, stop, release and
 * status-bar adjustment calls. Every callback except onActivityResult uses it without a null
 * check, so they all depend on onCreate having assigned it.
 */
package com.ixlalor.market.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.ixlalor.market.R;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.view.BaseView;
import com.ixlalor.market.view.NBeanLotteryView;
import com.ixlalor.market.view.ProductListController;
import com.ixlalor.market.view.ProductListFragment;

public class ActivityCenterActivity extends BaseActivity {

    /**
     * Assigned once in onCreate and then shared by all the lifecycle forwards below.
     */
    private BaseView presenter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the product list variant takes activity results, so the lottery view never receives
        // them.
        if (this.presenter != null && this.presenter instanceof ProductListController) {
            ((ProductListController) this.presenter).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title = getString(R.string.activity_center);
        Intent intent = getIntent();
        // A missing extra defaults to 1, the product list. The chosen title is written into the
        // intent as the category name before the view is built from that intent.
        int type = intent.getIntExtra("extra.key.activity.center.type", 1);
        if (type == 1) {
            title = getString(R.string.activity_latest_activity);
            this.presenter = new ProductListFragment(this, intent.putExtra("extra.key.category.name", title));
            StatisLogger.reportEvent(getBaseContext(), "14005");
        } else if (type == 2) {
            title = getString(R.string.activity_lottery);
            this.presenter = new NBeanLotteryView(this, intent.putExtra("extra.key.category.name", title));
        }

        setContentView(this.presenter.getContentView());
        setTitle(title);
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        return this.presenter.showDialogWithArgs(id, args);
    }

    @Override
    public void onDestroy() {
        this.presenter.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        this.presenter.onPause();
        super.onPause();
    }

    @Override
    public void onRestart() {
        this.presenter.adjustForStatusBar();
        super.onRestart();
    }

    @Override
    public void onResume() {
        this.presenter.onResume();
        super.onResume();
    }

    @Override
    public void onStop() {
        this.presenter.onStop();
        super.onStop();
    }
}
