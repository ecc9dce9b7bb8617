/*
 * Shows a product's rating summary above a paged comment list with hot and latest sections. Pages
 * are requested through RequestSender, and each response arrives in clientDidGetResultObject or
 * clientDidFailWithError. initView builds the header and footer, reads the product from the
 * intent, then requests the first page. Scroll callbacks request later pages as the last visible
 * row nears the end. Responses merge into one shared CommentPage, updateCounters recomputes the
 * section ranges, and CommentAdapter maps list positions onto them. Likes pass from
 * LikeClickListener through likeComment and a "+1" fade, whose end marks the entries liked.
 */
package com.ixlalor.market.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.market.color.widget.MarketColorEmptyPage;
import com.ixlalor.market.R;
import com.ixlalor.market.activity.AppraisalActivity;
import com.ixlalor.market.model.CommentEntry;
import com.ixlalor.market.model.CommentPage;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.StatisticsHolder;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.EmojiManager;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.view.loadview.FooterLoadView;
import com.ixlalor.market.view.loadview.LoadViewContract;
import com.ixlalor.market.view.loadview.PageLoadView;
import com.ixlalor.market.widget.BarChartView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProductCommentView extends BaseView implements View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemSelectedListener {
	private PageLoadView pageLoadView;
	private ProductDetail productDetail;
	private CommentPage commentPage;
	private ListView listView;
	private CommentAdapter adapter;
	/**
	 * True from the moment a request starts until its response or failure; checkLoadMore and
	 * refreshComments start nothing new while it is set.
	 */
	private boolean loading = false;
	/**
	 * Page value passed to sendComments: 0 for the first load (full-page spinner, latest list
	 * cleared), -1 after a submitted appraisal, otherwise the next page index set in
	 * onCommentsLoaded.
	 */
	private int commentType = 0;
	private String deviceId;
	private View commentButton;
	private long productId;
	private BarChartView chartView;
	private TextView rateText;
	private TextView commentCountText;
	private RatingBar ratingBar;
	private String[] ratingLabels;
	private FooterLoadView footerView;
	private int submitType = 0;
	/**
	 * Limits bindSummary to one run; onActivityResult clears it when result data arrives so the
	 * header binds again from the next response.
	 */
	private boolean summaryLoaded;
	private Button closeButton;
	private View headerView;
	/**
	 * Set from the appraisal result; after a cleared reload, mergeComments puts badComment at the
	 * top of the latest list.
	 */
	private boolean hasBadComment = false;
	private CommentEntry badComment = null;

	private LoadViewContract.RetryListener retryListener = new ProductRetryListener(this);

	/**
	 * Section layout computed by updateCounters and read by CommentAdapter; each start/end pair is
	 * only meaningful while its has-flag is true.
	 */
	boolean hasHotSection = false;
	boolean hasLatestSection = false;
	int hotStart = -2;
	int hotEnd = -1;
	int latestStart = -2;
	int latestEnd = -1;
	/**
	 * Set by LikeClickListener; further like taps are ignored until the "+1" fade ends and its
	 * listener clears it.
	 */
	boolean animating = false;

	public ProductCommentView(Activity hostActivity, Intent intent) {
		super(hostActivity, intent);
	}

	private View createEmptyView() {
		View view = View.inflate(activity, R.layout.view_no_data, null);
		MarketColorEmptyPage emptyPage = (MarketColorEmptyPage) view.findViewById(R.id.empty_page);
		emptyPage.setMessage(R.string.hint_no_comments);
		emptyPage.invalidate();
		return view;
	}

	/**
	 * Requests the next page once idx reaches a trigger row: ten rows before the end of a long
	 * list, or about halfway through a short one. With 25 rows the trigger is 15; with 8 rows it
	 * is 8/2-1 = 3.
	 */
	private void checkLoadMore(int idx) {
		int itemCount = listView.getAdapter().getCount();
		int disalbeLastCount = itemCount;
		if (disalbeLastCount - 10 > 0) {
			disalbeLastCount -= 10;
		} else {
			disalbeLastCount = disalbeLastCount / 2 - 1;
		}
		if (idx >= disalbeLastCount) {
			if (!loading && hasMorePages())
				loadComments();
		}
	}

	/**
	 * Fades a "+1" label over one like area; position is a comment id. The label goes on the
	 * window's decor view so it floats above the list, and the listener removes it and marks the
	 * comment liked when the fade ends.
	 */
	private void showPlusOneAnimation(int position, View likeArea) {
		PlusOneAnimationListener animationListener = new PlusOneAnimationListener(position);
		if (likeArea != null) {
			final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
			int viewWidth = likeArea.getWidth();
			int viewHeight = likeArea.getHeight();
			int[] location = new int[2];

			int[] decorViewLocation = new int[2];

			likeArea.getLocationInWindow(location);
			decorView.getLocationOnScreen(decorViewLocation);

			// The like area has scrolled fully above the window top, so no label is drawn, but the
			// end logic still runs so the like state updates and animating is cleared.
			if (likeArea.getHeight() + location[1] <= 0) {
				animationListener.onAnimationEnd(null);
				return;
			}

			int left = location[0] - decorViewLocation[0];
			// Offsets are relative to the decor view; subtracting viewHeight places the label
			// directly above the like area.
			int top = location[1] - decorViewLocation[1] - viewHeight;

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
			layoutParams.setMargins(left, top, 0, 0);
			layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

			TextView plusOneView = new TextView(activity);
			plusOneView.setText("+1");
			plusOneView.setGravity(Gravity.CENTER);
			plusOneView.setTextAppearance(activity, R.style.font_style_s33_b6);
			plusOneView.setLayoutParams(layoutParams);

			decorView.addView(plusOneView);
			animationListener.setPlusOneView(plusOneView);

			AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(300);
			animation.setFillAfter(true);
			animation.setAnimationListener(animationListener);

			plusOneView.startAnimation(animation);
		}
	}

	private void addLoadMoreFooter(ListView listView) {
		footerView = new FooterLoadView(activity);
		footerView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));

		footerView.setOnClickRetryListener(retryListener);
		// Added as not selectable and hidden at first; it is later used for the load-more spinner,
		// the error view and the end marker.
		listView.addFooterView(footerView, null, false);
		footerView.setVisibility(View.GONE);
	}

	private void bindSummary(CommentPage response) {

		if (!summaryLoaded) {
			// The pattern sets no minimum integer digits and one fraction digit, so 4.36 shows as
			// 4.4 and 0.5 shows as .5.
			DecimalFormat format = new DecimalFormat(".0");
			String ratingValue = format.format(response.averageRating);
			rateText.setText(String.valueOf(ratingValue));
			commentCountText.setText(activity.getString(R.string.text_comment_rate_num, String.valueOf(response.reviewCount)));
			ratingBar.setRating(response.averageRating);
			bindRatingChart(response);
			summaryLoaded = true;
		}
	}

	/**
	 * Folds a response (target) into the shared page (source). A page of -1, set by
	 * onActivityResult, empties both lists first. Entries are appended only when the response page
	 * differs, so the same page is never added twice, and hot comments are taken only on first or
	 * post-appraisal loads. After a cleared reload, the locally built bad comment goes to index 0
	 * and its content and rating are copied into productDetail.
	 */
	private void mergeComments(CommentPage source, CommentPage target) {
		boolean lastPageCleared = false;

		if (source.page == -1) {
			commentPage.hotComments.clear();
			commentPage.commentList.clear();
			lastPageCleared = true;
		}

		if (source.page != target.page) {
			source.page = target.page;
			source.total = target.total;
			if (commentType == 0 || commentType == -1) {
				source.hotComments.addAll(target.hotComments);
			}
			source.commentList.addAll(target.commentList);
		}

		if (hasBadComment && lastPageCleared) {
			source.commentList.add(0, badComment);
			productDetail.updateDate = badComment.content;
			productDetail.priceTier = badComment.rating;
		}

	}

	/**
	 * Handles a comment response. First and post-appraisal loads copy the cursor, rate and count
	 * into productDetail and return the count to the calling activity as comment_count. When more
	 * pages remain, commentType becomes the next page index so the next request fetches it;
	 * otherwise the footer shows its end view. loading is reset even when the response is null.
	 */
	private void onCommentsLoaded(Object result) {
		commentButton.setVisibility(View.VISIBLE);
		CommentPage response = (CommentPage) result;
		if (response != null) {
			if (commentType == 0 || commentType == -1) {
				productDetail.updateDate = response.cursor;
				productDetail.priceTier = (int) response.positiveRate;
				productDetail.ratingCount = response.reviewCount;
				Intent data = new Intent();
				data.putExtra("comment_count", response.reviewCount);
				activity.setResult(Activity.RESULT_OK, data);
			}
			bindSummary(response);
			// A first load replaces the latest list instead of appending to it.
			if (commentType == 0)
				commentPage.commentList.clear();
			mergeComments(commentPage, response);
			// Must run before notifyDataChanged so the adapter counts rows from the new section
			// ranges.
			updateCounters();

			if (hasMorePages()) {
				summaryLoaded = true;
				commentType = commentPage.page + 1;
			} else {
				footerView.showLoadEndView();

			}
			notifyDataChanged();
			if (commentPage.hotComments.isEmpty() && commentPage.commentList.isEmpty()) {
				pageLoadView.showNoData();
			} else {
				pageLoadView.showContentView(true);
			}
		}

		loading = false;
	}

	/**
	 * Restyles up to two visible like areas (the hot and latest copies of one comment) as liked
	 * and sets the new count. Entries or areas that are off screen are null and get skipped.
	 */
	private void updateLikeViews(CommentEntry[] targets, int position) {
		View[] likeAreas = findLikeViews(position);
		for (int i = 0; i < 2; i++) {
			View likeArea = likeAreas[i];
			CommentEntry target = targets[i];
			if (likeArea != null && target != null) {
				TextView likeNumText = (TextView) likeArea.findViewById(R.id.tv_like_num);
				likeNumText.setText(target.likeCount + "");
				ImageView likeIcon = (ImageView) likeArea.findViewById(R.id.iv_like);
				likeNumText.setTextAppearance(activity, R.style.font_style_s33_b6);
				likeIcon.setImageResource(R.drawable.comment_like_checked);
			}
		}
	}

	private void initViews(View containerView) {
		commentButton = containerView.findViewById(R.id.btnComment);
		commentButton.setVisibility(View.GONE);
		pageLoadView = (PageLoadView) containerView.findViewById(R.id.pager_load_view);
		pageLoadView.setContentView(R.layout.base_listview_layout_without_gridfootview, null);
		pageLoadView.setNoDataView(createEmptyView(), null);
		pageLoadView.setOnClickRetryListener(retryListener);
	}

	/**
	 * Pairs each count in commentIds with the label at the same index in ratingLabels, so the
	 * counts must not outnumber the labels.
	 */
	private void bindRatingChart(CommentPage commentList) {
		if (commentType == 0 || commentType == -1) {

		}

		int i = 0;
		List<BarChartView.Model> chartData = new ArrayList<BarChartView.Model>();
		for (Integer count : commentList.commentIds) {
			chartData.add(new BarChartView.Model(ratingLabels[i++], count));

		}
		chartView.initData(chartData);
	}

	/**
	 * Reads the product and its id from the intent; the shared page, the labels and the adapter
	 * are created only when the product detail extra is present.
	 */
	private void readIntentExtras() {
		Intent intent = this.intent;
		productDetail = (ProductDetail) intent.getParcelableExtra("extra.key.product.detail");
		productId = intent.getLongExtra("extra.key.pid", -1);

		if (productDetail != null) {
			brand = Build.BRAND;
			deviceId = NetworkUtils.getAppChannel(activity);
			ratingLabels = activity.getResources().getStringArray(R.array.barchart_rating);
			commentPage = new CommentPage();
			adapter = new CommentAdapter();
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Finishes a like animation: removes the "+1" label if it is still attached, marks the comment
	 * liked, restyles the visible like areas and clears animating. showPlusOneAnimation also calls
	 * it directly, with a null animation, when no label was drawn.
	 */
	private class PlusOneAnimationListener implements Animation.AnimationListener {
		int position;
		View plusOneView;

		public PlusOneAnimationListener(int pos) {
			position = pos;
		}

		public void setPlusOneView(TextView plusOneView) {
			this.plusOneView = plusOneView;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
			if (plusOneView != null && plusOneView.getParent() == decorView) {
				decorView.removeView(plusOneView);
			}
			CommentEntry[] targets = markLikedComments(position);
			updateLikeViews(targets, position);
			animating = false;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

	}

	/**
	 * Opens the appraisal screen with the product and submit type; its result comes back through
	 * onActivityResult.
	 */
	private void openAppraisalActivity(int refType) {
		Intent i = new Intent(activity, AppraisalActivity.class);
		i.putExtra("extra.key.product.detail", (Parcelable) productDetail);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.putExtra("comment_submit_type", refType);
		i.putExtra("extra.key.statis.intent", StatisLogger.newDefaultTransInformation((TabIdProvider) null, intent));
		activity.startActivityForResult(i, 20);
	}

	/**
	 * Loads the page held in commentType, showing a full-page spinner on the first load and the
	 * footer spinner otherwise. Users who are not logged in are sent as "-1".
	 */
	private void loadComments() {
		loading = true;
		if (commentType == 0) {
			pageLoadView.showLoadingView();
		} else {
			footerView.showLoadingView();
		}

		String userId = UserCenterHelper.isLoggedIn(activity) ? UserCenterHelper.fetchUserId(activity) : "-1";
		RequestSender.sendComments(this, productDetail.appId, 20, commentType, userId, deviceId);
	}

	/**
	 * Sends the like request; position is a comment id. The device is described as brand and model
	 * joined by a space.
	 */
	final void likeComment(int position) {
		String mobileBrand = Build.BRAND;
		String mobileModel = Build.MODEL;
		String mobile = mobileBrand + " " + mobileModel;
		RequestSender.sendCommentPraise(this, position, productDetail.appId, UserCenterHelper.fetchUserId(activity),
				NetworkUtils.getAppChannel(activity.getBaseContext()), mobile);
	}

	/**
	 * Starts one "+1" fade for each like area found; a comment can appear in both sections, so up
	 * to two can run.
	 */
	final void showLikeAnimations(int position) {
		View[] likeAreas = findLikeViews(position);
		for (View likeArea : likeAreas) {
			showPlusOneAnimation(position, likeArea);
		}
	}

	/**
	 * Pages are zero-based: with a total of 3, pages 0 and 1 have more to load and page 2 is the
	 * last.
	 */
	private boolean hasMorePages() {
		return commentPage.page < commentPage.total - 1;
	}

	private void notifyDataChanged() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Marks every copy of the comment liked and counts the like once per entry. The liked check
	 * stops a second call, such as when both section fades finish, from counting again.
	 */
	private CommentEntry[] markLikedComments(int position) {
		CommentEntry[] targets = findCommentsById(position);
		for (CommentEntry target : targets) {
			if (target != null) {
				if (!target.liked) {
					target.liked = true;
					target.likeCount++;
				}
			}
		}
		return targets;
	}

	/**
	 * Retry path: requests the same commentType again, using the footer spinner when rows are
	 * already shown and the full-page spinner otherwise.
	 */
	final void refreshComments() {
		if (loading) {
			return;
		}
		loading = true;
		int headerCount = listView.getHeaderViewsCount();
		int footerCount = listView.getFooterViewsCount();
		// Counts adapter rows only, leaving out the list header and the load footer.
		int commentCount = listView.getCount() - headerCount - footerCount;
		if (commentCount > 0)
			footerView.showLoadingView();
		else
			pageLoadView.showLoadingView();
		String userId = UserCenterHelper.isLoggedIn(activity) ? UserCenterHelper.fetchUserId(activity) : "-1";
		RequestSender.sendComments(this, productDetail.appId, 20, commentType, userId, deviceId);
	}

	/**
	 * Finds the on-screen like areas for a comment id: index 0 for the hot section, index 1 for
	 * the latest. Each entry's index becomes a ListView child index; firstPos is subtracted
	 * because getChildAt counts from the first visible row, and rows off screen give null.
	 */
	private View[] findLikeViews(int position) {
		View[] result = new View[2];
		int hotIndex = -1;
		for (CommentEntry target : commentPage.hotComments) {
			if (target.commentId == position) {
				hotIndex = commentPage.hotComments.indexOf(target);
				break;
			}
		}

		View hotLikeArea = null;
		if (hotIndex != -1) {
			int firstPos = listView.getFirstVisiblePosition();
			// list header view plus the group title row
			int headerCount = 2;
			View hotItemView = listView.getChildAt(headerCount + hotIndex - firstPos);
			if (hotItemView != null) {
				hotLikeArea = hotItemView.findViewById(R.id.like_area);
			}
		}
		result[0] = hotLikeArea;

		int latestIndex = -1;
		for (CommentEntry target : commentPage.commentList) {
			if (target.commentId == position) {
				latestIndex = commentPage.commentList.indexOf(target);
				break;
			}
		}

		View latestLikeArea = null;
		if (latestIndex != -1) {
			int firstPos = listView.getFirstVisiblePosition();
			// Skips past the hot rows and the latest-section title. With 3 hot comments,
			// latestIndex 0 and firstPos 0, the child is 2 + 4 + 0 - 0 = 6.
			int sectionGap = hasHotSection ? commentPage.hotComments.size() + 1 : 0;
			int headerCount = 2;
			View hotItemView = listView.getChildAt(headerCount + sectionGap + latestIndex - firstPos);
			if (hotItemView != null) {
				latestLikeArea = hotItemView.findViewById(R.id.like_area);
			}
		}
		result[1] = latestLikeArea;

		return result;
	}

	/**
	 * Recomputes the adapter ranges: a title at 0, hot rows at 1..size, then the latest title and
	 * latest rows from hotEnd+2 (or from 1 when there is no hot section). latestEnd is open-ended
	 * because getCount bounds the list. An absent section keeps its old range, which the flags
	 * cause to be ignored. With 3 hot and 5 latest: hot rows 1-3, latest rows 5-9.
	 */
	private void updateCounters() {
		if (commentPage.hotComments.size() > 0) {
			hasHotSection = true;
			hotStart = 1;
			hotEnd = commentPage.hotComments.size();
		} else {
			hasHotSection = false;
		}

		if (commentPage.commentList.size() > 0) {
			hasLatestSection = true;
			if (hasHotSection) {
				latestStart = hotEnd + 2;
			} else {
				latestStart = 1;
			}
			latestEnd = Integer.MAX_VALUE;
		} else {
			hasLatestSection = false;
		}

	}

	/**
	 * Returns the hot and latest entries with the given comment id, null where a section has none.
	 * Each loop resets its candidate on a miss so that no non-matching entry is returned.
	 */
	private CommentEntry[] findCommentsById(int position) {
		CommentEntry[] result = new CommentEntry[2];
		CommentEntry hotComment = null;
		for (int j = 0; j < commentPage.hotComments.size(); j++) {
			hotComment = commentPage.hotComments.get(j);
			if (hotComment.commentId == position) {
				break;
			}
			hotComment = null;
		}
		result[0] = hotComment;

		CommentEntry latestComment = null;
		for (int j = 0; j < commentPage.commentList.size(); j++) {
			latestComment = commentPage.commentList.get(j);
			if (latestComment.commentId == position) {
				break;
			}
			latestComment = null;
		}
		result[1] = latestComment;
		return result;
	}

	/**
	 * After a successful appraisal, resets the page to -1 so the next response replaces both
	 * lists. A bad comment is rebuilt from the result extras to be shown first, with its time
	 * defaulting to the current time.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			hasBadComment = false;
			commentPage.page = -1;
			commentType = -1;
			if (data != null) {
				summaryLoaded = false;
				hasBadComment = data.getBooleanExtra("IS_BAD", false);
				if (hasBadComment) {
					badComment = new CommentEntry();
					badComment.authorId = data.getIntExtra("BAD_COMMENT_AUTHOR_ID", -1);
					badComment.author = data.getStringExtra("BAD_COMMENT_AUTHOR");
					badComment.content = data.getStringExtra("BAD_COMMENT_COMMENT");
					badComment.rating = data.getIntExtra("BAD_COMMENT_RATING", 0);
					badComment.appVersion = data.getStringExtra("BAD_COMMENT_VERSION");
					badComment.mobileName = data.getStringExtra("BAD_COMMENT_MOBLIE_NAME");
					badComment.date = data.getLongExtra("BAD_COMMENT_TIME", System.currentTimeMillis());
					badComment.source = 1;
				}
			}
			String userId = UserCenterHelper.isLoggedIn(activity) ? UserCenterHelper.fetchUserId(activity) : "-1";
			RequestSender.sendComments(this, productDetail.appId, 20, commentType, userId, deviceId);
		}
	}

	/**
	 * A product that is not installed only gets a toast. Otherwise the click is reported and the
	 * appraisal screen opens.
	 */
	public void onSubmitClick(View v) {

		boolean productInstalled = MarketUtils.isPackageInstalled(productDetail.iconMd5);
		if (!productInstalled) {
			Toast.makeText(activity, R.string.hint_comment_content, Toast.LENGTH_SHORT).show();
		} else {
			submitType = 0;
			StatisticsHolder.eventChannel.getClass();
			StatisLogger.reportAdEvent(activity, "click_comment_button", productId + "",
					StatisLogger.newDefaultTransInformation((TabIdProvider) null, intent));
			StatsReporter.recordStatsAsync(activity.getApplicationContext(), 13303);
			startAppraisal(submitType);
		}

	}

	@Override
	public String getTitle() {
		return null;
	}

	/**
	 * Code 5 is the request whose results go to onCommentsLoaded. A failure shows the footer error
	 * when rows exist and the full-page error otherwise, then clears loading so a retry can run.
	 * Every failure, whatever its code, is also passed to super.
	 */
	@Override
	public void clientDidFailWithError(int what, int errorCode, String errorMessage, GenericRecord input) {
		switch (what) {
		case 5: {
			// A failed first load also hides the comment button, which onCommentsLoaded shows.
			if (commentType == 0)
				commentButton.setVisibility(View.GONE);
			int headerCount = listView.getHeaderViewsCount();
			int footerCount = listView.getFooterViewsCount();
			int commentCount = listView.getCount() - headerCount - footerCount;
			if (commentCount > 0) {
				footerView.setVisibility(View.VISIBLE);
				footerView.showLoadErrorView(null);
			} else {
				pageLoadView.showLoadErrorView(activity.getString(R.string.warning_get_product_error_1));
			}
			loading = false;
		}
			break;
		}

		super.clientDidFailWithError(what, errorCode, errorMessage, input);
	}

	@Override
	public void clientDidGetResultObject(Object result, int what) {
		switch (what) {
		case 5:
			onCommentsLoaded(result);
			break;
		}
	}

	@Override
	public void release() {
		super.release();
	}

	String brand;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_foot_button:
			onSubmitClick(v);
			break;
		}
	}

	/**
	 * Maps adapter positions onto the shared CommentPage using the ranges from updateCounters.
	 * Title rows return null from getItem and use view type 0; comments use type 1.
	 */
	final class CommentAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;

		private View.OnClickListener likeListener = new LikeClickListener(this);

		public CommentAdapter() {
			inflater = LayoutInflater.from(activity);
		}

		ProductCommentView getOwner() {
			return ProductCommentView.this;
		}

		boolean isHotItem(int pos) {
			return hasHotSection && pos >= hotStart && pos <= hotEnd;
		}

		boolean isLatestItem(int pos) {
			return hasLatestSection && pos >= latestStart && pos <= latestEnd;
		}

		@Override
		public int getCount() {
			// One title row plus the entries for each section present. With 3 hot and 5 latest
			// comments: 1+3+1+5 = 10.
			int count = 0;
			if (hasHotSection) {
				count++;
				count += commentPage.hotComments.size();

				if (hasLatestSection) {
					count++;
					count += commentPage.commentList.size();
				}
			} else if (hasLatestSection) {
				count++;
				count += commentPage.commentList.size();
			}

			return count;
		}

		@Override
		public Object getItem(int arg0) {

			CommentEntry result = null;

			if (isHotItem(arg0)) {
				result = commentPage.hotComments.get(arg0 - hotStart);
			} else if (isLatestItem(arg0)) {
				result = commentPage.commentList.get(arg0 - latestStart);
			}

			return result;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public int getItemViewType(int position) {
			// Title rows are position 0 and, when a hot section exists, the row right after the
			// hot entries; with 3 hot comments these are positions 0 and 4.
			return (position == 0 || (hasHotSection && position == commentPage.hotComments.size() + 1)) ? 0 : 1;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			View convertView = view;
			int type = getItemViewType(pos);
			ViewHolder2 holder = null;
			// A new view gets a holder matching its row type and keeps it in its tag; a recycled
			// view reuses that holder, which works because getViewTypeCount keeps the two types
			// apart.
			if (convertView == null) {
				if (type == 1) {
					holder = new CommentHolder();
				} else if (type == 0) {
					holder = new GroupHeaderHolder();
				}
				if (holder != null) {
					convertView = holder.createView();
					convertView.setTag(holder);
				}
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}
			if (holder != null) {
				holder.bind(pos);
			}
			return convertView;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		private abstract class ViewHolder2 {

			abstract View createView();

			abstract void bind(int pos);

		}

		private final class CommentHolder extends ViewHolder2 {

			TextView authorText;
			RatingBar ratingBar;
			TextView timeText;
			TextView commentText;
			LinearLayout revertLayout;
			TextView revertText;
			ImageView eliteBadge;
			TextView mobileText;
			View likeArea;
			TextView likeNumText;
			ImageView likeIcon;

			@Override
			View createView() {
				View convertView = inflater.inflate(R.layout.list_item_comment_for_product_detail, null, false);
				authorText = (TextView) convertView.findViewById(R.id.tv_author);
				ratingBar = (RatingBar) convertView.findViewById(R.id.rb_rating);
				timeText = (TextView) convertView.findViewById(R.id.tv_time);
				commentText = (TextView) convertView.findViewById(R.id.tv_comment);
				revertLayout = (LinearLayout) convertView.findViewById(R.id.revert_layout);
				revertText = (TextView) convertView.findViewById(R.id.revert);
				eliteBadge = (ImageView) convertView.findViewById(R.id.elite);
				mobileText = (TextView) convertView.findViewById(R.id.tv_mobile);
				likeArea = convertView.findViewById(R.id.like_area);
				likeNumText = (TextView) convertView.findViewById(R.id.tv_like_num);
				likeIcon = (ImageView) convertView.findViewById(R.id.iv_like);
				return convertView;
			}

			@Override
			void bind(int pos) {
				// Null at title positions, which leaves the row unbound.
				CommentEntry comment = (CommentEntry) getItem(pos);
				if (comment != null) {
					if (AppConfig.debug)
						authorText.setVisibility(View.GONE);
					// Author ids below 1 show the anonymous label instead of a name.
					if (comment.authorId < 1) {
						authorText.setText(R.string.comment_anymouse);
					} else {
						authorText.setText(comment.author.trim());
					}
					ratingBar.setRating(comment.rating);
					long timeMillis = comment.date;
					Date date = new Date();
					date.setTime(timeMillis);
					// The stored date is in epoch milliseconds and is shown as year-month-day in
					// the default time zone.
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					timeText.setText(format.format(date));
					// Each <br> in the content becomes a line break.
					commentText.setText(comment.content.replaceAll("<br>", "\n"));
					commentText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
					EmojiManager.replaceEmojiText(commentText);

					if (TextUtils.isEmpty(comment.reply)) {
						revertLayout.setVisibility(View.GONE);
					} else {
						revertLayout.setVisibility(View.VISIBLE);
						revertText.setText(comment.reply);
					}
					revertLayout.setVisibility(View.GONE);
					if (comment.eliteStatus == 0) {
						eliteBadge.setVisibility(View.GONE);
					} else {
						if (AppConfig.debug)
							eliteBadge.setVisibility(View.GONE);
						else
							eliteBadge.setVisibility(View.VISIBLE);
					}
					eliteBadge.setVisibility(View.GONE);
					mobileText.setText(comment.mobileName);

					likeNumText.setText(comment.likeCount + "");
					// Both branches set the icon and style, so a recycled row never keeps the like
					// state of its previous comment.
					if (comment.liked) {
						likeNumText.setTextAppearance(activity, R.style.font_style_s33_b6);
						likeIcon.setImageResource(R.drawable.comment_like_checked);
					} else {
						likeNumText.setTextAppearance(activity, R.style.font_style_s33_a5);
						likeIcon.setImageResource(R.drawable.comment_like_unchecked);
					}
					// The tag is how LikeClickListener finds the comment behind a tapped like
					// area.
					likeArea.setTag(comment);
					likeArea.setOnClickListener(likeListener);
				}
			}
		}

		private final class GroupHeaderHolder extends ViewHolder2 {

			TextView groupTitle;

			private GroupHeaderHolder() {

			}

			@Override
			View createView() {
				View convertView = inflater.inflate(R.layout.group_comment_list, null, false);
				groupTitle = (TextView) convertView.findViewById(R.id.group_title);
				return convertView;
			}

			@Override
			void bind(int pos) {
				// Position 0 takes the hot-section title only when a hot section exists; every
				// other title row takes the latest-section title.
				if (hasHotSection && pos == 0) {
					groupTitle.setText("热门评论");
				} else {
					groupTitle.setText("最新评论");
				}
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int idx, long id) {
		// Checks whether the last visible row has reached the load-more trigger.
		checkLoadMore(parent.getLastVisiblePosition());

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Runs the same load-more check each time the scroll state changes.
		checkLoadMore(view.getLastVisiblePosition());
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Builds the layout, header and footer before readIntentExtras sets the adapter, because older
	 * ListView versions reject headers added after setAdapter; then requests the first page.
	 */
	@Override
	public void initView() {
		super.initView();
		loading = false;
		rootView = LayoutInflater.from(activity).inflate(R.layout.activity_comment_product_detail, null, false);
		initViews(rootView);
		closeButton = (Button) rootView.findViewById(R.id.b_foot_button);
		View closeContainer = rootView.findViewById(R.id.b_foot_button_framelayout);
		closeContainer.setBackgroundResource(R.drawable.detail_apprise_close_bg);
		closeButton.setText(R.string.appraisal_close);
		closeButton.setTextColor(Color.WHITE);
		closeButton.setOnClickListener(null);

		headerView = View.inflate(activity, R.layout.headview_comment, null);
		chartView = (BarChartView) headerView.findViewById(R.id.barChart);
		rateText = (TextView) headerView.findViewById(R.id.tv_rate_num);
		commentCountText = (TextView) headerView.findViewById(R.id.tv_comment_num);
		ratingBar = (RatingBar) headerView.findViewById(R.id.rb_rating_top);

		listView = (ListView) rootView.findViewById(R.id.lv_product);
		listView.setOnScrollListener(this);
		listView.addHeaderView(headerView, null, false);
		listView.setHeaderDividersEnabled(false);

		addLoadMoreFooter(listView);

		readIntentExtras();
		loadComments();
	}

	private void startAppraisal(int refType) {
		openAppraisalActivity(refType);
	}
}
