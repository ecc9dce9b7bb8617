package com.ixlalor.market.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the comment of an appraisal screen whenever its text changes: with the rating on the
 * product appraisal screen, alone on the topic appraisal screen.
 */
class AppraisalTextWatcher implements TextWatcher {
    final AppraisalActivity appraisalActivity;
    final TopicAppraisalActivity topicActivity;

    AppraisalTextWatcher(AppraisalActivity activity) {
        this.appraisalActivity = activity;
        this.topicActivity = null;
    }

    AppraisalTextWatcher(TopicAppraisalActivity activity) {
        this.appraisalActivity = null;
        this.topicActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        if (appraisalActivity != null) {
            appraisalActivity.isValidSubmit(appraisalActivity.rating, text);
        } else {
            topicActivity.isValidText(text);
        }
    }
}
