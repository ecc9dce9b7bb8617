/*
 * Turns a server reply string into FeedbackParams with status and info. A null reply, non-JSON
 * text, or a reply missing either key gives status "err" and info "0".
 */
package com.nearme.feedback.response;

import org.json.JSONObject;

import com.nearme.feedback.model.FeedbackParams;

public class ResultParser {

    public static FeedbackParams parse(String content) {

        FeedbackParams feedbackParams = new FeedbackParams();
        if (content == null) {
            feedbackParams.status = "err";
            feedbackParams.info = "0";
            return feedbackParams;
        }
        // Both keys are read before either field is set, so a reply with "status" but no "info"
        // ends up wholly as "err"/"0" rather than half-filled.
        try {
            JSONObject jobject = new JSONObject(content);
            String status = jobject.getString("status");
            String info = jobject.getString("info");
            feedbackParams.status = status;
            feedbackParams.info = info;
        } catch (Exception e) {
            e.printStackTrace();
            feedbackParams.status = "err";
            feedbackParams.info = "0";
        }
        return feedbackParams;
    }
}
