/*
 * Hosts a confirmation dialog warning that a download goes over a size limit, with no layout of
 * its own. Callers start it through one of the two static starters, which pack extras into an
 * intent. onCreate reads those extras back into fields, then builds and shows the dialog. The
 * dialog's checkbox, button, key and dismiss listeners are each given this activity. The product,
 * position and stats configuration read from the intent go to the continue-download listener.
 */
package com.ixlalor.market.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import color.support.v7.app.AlertDialog;

import com.ixlalor.market.R;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.statis.StatisConfiguration;
import com.ixlalor.market.util.NetworkUtils;

public class SizeLimitActivity extends BaseActivity {
    /**
     * Written as 1 by startWithPid and 0 by startWithProduct; readIntentExtras falls back to 0
     * when the extra is absent.
     */
    public static String limitTypeKey = "extra.key.limit.type";
    private ProductItem instance;
    private int position;
    int fromSource;
    int enterCategory;
    private StatisConfiguration statisConfig;
    int limitType = 0;

    private Dialog createDialog(ProductItem productItem, int pos, StatisConfiguration statisConfig) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_download_size_out_of_range, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_message);
        int textId = R.string.dialog_out_of_range_content;
        // When no mobile connection is reported, the message switches to the metered Wi-Fi
        // wording; otherwise the default wording stays.
        if (!NetworkUtils.isMobileConnected()) {
            textId = R.string.dialog_out_of_range_content_wifi_metered;
        }
        textView.setText(textId);
        CheckBox cb = (CheckBox) view.findViewById(R.id.cb_no_remind);
        builder.setTitle(R.string.attention);
        builder.setView(view);
        cb.setOnCheckedChangeListener(new SizeLimitCheckedListener(this, this));
        builder.setPositiveButton(R.string.dialog_out_of_range_continue_download,
                new ConfirmDownloadClickListener(this, this, productItem, pos, statisConfig));

        builder.setNegativeButton(R.string.cancel, new DismissDialogListener(this));
        Dialog dialog = builder.create();
        dialog.setOnKeyListener(new DialogKeyDismissListener(this));

        dialog.setOnDismissListener(new FinishOnDismissListener(this));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public static void startWithPid(Context context, long pid) {
        Intent intent = new Intent(context, SizeLimitActivity.class);
        // A new task is required because the context passed in may not be an activity, for example
        // a service or application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra.key.pid", pid);
        // Only the pid and the limit type are sent here, so readIntentExtras leaves instance and
        // statisConfig null and sets position, fromSource and enterCategory to -1.
        intent.putExtra(limitTypeKey, 1);
        context.startActivity(intent);
    }

    public static void startWithProduct(Context context, ProductItem product, int position, int source, int entercategory, StatisConfiguration statisConfig) {
        Intent intent = new Intent(context, SizeLimitActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra.key.intent.from", source);
        intent.putExtra("extra.key.enter.category", entercategory);
        // The cast picks the Parcelable overload, so readIntentExtras can get the item back with
        // getParcelableExtra.
        intent.putExtra("extra.key.product.item", (Parcelable) product);
        intent.putExtra("extra.key.enter.position", position);
        intent.putExtra("extra.key.statis.config.intent", statisConfig);
        intent.putExtra(limitTypeKey, 0);
        context.startActivity(intent);
    }

    private void readIntentExtras(Intent intent) {
        this.instance = intent.getParcelableExtra("extra.key.product.item");
        this.position = intent.getIntExtra("extra.key.enter.position", -1);

        this.instance = intent.getParcelableExtra("extra.key.product.item");
        this.enterCategory = intent.getIntExtra("extra.key.enter.category", -1);
        this.fromSource = intent.getIntExtra("extra.key.intent.from", -1);
        this.statisConfig = intent.getParcelableExtra("extra.key.statis.config.intent");
        this.limitType = intent.getIntExtra(limitTypeKey, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras(getIntent());
        // The dialog is created on every onCreate, so a recreated activity shows a new one built
        // from the same intent extras.
        createDialog(this.instance, this.position, this.statisConfig).show();
    }
}
