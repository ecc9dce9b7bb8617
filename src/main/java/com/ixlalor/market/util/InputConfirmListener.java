/*
 * Click handler for a dialog's confirm button that reads two text fields and reports the outcome
 * to an optional listener. Empty input in either field shows a toast and leaves the dialog open so
 * the user can finish typing. Every other outcome dismisses the dialog first. Both fields must
 * then match AppConfig.phonePattern and be equal for a success callback. The type, account, detail
 * and position given at construction are passed back unchanged in whichever callback fires.
 */
package com.ixlalor.market.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.widget.MarketEditText;

final class InputConfirmListener implements View.OnClickListener {
    final int type;
    final int position;
    final String account;
    final Context context;
    final Dialog dialog;
    final String detail;
    final MarketEditText firstInput;
    final MarketEditText secondInput;
    final DialogHelper.UserDialogListener listener;

    InputConfirmListener(MarketEditText _firstInput,
            MarketEditText _secondInput,
            Context _context,
            Dialog _dialog,
            DialogHelper.UserDialogListener _listener,
            int _type,
            String _account,
            String _detail,
            int _position) {
        firstInput = _firstInput;
        secondInput = _secondInput;
        context = _context;
        dialog = _dialog;
        listener = _listener;
        type = _type;
        position = _position;
        account = _account;
        detail = _detail;
    }

    @Override
    public void onClick(View v) {
        String phone = firstInput.getText().toString();
        String second = secondInput.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(second)) {
            Toast.makeText(context, R.string.newyear_input, Toast.LENGTH_SHORT).show();
        } else {
            dialog.dismiss();
            // find() succeeds when the pattern matches any part of the text. Both fields must pass
            // it before their equality is even checked.
            if (AppConfig.phonePattern.matcher(phone).find()
                    && AppConfig.phonePattern.matcher(second).find()) {
                if (phone.equals(second)) {
                    if (listener != null) {
                        // The confirmed value sent is the first field's text. The user id is
                        // looked up from the context at click time rather than stored.
                        listener.onUserDialogOK(type, UserCenterHelper.fetchUserId(context),
                                position, account, firstInput.getText().toString());
                    }
                } else if (listener != null) {
                    // 2: the two inputs differ
                    listener.onUserDialogFail(type, account, detail, position, 2);
                }
            } else if (listener != null) {
                // 3: an input does not match the pattern
                listener.onUserDialogFail(type, account, detail, position, 3);
            }
        }
    }
}
