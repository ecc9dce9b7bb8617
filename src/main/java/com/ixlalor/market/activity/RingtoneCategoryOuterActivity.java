/*
 * Handles request code 100 by taking the child's result code and data as its own result and
 * finishing; every other code goes to the superclass.
 */
package com.ixlalor.market.activity;

import android.content.Intent;

public class RingtoneCategoryOuterActivity extends RingtoneCategoryActivity {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            setResult(resultCode, data);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
