/*
 * Drives MoveApplicationService's one-at-a-time application moves through its static currentMove
 * and pendingMoves. Message 0 ends the current move, reports it and starts the next one. Message 1
 * stops the service only when nothing is moving or queued.
 */
package com.ixlalor.market.service;

import android.os.Handler;
import android.os.Message;

class MoveApplicationHandler extends Handler {
    final MoveApplicationService service;

    MoveApplicationHandler(MoveApplicationService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // a move has ended: report it and start the next one
            case 0:
                // currentMove is cleared even when no result came with the message, and the queue
                // still advances without a notification.
                MoveApplicationService.currentMove = null;
                MoveApplicationService.MoveResult result = (MoveApplicationService.MoveResult) msg.obj;
                if (result != null) {
                    service.notifyMoveEnd(result.packageName, result.resultCode, result.moveType);
                }
                service.processNextMove();
                break;
            // stop the service once nothing is moving or queued
            case 1:
                if (MoveApplicationService.currentMove == null && MoveApplicationService.pendingMoves.size() <= 0) {
                    service.stopSelf();
                }
                break;
        }
        super.handleMessage(msg);
    }
}
