/*
 * Turns a tap on a push notification into a launch of the right screen. It copies every extra from
 * its own intent into a new one and, when a global id is present, acknowledges the message to the
 * push SDK and reports the click. If `ContentChecker.handleUrl` returns true for the message URL,
 * no other screen is started. Otherwise `extra.key.type` picks the target activity, a
 * `TransInformation` carrying the push id is attached, and the target is started. The bridge
 * finishes itself on both paths.
 */
package com.ixlalor.market.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixlalor.market.activity.ActivityCenterActivity;
import com.ixlalor.market.activity.BaseActivity;
import com.ixlalor.market.activity.CardStyleTopicActivity;
import com.ixlalor.market.activity.HtmlViewerActivity;
import com.ixlalor.market.activity.MainMenuActivity;
import com.ixlalor.market.activity.ManagerUpgradeActivity;
import com.ixlalor.market.activity.MarketBeanCreditActivity;
import com.ixlalor.market.activity.ProductDetailActivity;
import com.ixlalor.market.activity.ProductTabSlideActivity;
import com.ixlalor.market.activity.TopicDetailActivity;
import com.ixlalor.market.bestdesign.FinenessDesignActivity;
import com.ixlalor.market.gift.GiftActivity;
import com.ixlalor.market.common.ContentChecker;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.AppLog;

public class PushBridgeActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.logTimestamped("push", "In pushBridge");
		super.onCreate(savedInstanceState);
		// A fresh Intent gets a copy of all incoming extras, so the target reads the same keys
		// that `PushService.createContentIntent` set. Flags on the incoming intent are not carried
		// over.
		Intent intent = new Intent();
		intent.putExtras(getIntent().getExtras());
		String globalId = intent.getStringExtra("extra.key.global.id");
		// Reports run only for a non-empty global id. The code 3 marks a click here; the push
		// package uses 1 on arrival, 2 when shown and 4 on dismissal.
		if (!TextUtils.isEmpty(globalId)) {
			// report to the MCS push SDK
			com.nearme.mcs.MsgAckManager.getInstance().readMsgAck(getApplicationContext(), globalId);
			// exposure report 曝光报告
			StatsReporter.reportPlatformPush(3, globalId);
			// statistics report
			StatisLogger.reportTabLaunch(getApplicationContext(), globalId, "push_click");
		}
		// When `handleUrl` returns true the empty branch starts nothing, and control goes straight
		// to `finish()`.
		if (ContentChecker.handleUrl(this, intent.getStringExtra("extra.key.url"))) {
		} else {
			AppLog.logTimestamped("push", "push type:" + intent.getIntExtra("extra.key.type", -1));
			// A missing type reads as -1 and, like any unlisted value, falls to
			// `MainMenuActivity`. Types 11, 14, 17 and 18 all open the main menu and differ only
			// in extras: for example, 17 carries `out_sub_tab` "0" and 14 carries "1".
			switch (intent.getIntExtra("extra.key.type", -1)) {
				case 9:
					intent.setClass(getApplicationContext(), FinenessDesignActivity.class);
					break;
				case 8:
					intent.setClass(getApplicationContext(), CardStyleTopicActivity.class);
					break;
				case 11:
					intent.setClass(getApplicationContext(), MainMenuActivity.class);
					break;
				case 14:
				case 17:
				case 18:
					intent.setClass(getApplicationContext(), MainMenuActivity.class);
					break;
				case 15:
				case 16:
					intent.setClass(getApplicationContext(), ProductTabSlideActivity.class);
					break;
				case 1:
				case 2:
					intent.setClass(getApplicationContext(), ProductDetailActivity.class);
					break;
				case 3:
					intent.setClass(getApplicationContext(), TopicDetailActivity.class);
					break;
				case 4:
					intent.setClass(getApplicationContext(), HtmlViewerActivity.class);
					break;
				case 5:
				case 6:
					intent.setClass(getApplicationContext(), HtmlViewerActivity.class);
					break;
				case 7:
					intent.setClass(getApplicationContext(), ManagerUpgradeActivity.class);
					break;
				case 10:
					intent.setClass(getApplicationContext(), GiftActivity.class);
					break;
				case 12:
					intent.setClass(getApplicationContext(), MarketBeanCreditActivity.class);
					break;
				case 13:
					intent.setClass(getApplicationContext(), ActivityCenterActivity.class);
					break;
				default:
					intent.setClass(getApplicationContext(), MainMenuActivity.class);
			}
			StatisLogger.reportIfAllowed(getApplicationContext(), "2", "18001");
			// Built from the original intent, with the numeric push id turned into a string: id 42
			// gives "42", and a missing id gives "-1".
			TransInformation info = StatisLogger.newDefaultTransInformation(this, this.getIntent()).setPushId(intent.getIntExtra("extra.key.push.id", -1) + "");
			intent.putExtra("extra.key.statis.intent", info);
			// `getComponent()` is set by whichever `setClass` the switch ran, so it is never null
			// here.
			AppLog.logTimestamped("push", "Start Activity:" + intent.getComponent().getClassName());
			startActivity(intent);
		}
		// Runs on both branches, so the bridge never stays on screen.
		finish();
	}

	/**
	 * Ignores depth and returns the same tab id that `reportIfAllowed` above is sent with.
	 */
	@Override
	public String getTabId(int depth) {
		return "18001";
	}
}
