/*
 * Listener for the dialog's outcome: a cancel, an error with its exception, or an access token.
 */
package com.nearme.sns.c;

import org.scribe.model.Token;

/**
 * Auth结果的回调接口
 */
public interface AuthCallback {
    void onCancel();
    void onError(Exception ex);
    void onToken(Token token);
}
