/*
 * Runnable that MsgAckManager queues from readMsgAck or unreadMsgAck with the application context
 * and a message global id. When run, it writes the message's status through
 * McsUtils.updateMessageStatus: 5 when read is true, otherwise 6.
 */
package com.nearme.mcs;

import android.content.Context;

import com.nearme.mcs.util.EnvUtil;
import com.nearme.mcs.util.McsUtils;

final class ReadMsgAckTask implements Runnable {
    ReadMsgAckTask(MsgAckManager msgAckManager, Context context, String msgId,
                   boolean readMsg) {
        this.msgAckManager = msgAckManager;
        this.context = context;
        this.msgGlobalId = msgId;
        this.read = readMsg;
    }

    final MsgAckManager msgAckManager;

    /**
     * Context
     */
    final Context context;

    /**
     * msg global id
     */
    final String msgGlobalId;

    /**
     * read
     */
    final boolean read;

    @Override
    public final void run() {
        if (context != null) {
            // Nothing is written for a null context or an empty id, even though the manager checks
            // both before queueing.
            if (!EnvUtil.isEmpty(msgGlobalId)) {
                if (read) {
                    McsUtils.updateMessageStatus(context, msgGlobalId, 5);
                } else {
                    McsUtils.updateMessageStatus(context, msgGlobalId, 6);
                }
            }
        }
    }
}
