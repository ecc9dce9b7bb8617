/*
 * Handles the submit button of the address dialog. It checks the phone text, then copies every
 * field into a new exchange request and into the award's stored address. It then opens a second
 * confirmation dialog, whose AddressExchangeConfirmListener reads prizeInfo and prize back from
 * this object to send the request.
 */
package com.ixlalor.market.happymonth.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.happymonth.RedBagAwardInfo;
import com.ixlalor.market.happymonth.view.LinedEditText;
import com.ixlalor.market.request.ResultCallback;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.widget.MarketEditText;
import com.oppo.appstore.common.api.lottery.model.ExchangeAwardRequest;

final class AddressSubmitListener implements DialogInterface.OnClickListener {

	final MarketEditText phoneText, provinceText, cityText, districtText, receiverNameText;
	final LinedEditText detailAddrText;
	final Context context;
	final RedBagAwardInfo prize;
	final ResultCallback prizeInfo;

	AddressSubmitListener(MarketEditText phoneText, Context context,
			MarketEditText provinceText, MarketEditText cityText,
			MarketEditText districtText, LinedEditText detailAddrText,
			MarketEditText receiverNameText, RedBagAwardInfo prize,
			ResultCallback prizeInfo) {
		
		this.phoneText = phoneText;
		this.context = context;
		this.provinceText = provinceText;
		this.cityText = cityText;
		this.districtText = districtText;
		this.detailAddrText = detailAddrText;
		this.receiverNameText = receiverNameText;
		this.prize = prize;
		this.prizeInfo = prizeInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Only the phone is checked here; the other fields are covered by the watchers that keep
		// this button disabled until every field is valid. Matcher.find accepts the pattern
		// anywhere in the text, not only as a full match.
		if (AppConfig.phonePattern.matcher(phoneText.getText()).find()) {

			ExchangeAwardRequest exchangeAwardRequest = new ExchangeAwardRequest();
			exchangeAwardRequest.setUserToken(UserCenterHelper.getUserIdIfLoggedIn(context));
			exchangeAwardRequest.setPhone(phoneText.getText().toString());
			exchangeAwardRequest.setProvince(provinceText.getText().toString());
			exchangeAwardRequest.setCity(cityText.getText().toString());
			exchangeAwardRequest.setDistrict(districtText.getText().toString());
			exchangeAwardRequest.setAddr(detailAddrText.getTextContent());
			exchangeAwardRequest.setReceivedName(receiverNameText
					.getText().toString());

			// The award's address is overwritten now, before the confirmation is accepted, so it
			// holds these values even if the user cancels the next dialog.
			prize.address.userName = receiverNameText
					.getText().toString();
			prize.address.phone = phoneText.getText().toString();
			prize.address.province = provinceText.getText().toString();
			prize.address.city = cityText.getText().toString();
			prize.address.district = districtText.getText().toString();
			prize.address.address = detailAddrText.getTextContent();

			HappyMonthDialogs.showSubmitConfirmDialog(context,
					new AddressExchangeConfirmListener(this, exchangeAwardRequest));

			// This method dismisses the address dialog only for a valid phone; the else branch
			// just shows a toast.
			dialog.dismiss();
		} else {
			Toast.makeText(context,
					context.getString(R.string.dialog_toast_uncorrected_phone),
					Toast.LENGTH_SHORT).show();
		}

	}

}
