/*
 * Checkbox listener that switches the password field of RegSendPasswordActivity between plain text
 * and masked characters, following the checkbox state.
 */
package com.nearme.ucplugin.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class ShowPasswordToggleListener implements CompoundButton.OnCheckedChangeListener {

    final RegSendPasswordActivity activity;

    ShowPasswordToggleListener(RegSendPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        // The state is read from activity.showPasswordBox, not from the boolean argument; both
        // refer to the same checkbox, as wired in initViews(). HideReturnsTransformationMethod
        // shows the text as typed, and PasswordTransformationMethod masks it.
        if (activity.showPasswordBox.isChecked()) {
            activity.passwordInput
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
        } else {
            activity.passwordInput
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
        }

    }

}
