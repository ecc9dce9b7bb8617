package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.ixlalor.market.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Text shared to the market's clipboard target lands on the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class ClipboardActivityTest {

    @Test
    public void sharedTextIsCopiedWithATip() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Block Garden http://127.0.0.1/app/201");
        ClipboardActivity target = Robolectric.buildActivity(ClipboardActivity.class, share).setup().get();

        ClipboardManager clipboard = (ClipboardManager) target.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Block Garden http://127.0.0.1/app/201", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(target.getString(R.string.clip_board_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(target.isFinishing());
    }
}
