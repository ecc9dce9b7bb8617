/*
 * Service connection that stores the bound IAskSigninByAppCode proxy in ReqSigninAgent's static
 * field under the agent's lock, then wakes one thread waiting on that lock.
 */
package com.oppo.account;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.nearme.aidl.IAskSigninByAppCode;

class AskSigninByAppCodeConnection implements ServiceConnection
{
	final ReqSigninAgent agent;
	
	AskSigninByAppCodeConnection(ReqSigninAgent agent) {
		this.agent = agent;
	}
	@Override
	public void onServiceConnected(ComponentName name, IBinder operator) {
		synchronized (agent.lock) {
			ReqSigninAgent.askSigninByAppCode = IAskSigninByAppCode.Stub.asInterface(operator);
			agent.lock.notify();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Cleared without taking the lock, so readers see null once the service is gone.
		ReqSigninAgent.askSigninByAppCode = null;
	}
}
