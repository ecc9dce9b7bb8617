/*
 * Copies the award's exchange code to the system clipboard when the copy button in the
 * exchange-code dialog is tapped, then confirms with a short toast.
 */
package com.ixlalor.market.happymonth.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.happymonth.RedBagAwardInfo;

final class CopyExchangeCodeListener implements View.OnClickListener {

	final Context context;
	final RedBagAwardInfo prize;
	
	CopyExchangeCodeListener(final Context context, final RedBagAwardInfo prize){
		this.context = context;
		this.prize = prize;
	}
	@Override
	public void onClick(View v) {
        ClipboardManager myClipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds prize.card as plain text, read at click time; the label is only the
        // clip's description.
        ClipData myClip = ClipData.newPlainText("ExchangeCode", prize.card);
        myClipboard.setPrimaryClip(myClip);
        Toast.makeText(context,
                context.getString(R.string.dialog_exchange_code_copy_succeed), Toast.LENGTH_SHORT)
                .show();
	}

}
