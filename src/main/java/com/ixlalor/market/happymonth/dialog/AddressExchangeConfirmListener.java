/*
 * Confirms a physical-prize exchange. When the user accepts the submit confirmation, it sends the
 * address request built by AddressSubmitListener, passing that listener's callback and award, then
 * closes the confirmation dialog.
 */
package com.ixlalor.market.happymonth.dialog;

import android.content.DialogInterface;

import com.ixlalor.market.request.RequestSender;
import com.oppo.appstore.common.api.lottery.model.ExchangeAwardRequest;

class AddressExchangeConfirmListener implements DialogInterface.OnClickListener{

	final AddressSubmitListener parent;
	final ExchangeAwardRequest request;
	
	AddressExchangeConfirmListener(AddressSubmitListener parent, ExchangeAwardRequest request){
		this.parent = parent;
		this.request = request;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		RequestSender.sendExchangeAward(parent.prizeInfo, parent.prize, request);
		dialog.dismiss();						
	}

}
