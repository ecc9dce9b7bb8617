/*
 * Handles the submit button of the phone dialog. It checks the typed number; for an accepted one
 * it builds an exchange request holding only the phone and opens the submit confirmation, whose
 * listener reads prizeInfo and exchangeItem back from this object.
 */
package com.ixlalor.market.happymonth.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.happymonth.RedBagAwardInfo;
import com.ixlalor.market.request.ResultCallback;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.widget.MarketEditText;
import com.oppo.appstore.common.api.lottery.model.ExchangeAwardRequest;

final class PhoneSubmitListener implements DialogInterface.OnClickListener {

	final MarketEditText phoneText;
	final Context context;
	final ResultCallback prizeInfo;
	final RedBagAwardInfo exchangeItem;
	
	PhoneSubmitListener(final MarketEditText phoneText,
			final Context context,
			final ResultCallback prizeInfo,
			final RedBagAwardInfo exchangeItem){
		
		this.phoneText = phoneText;
		this.context = context;
		this.prizeInfo = prizeInfo;
		this.exchangeItem = exchangeItem;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String phone = phoneText.getText().toString();
		// A number must start with 1 and match the phone pattern somewhere in the text; e.g.
		// 17012345678 passes this test but is refused by the next one.
		if (phone.startsWith("1") && AppConfig.phonePattern.matcher(phone).find()) {
		    // numbers starting with 170 are rejected
		    if (!phone.startsWith("170")) {
				ExchangeAwardRequest exchangeAwardRequest = new ExchangeAwardRequest();
                exchangeAwardRequest.setPhone(phoneText.getText().toString());
				HappyMonthDialogs.showSubmitConfirmDialog(context,
						new PhoneExchangeConfirmListener(this, exchangeAwardRequest));
        		// This method dismisses the phone dialog only once the confirmation has been
        		// shown; both rejection paths leave it open and only show a toast.
        		dialog.dismiss();
		    } else {
				// 4: phone charge prize
				if (4 == exchangeItem.awardType) {
					// Refused 170 numbers get a message chosen by prize type: one for type 4 and
					// another for any other type.
					Toast.makeText(context,
							context.getString(R.string.dialog_virtual_phone_charge), Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(context,
							context.getString(R.string.dialog_virtual_phone_net), Toast.LENGTH_SHORT)
							.show();
				}
		    }
		} else {
            Toast.makeText(context,
                    context.getString(R.string.dialog_toast_uncorrected_phone), Toast.LENGTH_SHORT)
                    .show();
		}

	}
}
