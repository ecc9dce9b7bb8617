/*
 * Accepts every edit unchanged by returning the inserted text itself, so adding this filter leaves
 * input exactly as typed.
 */
package com.ixlalor.market.activity;

import android.text.InputFilter;
import android.text.Spanned;

class PassThroughInputFilter implements InputFilter {

    final RatingChangeListener host;

    PassThroughInputFilter(RatingChangeListener host) {
        this.host = host;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return source;
    }

}
