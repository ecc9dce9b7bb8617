/*
 * Android service that runs the full network collection for the "address" extra of each start
 * intent on a new thread. START_STICKY lets the system restart it with a null intent, and such a
 * start is skipped.
 */
package com.nearme.feedback.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.nearme.feedback.nettools.NetTools;

public class NetLogService extends Service {
	private Context context = null;

    
    private class NetToolsTask implements Runnable {
    	private String address = null;
        public NetToolsTask(String address) {
        	this.address = address;
        }
        
        @Override
        public void run() {
        	NetTools nt = new NetTools(context);
        	nt.collectAll(address);
        }
    	
    }
    

	@Override
	public IBinder onBind(Intent paramIntent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any onStartCommand call, so tasks always see the service as their context.
		context = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null){
    		String address = intent.getStringExtra("address");
    		// Each start gets its own thread, and runs started within the same second write into
    		// one log file.
    		new Thread(new NetToolsTask(address)).start();
    	}
		return START_STICKY;
	}

}
