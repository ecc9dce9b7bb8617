/*
 * Confirms a virtual-prize exchange. On accept it sends the phone-only request built by
 * PhoneSubmitListener, passing that listener's callback and award, then dismisses the confirmation
 * dialog.
 */
package com.ixlalor.market.happymonth.dialog;

import android.content.DialogInterface;

import com.ixlalor.market.request.RequestSender;
import com.oppo.appstore.common.api.lottery.model.ExchangeAwardRequest;

class PhoneExchangeConfirmListener implements DialogInterface.OnClickListener {

	final PhoneSubmitListener parent;
	final ExchangeAwardRequest request;
	
	PhoneExchangeConfirmListener(final PhoneSubmitListener parent,
			final ExchangeAwardRequest request){
		this.parent = parent;
		this.request = request;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {			
		
		RequestSender.sendExchangeAward(parent.prizeInfo, parent.exchangeItem, request);
		dialog.dismiss();
	}
}
