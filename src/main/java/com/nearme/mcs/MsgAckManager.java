package com.nearme.mcs;

import android.content.Context;

import com.nearme.common.task.PriorityAsyncTask;
import com.nearme.mcs.util.EnvUtil;
import com.nearme.mcs.util.McsLog;
import com.nearme.mcs.util.McsUtils;
import com.nearme.mcs.util.PrefsStore;

/**
 * Process-wide singleton that turns read and unread events into background status updates.
 */
public final class MsgAckManager {
    private static final byte[] LOCK = new byte[0];
    private static final String TAG = MsgAckManager.class.getSimpleName();
    private static MsgAckManager instance;

    private MsgAckManager() {
    }

    /**
     * get MsgAckManager
     * @return MsgAckManager
     */
    public static MsgAckManager getInstance() {
        if (instance == null) {
            // Double-checked creation on LOCK, so concurrent first calls end up sharing one
            // instance.
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new MsgAckManager();
                }
            }
        }

        return instance;
    }

    /**
     * send msg ack
     * @param context Context
     * @param readMsg whether read msg
     * @param msgId msg global id
     */
    private void sendMsgAck(Context context, boolean readMsg, String msgId) {
        if (context != null) {
            // The task keeps only the application context, so a queued ack never holds an Activity
            // alive. A null context drops the ack without logging.
            Context c = context.getApplicationContext();
            PriorityAsyncTask.execute(new ReadMsgAckTask(this, c, msgId,
                    readMsg));
        }
    }

    /**
     * init PackageStateTask
     * @param context Context
     */
    public final void init(Context context) {
        // Sets the launch flag before starting the package task and background work. A null
        // context does nothing at all.
        if (context != null) {
            PrefsStore.setCtaLaunchFlag(context);
            if (context != null) {
                Context c = context.getApplicationContext();
                PriorityAsyncTask.execute(new PackageStateTask(this, c));
            }

            McsUtils.startBackgroundTask(context);
        }
    }

    /**
     * read msg ack
     * @param context Context
     * @param msgId msg global id
     */
    public final void readMsgAck(Context context, String msgId) {
        // Empty ids are only logged, never queued.
        if (!EnvUtil.isEmpty(msgId)) {
            sendMsgAck(context, true, msgId);
        } else{
            McsLog.logWarn(TAG, "readMsgACK msgGlobalId is null!!!");
        }
    }

    /**
     * unread msg ack
     * @param context Context
     * @param msgId msg global id
     */
    public final void unreadMsgAck(Context context, String msgId) {
        if (!EnvUtil.isEmpty(msgId)) {
            sendMsgAck(context, false, msgId);
        } else{
            McsLog.logWarn(TAG, "readMsgACK msgGlobalId is null!!!");
        }
    }
}
