/*
 * Declares the callbacks run when a notification's intent is built, clicked or dismissed.
 */
package com.ixlalor.market.notification;

import android.content.Context;
import android.content.Intent;

public interface NotificationHandler {
	public abstract void onShow(Context context, Intent intent);
	public abstract void onClick(Context context, Intent intent);
	public abstract void onDelete(Context context, Intent intent);
}
