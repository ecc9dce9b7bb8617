package com.ixlalor.market.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.nearme.ucplugin.stubserver.UserCenterServerStub;

import org.junit.AfterClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A rating and review posted for a product shows first in its comments. */
@RunWith(RobolectricTestRunner.class)
public class AppraisalActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @AfterClass
    public static void stopSignInServer() {
        UserCenterServerStub.stop();
    }

    @Test
    public void aPostedReviewShowsInTheComments() throws Exception {
        TopicAppraisalActivityTest.signIn();
        ProductDetailActivity detail = CommentActivityTest.detailOf(202, "Night Rally");
        ScreenText.tapOnScreen(detail.findViewById(R.id.view_comment));
        Intent comments = shadowOf(detail).getNextStartedActivity();

        // The review screen as the comments screen opens it, with the product's detail.
        Intent intent = new Intent(detail, AppraisalActivity.class)
                .putExtra("extra.key.product.detail", (android.os.Parcelable) comments.getParcelableExtra("extra.key.product.detail"));
        AppraisalActivity appraisal = Robolectric.buildActivity(AppraisalActivity.class, intent).setup().get();
        RatingBar stars = (RatingBar) appraisal.findViewById(R.id.rb_click);
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 5, true); // the user taps the 5th star
        ScreenText.typeInto((EditText) appraisal.findViewById(R.id.et_input), "Great night races, more tracks please");
        ScreenText.tapOnScreen(appraisal.findViewById(R.id.btn_submit));
        for (int i = 0; i < 400 && !appraisal.isFinishing(); i++) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }

        CommentActivity list = Robolectric.buildActivity(CommentActivity.class, comments).setup().get();
        ScreenText.waitFor(list, "2 ratings");
        ((ListView) list.findViewById(R.id.lv_product)).setSelection(1);
        List<String> shown = ScreenText.waitFor(list, "Great night races, more tracks please");
        assertTrue(shown.toString(), shown.contains("night_owl")); // the poster's name, not "Anonymous"
    }
}
