/*
 * Tracks whether a LinedEditText holds user input by comparing its whole text with the tips, on
 * their own or followed by the hint. The first time any other text appears, it strips the hint out
 * of the field. Each callback then goes on to the field's outer watcher, if one is set. The same
 * check runs in both onTextChanged and afterTextChanged, so each edit is evaluated twice.
 */
package com.ixlalor.market.happymonth.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

class LinedTextWatcher implements TextWatcher {

    final LinedEditText editText;

    LinedTextWatcher(LinedEditText lineEditView) {
        super();
        this.editText = lineEditView;
    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.i("et", "afterTextChanged:" + s);
        // Text equal to the tips, or to the tips plus the hint, counts as no input; only the
        // bare-tips case calls setLinedTextWithInput.
        if (editText.getText().toString().equals(editText.mTips)
                || editText.getText().toString().equals(editText.mTips + editText.mHint)) {
            editText.hasInput = false;
            if (editText.getText().toString().equals(editText.mTips)) {
                editText.setLinedTextWithInput();
            }
        } else {
            editText.hasInput = true;
            // setText below fires this watcher again, and the hasRemoveHint flag stops that nested
            // call from setting the text once more, so the strip happens only once.
            if(!editText.hasRemoveHint) {
                editText.hasRemoveHint = true;
                // replace removes every copy of the hint: with tips "To:" and hint "name", the
                // text "To:nameA" becomes "To:A".
                editText.setText(editText.getText().toString().replace(editText.mHint, ""));
            }
        }
        // The outer watcher runs last, after hasInput already reflects the new text.
        if (editText.mOutTextWatcher != null) {
            editText.mOutTextWatcher.afterTextChanged(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
        Log.i("et", "beforeTextChanged:" + s + '/' + start + '/' + count + '/' + after);
        if (editText.mOutTextWatcher != null) {
            editText.mOutTextWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        Log.i("et", "onTextChanged:" + s + '/' + start + '/' + before + '/' + count);
        Log.i("lh", "" + editText.getLineHeight() + '/' + editText.getTextSize());
        if (editText.getText().toString().equals(editText.mTips)
                || editText.getText().toString().equals(editText.mTips + editText.mHint)) {
            editText.hasInput = false;
            if (editText.getText().toString().equals(editText.mTips)) {
                editText.setLinedTextWithInput();
            }
        } else {
            editText.hasInput = true;
            if(!editText.hasRemoveHint) {
                editText.hasRemoveHint = true;
                editText.setText(editText.getText().toString().replace(editText.mHint, ""));
            }
        }
        if (editText.mOutTextWatcher != null) {
            editText.mOutTextWatcher.onTextChanged(s, start, before, count);
        }
    }
}
