/*
 * Collects a red bag for a product. collectRedBag fetches at once for a logged-in user; otherwise
 * it shows a login prompt while a stored allowance lasts. fetchRedBag marks the product as
 * fetching in fetchStates, flies its status view into the buoy badge and sends the fetch request.
 * The product's expireTime, cast to int, is both the fetchStates key and the request's app id, and
 * it is passed to the animation listener.
 */
package com.ixlalor.market.happymonth;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.UserCenterHelper;
import com.oppo.appstore.common.api.lottery.model.RedbagFetchRequest;

import java.util.HashSet;
import java.util.Set;

public class RedBagCollector {

	public interface RedBagCallback {
		void onResult(boolean success);
	}

	/**
	 * Keyed by (int) item.expireTime; fetchRedBag writes fetchingState.
	 */
	static SparseIntArray fetchStates = new SparseIntArray();
	static int fetchingState = 1;
	static int fetchedState = 2;
	/** Fetch callbacks held until their answer comes: RequestLauncher keeps its callbacks only weakly. */
	static Set<RedBagGetCallback> fetchCallbacks = new HashSet<>();

	private static void showFlyAnimation(Activity activity, View view, RedBagCallback callback, int id) {
		RedBagBuoyView.playFlyAnimation(activity, view, new RedBagAnimationEndListener(id, activity, callback));
	}

	public static void collectRedBag(final Activity activity, final ProductItem productItem, final View statusView,
			final RedBagCallback callback) {
		if (!UserCenterHelper.isLoggedIn(activity)) {
			// Remaining login prompts: each prompt uses one, and at 0 the callback gets false with
			// no dialog. Stored 2 prompts now and leaves 1, then 0, then fails quietly.
			int loginIndex = AppPreferences.getRedBagLoginIndex(activity);
			if (loginIndex > 0) {
				loginIndex--;
				AppPreferences.setRedBagLoginIndex(activity, loginIndex);
				showLoginDialog(activity, new LoginWarningListener(callback, activity, productItem, statusView));
			} else {
				callback.onResult(false);
			}
		} else {
			fetchRedBag(activity, productItem, statusView, callback);
		}
	}

	private static void showLoginDialog(Activity activity, DialogHelper.WarningDialogListener listener) {
		Dialog dialog = DialogHelper.createDownloadDialog(activity, 0, "",
				activity.getString(R.string.dialg_notify_Login_red_bag),
				activity.getString(R.string.dialog_ok_syn_collection_list),
				activity.getString(R.string.dialg_notify_Login_red_bag_down), listener);
		// Outside taps do not close the dialog, so the choice goes through the listener's OK or
		// cancel.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * msg为空时显示默认的领取失败提示，否则显示msg。
	 */
	static void showToast(Activity activity, String msg, int amount) {
		if (TextUtils.isEmpty(msg)) {
			Toast.makeText(activity, activity.getString(R.string.get_red_bag_fail), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		}
	}

	static void fetchRedBag(final Activity activity, final ProductItem item, final View statusView, RedBagCallback callback) {
		// State is recorded before the animation and request start, so their callbacks see this
		// item as fetching.
		fetchStates.put((int) item.expireTime, fetchingState);
		showFlyAnimation(activity, ProductViewHelper.findStatusView(statusView), callback, (int) item.expireTime);
		RedbagFetchRequest request = new RedbagFetchRequest();
		request.setAppId((int) item.expireTime);
		request.setImei(NetworkUtils.getAppChannel(activity));
		request.setRedbagActiveId(item.redBagActiveId);
		request.setUserToken(UserCenterHelper.fetchUserId(activity));
		RedBagGetCallback fetchCallback = new RedBagGetCallback(item, activity);
		fetchCallbacks.add(fetchCallback);
		RequestSender.sendRedbagFetch(fetchCallback, request);
	}
}
