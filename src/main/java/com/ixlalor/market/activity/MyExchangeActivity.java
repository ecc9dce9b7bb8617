/*
 * Shows the user's exchanged prizes as a list that loads in pages of 20 as the user scrolls.
 * loadNextPage sends a request, and the result arrives in clientDidGetResultObject or
 * clientDidFailWithError, which clear the loading flag and switch the ViewAnimator between its
 * loading/error child (0), list (1) and empty state (2). mergePage folds each new page into
 * pageResult and the items list, and nextPage advances only while hasMorePages holds. Scroll-state
 * changes run checkLoadMore, which starts the next request once the last visible row passes a
 * threshold. The adapter renders rows from its own items list.
 */
package com.ixlalor.market.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.LotteryPrize;
import com.ixlalor.market.model.LotteryResultList;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.widget.LoadingView;
import com.ixlalor.market.widget.MarketImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * All request and scroll callbacks run through one loading flag, so at most one page request is
 * outstanding at a time.
 */
public class MyExchangeActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener {

	private static final int PAGESIZE = 20;

	private ViewAnimator contentSwitcher;
	private ListView listView;

	List<LotteryPrize> items;

	private View loadingPanel;
	private LoadingView loadingView;
	private View retryView;

	/**
	 * Zero-based page to request next; advanced from each response's page number.
	 */
	private int nextPage = 0;
	private boolean loading;

	private LotteryResultList pageResult;

	ExchangeAdapter adapter;
	private AsyncImageLoader imageLoader;

	/**
	 * Set true on touch scroll or fling and false on idle or when the last row is visible.
	 */
	protected boolean scrolling = false;

	Handler handler = new MyExchangeHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_exchange);

		imageLoader = new AsyncImageLoader(this);

		initViews();

		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initData() {
		pageResult = new LotteryResultList();
		loadNextPage();
	}

	private boolean hasMorePages() {
		// Pages are zero-based: with total 3, page 1 gives 1 < 2 so more remain, while page 2
		// gives 2 < 2, false.
		return pageResult != null && pageResult.page < pageResult.total - 1;
	}

	private void checkLoadMore(int lastVisibleIndex) {
		// The threshold is ten rows before the end for lists over ten rows, otherwise half way: 20
		// rows gives 10, 10 rows gives 4, 0 rows gives -1, so any position qualifies.
		int count = listView.getAdapter().getCount();

		int limit = 0;
		if (count - 10 > 0) {
			limit = count - 10;
		} else {
			limit = count / 2 - 1;
		}

		if (lastVisibleIndex >= limit && !loading) {
			if (hasMorePages()) {
				loadNextPage();
			}
		}
	}

	private void initViews() {
		setTitle(R.string.my_exchange_title);

		adapter = new ExchangeAdapter(this);
		listView = (ListView)findViewById(R.id.lv_exchange_product);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MyExchangeItemClickListener(this));
		listView.setOnScrollListener(this);

		contentSwitcher = (ViewAnimator)findViewById(R.id.va_center_area);

		loadingView = (LoadingView)findViewById(R.id.loadingView);
		loadingView.setOnClickListener(this);

		loadingPanel = findViewById(R.id.loading_view);
		retryView = findViewById(R.id.tv_retry);
		retryView.setOnClickListener(new MyExchangeEmptyClickListener(this));
	}

	private void showList() {
		// Child 1 is the list; showLoading and showError use child 0, and an empty result uses
		// child 2.
		contentSwitcher.setDisplayedChild(1);
	}

	protected void onListScrolled() {
		// Reaching the last row clears the scrolling flag even when no idle state was reported.
		int last = listView.getLastVisiblePosition();
		if (last >= listView.getAdapter().getCount() - 1) {
			scrolling = false;
		}
		checkLoadMore(last);
	}

	private void showLoading() {
		loadingView.initLoadingView();
		contentSwitcher.setDisplayedChild(0);
	}

	public void setRetryHidden(boolean hidden) {
		// Used once rows exist: the small loading panel is always hidden, and the retry view shown
		// only when hidden is false.
		loadingPanel.setVisibility(View.GONE);
		retryView.setVisibility(hidden ? View.GONE : View.VISIBLE);
	}

	public void showLoadingPanel() {
		loadingPanel.setVisibility(View.VISIBLE);
		retryView.setVisibility(View.GONE);
	}

	final void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	// Appends a newly fetched page unless it is the page already held
	private void mergePage(LotteryResultList targetPage, LotteryResultList sourcePage) {
		if (targetPage.page != sourcePage.page) {
			// Page and total are copied from the response, so later hasMorePages calls use the
			// newest total.
			targetPage.page = sourcePage.page;
			targetPage.total = sourcePage.total;
			targetPage.prizes.addAll(sourcePage.prizes);

			if (items == null) {
				items = new ArrayList<LotteryPrize>();
			}
			items.addAll(sourcePage.prizes);
		}
	}

	@Override
	public void clientDidGetResultObject(Object resultObj, int action) {
		super.clientDidGetResultObject(resultObj, action);
		// Cleared first so a later scroll can request again even if handling the result fails.
		loading = false;
		LotteryResultList resultList = (LotteryResultList)resultObj;

		mergePage(pageResult, resultList);

		setRetryHidden(true);

		if (hasMorePages()) {
			// When no pages remain nextPage is left as is, and hasMorePages stops further
			// requests.
			nextPage = resultList.page + 1;
		}

		// Only this response's size is checked, so an empty page shows child 2; otherwise message
		// 1003 goes to the handler and the list is shown.
		if (resultList.prizes.size() == 0) {
			contentSwitcher.setDisplayedChild(2);
		} else {
			handler.sendEmptyMessage(1003);
			showList();
		}
	}

	@Override
	public void clientDidFailWithError(int resultCode, int action, String errorMsg,
			GenericRecord extraObj) {
		loading = false;

		// If rows are already on screen the error shows as an inline retry, leaving the list in
		// place; otherwise the full error view replaces it.
		if (listView.getChildCount() > 0) {
			setRetryHidden(false);
		} else {
			// Only action Integer.MAX_VALUE shows the server's message; other actions get a fixed
			// string.
			if (action == Integer.MAX_VALUE) {
				showError(errorMsg);
			} else {
				showError(getString(R.string.warning_get_product_error_1));
			}
		}

		super.clientDidFailWithError(resultCode, action, errorMsg, extraObj);
	}

	private void showError(String text) {
		loadingView.setErrorView(text);
		contentSwitcher.setDisplayedChild(0);
	}

	public void loadNextPage() {
		// A second call while a request is outstanding is ignored, so scroll and retry cannot send
		// duplicate requests.
		if (loading) {
			return;
		}
		loading = true;

		// With rows showing only the small panel appears; with none, the full-screen loading child
		// is shown.
		if (adapter.getCount() > 0) {
			showLoadingPanel();
		} else {
			showLoading();
		}
		RequestSender.sendMyExchange(this, AppPreferences.getMobileName(this),
				UserCenterHelper.fetchUserId(this), nextPage, PAGESIZE, getPathNodesString());
	}

	void openDetail(int position) {
		Intent intent = new Intent(this, ExchangeItemDetailActivity.class);
		LotteryPrize prize = (LotteryPrize)adapter.getItems().get(position);
		// The prize's count field is sent as the pid extra, and "KDDH" is added to the path nodes
		// carried by the intent.
		intent.putExtra("extra.key.pid", prize.count);
		MarketUtils.appendPathNode(intent, getIntent(), "KDDH");
		startActivity(intent);
	}

	/**
	 * Holds its own items list, separate from the activity's items field; rows read only this list
	 * through getItemAt.
	 */
	class ExchangeAdapter extends BaseAdapter {
		final MyExchangeActivity activity = MyExchangeActivity.this;

		int holderCount = 0;
		View.OnClickListener checkClickListener = new MyExchangeTagClickListener(this);
		private Context context;
		List<LotteryPrize> items;

		public LotteryPrize getItemAt(int index) {
			// Out-of-range positions yield null instead of throwing.
			if (items != null && items.size() > index) {
				return items.get(index);
			}
			return null;
		}

		public List<LotteryPrize> getItems() {
			return items;
		}

		ExchangeAdapter(Context context) {
			this.context = context;
			items = new ArrayList<LotteryPrize>();
		}

		public void addItems(List<LotteryPrize> items) {
			this.items.addAll(items);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder = null;
			if (convertView == null) {
				holder = new ItemHolder();
				// Counts each newly inflated row view; reused views keep their existing holder
				// from the tag.
				holderCount++;
				convertView = holder.inflateView(context, holderCount);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder)convertView.getTag();
			}

			holder.bindData(context, position, imageLoader);

			return convertView;
		}

		private class ItemHolder {

			public MarketImageView iconView;
			public TextView nameView;
			public TextView consumeView;
			public TextView dateView;
			public TextView checkView;

			public View inflateView(Context context, int holderCount) {
				View convertView = View.inflate(context, R.layout.my_exchange_listview_item, null);
				iconView = (MarketImageView)convertView.findViewById(R.id.iv_exchange_product_icon);

				nameView = (TextView)convertView.findViewById(R.id.tv_exchange_product_name);
				consumeView = (TextView)convertView.findViewById(R.id.tv_exchange_consume);
				dateView = (TextView)convertView.findViewById(R.id.tv_exchange_date);
				checkView = (TextView)convertView.findViewById(R.id.tv_exchange_check);
				checkView.setOnClickListener(checkClickListener);

				return convertView;
			}

			public void bindData(Context context, int position, AsyncImageLoader imageLoader) {
				LotteryPrize prize = getItemAt(position);
				// The icon is loaded from prize.name, and the row shows brand as its name, code as
				// the bean amount and exchangeDate.
				MyExchangeActivity.this.imageLoader.loadImage(prize.name,
						new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(iconView), false, true);
				nameView.setText(prize.brand);
				consumeView.setText(getString(R.string.exchange_nbean, prize.code));
				dateView.setText(getString(R.string.exchange_date, prize.exchangeDate));
				// The row position is stored on the shared click listener's view so a single
				// listener can tell rows apart.
				checkView.setTag(position);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_hint: {
				// A click retries only when the loading view reports it is in a retryable state.
				if (loadingView.isNeedRetry()) {
					loadNextPage();
				}
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			AppLog.logInfo("idle");
			scrolling = false;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			AppLog.logInfo("touch scroll");
			scrolling = true;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			AppLog.logInfo("fling");
			scrolling = true;
			break;
		default:
			break;
		}

		// Every scroll-state change, idle included, runs the load-more check; onScroll does
		// nothing, so loading is driven only by these changes.
		onListScrolled();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public String getPathNodesString() {
		// Adds "KDDH" to the incoming path nodes, joined with dashes, and this string is sent with
		// each page request.
		return MarketUtils.joinWithDash(getIncomingPathNodes(), "KDDH");
	}

}
