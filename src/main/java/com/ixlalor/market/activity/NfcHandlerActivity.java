package com.ixlalor.market.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.StatsReporter;

import org.json.JSONObject;

/**
 * Receives NFC NDEF intents whose first record holds share JSON, and for share type 101 opens the
 * shared product's detail page. onResume checks the current intent's action; onNewIntent replaces
 * that intent so a later tag is handled on the next resume. parseShareJson fills shareType and
 * shareContent, which handleShare then reads. All outcomes of handleShare, including a parse
 * failure, end with finish.
 */
public class NfcHandlerActivity extends Activity {
	String ndefText;

	private int shareType;
	private String shareContent;

	/**
	 * Both switch branches target ProductDetailActivity. The download-on-start flag is added only
	 * when NetworkUtils.isWifiOnNormalRom returns true.
	 */
	public static Intent createDetailIntent(Context context, ProductItem item) {
		Intent intent;
		switch (item.productType) {
			case 0:
				intent = new Intent(context, ProductDetailActivity.class);
				break;
			default:
				intent = new Intent(context, ProductDetailActivity.class);
				break;
		}

		intent.putExtra("extra.key.product.item", (Parcelable) item);

		if (NetworkUtils.isWifiOnNormalRom(context.getApplicationContext())) {
			intent.putExtra("extra.key.productdetail_start_with_download", true);
		}

		return intent;
	}

	private void handleShare(){
		// Only share type 101 starts anything. finish runs after startActivity, and a parse
		// failure or another type also finishes this activity.
		switch(shareType){
			case 101:
				try{
					JSONObject jsonProduct = new JSONObject(shareContent);
					ProductItem product = new ProductItem(jsonProduct.optString("product"));
					Intent nIntent = createDetailIntent(this, product);
					// SINGLE_TOP reuses a detail activity already at the top of the task instead
					// of stacking a second one.
					nIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					Intent intent = new Intent();
					DownloadActions.copyFromExtrasIndex(intent, nIntent, 1167);
					// Marks the entry path as "NFCS" for the detail screen.
					nIntent.putExtra("extra.key.path_nodes", "NFCS");
					StatsReporter.recordStatsAsync(this, 16276);
					startActivity(nIntent);
					finish();
				}catch(Exception e){
					e.printStackTrace();
					finish();
				}
				break;
			default:
				finish();
				break;
		}
	}

	private void parseShareJson(String shareInfo){
		try{
			JSONObject jsonObject = new JSONObject(shareInfo);
			// optInt yields 0 and optString yields "" when a key is missing, so handleShare takes
			// its default branch and finishes. After a parse exception the fields keep their
			// previous values.
			shareType = jsonObject.optInt("share_type");
			shareContent = jsonObject.optString("share_content");
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	void handleNdefIntent(Intent intent) {
		Parcelable[] rawMessages = intent
				.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);

		// Only the first NDEF message is read, and only if it really is an NdefMessage; anything
		// else finishes at once.
		if (rawMessages != null && rawMessages.length > 0
				&& rawMessages[0] instanceof NdefMessage) {
			NdefMessage message = (NdefMessage) rawMessages[0];

			// the first record's payload carries the share JSON
			ndefText = new String(message.getRecords()[0].getPayload());
			parseShareJson(ndefText);
			handleShare();
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// NfcAdapter.getDefaultAdapter(Context) exists only from GINGERBREAD_MR1. A missing
		// adapter is only logged; the activity keeps running.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (NfcAdapter.getDefaultAdapter(this) == null) {
				AppLog.logTimestamped("market",
						"NFC is not available on this device.");
			}
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Stores the new intent so that getIntent in onResume sees it and not the one that first
		// launched the activity.
		setIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			// check to see if the activity is starting because of an nfc
			// discovery
			if (NfcAdapter.ACTION_NDEF_DISCOVERED
					.equals(getIntent().getAction())) {
				handleNdefIntent(getIntent());
			}
		}
	}
}
