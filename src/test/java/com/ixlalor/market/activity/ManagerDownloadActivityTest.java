package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import color.support.v7.app.AlertDialog;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.service.DownloadServiceTest;
import com.ixlalor.market.util.ServerUrl;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The download manager lists the app's downloads and cancels one on request. */
@RunWith(RobolectricTestRunner.class)
public class ManagerDownloadActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void aFailedDownloadIsListedAndCanBeCancelled() throws Exception {
        DownloadServiceTest.download(999L, "Pocket Notes", "org.example.pocketnotes", ServerUrl.host + "/apk/999.apk",
                "com.ixlalor.market.broadcast.download.failed");
        ManagerDownloadActivity activity = Robolectric.buildActivity(ManagerDownloadActivity.class).setup().get();
        List<String> texts = ScreenText.waitFor(activity, "Pocket Notes");
        assertFalse(texts.toString(), texts.contains(activity.getString(R.string.empty_no_downloaded)));

        ExpandableListView list = activity.findViewById(R.id.download_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View button = list.getChildAt(i).findViewById(R.id.va_btn1);
            if (button != null && button.getTag() instanceof DownloadInfo) {
                ScreenText.tapOnScreen(button);
            }
        }
        ScreenText.tapOnScreen(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowLooper.idleMainLooper();
        Intent cancel = null;
        for (Intent next; (next = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
            cancel = next.getIntExtra("extra.key.start", 0) == 3 ? next : cancel;
        }
        assertEquals(999L, cancel.getLongExtra("extra.key.pid", 0));
    }
}
