/*
 * Handles the reply to a grab request for one item. It first removes itself from
 * RedBagCollector.fetchCallbacks. On status 0 it logs the grab, records the success for the
 * running animation or raises the buoy count directly, and shows either the remind view or a
 * toast. Other statuses, null results and exceptions go to RedBagCollector.showToast with (int)
 * item.expireTime as the request key.
 */
package com.ixlalor.market.happymonth;

import android.app.Activity;
import android.widget.Toast;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.request.NoOpResultCallback;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.util.AppPreferences;
import com.oppo.appstore.common.api.lottery.model.LotteryResult;

/**
 * 请求接口结果在回调
 */
final class RedBagGetCallback extends NoOpResultCallback {

	final Activity activity;
	final ProductItem item;

	RedBagGetCallback(ProductItem item, Activity activity) {
		this.item = item;
		this.activity = activity;
	}

	@Override
	public void clientDidFailWithError(int requestId, int errorCode, String message, GenericRecord requestInfo) {
		// The callback is removed on the failure path as well, so fetchCallbacks does not keep
		// finished requests.
		RedBagCollector.fetchCallbacks.remove(this);
		RedBagCollector.showToast(activity, null, (int) item.expireTime);
	}

	@Override
	public void clientDidGetResultObject(Object result, int requestId) {
		RedBagCollector.fetchCallbacks.remove(this);
		try {
			if (result != null) {
				// 直接转换
				LotteryResult lotteryResult = (LotteryResult) result;
				if (lotteryResult.getStatus() == 0) {
					// 抢到红包
					StatisLogger.reportAdEvent(OPPOMarketApplication.appContext, "click_fetch_redbag", item.productId + "",
						StatisLogger.newDefaultTransInformation(activity instanceof TabIdProvider ? (TabIdProvider) activity : null, 
								activity.getIntent()).putExtra("redbag_id", item.redBagId + ""));
					// While the state keyed by (int) item.expireTime is still fetchingState, the
					// success is parked as fetchedState and counted when the animation ends;
					// otherwise the count is raised right here.
					if (RedBagCollector.fetchStates.get((int) item.expireTime) == RedBagCollector.fetchingState) {
						// 红包动画还没有走完
						RedBagCollector.fetchStates.put((int) item.expireTime, RedBagCollector.fetchedState);//修改红包为已抢到
					} else {
						// 红包动画已经走完
						RedBagBuoyView.upRedBagNum(activity, 1);
					}
					// 显示红包领取提醒
					int remidCount = AppPreferences.getRedBagRemindIndex(activity);
					// The remind view appears only while the stored counter is positive, and each
					// display lowers it by one: a counter of 2 gives two remind views, then toasts
					// after that.
					if(remidCount > 0) {
						AppPreferences.setRedBagRemindIndex(activity, --remidCount);
						new GetRedBagRemindView(activity).attach();
					} else {
						Toast.makeText(activity, activity.getString(R.string.get_red_bag_success), Toast.LENGTH_SHORT).show();
					}
				} else {
					// A non-zero status passes the server's message to showToast.
					RedBagCollector.showToast(activity, lotteryResult.getMessage(), (int) item.expireTime);
				}
			} else {
				RedBagCollector.showToast(activity, null, (int) item.expireTime);
			}
		} catch (Exception e) {
			RedBagCollector.showToast(activity, null, (int) item.expireTime);
		}
	}

}
