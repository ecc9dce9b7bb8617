/*
 * Background job that saves the image at the listener's URL and hands the resulting File to the
 * activity's handler.
 */
package com.ixlalor.market.activity;

import android.os.Message;

import java.io.File;

class ScreenSearchResultSaveTask implements Runnable {

    final ScreenSearchResultSaveListener listener;

    ScreenSearchResultSaveTask(ScreenSearchResultSaveListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        File cachedScreenshotFile = listener.activity.imageLoader.saveImage(listener.imageUrl);
        Message msg = listener.activity.handler.obtainMessage();
        msg.obj = cachedScreenshotFile;
        // The message is sent with a 100 ms delay; a null obj reaches the handler's failure
        // branch.
        listener.activity.handler.sendMessageDelayed(msg, 100L);
    }
}
