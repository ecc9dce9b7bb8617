/*
 * Copies the launching intent's EXTRA_TEXT to the clipboard as plain text labelled "simple text",
 * shows a toast and closes at once.
 */
package com.ixlalor.market.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ixlalor.market.R;

/**
 * 只为自定义简单文本类型的share action的ClipBoard
 */
public class ClipboardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("simple text",
                this.getIntent().getStringExtra(Intent.EXTRA_TEXT)));
        Toast.makeText(this, getString(R.string.clip_board_tip),
                Toast.LENGTH_SHORT).show();
        // Finishing inside onCreate means the activity shows nothing but the toast.
        finish();
    }

}
