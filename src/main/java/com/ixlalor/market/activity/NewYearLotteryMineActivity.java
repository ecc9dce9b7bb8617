/*
 * Shows the signed-in user's lottery prizes in a list and opens a prize dialog when a row is
 * tapped. onCreate builds the views, attaches an adapter over mineData and sends one awards
 * request; the answer arrives as job 122 in clientDidGetResultObject or clientDidFailWithError.
 * The ViewAnimator switches between three children: 0 is the loading or error view, 1 is the list
 * and 2 is the empty state. Job 109 answers carry a single prize: its description is copied into
 * the matching list item, then the result dialog opens.
 */
package com.ixlalor.market.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.nearme.feedback.FeedbackHelper;
import com.ixlalor.market.R;
import com.ixlalor.market.model.LotteryPrizeResultList;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.LotteryPrizeResult;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.widget.LoadingView;
import com.ixlalor.market.widget.MarketListView;
import com.ixlalor.market.widget.ProgressDialog;

import java.util.Iterator;

/**
 * Lists the prizes the user won in the New Year lottery.
 */

public class NewYearLotteryMineActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Backs the adapter. It starts as an empty list in initAdapter and is replaced whole by each
	 * job 122 response.
	 */
	LotteryPrizeResultList mineData;
	LotteryAdapter adapter;
	ViewAnimator viewAnimator;
	Context context;
	/**
	 * Stops loadData from sending a second awards request while one is pending; both job 122
	 * callbacks reset it.
	 */
	private boolean loading = false;
	ProgressDialog progressDialog;
	private LoadingView loadingView;
	private MarketListView listView;
	private TextView feedbackView;
	private TextView contactUsView;
	Handler handler = new NewYearLotteryHandler(this);

	private void initTitle() {
		setTitle(getString(R.string.lottery_mine));
		setCustomView(null);
	}

	/**
	 * Dialog 100 is removed first so onCreateDialog rebuilds it with these args; a cached managed
	 * dialog would keep the old name and card password.
	 */
	private void showCardDialog(String productName, String keyExtra) {
		Bundle args = new Bundle();
		args.putString("name", productName);
		args.putString("virtualCardPWD", keyExtra);
		removeDialog(100);
		showDialog(100, args);
	}

	/**
	 * An empty keyExtra makes DialogHelper build dialog 102 directly; any other value goes through
	 * the managed dialog 101, which is removed first so the new Bundle is used.
	 */
	final void showPrizeResult(String productName, String keyExtra,
			int productCode, int productType) {
		Bundle args = new Bundle();
		args.putString("name", productName);
		args.putInt("type", productType);
		args.putInt("prizeId", productCode);
		args.putString("description", keyExtra);
		if (TextUtils.isEmpty(keyExtra)) {
			DialogHelper.createPrizeEntityDialog(context, 102, new NewYearLotteryDialogListener(
					this), args);
		} else {
			removeDialog(101);
			showDialog(101, args);
		}
	}

	void copyToClipboard(String text) {
		ClipboardManager manager = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		manager.setText(text);
	}

	public void showError(String errorString) {
		if (loadingView != null) {
			loadingView.setErrorView(errorString);
		}
		if (viewAnimator != null) {
			viewAnimator.setDisplayedChild(0);
		}
	}

	@Override
	public void clientDidFailWithError(int jobId, int errorState, String error,
			GenericRecord extraData) {
		switch (jobId) {
		case 109:
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Finds the list item whose id equals errorState and shows its result with an empty
			// description, which selects the dialog 102 path. Nothing is shown if no id matches.
			Iterator<LotteryPrizeResult> it = mineData.items.iterator();
			while (it.hasNext()) {
				LotteryPrizeResult prize = it.next();
				if (prize.id == errorState) {
					showPrizeResult(prize.name, "", errorState, 1);
					break;
				}
			}
			break;
		case 122:
			loading = false;
			// Integer.MAX_VALUE selects the error text passed in; every other state shows the
			// generic product error string.
			if (errorState == Integer.MAX_VALUE) {
				showError(error);
			} else {
				showError(getString(R.string.warning_get_product_error_1));
			}
			break;
		}
		super.clientDidFailWithError(jobId, errorState, error, extraData);
	}

	@Override
	public void clientDidGetResultObject(Object result, int jobId) {
		super.clientDidGetResultObject(result, jobId);
		switch (jobId) {
		case 109:
			LotteryPrizeResult prize = (LotteryPrizeResult) result;
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// finalType 0 shows the returned description and copies it into the matching list
			// item, so a later tap on that row finds it filled in. Any other finalType shows the
			// empty-description dialog.
			if (prize.finalType == 0) {
				showPrizeResult(prize.name, prize.description, (int) prize.id, 1);
				Iterator<LotteryPrizeResult> it = mineData.items.iterator();
				while (it.hasNext()) {
					LotteryPrizeResult item = it.next();
					if (item.id == prize.id) {
						item.description = prize.description;
						// Posts message 1003 only when an item was updated, then stops at the
						// first match.
						handler.sendEmptyMessage(1003);
						break;
					}
				}
			} else {
				showPrizeResult(prize.name, "", (int) prize.id, 1);
			}
			break;
		case 122:
			mineData = (LotteryPrizeResultList) result;
			// A null or empty list shows the empty state (child 2). Otherwise the list (child 1)
			// is shown only if the loading or error child 0 is on screen.
			if (mineData == null || mineData.items.size() <= 0) {
				showErrorState();
			} else {
				if (viewAnimator.getDisplayedChild() == 0) {
					showContent();
				}
				handler.sendEmptyMessage(1003);
			}
			loading = false;
			break;
		}
	}

	void loadData() {
		if (!loading) {
			showLoading();
			loading = true;
			RequestSender.sendUserAwards(this, UserCenterHelper.fetchUserId(context));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_hint:
			// Retries only when the loading view reports that a retry is needed, so a tap during a
			// normal load sends no request.
			if (loadingView != null && loadingView.isNeedRetry()) {
				retryLoad();
			}
			break;
		case R.id.tv_feedback:
		// The feedback and contact views share one path: enable notification, record a stats
		// event, then open feedback.
		case R.id.tv_contact_us:
			FeedbackHelper.enableNotify(this);
			StatsReporter.recordStatsAsync(this, 15303);
			FeedbackHelper.openFeedback(this);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_mine_newyear);
		context = this;
		// initViews must run before initAdapter, which sets the adapter on listView. Both must run
		// before loadData, whose showLoading needs viewAnimator and loadingView.
		initViews();
		initAdapter();
		loadData();
		StatsReporter.recordStatsAsync(context, 16311);
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
		// The copy listener receives the same args Bundle, so it can reach the name and
		// virtualCardPWD that showCardDialog stored.
		case 100:
			dialog = DialogHelper.createPrizeVirtualDialog(context, id, new NewYearLotteryCopyListener(
					this, args), args);
			break;
		case 101:
			dialog = DialogHelper.createPrizeEntityResultDialog(context, id, new NewYearLotteryEmptyWarningListener(
					this), args);
			break;
		case 103:
			dialog = DialogHelper.createPrizeNoDialog(context, id, new NewYearLotteryCancelListener(
					this));
			break;
		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Guards against a tap that arrives before data loads or after the list shrinks; an index
		// equal to or past the size is ignored.
		if (mineData == null || mineData.items == null
				|| i >= mineData.items.size()) {
			return;
		}
		LotteryPrizeResult prize = mineData.items.get(i);
		if (prize == null) {
			return;
		}
		// For type 1, an empty description passes type 0 and a filled one passes type 2. Both
		// reach showPrizeResult, which picks dialog 102 or 101 from the description. Type 2 opens
		// the card dialog; other types do nothing.
		if (prize.type == 1) {
			if (TextUtils.isEmpty(prize.description)) {
				showPrizeResult(prize.name, prize.description, (int) prize.id, 0);
			} else {
				showPrizeResult(prize.name, prize.description, (int) prize.id, 2);
			}
		} else if (prize.type == 2) {
			showCardDialog(prize.name, prize.cardPassword);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	void initViews() {
		initTitle();
		viewAnimator = (ViewAnimator) findViewById(R.id.va_center_area);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		loadingView.setOnClickListener(this);
		listView = (MarketListView) findViewById(R.id.gv_grid);
		listView.setOnItemClickListener(this);
		feedbackView = (TextView) findViewById(R.id.tv_feedback);
		feedbackView.setText(getText(R.string.menu_feedback));
		feedbackView.setOnClickListener(this);
		contactUsView = (TextView) findViewById(R.id.tv_contact_us);
		contactUsView.setOnClickListener(this);
	}

	void initAdapter() {
		// Gives mineData a value before the adapter is attached, so getCount has a list object
		// before the first response.
		mineData = new LotteryPrizeResultList();
		adapter = new LotteryAdapter();
		listView.setAdapter(adapter);
	}

	class LotteryAdapter extends BaseAdapter {
		class ViewHolder {
			public TextView nameView;
			public TextView noteView;
		}

		@Override
		public int getCount() {
			return mineData.items.size();
		}

		@Override
		public Object getItem(int i) {
			return mineData.items.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Every row reports id 0.
			return 0L;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			// Inflates a row and caches its two TextViews in a ViewHolder tag only when no
			// recycled view is passed in; a recycled row reuses its tag.
			if (view == null) {
				holder = new ViewHolder();
				view = View.inflate(context, R.layout.item_lottery_newyear,
						null);
				holder.nameView = (TextView) view.findViewById(R.id.tv_name);
				holder.noteView = (TextView) view.findViewById(R.id.tv_note);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			LotteryPrizeResult item = (LotteryPrizeResult) getItem(i);
			holder.nameView.setText(item.name);
			// The note shows exchangeTime with the R.string.newyear_time_get text appended.
			holder.noteView.setText(item.exchangeTime + context.getString(R.string.newyear_time_get));
			return view;
		}
	}

	/**
	 * loadData also calls showLoading, but only when no request is pending; calling it here first
	 * resets the view even then.
	 */
	protected void retryLoad() {
		showLoading();
		loadData();
	}

	public void showErrorState() {
		if (viewAnimator != null) {
			viewAnimator.setDisplayedChild(2);
		}
	}

	public void showContent() {
		if (viewAnimator != null) {
			viewAnimator.setDisplayedChild(1);
		}
	}

	public void showLoading() {
		if (viewAnimator != null) {
			loadingView.initLoadingView();
		}
		if (viewAnimator != null) {
			viewAnimator.setDisplayedChild(0);
		}
	}
}
