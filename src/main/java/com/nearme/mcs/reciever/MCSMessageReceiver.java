/*
 * Base receiver for apps that take pushed messages: onReceive only logs and queues a
 * MessageReceiveTask, which checks the broadcast and then calls handleMessage.
 */
package com.nearme.mcs.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nearme.common.task.PriorityAsyncTask;
import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.util.McsLog;

public abstract class MCSMessageReceiver extends BroadcastReceiver{
	
	 static final String TAG = MCSMessageReceiver.class.getSimpleName();

	@Override
	public void onReceive(final Context context, final Intent intent) {
		McsLog.logWarn(TAG, "third app recieve msg!!!");
		PriorityAsyncTask.execute(new MessageReceiveTask(this,intent,context));
	}
	
	/**
	 * Called from MessageReceiveTask after the package checks pass and after the message status
	 * has been set to 4.
	 */
	protected abstract void handleMessage(final Context context, MessageEntity messageEntity);

}
