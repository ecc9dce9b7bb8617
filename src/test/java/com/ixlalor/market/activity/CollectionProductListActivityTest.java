package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.nearme.ucplugin.util.AccountStore;

import color.support.v7.app.AlertDialog;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * A product added to the favourites on its detail page shows in my favourites;
 * signed in, the favourites are the user's on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionProductListActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void aFavouriteShowsInMyFavourites() throws InterruptedException {
        ProductDetailActivity detail = CommentActivityTest.detailOf(102, "Tiny Torch");
        // The detail's code keeps its favourite button hidden (CollectionButton); its handler is
        // reached directly.
        detail.findViewById(R.id.collection_layout).performClick();
        assertEquals(detail.getString(R.string.toast_info_collection_success), ShadowToast.getTextOfLatestToast());

        CollectionProductListActivity mine = Robolectric.buildActivity(CollectionProductListActivity.class,
                new Intent(detail, CollectionProductListActivity.class)).setup().get();
        ScreenText.waitFor(mine, "Tiny Torch");
        // Save offers the list, with its products, to the apps that keep it.
        assertTrue(ScreenText.tap(mine.getWindow().getDecorView(), mine.getString(R.string.detail_label_save)));
        Intent offered = shadowOf(mine).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(offered.getStringExtra(Intent.EXTRA_TEXT).contains("Tiny Torch"));
    }

    @Test
    public void signedOutRemovalKeepsTheListInStepWithItsRows() throws InterruptedException {
        CommentActivityTest.detailOf(102, "Tiny Torch").findViewById(R.id.collection_layout).performClick();
        CollectionProductListActivity mine = Robolectric.buildActivity(CollectionProductListActivity.class).setup().get();
        ScreenText.waitFor(mine, "Tiny Torch");
        assertTrue(ScreenText.tap(mine.getWindow().getDecorView(), mine.getString(R.string.select_all)));
        ScreenText.tapOnScreen(mine.findViewById(R.id.b_foot_button_left));
        AlertDialog confirm = (AlertDialog) mine.onCreateDialog(9, null);
        confirm.show();
        ScreenText.tapOnScreen(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // The removal runs on a worker while the main thread goes on; before each task the main
        // thread runs, the list holds as many rows as its adapter reports.
        ListView list = mine.findViewById(R.id.collection_product);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        String removed = mine.getString(R.string.toast_info_cancel_success);
        for (int i = 0; i < 400 && !removed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            assertEquals(list.getAdapter().getCount(), list.getCount());
            if (main.isIdle()) {
                Thread.sleep(50);
            } else {
                main.runOneTask();
            }
        }
        ScreenText.waitFor(mine, mine.getString(R.string.info_no_collection));
    }

    /** The preview player each opening makes is released when the screen is gone. */
    @Test
    public void thePreviewPlayerEndsWithTheScreen() throws InterruptedException {
        ActivityController<CollectionProductListActivity> screen = Robolectric.buildActivity(CollectionProductListActivity.class).setup();
        CollectionProductListActivity mine = screen.get();
        ScreenText.waitFor(mine, mine.getString(R.string.info_no_collection));
        MediaPlayer player = ReflectionHelpers.getField(mine, "player");
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void signedInTheCollectButtonAddsToAndRemovesFromTheServerFavourites() throws InterruptedException {
        AccountStore.saveToken(RuntimeEnvironment.getApplication(), "token-collector");
        // Each opening reads the collected flag from the server, and the tap flips it there.
        for (int toast : new int[] {R.string.toast_info_collection_success, R.string.toast_info_cancel_success,
                R.string.toast_info_collection_success}) {
            ProductDetailActivity detail = CommentActivityTest.detailOf(101, "Pocket Notes");
            detail.findViewById(R.id.collection_layout).performClick();
            waitForToast(detail.getString(toast));
        }
    }

    @Test
    public void batchRemoveDropsTheSelectedFavouritesOnTheServer() throws InterruptedException {
        AccountStore.saveToken(RuntimeEnvironment.getApplication(), "token-remover");
        CommentActivityTest.detailOf(102, "Tiny Torch").findViewById(R.id.collection_layout).performClick();
        waitForToast(RuntimeEnvironment.getApplication().getString(R.string.toast_info_collection_success));

        CollectionProductListActivity mine = Robolectric.buildActivity(CollectionProductListActivity.class).setup().get();
        // The sync uploads the local record, then lists the server's favourites and their time.
        ScreenText.tapOnScreen(mine.findViewById(R.id.click_refresh_area));
        TextView syncTime = mine.findViewById(R.id.refresh_time);
        waitUntil(() -> !syncTime.getText().toString().equals(mine.getString(R.string.info_no_sync)));
        ScreenText.waitFor(mine, "Tiny Torch");
        assertTrue(ScreenText.tap(mine.getWindow().getDecorView(), mine.getString(R.string.select_all)));
        ScreenText.tapOnScreen(mine.findViewById(R.id.b_foot_button_left));
        // Robolectric's showDialog asks onCreateDialog(int) only; Android asks this one.
        AlertDialog confirm = (AlertDialog) mine.onCreateDialog(7, null);
        confirm.show();
        ScreenText.tapOnScreen(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        waitForToast(mine.getString(R.string.batch_clear_success));
        ScreenText.waitFor(mine, mine.getString(R.string.info_no_collection));

        // Gone from the server too: the detail page offers to collect it again.
        CommentActivityTest.detailOf(102, "Tiny Torch").findViewById(R.id.collection_layout).performClick();
        waitForToast(mine.getString(R.string.toast_info_collection_success));
    }

    private static void waitForToast(String text) throws InterruptedException {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
