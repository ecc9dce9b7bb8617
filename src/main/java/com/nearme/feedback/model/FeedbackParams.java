package com.nearme.feedback.model;

/**
 * Holds a feedback title and content; both start as null.
 */
public class FeedbackParams {
    public String title;
    public String content;
}
