/*
 * Stores the bound IAskSignin proxy in ReqSigninAgent's static field under the agent's lock, then
 * wakes one waiter; on disconnection the field goes back to null.
 */
package com.oppo.account;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.nearme.aidl.IAskSignin;

class AskSigninConnection implements ServiceConnection
{
	final ReqSigninAgent agent;
	
	AskSigninConnection(ReqSigninAgent agent) {
		this.agent = agent;
	}
	@Override
	public void onServiceConnected(ComponentName name, IBinder operator)
	{
		synchronized(agent.lock)
		{
			ReqSigninAgent.askSignin = IAskSignin.Stub.asInterface(operator);
			agent.lock.notify();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		ReqSigninAgent.askSignin = null;
	}
}
