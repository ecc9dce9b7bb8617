/*
 * Checks a review before it is sent. On click it hides the keyboard, then reads the activity's
 * rating and trimmed comment text. Each missing part gets its own short toast, and submitComment
 * runs only when both are present. The rating field is the one RatingChangeListener writes.
 */
package com.ixlalor.market.activity;

import android.view.View;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.util.MarketUtils;

class AppraisalSubmitListener implements View.OnClickListener {
    final AppraisalActivity activity;

    AppraisalSubmitListener(AppraisalActivity activityRef) {
        this.activity = activityRef;
    }

    public void onClick(View view) {
        this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.inputEdit.getWindowToken(), 0);
        // Both-missing is tested first so the user gets one combined message rather than only the
        // rating prompt; a rating of 0 counts as unrated.
        if ((this.activity.rating == 0) && (MarketUtils.isEmptyValue(this.activity.inputEdit.getText().toString().trim()))) {
            Toast.makeText(this.activity, R.string.comment_norating_comment_text, Toast.LENGTH_SHORT).show();
            return;
        }

        if (this.activity.rating == 0) {
            Toast.makeText(this.activity, R.string.comment_norating_text, Toast.LENGTH_SHORT).show();
            return;
        }

        if (MarketUtils.isEmptyValue(this.activity.inputEdit.getText().toString().trim())) {
            Toast.makeText(this.activity, R.string.comment_topic_text, Toast.LENGTH_SHORT).show();
            return;
        }

        this.activity.submitComment();
    }
}
