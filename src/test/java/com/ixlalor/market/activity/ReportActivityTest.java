package com.ixlalor.market.activity;

import com.ixlalor.market.ScreenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** A product is reported from its detail page. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void aReportIsSentAndTheScreenCloses() throws InterruptedException {
        ProductDetailActivity detail = CommentActivityTest.detailOf(201, "Block Garden");
        ScreenText.tapOnScreen(detail.findViewById(R.id.view_report));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(201L, intent.getLongExtra("ReportActivity.key.extra.id", -1));

        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        GridView reasons = (GridView) report.findViewById(R.id.grid_type);
        ScreenText.tapOnScreen(reasons.getChildAt(1));
        ScreenText.typeInto((EditText) report.findViewById(R.id.edit_content), "Asks for money after the first level");
        // Android's showDialog asks onCreateDialog(id, args), Robolectric's only onCreateDialog(id):
        // hand it the progress dialog the screen builds.
        Map<Integer, Dialog> dialogs = ReflectionHelpers.getField(shadowOf(report), "dialogForId");
        dialogs.put(1, report.onCreateDialog(1, null));
        ScreenText.tapOnScreen(report.findViewById(R.id.btn_submit));
        for (int i = 0; i < 200 && !report.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(report.isFinishing());
        assertEquals(report.getString(R.string.report_submit_succ), ShadowToast.getTextOfLatestToast());
    }

    /** A title view set over the one the screen shows takes its place and shows too. */
    @Test
    public void aTitleViewSetOverAnotherShows() {
        Intent intent = new Intent().putExtra("ReportActivity.key.extra.id", 201L);
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        TextView title = new TextView(report);
        title.setText("Report");
        report.setCustomView(title);
        assertTrue(title.isShown());
    }
}
