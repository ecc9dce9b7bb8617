/*
 * Keeps the caret and text of a LinedEditText in step with focus changes, and acts only while the
 * field has no user input and its tips text is set.
 */
package com.ixlalor.market.happymonth.view;

import android.view.View;

class LinedFocusListener implements android.view.View.OnFocusChangeListener {

    final LinedEditText editText;

    LinedFocusListener(LinedEditText paramLineEditView) {
        this.editText = paramLineEditView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (!editText.hasInput && editText.mTips != null) {
                // Places the caret right after the tips, so typing starts past that prefix.
                editText.setSelection(editText.mTips.length());
            }
        } else if (!editText.hasInput && editText.mTips != null) {
            editText.setLinedTextWithInput();
        }
    }
}
