package com.ixlalor.market.push;

import android.content.Intent;
import android.text.TextUtils;

import com.ixlalor.market.manager.SimpleObjectRegistry;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.MarketCacheStore;

/**
 * Runs one PushService command off the main thread. It always ends with finishService, even for a
 * null intent or an unknown command.
 */
class PushCommandThread extends Thread {
	final Intent intent;
	final PushService service;

	PushCommandThread(PushService service, Intent intent)
	{
		this.service = service;
		this.intent = intent;
	}

	@Override
	public void run()
	{
		if (intent != null) {
			// This pairs with the unregister in PushService.onDestroy. A null intent skips it.
			SimpleObjectRegistry.getInstance().register("PushService");
			switch (intent.getIntExtra(PushService.EXTRA_KEY_CMD, -1)) {
				case PushService.CMD_REFRESH:
					String comment = intent.getStringExtra(PushService.EXTRA_KEY_COMMENT);
					if (!TextUtils.isEmpty(comment)) {
						PushMessage message = new PushMessage(comment);
						// The message is saved before processPendingMessages, so it is shown in
						// the same pass as any earlier pending messages.
						MarketCacheStore.savePushRecord(service.getApplicationContext(), message);
					}
					// One pass at a time: a pass shows every pending record and then removes it, so
					// passes running side by side would show the same records again.
					synchronized (PushService.class) {
						service.processPendingMessages();
					}
					break;
				case PushService.CMD_ACK:
					String globalId = intent.getStringExtra("extra.key.global.id");
					AppLog.logTimestamped("push", "删除通知栏了:" + globalId);
					if (!TextUtils.isEmpty(globalId)) {
						// report to the MCS push SDK
						com.nearme.mcs.MsgAckManager.getInstance().unreadMsgAck(service.getApplicationContext(), globalId);
						// exposure report  曝光报告
						StatsReporter.reportPlatformPush(4, globalId);
						// statistics report
						StatisLogger.reportTabLaunch(service.getApplicationContext(), globalId, "push_delete");
					}
					break;
			}
		}
		service.finishService();
	}
}
