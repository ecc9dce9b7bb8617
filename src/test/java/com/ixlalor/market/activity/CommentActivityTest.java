package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.model.ProductItem;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The comments of a product, opened from its detail page, and a like. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    /** The detail page of a product, loaded, as its list row opens it. */
    static ProductDetailActivity detailOf(long productId, String name) throws InterruptedException {
        TestDevice.onWifi();
        ProductItem row = new ProductItem();
        row.productId = productId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("extra.key.product.item", (android.os.Parcelable) row);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        ScreenText.waitFor(detail, name);
        return detail;
    }

    @Test
    public void theCommentEntryShowsTheCommentsAndKeepsALike() throws InterruptedException {
        ProductDetailActivity detail = detailOf(101, "Pocket Notes");
        ScreenText.tapOnScreen(detail.findViewById(R.id.view_comment));
        Intent next = shadowOf(detail).getNextStartedActivity();

        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, next).setup().get();
        ScreenText.waitFor(comments, "2 ratings");
        // The rating chart fills the first screen; the user scrolls down to the comments.
        ((ListView) comments.findViewById(R.id.lv_product)).setSelection(1);
        // Each comment shows its author.
        assertTrue(ScreenText.waitFor(comments, "Very handy, I use it every day.").contains("lena"));
        assertEquals("0", ((TextView) comments.findViewById(R.id.tv_like_num)).getText().toString());

        // A like is kept by the server: the comments opened again count it.
        ScreenText.tapOnScreen(comments.findViewById(R.id.like_area));
        Thread.sleep(500);
        comments = Robolectric.buildActivity(CommentActivity.class, next).setup().get();
        ScreenText.waitFor(comments, "2 ratings");
        ((ListView) comments.findViewById(R.id.lv_product)).setSelection(1);
        ScreenText.waitFor(comments, "Very handy, I use it every day.");
        assertEquals("1", ((TextView) comments.findViewById(R.id.tv_like_num)).getText().toString());
    }
}
