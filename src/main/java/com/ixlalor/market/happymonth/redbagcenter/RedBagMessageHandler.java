/*
 * Pairs two asynchronous events for one red bag opening: the fixed animation delay and the lottery
 * server's answer. Either can arrive first. The first message's what and obj are stored, and the
 * second one triggers the controller's response or failure handler. Both the stored state and the
 * controller calls run on the delay handler's thread.
 */
package com.ixlalor.market.happymonth.redbagcenter;

import android.os.Handler;
import android.os.Message;

/**
 * Acts once both the animation timer (what 0) and the server reply (what 1 result, what 2 failure)
 * have arrived; the first of the two is kept until the second comes.
 */
class RedBagMessageHandler implements Handler.Callback {
    /**
     * Owner whose onOpenRedBagResponse or onOpenRedBagFailed is called once both halves are in.
     */
    final RedBagProductController controller;
    /**
     * True between the first and second message of one pair.
     */
    boolean hasPendingMessage;

    RedBagMessageHandler(RedBagProductController controller) {
        this.controller = controller;
        this.hasPendingMessage = false;
        this.pendingWhat = -1;
        this.pendingObj = null;
    }
    /**
     * Stored what of the first message, -1 when nothing is stored.
     */
    int pendingWhat;
    /**
     * Stored obj of the first message; for what 1 it is the lottery response.
     */
    Object pendingObj;
    private void clearPending(){
        pendingWhat = -1;
        pendingObj = null;
    }
    @Override
    public boolean handleMessage(Message msg) {
        if(hasPendingMessage) {
            hasPendingMessage = false;
            // The incoming message completes the pair, so the flag is dropped before any
            // controller call.
            switch (msg.what) {
                case 0:
                    // the server reply came first
                    switch (pendingWhat) {
                        // A stored reply of 1 passes its saved object on; the request id is always
                        // -1.
                        case 1:
                            controller.onOpenRedBagResponse(pendingObj, -1);
                            clearPending();
                            break;
                        case 2:
                            controller.onOpenRedBagFailed();
                            clearPending();
                            break;
                    }
                    break;
                // Timer came first: the reply is used directly from this message and the stored
                // timer entry is not needed.
                case 1:
                    controller.onOpenRedBagResponse(msg.obj, -1);
                    break;
                case 2:
                    controller.onOpenRedBagFailed();
                    break;
            }
        } else {
            // First of the pair: kept until the second arrives. Example: the reply arrives after
            // 800 ms and is stored; the 2000 ms timer then releases it.
            pendingWhat = msg.what;
            pendingObj = msg.obj;
            hasPendingMessage = true;

        }
        // Returning true tells Handler the message is fully handled.
        return true;
    }
}
