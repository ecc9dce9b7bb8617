/*
 * Checks one pushed-message broadcast on a background task and passes the decoded message to the
 * app's MCSMessageReceiver. The action must be this package name plus .action.MCS_MSG_RECEIVER,
 * and the decoded message must name this package. Any exception is caught and logged, so the task
 * never throws.
 */
package com.nearme.mcs.reciever;

import android.content.Context;
import android.content.Intent;

import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.util.McsLog;
import com.nearme.mcs.util.McsUtils;

final class MessageReceiveTask implements Runnable {
    
    final MCSMessageReceiver receiver;
	private Intent intent;
	private Context context;
    
    public MessageReceiveTask(MCSMessageReceiver receiver,Intent intent , Context context) {
        this.receiver = receiver;
        this.intent = intent;
        this.context = context;
    }
    
	@Override
	public final void run() {
		try {
			if(context==null||intent==null){
				return;
			}
			String packageName = context.getPackageName();
			String action = intent.getAction();
			//是包名.action.MCS_MSG_RECEIVER
			if (action.equals(packageName + ".action.MCS_MSG_RECEIVER")) {
				MessageEntity messageEntity = (MessageEntity) intent.getParcelableExtra("messageEntity");
				//intent没有messageEntity的参数的时候会返回null
				if(messageEntity!=null){
					messageEntity = McsUtils.decodeMessage(messageEntity);
					McsLog.noOpInit();
					// The package check runs on the decoded message, so a message for another app
					// is logged and dropped.
					if (packageName.equals(messageEntity.getPkgName())) {
						// Status 4 is recorded before the app's handler runs, so it stays set even
						// if handleMessage throws.
						McsUtils.updateMessageStatus(context,messageEntity.getGlobalId(),4);
						receiver.handleMessage(context,messageEntity);
					}else{
						McsLog.logError(MCSMessageReceiver.TAG, "pkgName is not right!!:"+packageName);
					}
				}else{
					McsLog.logError(MCSMessageReceiver.TAG, "messageEntity is null!!!");
					//存储异常消息，类型，什么类，message
					McsUtils.storeExpLog(context,
							5,
							"MCSMessageReceiver receive message is null",
							null);
				}
			}else{
				McsLog.logError(MCSMessageReceiver.TAG, "action is not right!!!:"+action);
			}
		} catch (Exception e) {
			McsLog.logErrorWithThrowable(MCSMessageReceiver.TAG, "ObtainMessageThread", e);
		}
	}
}
