/*
 * Uploads a stored network-check report in the background and tells a listener whether it worked.
 * uploadNetCheck reads the report and two id headers from AppPreferences, takes current ids from
 * MarketUtils for blank ones, and POSTs the report as UTF-8 to the URL getUploadUrl picks. The
 * upload counts as good only when the response text contains "ok". On success the three stored
 * values are overwritten with a single space, which the trimmed blank check then treats as nothing
 * to send. onPostExecute passes the result to notifyResult, which calls onSuccess or onFailure on
 * the listener if setListener was called before the task finished.
 */
package com.ixlalor.market.task;

import android.text.TextUtils;

import com.nearme.ucplugin.util.LogUtil;
import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkProbe;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ServerUrl;
import com.ixlalor.market.widget.AsyncTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;

public class NetCheckUploadTask extends AsyncTask<Void, Void, Boolean> {

	public interface UploadCallback {
		public void onSuccess();
		public void onFailure();
	}
	
	HttpURLConnection connection;
	

	/**
	 * May stay null; notifyResult checks before each call, so a task without a listener drops the
	 * result.
	 */
	UploadCallback listener; 
	
	@Override
	protected Boolean doInBackground(Void... params) {

		return uploadNetCheck(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		notifyResult(result);
	}

	protected Boolean uploadNetCheck(Void... params) {
		

		// Starts true and is cleared by any failing step, so only a run that gets a response
		// containing ok keeps it.
		boolean bSuccess = true;
		try {
			String body = AppPreferences.getNetCheckResult(OPPOMarketApplication.appContext);
			LogUtil.log("market", "upload netcheck body:" + body);

			// Trimming makes the single space written after a successful upload count as empty, so
			// a report is sent once; this early return skips the clearing at the end and reports
			// failure.
			if(body == null || TextUtils.isEmpty(body.trim())){
				return false;
			}
			String ext_system = AppPreferences.getNetCheckExtSystem(OPPOMarketApplication.appContext);
			String ext_user = AppPreferences.getNetCheckExtUser(OPPOMarketApplication.appContext);
			
			// Ids stored with the report win; only blank ones are replaced by the current values
			// from MarketUtils.
			if(ext_system == null || TextUtils.isEmpty(ext_system.trim())){
				ext_system = MarketUtils.getExtSystemId(OPPOMarketApplication.appContext);
			}
			
			if(ext_user == null || TextUtils.isEmpty(ext_user.trim())){
				ext_user = MarketUtils.getExtUserId(OPPOMarketApplication.appContext);
			}
			
			try {
				connection = NetworkUtils.openConnection(
						OPPOMarketApplication.appContext, getUploadUrl());
				connection.setRequestProperty("Connection", "Keep-Alive");
				// Output has to be enabled before getOutputStream is called; with
				// HttpURLConnection, getOutputStream opens the connection itself, so the later
				// connect() call has no further effect.
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
			
				connection.setRequestProperty("Ext-System", ext_system);
				connection.setRequestProperty("Ext-User",ext_user);


				OutputStream os = connection.getOutputStream();
				os.write(MarketUtils.stringToUtf8Bytes(body));
				os.flush();
				os.close();
				connection.connect();
				String result = NetworkProbe.decodeContent(
						connection.getInputStream(), false);
				LogUtil.log("market", "upload netcheck resp:" + result);
				// Any response holding the substring ok counts as success, e.g. "ok" or
				// {"status":"ok"}; an empty or null response, or one like "fail", counts as
				// failure.
				if(!TextUtils.isEmpty(result)){
					if(!result.contains("ok")){
						bSuccess = false;
					}
				}
				else{
					bSuccess = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				bSuccess = false;
			}
		
		} catch (Exception e) {
			e.printStackTrace();
			bSuccess = false;
		}
		
		// Clear only after a confirmed upload; a single space is written, which the blank checks
		// above treat as empty.
		if(bSuccess){
			AppPreferences.setNetCheckResult(OPPOMarketApplication.appContext, " ");
			AppPreferences.setNetCheckExtSystem(OPPOMarketApplication.appContext, " ");
			AppPreferences.setNetCheckExtUser(OPPOMarketApplication.appContext, " ");
		}
		
		return bSuccess;
	}

	/**
	 * Picks the endpoint from AppConfig.serverEnv. Cases 2 and 3 share a host, and any other value
	 * yields null. The live one (0) is on the server the "netcheck.server" setting names, by default
	 * the market server.
	 */
	String getUploadUrl(){
		String url = null;
		switch (AppConfig.serverEnv) {
		case 0:
			url = System.getProperty("netcheck.server", ServerUrl.host) + "/usersub/save_net_check";
			break;
		case 1:
			url = "http://203.0.113.205:21225/usersub/save_net_check";
			break;
		case 2:
			url = "http://203.0.113.231:21225/usersub/save_net_check";
			break;
		case 3:
			url = "http://203.0.113.231:21225/usersub/save_net_check";
			break;
		}
		return url;
	}
	public void setListener(UploadCallback listener) {
		this.listener = listener;
	}

	/**
	 * Gets the value from uploadNetCheck, which only returns true or false, so the unboxing in the
	 * if never meets null.
	 */
	protected void notifyResult(Boolean result) {
		super.onPostExecute(result);
		if ( result) {
			if(listener!=null)listener.onSuccess();
		} else {
			if(listener!=null)listener.onFailure();
		}
		
	}
}
