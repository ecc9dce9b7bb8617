package com.nearme.feedback.model;

/**
 * Holds the status and info of a feedback server reply; both start as null.
 */
public class FeedbackParams {
    public String status;
    public String info;
}
