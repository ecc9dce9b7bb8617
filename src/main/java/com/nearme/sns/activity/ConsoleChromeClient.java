/*
 * Chrome client that sends page JavaScript console output to Logger at error level, as the message
 * text, line number and source. The legacy three-argument callback and the ConsoleMessage variant
 * produce the same text.
 */
package com.nearme.sns.activity;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.nearme.sns.c.Logger;

class ConsoleChromeClient extends WebChromeClient {
    private final WebViewDialog owner;

    ConsoleChromeClient(WebViewDialog dialog)
    {
        owner = dialog;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        Logger.logError(Logger.tag, message + " -- From line "
                + lineNumber + " of "
                + sourceID);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        Logger.logError(Logger.tag, cm.message() + " -- From line "
                + cm.lineNumber() + " of "
                + cm.sourceId() );
        // Returning true marks the message as handled, so WebView does not log it a second time.
        return true;
    }
}
