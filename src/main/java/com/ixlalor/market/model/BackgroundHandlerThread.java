/*
 * Lazily starts one shared HandlerThread at foreground priority and hands out its Looper and a
 * Handler bound to it. Every getter goes through getInstance, so the first call to any of them
 * starts the thread.
 */
package com.ixlalor.market.model;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

public class BackgroundHandlerThread extends HandlerThread {
	private static volatile BackgroundHandlerThread instance = null;
	private static Handler handler;
	
	private BackgroundHandlerThread(String name, int priority) {
		super(name, priority);
	}
	
	public static BackgroundHandlerThread getInstance(){
		if(instance == null){
			synchronized (BackgroundHandlerThread.class) {
				if(instance == null){
					BackgroundHandlerThread thread = new BackgroundHandlerThread("BackHandlerThread", Process.THREAD_PRIORITY_FOREGROUND);
					thread.start();
					// The handler is created after start, since getLooper waits for the running
					// thread's looper. It is set before instance is published, so a caller that
					// sees a non-null instance also finds the handler set.
					handler = new Handler(thread.getLooper());
					instance = thread;
				}
			}
		}
		
		return instance;
	}
	
	public static Looper getBackgroundLooper() {
		return getInstance().getLooper();
	}
	
	public static Handler getHandler(){
		synchronized (BackgroundHandlerThread.class) {
			getInstance();
			return handler;
		}
	}
}
