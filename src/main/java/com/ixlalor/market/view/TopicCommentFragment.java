/*
 * Shows the paged comment list of one topic category and lets the user write a comment.
 * loadComments() requests 20 comments for the current page index; the answer arrives in
 * clientDidGetResultObject or clientDidFailWithError, which merge it into commentList, advance
 * page and switch the center area between the loading, list and no-data views. Scroll-state
 * changes or selections near the end call maybeLoadMore for the next page, guarded by the loading
 * flag. The foot button checks login before opening the comment editor, and a result of -1 from it
 * resets paging, reloads from page 0 and can place a bad-flagged comment first.
 */
package com.ixlalor.market.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.ixlalor.market.R;
import com.ixlalor.market.activity.TopicAppraisalActivity;
import com.ixlalor.market.activity.TopicDetailActivity;
import com.ixlalor.market.model.CommentEntry;
import com.ixlalor.market.model.CommentPage;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.EmojiManager;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.widget.FootLoadingView;
import com.ixlalor.market.widget.LoadingView;
import com.ixlalor.market.widget.MarketListView;
import com.ixlalor.market.widget.NoDataView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TopicCommentFragment extends BaseView implements View.OnClickListener, AdapterView.OnItemSelectedListener, AbsListView.OnScrollListener {
    /**
     * Child 0 is the loading or error view, child 1 the list and child 2 the no-data view, as the
     * show methods use them.
     */
    private ViewAnimator centerSwitcher;
    private MarketListView listView;
    private LoadingView loadingView;
    private NoDataView noDataView;

    private ViewAnimator modificationSwitcher;
    private RelativeLayout modificationLayout;
    private TextView myCommentView;
    private TextView modificationButton;

    /**
     * Added to the list as a footer that cannot be selected.
     */
    protected View footView;
    View.OnClickListener footClickListener;

    private Button footButton;

    private CommentAdapter adapter;
    /**
     * Holds the comments of every loaded page; its page field is the last merged server page, or
     * -1 after a reload has been requested.
     */
    private CommentPage commentList;

    /**
     * Index of the next page to request; it starts at 0 and becomes commentList.page + 1 after
     * each response that has more.
     */
    private int page;

    /**
     * Last non-empty cursor from a response, passed to the comment editor as its comment extra.
     */
    private String comment;

    /**
     * Topic category from the intent extra, -1 when absent; it is sent with every request and to
     * the editor.
     */
    private int categoryId;

    /**
     * True from a request until its answer, so scroll events do not start a second request.
     */
    private boolean loading;

    /**
     * When true, loadComments shows the empty view instead of sending a request.
     */
    private boolean finished;

    /**
     * App channel, read once in initState and sent with every request.
     */
    private String clientInfo;

    public TopicCommentFragment(Activity activity, Intent intent) {
        super(activity, intent);
        this.categoryId = this.intent.getIntExtra("extra.key.category.id", -1);
    }

    /**
     * Reset to 0 by onFootRetry and passed on as the comment submit type.
     */
    private int offset;

    /**
     * Loads the next page once the last visible position reaches a threshold: ten rows before the
     * end when there are more than ten, otherwise about the middle. With 25 rows the threshold is
     * 15; with 8 rows it is 8 / 2 - 1 = 3. The count comes from the adapter the list returns,
     * which with a footer added includes it.
     */
    private void maybeLoadMore(int i) {
        int dataCount = this.listView.getAdapter().getCount();
        int position;
        if (dataCount - 10 > 0) {
            position = dataCount - 10;
        } else {
            position = (dataCount / 2) - 1;
        }
        // A footer in retry state blocks automatic loading, so a failed page is reloaded only
        // through the retry click; when nothing is left, the end hint is shown instead.
        if (i >= position && !loading && hasMore() &&  !ProductViewHelper.footerIsRetry(this.rootView))
            loadComments();
        else {
            if (!hasMore())
                ProductViewHelper.showFooterEndHint(this.rootView);
        }
    }

    /**
     * Set from the editor's result; when true, badComment is put first in the list by the reload
     * that follows.
     */
    private boolean isBadComment;
    private CommentEntry badComment;

    // After a reload, the locally posted comment that was flagged as bad is shown on top of the list.
    private void mergeComments(CommentPage paramCommentList1, CommentPage paramCommentList2) {
        // The list is cleared only for the first response after a reload (commentList.page -1 and
        // page index 0), and only then can the bad comment be inserted.
        boolean isRemoved = false;
        if (paramCommentList1.page == -1 && this.page == 0) {
            this.commentList.commentList.clear();
            isRemoved = true;
        }
        // A response for the page already merged is skipped, so a repeated answer does not add its
        // comments twice; otherwise page, total and cursor are taken from the response.
        if (paramCommentList1.page != paramCommentList2.page) {
            paramCommentList1.page = paramCommentList2.page;
            paramCommentList1.total = paramCommentList2.total;
            paramCommentList1.cursor = paramCommentList2.cursor;
            paramCommentList1.commentList.addAll(paramCommentList2.commentList);
    }
        // Writing the bad comment's content into the response cursor makes
        // clientDidGetResultObject copy it into comment, so the editor later receives that text.
        if (this.isBadComment && isRemoved) {
            paramCommentList1.commentList.add(0, this.badComment);
            paramCommentList2.cursor = this.badComment.content;
    }
}

    /**
     * Opens the editor right away for a logged-in user; otherwise shows the login dialog, whose
     * listener opens the editor after a successful login.
     */
    private void checkLoginThenComment(int paramInt) {
        if (UserCenterHelper.isLoggedIn(this.activity))
            openCommentEditor(paramInt);
        else
            DialogHelper.showAppraisalLoginDialog(this.activity, new LoginDialogClickListener(this, paramInt));
}

    /**
     * Package-private so CommentLoginCallback can call it after login; it logs the click and
     * records a stat before starting the editor for a result with the category, the last cursor
     * text and the submit type.
     */
    final void openCommentEditor(int paramInt) {
        Activity localObject = this.activity;
        StatisLogger.reportAdEvent(localObject, "click_theme_detail_comment_button", this.categoryId + "", StatisLogger.newDefaultTransInformation((TabIdProvider) null, this.intent));
        StatsReporter.recordStatsAsync(localObject.getApplicationContext(), 16330);

        Intent cintent = new Intent(localObject, TopicAppraisalActivity.class);
        cintent.putExtra("extra.key.category.id", this.categoryId);
        cintent.setFlags(536870912);
        cintent.putExtra("extra.key.comment", this.comment);
        cintent.putExtra("comment_submit_type", paramInt);
        cintent.putExtra("extra.key.enter.is.show.rating", false);
        cintent.putExtra("extra.key.statis.intent", StatisLogger.newDefaultTransInformation((TabIdProvider) null, this.intent));
        localObject.startActivityForResult(cintent, 10);
}

    /**
     * Pages are zero-based: with total 3, pages 0 and 1 report more and page 2 is the last. After
     * a reload page is -1, so with total 1 the test -1 < 0 still reports more.
     */
    private boolean hasMore() {
        return commentList.page < commentList.total - 1;
    }

    private void showContent() {
        this.centerSwitcher.setDisplayedChild(1);
    }

    private void showEmpty() {
        this.centerSwitcher.setDisplayedChild(2);
        this.noDataView.setMessage(R.string.topic_comment_close);
        this.noDataView.startAnim();
    }



    /**
     * Puts the message into the loading view and shows child 0, the same slot used for the
     * spinner.
     */
    private void showError(String message) {
        loadingView.setErrorView(message);
        centerSwitcher.setDisplayedChild(0);
}

    private void showLoading() {
        loadingView.initLoadingView();
        this.centerSwitcher.setDisplayedChild(0);
}

    private void refreshAdapter() {
        this.adapter.notifyDataSetChanged();
    }


    /**
     * Called from initView once listView exists; it creates an empty page model and binds the
     * adapter that reads from it.
     */
    public void initState() {
        clientInfo = NetworkUtils.getAppChannel(activity);

        commentList = new CommentPage();
        adapter = new CommentAdapter();
        listView.setAdapter(this.adapter);
    }


    @Override
    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        Activity localObject = this.activity;
        // Only a result code of -1 reloads: paging restarts at page 0, commentList.page -1 marks
        // the list for clearing, and the bad-comment flag is reset before the extras may set it
        // again.
        if (paramInt2 == -1) {
            this.isBadComment = false;
            this.commentList.page = -1;
            this.page = 0;
            if (paramIntent != null) {
                this.isBadComment = paramIntent.getBooleanExtra("IS_BAD", false);
                if (this.isBadComment) {
                    this.badComment = new CommentEntry();
                    this.badComment.authorId = paramIntent.getIntExtra("BAD_COMMENT_AUTHOR_ID", -1);
                    this.badComment.author = paramIntent.getStringExtra("BAD_COMMENT_AUTHOR");
                    this.badComment.content = paramIntent.getStringExtra("BAD_COMMENT_COMMENT");
                    this.badComment.mobileName = paramIntent.getStringExtra("BAD_COMMENT_MOBLIE_NAME");
                    // A missing time falls back to the current time.
                    this.badComment.date = paramIntent.getLongExtra("BAD_COMMENT_TIME", System.currentTimeMillis());
                    // Channel 1 makes the adapter show the stored mobile name, or the client label
                    // when it is empty.
                    this.badComment.channelId = 1;
                }
            }
            loadComments();
        }
    }

    /**
     * Starts the comment flow with submit type 0, going through the login check first.
     */
    public void onFootRetry(View paramView) {
        this.offset = 0;
        checkLoginThenComment(this.offset);
    }


    /**
     * Passes the comment total to the host's comment tab; the cast requires the host activity to
     * be a TopicDetailActivity.
     */
    public void setTitleText(String title) {
        TopicDetailActivity activity = (TopicDetailActivity) this.activity;
        if(activity != null){
            activity.updateCommentTab(title);
        }
    }

    /**
     * Setting the flag triggers a load at once, so passing true switches straight to the empty
     * view.
     */
    public void setFinished(boolean finished){
        this.finished = finished;
        loadComments();
    }

    @Override
    public String getTitle() {
        return null;
    }
    /**
     * Marks loading, shows the footer spinner and requests 20 comments for the current page; a
     * logged-out user is sent as id -1.
     */
    public void loadComments(){
        if(!finished){
            this.loading = true;
            ProductViewHelper.showFooterLoading(this.rootView);
            RequestSender.sendCommentList(this, this.categoryId, 20, this.page, UserCenterHelper.isLoggedIn(this.activity) ? UserCenterHelper.fetchUserId(this.activity) : "-1", clientInfo);
        }else{
            showEmpty();
        }
    }

    @Override
    public void clientDidFailWithError(int requestCode, int errorCode, String errorDescription, GenericRecord userInfo) {
        // Only request code 87 is handled: when rows are already shown the footer switches to
        // retry, otherwise the center area shows an error.
        switch (requestCode) {
            case 87:
                int headCount = listView.getHeaderViewsCount();
                int footCount = listView.getFooterViewsCount();
                if((listView.getCount() - headCount - footCount) > 0){
                    ProductViewHelper.showFooterRetry(rootView);
                }else{
                    // An error code of Integer.MAX_VALUE carries a message that is shown as is;
                    // any other code shows a generic string.
                    if (errorCode == Integer.MAX_VALUE) {
                        showError(errorDescription);
                    } else {
                        showError(this.activity.getString(R.string.warning_get_product_error_1));
                    }
                }
                loading = false;
                break;
            default:
                break;
        }
        super.clientDidFailWithError(requestCode, errorCode, errorDescription, userInfo);
    }

    @Override
    public void clientDidGetResultObject(Object result, int requestCode) {
        // loading is cleared first, so even a null result lets new loads start.
        loading = false;
        CommentPage rslt = (CommentPage)result;
        if(rslt != null){
            // The title shows the server total, not the number of rows loaded.
            setTitleText(rslt.total +"");
            // Clearing here uses the same condition mergeComments checks, and commentList.page
            // stays -1, so mergeComments still sees the reload and still inserts the bad comment.
            if(page == 0){
                if(commentList  != null &&  commentList.page == -1){
                    if(commentList.commentList != null){
                        commentList.commentList.clear();
                    }
                }
            }
            mergeComments(this.commentList, rslt);
            // After the merge commentList.page is the server's page; for example page 0 with total
            // 2 sets the next request to page 1.
            if(hasMore()){
                page = commentList.page + 1;
                ProductViewHelper.showFooterLoading(rootView);
            }else{
                ProductViewHelper.showFooterEndHint(rootView);
            }
            refreshAdapter();
            showContent();
            // An empty cursor keeps the previous comment text.
            if(!MarketUtils.isEmptyValue((Object) rslt.cursor)){
                comment = rslt.cursor;
            }
            // An empty result ends on the no-data view with the no-comments message, overriding
            // the showContent call above.
            if(commentList.commentList.isEmpty()){
                noDataView.setMessage(R.string.hint_no_comments);
                centerSwitcher.setDisplayedChild(2);
            }
        }

        super.clientDidGetResultObject(result, requestCode);
    }


    /**
     * Counts only data rows by subtracting headers and footers; with rows it keeps the list
     * visible with a footer spinner, and with none it shows the full loading view.
     */
    protected void refresh(){
        int headerCount = listView.getHeaderViewsCount();
        int footerCount = listView.getFooterViewsCount();
        if((listView.getCount() - headerCount - footerCount) > 0){
            ProductViewHelper.showFooterLoading(rootView);
        }else{
            showLoading();
        }
        loadComments();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void onClick(View paramView) {
        // The hint view retries only when the loading view says a retry is needed; the foot button
        // starts the comment flow.
        switch (paramView.getId()) {
            default:
                return;
            case R.id.tv_hint:
                if (loadingView.isNeedRetry()) {
                    refresh();
                    return;
                }
                break;
            case R.id.b_foot_button:
                onFootRetry(paramView);
                return;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // Selection changes use the same threshold check as scrolling.
        maybeLoadMore(paramAdapterView.getLastVisiblePosition());
    }

    @Override
    public void onNothingSelected(AdapterView<?> paramAdapterView) {
    }

    @Override
    public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
        // Checked only when the scroll state changes, not on every scroll frame.
        maybeLoadMore(paramAbsListView.getLastVisiblePosition());
    }


    @Override
    public void initView() {
        this.footView = new FootLoadingView(this.activity);
        this.footView.setOnClickListener(this.footClickListener);
        this.rootView = View.inflate(this.activity, R.layout.activity_topic_comment, null);
        this.centerSwitcher = ((ViewAnimator) this.rootView.findViewById(R.id.va_center_area));
        this.footButton = ((Button) this.rootView.findViewById(R.id.b_foot_button));
        this.footButton.setText(R.string.appraisal_title);
        this.footButton.setOnClickListener(this);
        modificationLayout = (RelativeLayout) this.rootView.findViewById(R.id.comment_modification);
        this.modificationSwitcher = ((ViewAnimator) this.modificationLayout.findViewById(R.id.view_switch));
        this.myCommentView = ((TextView) this.modificationLayout.findViewById(R.id.tv_mycomment));
        this.modificationButton = ((TextView) this.modificationLayout.findViewById(R.id.btn_modification));
        this.listView = ((MarketListView) this.rootView.findViewById(R.id.lv_product));
        this.listView.setOnScrollListener(this);
        this.listView.setOnItemSelectedListener(this);
        this.loadingView = ((LoadingView) this.rootView.findViewById(R.id.loadingView));
        this.loadingView.setOnClickListener(this);
        this.listView.addFooterView(this.footView, null, false);
        this.noDataView = ((NoDataView) this.rootView.findViewById(R.id.view_no_data));
        initState();
    }

    /**
     * Reads commentList.commentList directly, so refreshAdapter must run after each merge for new
     * rows to appear.
     */
    private final class CommentAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;

        public CommentAdapter() {
            this.inflater = LayoutInflater.from(TopicCommentFragment.this.activity);
        }

        @Override
        public int getCount() {
            // A null inner list counts as empty.
            return TopicCommentFragment.this.commentList.commentList == null ? 0 : TopicCommentFragment.this.commentList.commentList.size();
        }

        @Override
        public Object getItem(int position) {
            return TopicCommentFragment.this.commentList.commentList == null ? null : (CommentEntry) TopicCommentFragment.this.commentList.commentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are reused through a holder stored as the view tag, so the findViewById
            // lookups run once per inflated row.
            CommentViewHolder holder;
            if(convertView == null){
                convertView = this.inflater.inflate(R.layout.list_item_topic_comment, parent, false);
                holder = new CommentViewHolder();
                holder.authorView = ((TextView) convertView.findViewById(R.id.tv_author));
                holder.timeView = ((TextView) convertView.findViewById(R.id.tv_time));
                holder.commentView = ((TextView) convertView.findViewById(R.id.tv_comment));
                holder.fromView = ((TextView) convertView.findViewById(R.id.tv_from));
                holder.revertLayout = ((LinearLayout) convertView.findViewById(R.id.revert_layout));
                holder.revertText = ((TextView) convertView.findViewById(R.id.revert));
                holder.eliteIcon = ((ImageView) convertView.findViewById(R.id.elite));
                convertView.setTag(holder);
            }else{
                holder = (CommentViewHolder) convertView.getTag();
            }
            CommentEntry item = (CommentEntry) getItem(position);
            // In debug builds the author view is hidden, and the elite marker below is hidden too.
            if (AppConfig.debug) {
                holder.authorView.setVisibility(View.INVISIBLE);
            }
            // Author ids below 1, including the -1 default, show the anonymous label.
            if (item.authorId < 1) {
                holder.authorView.setText(R.string.comment_anymouse);
            } else {
                holder.authorView.setText(activity.getString(R.string.comment_author, new Object[]{item.author.trim()}));
            }
            // The date is in milliseconds and shown as year-month-day in the device's default time
            // zone.
            long tm = item.date;
            Date date = new Date();
            date.setTime(tm);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            holder.timeView.setText(sdf.format(date));
            // HTML line breaks in the content become newlines before emoji codes in the text view
            // are replaced.
            holder.commentView.setText(item.content.replaceAll("<br>", "\n") + " ");
            EmojiManager.replaceEmojiText(holder.commentView);
            holder.commentView.getPaint().setFlags(1);
            // Channel 0 gets the PC label, 1 the mobile name or client label, and 2 its own label;
            // any other channel leaves fromView as it is.
            switch (item.channelId) {
                case 0:
                    holder.fromView.setText(R.string.comment_from_pc);
                    break;
                case 1:
                    if (TextUtils.isEmpty(item.mobileName)) {
                        holder.fromView.setText(activity.getString(R.string.comment_from_client));
                    } else {
                        holder.fromView.setText(item.mobileName);
                    }
                    break;
                case 2:
                    holder.fromView.setText(R.string.comment_from_taojian);
                    break;
                default:
                    break;
            }
            // The reply block is shown only when reply text exists.
            if (TextUtils.isEmpty(item.reply)) {
                holder.revertLayout.setVisibility(8);
            } else {
                holder.revertLayout.setVisibility(0);
                holder.revertText.setText(item.reply);
            }
            // The elite marker appears only for a nonzero elite status outside debug builds.
            if (item.eliteStatus == 0) {
                holder.eliteIcon.setVisibility(8);
            } else if (AppConfig.debug) {
                holder.eliteIcon.setVisibility(8);
            } else {
                holder.eliteIcon.setVisibility(0);
            }
            return convertView;
        }
        private final class CommentViewHolder {
            TextView authorView;
            TextView commentView;
            LinearLayout revertLayout;
            TextView revertText;
            TextView timeView;
            TextView fromView;
            ImageView eliteIcon;
        }
    }
}
