/*
 * Holds two sign-in service connections and an optional reply handler. The service proxies are
 * static, so every agent instance shares them. Cancelling sends a canceled UserEntity to the
 * handler once.
 */
package com.oppo.account;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;

import com.nearme.aidl.IAskSignin;
import com.nearme.aidl.IAskSigninByAppCode;
import com.nearme.aidl.UserEntity;

public class ReqSigninAgent
{
    static IAskSignin askSignin = null;
    static IAskSigninByAppCode askSigninByAppCode =null;
    private Context context = null;
    /**
     * Monitor that both connection classes synchronize on and notify.
     */
    Integer lock = Integer.valueOf(99999);
    private ServiceConnection askSigninConnection;
    private ServiceConnection askSigninByAppCodeConnection;
    private Handler handler;
    
    public ReqSigninAgent(Context context)
    {
		this.askSigninConnection = new AskSigninConnection(this);
		this.askSigninByAppCodeConnection = new AskSigninByAppCodeConnection(this);
        this.context = context;
        // handler is still null here, so this cancel sends nothing.
        cancel();
	}

    private void notifyCanceled()
    {
        Message message = new Message();
        UserEntity entity = new UserEntity(30001005, "Already canceled!", "", "");
        message.obj = entity;

        if (handler != null)
        {
            handler.sendMessage(message);
        }

        // Clearing the handler means a second cancel sends no second message.
        handler = null;
    }
    
    public void cancel()
    {
        notifyCanceled();
        handler = null;
    }
	
}
