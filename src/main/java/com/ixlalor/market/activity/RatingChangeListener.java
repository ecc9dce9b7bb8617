/*
 * On a rating bar change, stores a whole-star rating when the user made the change and rechecks
 * submit validity. It then reinstalls the comment field's filters and shows the hint text for the
 * current rating.
 */
package com.ixlalor.market.activity;

import android.text.InputFilter;
import android.widget.RatingBar;

import com.ixlalor.market.R;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final AppraisalActivity activity;

    RatingChangeListener(AppraisalActivity activityRef) {
        this.activity = activityRef;
    }

    public void onRatingChanged(RatingBar ratingBar, float value, boolean fromUser) {
        if (fromUser) {
            // The cast truncates: 3.5 becomes 3, and the bar is set back to 3 so it shows only
            // whole stars.
            this.activity.rating = (int)value;
            ratingBar.setRating(this.activity.rating);
        }
        this.activity.isValidSubmit(this.activity.rating, this.activity.inputEdit.getText().toString().trim());
        InputFilter[] filters = this.activity.inputEdit.getFilters();
        // Keeps only the first existing filter and adds a PassThroughInputFilter; the field must
        // already have at least one filter or index 0 throws.
        this.activity.inputEdit.setFilters(new InputFilter[] { filters[0], new PassThroughInputFilter(this) });
        String[] ratingTexts = this.activity.getResources().getStringArray(R.array.rating);
        // rating indexes R.array.rating, so the array needs an entry for 0 through the bar's
        // maximum.
        this.activity.ratingLevelHint.setText(ratingTexts[this.activity.rating]);
    }
}
