/*
 * Turns replies to sign-in requests into SignInManager broadcaster events. For type 97, a success
 * becomes onServerLoaded with the value, and a failure becomes onServerLoaded(null). For type 98,
 * a SignInfo result becomes onSignedIn, and any other result or a failure becomes
 * onSignedIn(null). A type 98 failure also shows a long toast. Every request type, handled or not,
 * is then passed to the superclass.
 */
package com.ixlalor.market.manager;

import android.widget.Toast;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.SignInfo;
import com.ixlalor.market.request.NoOpResultCallback;
import com.ixlalor.market.util.NetworkUtils;

/**
 * Request types: 97 queries the server sign-in data, 98 performs the sign-in
 */
class SignInRequestHandler extends NoOpResultCallback {
    final SignInManager owner;

    SignInRequestHandler(SignInManager owner) {
        this.owner = owner;
    }

    /**
     * Only type 97 is handled here, and its value, null or not, is passed straight to
     * onServerLoaded.
     */
    private void handleResult(SignInfo value, int requestType) {
        switch (requestType) {

            case 97:
                if (value != null) {
                    owner.broadcaster.onServerLoaded(value);
                } else {
                    owner.broadcaster.onServerLoaded(null);
                }
                break;
        }
    }

    @Override
    public void clientDidFailWithError(int requestType, int responseCode, String message, GenericRecord data) {
        switch (requestType) {
            case 97:
                owner.broadcaster.onServerLoaded(null);
                break;
            case 98:
                // The toast text tells a missing network apart from a connection failure while the
                // network is up.
                if (!NetworkUtils.isNetworkAvailable(OPPOMarketApplication.appContext)) {
                    Toast.makeText(OPPOMarketApplication.appContext, OPPOMarketApplication.appContext.getString(R.string.get_bean_no_net), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(OPPOMarketApplication.appContext, OPPOMarketApplication.appContext.getString(R.string.get_bean_connect_fail), Toast.LENGTH_LONG).show();
                }
                owner.broadcaster.onSignedIn(null);
                break;
        }
        // The superclass still sees every failure, after the broadcast.
        super.clientDidFailWithError(requestType, responseCode, message, data);
    }

    @Override
    public void clientDidGetResultObject(Object result, int requestType) {
        switch (requestType) {
            case 97:
                // A type 97 result that is not a SignInfo makes this cast throw
                // ClassCastException; a null result passes through.
                handleResult((SignInfo) result, requestType);
                break;
            case 98:

                if (result != null && result instanceof SignInfo) {
                    final SignInfo info = (SignInfo) result;
                    owner.broadcaster.onSignedIn(info);
                } else {
                    owner.broadcaster.onSignedIn(null);
                }
                break;
        }
        super.clientDidGetResultObject(result, requestType);
    }
}
