/*
 * Checks the phone number typed into the bean store dialog when its button is clicked. A valid
 * number removes dialog 4, is stored in phoneNumber and is followed by submitPhoneNumber. Invalid
 * input only shows a toast, and the shared pendingRefresh flag is picked up by
 * BeanStorePhoneDismissListener.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.widget.MarketEditText;

class BeanStorePhoneDialogListener implements DialogInterface.OnClickListener {
	final BeanStoreActivity activity;
	final MarketEditText text;
	
	BeanStorePhoneDialogListener(final BeanStoreActivity _a, final MarketEditText _b) {
		this.activity = _a;
		this.text = _b;
	}
	
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Empty or non-matching input sets pendingRefresh, so the dismiss listener reopens
		// dialog 4. Only valid input closes it.
		String phoneNo = this.text.getText().toString();
		if (TextUtils.isEmpty(phoneNo)) {
			this.activity.pendingRefresh = true;
			Toast.makeText(
				this.activity.context,
				R.string.pay_phone_num__null,
				Toast.LENGTH_SHORT).show();
		} else if (!AppConfig.phonePattern.matcher(phoneNo).find()) {
			this.activity.pendingRefresh = true;
			Toast.makeText(
				this.activity.context,
				R.string.pay_phone_num_invalid,
				Toast.LENGTH_SHORT).show();
		} else {
			this.activity.removeDialog(4);
			this.activity.phoneNumber = phoneNo;
			this.activity.submitPhoneNumber();
		}
	}
}
