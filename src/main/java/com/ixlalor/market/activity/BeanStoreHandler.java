/*
 * Whatever the what code, takes message.obj as a SubjectGroup, stores it in listData, hands its
 * subItems to the adapter and shows the content view.
 */
package com.ixlalor.market.activity;

import android.os.Handler;
import android.os.Message;

import com.ixlalor.market.model.SubjectGroup;

class BeanStoreHandler extends Handler {
	final BeanStoreActivity activity;
	
	BeanStoreHandler(final BeanStoreActivity _a) {
		this.activity = _a;
	}
	
	public void handleMessage(Message message) {
		int what = message.what;
		this.activity.listData = (SubjectGroup) message.obj;
		this.activity.adapter.setItems(this.activity.listData.subItems);
		this.activity.showContent();
	}
}
