/*
 * Connects the feedback WebView's browser-side events to FeedbackActivity. Console output from
 * pages goes into the activity's log, and load progress drives the activity's progress bar. App
 * cache quota requests are granted at double the needed space. A file input opens an image picker,
 * and the callback is stored on the activity so the picked result can be delivered later.
 */
package com.nearme.feedback.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

class FeedbackChromeClient extends WebChromeClient {

    final FeedbackActivity activity;

    FeedbackChromeClient(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        // Older callback signature; it uses the same "message -- From line N of source" format as
        // the overload below.
        activity.logMessage(message + " -- From line "
                + lineNumber + " of "
                + sourceID);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        activity.logMessage(consoleMessage.message() + " -- From line "
                + consoleMessage.lineNumber() + " of "
                + consoleMessage.sourceId());
        // Returning true marks the message as handled, so WebView does not also write it to its
        // default log.
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        // The bar is hidden only at 100; FeedbackWebViewClient makes it visible again when the
        // next page starts.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    public void onReachedMaxAppCacheSize(long spaceNeeded, long quota,
                                         WebStorage.QuotaUpdater quotaUpdater) {
        // The offered quota is ignored. Needing 5 MB grants 10 MB.
        quotaUpdater.updateQuota(spaceNeeded * 2);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // Stored so the activity's result handling can pass the chosen Uri back to the page. The
        // picker asks for images whatever acceptType says; acceptType is only logged.
        activity.filePathCallback = uploadMsg;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // The result returns to the activity with request code 1.
        activity.startActivityForResult(Intent.createChooser(intent, ""), 1);

        activity.logMessage("acceptType=" + acceptType + ",capture=" + capture);
    }
}
