/*
 * Shows the daily task screen, with a switcher that moves between the task list, a loading or
 * error view and an empty view. onCreate builds the views and adapter, fills tasks with a default
 * sign entry and install entry, registers with the shared SignInManager and starts a gift load.
 * setSignDone and setSignPending flip the sign entries in place. A daily-task result replaces the
 * list, recomputes completion from stored sign and date state, posts a refresh to the UI thread
 * and brings the list child in. The list, the adapter and the switcher must exist before any of
 * these calls, so initViews has to run first.
 */
package com.ixlalor.market.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.ixlalor.market.R;
import com.ixlalor.market.gift.GiftProductLoader;
import com.ixlalor.market.manager.SignInManager;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.SignInfo;
import com.ixlalor.market.model.UserAction;
import com.ixlalor.market.model.UserActionList;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.widget.LoadingView;
import com.ixlalor.market.widget.MarketListView;

import java.util.ArrayList;
import java.util.List;

public class DailyTasksActivity extends BaseActivity implements View.OnClickListener{

    private MarketListView taskList;
    TaskAdapter adapter;
    /**
     * Backing list for TaskAdapter; it is shared with the result handler, which clears and refills
     * it, and with setSignCompleted and refreshTaskStatus, which change entries in place.
     */
    List<UserAction> tasks = new ArrayList<UserAction>();
    private LoadingView loadingView;
    /**
     * While true, clientDidFailWithError ignores failures completely; a non-empty successful
     * result sets it back to false.
     */
    private boolean ignoreResults = false;
    /**
     * Child 0 holds the content, child 1 the loading or error view used by showLoading and
     * showError, and child 2 the empty view used by showEmptyState.
     */
    ViewAnimator contentSwitcher;
    /**
     * Becomes true once the enter animation has been started, so that later results switch
     * straight to the list without animating again.
     */
    boolean contentShown = false;
    private GiftProductLoader.GiftLoadCallback giftListener = new DailyTasksRewardListener(this);
    // Kept by the screen: RequestLauncher holds the loader's request callback only weakly.
    private GiftProductLoader giftLoader;

    /**
     * Fetched from SignInManager.getInstance by registerTaskManager and kept so that onDestroy can
     * remove the same listener.
     */
    SignInManager taskManager = null;
    //登录回调
    UserCenterHelper.LoginCallback signInListener = new DailyTasksLoginListener(this);
    //签到回调
    SignInManager.SignInListener taskManagerListener = new DailyTasksSignListener(this);

    /**
     * Shows the loading view and sends the daily task request again; it is called only from the
     * retry click in onClick.
     */
    private void reloadTasks() {
        showLoading();
        RequestSender.sendDailyTask(this, AppPreferences.getMobileName(this));
    }

    /**
     * A sign task counts as done only when today's SignInfo exists and reports signed today. A
     * comment task counts as done while MarketUtils.isDateChanged returns false. Entries of any
     * other type keep their flag.
     */
    private void refreshTaskStatus() {
        for (UserAction action : tasks) {
            if (action.type.equals("sign")) {
                SignInfo signInfo = MarketUtils.getTodaySignInfo();
                if (signInfo != null && signInfo.isSignedToday()) {
                    action.completed = true;
                } else {
                    action.completed = false;
                }
            } else if (action.type.equals("comment")){
                action.completed = !MarketUtils.isDateChanged();
            }
        }
    }

    /**
     * 注册签到接口
     */
    private void registerTaskManager() {
        if(taskManager == null) {
            taskManager = SignInManager.getInstance();
        }
        // The listener is attached before loadCachedData runs, so it is already in place for
        // whatever that load reports.
        taskManager.addListener(taskManagerListener);
        taskManager.loadCachedData();
    }

    /**
     * 注销签到接口
     */
    private void unregisterTaskManager() {
        if(taskManager != null) {
            taskManager.removeListener(taskManagerListener);
        }
    }

    /**
     * 设置签到已经完成
     */
    final void setSignDone() {
        // Marks every sign task in the current list, default or from the server. The adapter must
        // already exist, so this only works after initViews.
        setSignCompleted(true);
    }

    /**
     * 设置签到未完成
     */
    final void setSignPending() {
        // Same adapter assumption as setSignDone.
        setSignCompleted(false);
    }

    /**
     * Matches both UserAction.TYPE_SIGN and the literal "sign" used by the server filter, so
     * default and server entries are both updated, then redraws the list.
     */
    private void setSignCompleted(boolean done) {
        for (UserAction action : tasks) {
            if (UserAction.TYPE_SIGN.equals(action.type) || "sign".equals(action.type)) {
                action.completed = done;
            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Builds the default list with sign first and install second. Must run after initViews because
     * later callbacks refresh the adapter.
     */
    private void buildTaskList() {
        UserAction keduo = new UserAction();
        keduo.type = UserAction.TYPE_SIGN;
        keduo.title = getString(R.string.daily_task_go_sign);
        keduo.message = getString(R.string.daily_task_sign_message);
        UserAction xindi = new UserAction();
        xindi.type = UserAction.TYPE_INSTALL;
        xindi.title = getString(R.string.daily_task_go_install_title);
        xindi.message = getString(R.string.daily_task_install_message);
        tasks.add(keduo);
        tasks.add(xindi);
        // Registration and the gift load start only after the two defaults are in tasks, so any
        // early callback finds entries to update.
        requestGifts();
    }

    /**
     * 请求礼品
     */
    private void requestGifts() {
        registerTaskManager();
        // Each call creates a fresh loader and replaces the previous reference.
        giftLoader = new GiftProductLoader(this, giftListener);
        giftLoader.load();
    }

    /**
     * 设置标题
     */
    private void setTitleText() {
        setTitle(getString(R.string.daily_task_title));
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        setTitleText();
        taskList = (MarketListView) findViewById(R.id.lv_product);
        // The adapter reads the live tasks list, so later changes need only notifyDataSetChanged.
        adapter = new TaskAdapter();
        taskList.setAdapter(adapter);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setOnClickListener(this);
        contentSwitcher = (ViewAnimator) findViewById(R.id.va_center_area);
    }

    /**
     * 开启动画
     */
    private void animateContentIn() {
        // Animates at most once, and only when the list child is not already current. The exit and
        // enter animations start only if the current view has no animation in progress; otherwise,
        // or on later calls, the list child is shown directly.
        if (!contentShown) {
            if (contentSwitcher.getChildAt(0) != contentSwitcher.getCurrentView()) {
                contentShown = true;
                contentSwitcher.getChildAt(0).setVisibility(View.VISIBLE);
                Animation currentAnimation = contentSwitcher.getCurrentView().getAnimation();
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading_view_content_enter);
                if (currentAnimation == null || !currentAnimation.hasStarted() || currentAnimation.hasEnded()) {
                    Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_view_content_exit);
                    outAnimation.setAnimationListener(new DailyTasksAnimationListener(this));
                    contentSwitcher.getCurrentView().startAnimation(outAnimation);
                    contentSwitcher.getChildAt(0).startAnimation(animation);
                } else {
                    contentSwitcher.setDisplayedChild(0);
                }
            }
        } else if (contentSwitcher.getChildAt(0) != contentSwitcher.getCurrentView()) {
            contentSwitcher.setDisplayedChild(0);
        }
    }

    private void showLoading() {
        // Resets the loading view before child 1 is shown; showError reuses the same child with an
        // error message instead.
        loadingView.initLoadingView();
        contentSwitcher.setDisplayedChild(1);
    }

    private void showEmptyState() {
        contentSwitcher.setDisplayedChild(2);
    }

    public void showError(String msg) {
        loadingView.setErrorView(msg);
        contentSwitcher.setDisplayedChild(1);
    }

    @Override
    public void clientDidFailWithError(int identifier, int i, String msg, GenericRecord record) {
        if (!ignoreResults) {
            super.clientDidFailWithError(identifier, i, msg, record);
            // The server's message is shown only when i is Integer.MAX_VALUE; any other code gets
            // the generic product error string.
            if (i == Integer.MAX_VALUE) {
                showError(msg);
            } else {
                showError(getString(R.string.warning_get_product_error_1));
            }
        }
    }

    @Override
    public void clientDidGetResultObject(Object result, int index) {
        super.clientDidGetResultObject(result, index);
        UserActionList userActions = (UserActionList) result;
        // A null result shows the generic error, and an empty action list switches to the empty
        // view without touching tasks, so the defaults stay.
        if (userActions == null) {
            showError(getString(R.string.warning_get_product_error_1));
        } else {
            if (userActions.actions.size() <= 0) {
                showEmptyState();
            } else {
                ignoreResults = false;
                tasks.clear();
                // Only actions whose type is non-empty and equals "sign" or "comment" are
                // kept. The defaults from buildTaskList are replaced and every other server entry
                // is dropped.
                for (UserAction item : userActions.actions) {
                    if (!MarketUtils.isEmptyValue(item.type)
                            && (item.type.equals("sign")
                            || item.type.equals("comment"))) {
                        tasks.add(item);
                    }
                }
                // Completion is recomputed before the UI-thread task is posted, so whatever it
                // draws already sees the new flags.
                refreshTaskStatus();
                runOnUiThread(new DailyTasksRefreshTask(this));
                animateContentIn();
            }
        }
    }

    @Override
    public String getTabId(int index) {
        // Returns the same id that onCreate reports to StatisLogger, whatever the index.
        return "14003";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hint:
                // Reloads only when the loading view reports it needs a retry; otherwise the click
                // is ignored.
                if (loadingView.isNeedRetry()) {
                    reloadTasks();
                }
                break;
        }
    }

    class TaskAdapter extends BaseAdapter {
        final DailyTasksActivity activity = DailyTasksActivity.this;

        public class ViewHolder {
            private TextView titleView;
            private TextView messageView;
            private TextView actionButton;
            private LinearLayout signLayout;
            private LinearLayout buttonBackground;

            public View createView(Context context) {
                View view = View.inflate(context, R.layout.daily_task_item_4_3, null);
                titleView = (TextView) view.findViewById(R.id.tv_item_name);
                messageView = (TextView) view.findViewById(R.id.tv_item_message);
                actionButton = (TextView) view.findViewById(R.id.b_do_job);
                signLayout = (LinearLayout) view.findViewById(R.id.ll_do_job);
                buttonBackground = (LinearLayout) view.findViewById(R.id.ll_do_job_background);
                return view;
            }
        }

        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public Object getItem(int position) {
            return tasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row gets id 0, which BaseAdapter's default hasStableIds of false tolerates.
            return 0;
        }

        /**
         * One listener is shared by all rows; getView stores each row's UserAction on signLayout's
         * tag.
         */
        private View.OnClickListener clickListener = new DailyTasksJobClickListener(this);

        private TaskAdapter() {
        }

        /**
         * Install rows disable actionButton itself when completed, while sign rows disable
         * signLayout instead.
         */
        private void bindInstallItem(ViewHolder holder, UserAction userAction) {
            if (userAction.completed) {
                holder.actionButton.setEnabled(false);
                holder.buttonBackground.setBackgroundResource(R.drawable.btn_already_install_collect);
                holder.actionButton.setTextAppearance(findTopActivity(), R.style.font_style_s37dot5_a5);
                holder.actionButton.setText(R.string.daily_task_finish_install);
            } else {
                holder.actionButton.setEnabled(true);
                holder.buttonBackground.setBackgroundResource(R.drawable.list_download_btn_normal_bg);
                holder.actionButton.setTextAppearance(findTopActivity(), R.style.font_style_s37dot5_b6);
                holder.actionButton.setText(R.string.daily_task_go_install);
            }
        }

        private void bindSignItem(ViewHolder holder, UserAction userAction) {
            if (userAction.completed) {
                holder.signLayout.setEnabled(false);
                holder.buttonBackground.setBackgroundResource(R.drawable.btn_already_install_collect);
                holder.actionButton.setTextAppearance(findTopActivity(), R.style.font_style_s37dot5_a5);
                holder.actionButton.setText(R.string.daily_task_finish_sign);
            } else {
                holder.signLayout.setEnabled(true);
                holder.buttonBackground.setBackgroundResource(R.drawable.list_download_btn_normal_bg);
                holder.actionButton.setTextAppearance(findTopActivity(), R.style.font_style_s37dot5_b6);
                holder.actionButton.setText(R.string.daily_task_go_sign);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled through the view tag, so both signLayout and actionButton are
            // re-enabled below before binding; otherwise a recycled row would keep the disabled
            // state of its previous task.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = holder.createView(DailyTasksActivity.this);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            UserAction task = (UserAction) getItem(position);
            holder.titleView.setText(task.title);
            holder.messageView.setText(task.message);
            holder.signLayout.setEnabled(true);
            holder.actionButton.setEnabled(true);
            // Any type other than TYPE_SIGN, including comment, gets the install styling and
            // texts.
            if (task.type.equals(UserAction.TYPE_SIGN)) {
                bindSignItem(holder, task);
            } else {
                bindInstallItem(holder, task);
            }
            holder.signLayout.setTag(task);
            holder.signLayout.setOnClickListener(clickListener);
            return convertView;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_tasks);
        initViews();
        buildTaskList();
        StatisLogger.reportEvent(getBaseContext(), "14003");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_nbean_introduction, menu);
        activityHelper.menu = menu;
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // taskManager is null only if registerTaskManager never ran during onCreate.
        unregisterTaskManager();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.action_nbean_introduction:
                {
                    // Logs the click with both reporters, then opens the introduction page in
                    // HtmlViewerActivity, passing the URL and the title as extras.
                    StatsReporter.reportUninstallAppFrom(3);
                    StatisLogger.reportCategoryClick(this.getApplicationContext(),
                            "click_to_enter_dbean_info",
                            null,
                            StatisLogger.newDefaultTransInformation(this, getIntent()),
                            "2");
                    Intent intent = new Intent(this, HtmlViewerActivity.class);
                    intent.putExtra("extra.key.url", "http://static.market.example/docs/codo/codo2.html");
                    intent.putExtra("extra.key.title", getString(R.string.kedou_info));
                    startActivity(intent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
