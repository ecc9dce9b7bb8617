/*
 * Runs the product search screen, where a ViewAnimator shows one of four children: the hot-word
 * panel (0), the embedded result window (1), the loading or error view (2) and the keyword
 * suggestion list (3). onCreate builds the views and then either shows a caller-supplied keyword
 * as a hint or schedules a delayed search for a keyword parsed from the launch intent. Last, it
 * requests hot keywords, whose reply arrives through the client callbacks. Typing feeds search(),
 * which passes escaped text to the suggestion fragment. Submitting calls startSearch(), which
 * fills an intent and runs SearchResultActivity inside this group's LocalActivityManager.
 */
package com.ixlalor.market.search;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.ixlalor.market.R;
import com.ixlalor.market.activity.BaseActivityGroup;
import com.ixlalor.market.manager.ActivityStack;
import com.ixlalor.market.manager.ObserverRegistry;
import com.ixlalor.market.manager.StackedActivity;
import com.ixlalor.market.download.StatusChangeListener;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.ProductPage;
import com.ixlalor.market.out.SearchOutLauncher;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.EmojiManager;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.view.SearchFragment;
import com.ixlalor.market.view.titleview.SearchCustomView;
import com.ixlalor.market.widget.LoadingView;
import com.ixlalor.market.widget.MarketListView;
import com.ixlalor.market.widget.SearchScrollView;

import java.util.List;

public class SearchActivity extends BaseActivityGroup implements
        View.OnTouchListener, AdapterView.OnItemClickListener, StatusChangeListener,
        StackedActivity, View.OnClickListener, TabIdProvider, DialogHelper.WarningDialogListener {

    /**
     * Read from the launch intent in readExtras and cleared by checkTopActivity during onStop when
     * another package's activity is on top. handleExit uses it to choose between opening the main
     * menu and moving the task to the back.
     */
    protected boolean goBackToLauncher = false;
    /**
     * onCreate posts an empty message 0 to it with a 200 ms delay, both in the fromWhere 2 path
     * and when the intent carries no keyword.
     */
    Handler delayedHandler = new SearchActivityHandler(this);
    EditText searchEdit;
    HotKeyWordPanel suggestController;
    SearchRecordModel recordModel;
    public SearchCustomView searchView;
    /**
     * Set only when fromWhere is 2 and shown as the hint. Pressing the search button while it is
     * non-empty searches it as type 5, and startSearch resets it to "" on success.
     */
    String pendingKeyword = "";
    private SearchFragment suggestView;
    /**
     * Receives the keyword parsed from the launch intent as msg.obj, 100 ms after onCreate.
     */
    Handler intentHandler = new SearchKeywordHandler(this);
    private LoadingView loadingView;
    private TextWatcher textWatcher;
    private View.OnClickListener backClickListener = new SearchBackClickListener(this);
    private View.OnFocusChangeListener focusChangeListener = new SearchFocusChangeListener(this);
    private FrameLayout resultContainer;
    HotKeyWordPanel.OnHotWordClickListener suggestListener = new HotWordClickListener(
            this);
    SearchFragment.SearchListener suggestItemListener = new SearchViewListener(
            this);
    SearchRecordModel.RecordListener recordListener = new SearchRecordListener(
            this);
    private ViewAnimator viewSwitcher;
    /**
     * The value 2 means the extra.key.keyword extra is offered as a hint instead of being searched
     * at once.
     */
    private int fromWhere = -1;
    /**
     * True once the launch intent yielded a keyword. Hot-word results then switch to child 0 only
     * while the loading view (child 2) is still showing, so an embedded result is not covered.
     */
    private boolean intentSearch = false;
    /**
     * Launch-intent search type, set only in onCreate. startSearch reads this field for
     * DownloadActions.copyFromExtrasIndex, not its own searchType parameter.
     */
    private int searchType = -1;
    /**
     * This flag and packageName below are set only by the external-launcher path of parseKeyword.
     * startSearch forwards them to the result intent.
     */
    private boolean startDownload = false;
    private String packageName = null;
    /**
     * Left null until the first search, and afterwards holds the value from the most recent
     * search. getTabId returns it whatever type is asked for.
     */
    private String tabId;

    /**
     * A URI with scheme oppomarket (any case) and a matching host supplies its keyword query
     * parameter. A non-matching URI gives null and leaves the download fields alone. Without a
     * URI, the external-launcher extras supply the keyword, the download flag and the package
     * name.
     */
    private String parseKeyword(Intent intent) {
        String keyword = null;
        Uri uri = intent.getData();
        if (uri != null) {
            if (uri.getHost() != null) {
                if ("detail_search".endsWith(uri.getHost())) {
                    if ("oppomarket".equalsIgnoreCase(uri.getScheme())) {
                        keyword = uri.getQueryParameter("keyword");
                    }
                }
            }
        } else {
            keyword = SearchOutLauncher.getAppName(intent);
            startDownload = SearchOutLauncher.getStartDownload(intent);
            packageName = SearchOutLauncher.getPackageName(intent);
        }

        return keyword;
    }

    /**
     * A keyword that is empty or only whitespace returns before any state changes. Types 4, 6, 7
     * and 8 take the default path node, the same one as type 0. They still get their own tab ids:
     * type 4, for example, gets the SSZD node with tab id 16007.
     */
    final void startSearch(String keyword, int searchType, String text, long pid) {
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            return;
        }

        Intent intent = new Intent(this, SearchResultActivity.class);
        switch (searchType) {
            case 0:
                MarketUtils.mergePathNodes(intent, "",
                        MarketUtils.joinWithDash("SOSU", "SSZD"));
                break;
            case 1:
                MarketUtils.mergePathNodes(intent, "",
                        MarketUtils.joinWithDash("SOSU", "SSPH"));
                break;
            case 2:
                MarketUtils.mergePathNodes(intent, "",
                        MarketUtils.joinWithDash("SOSU", "SSLX"));
                break;
            case 3:
                MarketUtils.mergePathNodes(intent, "",
                        MarketUtils.joinWithDash("SOSU", "SSLS"));
                break;
            case 5:
                MarketUtils.mergePathNodes(intent, "",
                        MarketUtils.joinWithDash("SOSU", "SSDJ"));
                // Type 5 is the search-button path for a pending keyword, and only this type also
                // records a statistics event here.
                StatsReporter.recordStatsAsync(getApplicationContext(),
                        16133);
                break;
            default:
                MarketUtils.mergePathNodes(intent, "",
                        MarketUtils.joinWithDash("SOSU", "SSZD"));
                break;
        }
        DownloadActions.copyFromExtrasIndex(getIntent(), intent,
                this.searchType);
        // Statistics tab id for each search type
        switch (searchType) {
            case 0:
                tabId = "16002";
                break;
            case 1:
                tabId = "16004";
                break;
            case 2:
                tabId = "16006";
                break;
            case 3:
                tabId = "16012";
                break;
            case 4:
                tabId = "16007";
                break;
            case 5:
                tabId = "16008";
                break;
            case 6:
                tabId = "16010";
                break;
            case 7:
                tabId = "16011";
                break;
            case 8:
                tabId = "16013";
                break;
            // Any other type leaves tabId at the value from the previous search.
            default:
                break;
        }

        TransInformation extra = StatisLogger.newDefaultTransInformation(this, getIntent())
                .putExtra("user_input_word", text)
                .putExtra("custom_key_word", keyword);
        // Only for type 4, and only when the statistics info carries a non-empty advId, is the
        // launch intent's tab id copied into it.
        if (searchType == 4) {
            if (!TextUtils.isEmpty(extra.advId)) {
                StatisLogger.copyTabId(extra, getIntent());
            }
        }

        StatisLogger.reportCategoryClick(getApplicationContext(),
                "click_search", keyword, extra, "");

        intent.putExtra("extra.key.statis.intent", extra);

        // The keyboard is hidden and the result child shown before the embedded activity starts,
        // so the result window appears in place of the suggestions.
        hideKeyboard();
        viewSwitcher.setDisplayedChild(1);
        intent.putExtra("extra.key.keyword", keyword);
        intent.putExtra("extra.key.pid", pid);
        intent.putExtra("extra.key.intent.search.type", searchType);
        SearchOutLauncher.putStartDownload(intent, startDownload);
        SearchOutLauncher.putPackageName(intent, packageName);

        // App name and match type are read again from the launch intent, so every search forwards
        // the caller's values, not those of an earlier search.
        SearchOutLauncher.putAppName(intent, SearchOutLauncher.getAppName(getIntent()));
        SearchOutLauncher.putMatchType(intent, SearchOutLauncher.getMatchType(getIntent()));

        // The result activity is singleTop, so LocalActivityManager hands it each new keyword
        // through onNewIntent and returns its same window, whatever the action.
        intent.setAction(keyword);
        // Using the container's resource id as the LocalActivityManager id gives every search the
        // same embedded activity id.
        Window window = getLocalActivityManager().startActivity(String.valueOf(R.id.search_result_space), intent);
        // The decor view is attached only the first time. Later searches reuse the window already
        // in the container.
        if (resultContainer.getChildCount() == 0) {
            resultContainer.addView(window.getDecorView());
        }
        // The pending keyword is used up, so a later search-button press searches the typed text
        // instead.
        pendingKeyword = "";
    }

    /**
     * Acts only on Back while child 1 or 3 is showing, and returns false otherwise so the caller
     * can carry on. It goes back to the hot words when at least one product id is loaded, and to
     * the loading or error child otherwise.
     */
    private boolean handleBack(int keyCode) {
        if (keyCode != KeyEvent.KEYCODE_BACK
                || viewSwitcher.getDisplayedChild() == 0
                || viewSwitcher.getDisplayedChild() == 2) {
            return false;
        }

        if (suggestController.hotWordData != null
                && suggestController.hotWordData.productIds.size() > 0) {
            viewSwitcher.setDisplayedChild(0);
        } else {
            viewSwitcher.setDisplayedChild(2);
        }
        showKeyboard();

        return true;
    }

    /**
     * For a matching oppomarket URI, the type is the out_intent_from extra of the activity's own
     * intent, defaulting to 1606. Another URI uses the external-launcher value, and an intent
     * without a URI gives -1.
     */
    private int getSearchType(Intent intent) {
        int type = -1;
        Uri uri = intent.getData();
        if (uri != null) {
            if ("detail_search".endsWith(uri.getHost())) {
                if ("oppomarket".equalsIgnoreCase(uri.getScheme())) {
                    try {
                        type = getIntent().getIntExtra(
                                "out_intent_from",
                                1606);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                type = SearchOutLauncher.getIntentFrom(intent);
            }
        }

        return type;
    }

    private void initSearchView() {
        this.searchView = new SearchCustomView(this);
        setTitleInfo(searchView);
        setTitleClickListener(backClickListener);
    }

    /**
     * Must run before anything touches the views. initSearchView creates the searchView whose
     * edit, clear button and container are wired here. ensureTitleView runs last because it needs
     * loadingView and viewSwitcher.
     */
    private void initViews() {
        textWatcher = new SearchTextWatcher(this);

        initSearchView();

        viewSwitcher = (ViewAnimator) findViewById(R.id.view_switch);
        resultContainer = (FrameLayout) findViewById(R.id.search_result_space);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setOnClickListener(this);
        searchView.clearButton.setOnClickListener(this);
        searchView.searchContainer.setOnClickListener(this);
        searchEdit = searchView.searchEdit;
        searchEdit.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setOnFocusChangeListener(focusChangeListener);
        searchEdit.setOnTouchListener(this);

        suggestController = new HotKeyWordPanel(this, suggestListener);
        MarketListView listView = (MarketListView) findViewById(R.id.lv_autocompletelist);
        suggestView = new SearchFragment(this, getIntent(), listView,
                suggestItemListener);
        recordModel = new SearchRecordModel(this, recordListener, true);

        ensureTitleView();
    }

    /**
     * Retry path from the error view: it shows the loading child again and repeats the hot-word
     * request.
     */
    private void refresh() {
        ensureTitleView();
        requestData();
    }

    /**
     * Sends -1 as the page before any hot-word data has arrived, and the last loaded page number
     * after that.
     */
    private void requestData() {
        RequestSender.sendSearchBestKeyWord(this,
                UserCenterHelper.fetchUserId(this), 100,
                suggestController.hotWordData != null ? suggestController.hotWordData.pageNum
                        : -1, "SOSU");
    }

    /**
     * & is replaced first so the entities added afterwards are not escaped twice. Upper-casing
     * follows, so "a<b" becomes "A&LT;B". Empty input behaves like Back.
     */
    final void search() {
        // getInputText has already cut the input to 30 characters, so the escaped text can be
        // longer than 30.
        String text = getInputText().replaceAll("&", "&amp;")
                .replaceAll("<", "&lt;").replaceAll(">", "&gt;")
                .replaceAll("'", "&apos;").replaceAll("\"", "&quot;")
                .toUpperCase().trim();
        if (TextUtils.isEmpty(text)) {
            handleBack(KeyEvent.KEYCODE_BACK);
        } else {
            // Non-empty text goes to the suggestion fragment, and child 3 shows its list.
            suggestView.onKeywordChanged(text);
            viewSwitcher.setDisplayedChild(3);
        }
    }

    /**
     * Turns the pending keyword from a hint into real input text, and only when one exists. The
     * hint itself is always cleared.
     */
    final void resetHint() {
        searchEdit.setHint("");
        if (!MarketUtils.isEmptyValue(pendingKeyword)) {
            setKeyword(pendingKeyword);
        }
    }

    private void updateHint() {
        if (!MarketUtils.isEmptyValue(pendingKeyword)) {
            searchEdit.setHint(pendingKeyword);
        } else {
            searchEdit.setHint("");
        }
    }

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromInputMethod(searchEdit.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Has three states. With typed text, search is enabled and the clear button shown. With only a
     * hint, which is the pending keyword, search is enabled and clear is hidden. With neither,
     * search is disabled.
     */
    final void updateSearchButtons() {
        if (!TextUtils.isEmpty(getInputText())) {
            searchView.searchContainer.setEnabled(true);
            searchView.clearButton.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(searchEdit.getHint())) {
            searchView.searchContainer.setEnabled(true);
            searchView.clearButton.setVisibility(View.GONE);
        } else {
            searchView.searchContainer.setEnabled(false);
            searchView.clearButton.setVisibility(View.GONE);
        }
    }

    final String getInputText() {
        if (searchEdit != null) {
            String prod = searchEdit.getText().toString();
            // Input is capped at 30 characters
            if (!TextUtils.isEmpty(prod) && prod.length() > 30) {
                // For example, a 35-character entry yields its first 30 characters, while the
                // field itself keeps all 35.
                prod = prod.substring(0, 30);
            }

            return prod;
        }

        // Returned only before initViews has assigned searchEdit.
        return null;
    }

    /**
     * Resets the loading view and shows child 2, the state kept until hot words or an error
     * arrive.
     */
    public void ensureTitleView() {
        loadingView.initLoadingView();
        viewSwitcher.setDisplayedChild(2);
    }

    public void showError(String str) {
        loadingView.setErrorView(str);
        viewSwitcher.setDisplayedChild(2);
    }

    public void startSearchWithType(String keyword, String text, int searchType) {
        startSearch(keyword, searchType, text, -1);
    }

    @Override
    public void onBackgrounded() {
    }

    @Override
    public void onReentered() {
    }

    /**
     * For example, with a registry size of 2 and one result window, 2 <= 1 + 1 holds, so the main
     * menu opens unless the activity returns to the launcher. When returning to the launcher, the
     * app is on top and the registry holds more than one entry, the task moves to the back
     * instead. It returns false only when neither case applies.
     */
    public boolean handleExit(Activity context, boolean goBackToLauncher) {
        if ((ObserverRegistry.getInstance().size() <= resultContainer
                .getChildCount() + 1)
                && !goBackToLauncher) {
            MarketUtils.startMainMenu(context.getBaseContext());
        } else if (goBackToLauncher
                && MarketUtils.isAppOnTop(context.getBaseContext())
                && ObserverRegistry.getInstance().size() > 1) {
            context.moveTaskToBack(true);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Runs after the delayed messages are posted, but before they can be handled on the main
     * thread.
     */
    public void readExtras() {
        goBackToLauncher = getIntent().getBooleanExtra(
                "go_back_to_launcher_app", false);
    }

    /**
     * The text watcher is detached during setText so that setting text from code is not reported
     * as typing. It is re-attached afterwards, and the buttons are refreshed.
     */
    public void setKeyword(String keyword) {
        searchEdit.removeTextChangedListener(textWatcher);
        searchEdit.setText(keyword);
        searchEdit.addTextChangedListener(textWatcher);
        updateSearchButtons();

        // Places the cursor at the length of the capped input text, at most 30.
        EmojiManager.setCursorPosition(searchEdit, getInputText().length());
    }

    /**
     * Called from onStop. When the top task's top activity belongs to another package, it clears
     * goBackToLauncher, so a later Back exits without moving the task to the back.
     */
    public void checkTopActivity() {
        ActivityManager manager = (ActivityManager) this.getBaseContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager
                .getRunningTasks(1);
        if (runningTaskInfo != null && runningTaskInfo.size() > 0) {
            ActivityManager.RunningTaskInfo cinfo = runningTaskInfo.get(0);
            if (cinfo.topActivity != null
                    && !cinfo.topActivity.getPackageName().equals(
                    this.getPackageName())) {
                goBackToLauncher = false;
            }
        }
    }

    /**
     * For request type 25, an apiCode of Integer.MAX_VALUE shows the message tip, and any other
     * code shows a generic error. Every failure still reaches super.
     */
    @Override
    public void clientDidFailWithError(int reqType, int apiCode,
                                       String msgTip, GenericRecord errCode) {
        switch (reqType) {
            case 25:
                if (apiCode == Integer.MAX_VALUE) {
                    showError(msgTip);
                } else {
                    showError(getString(R.string.warning_get_product_error_1));
                }
                break;
            default:
                break;
        }

        super.clientDidFailWithError(reqType, apiCode, msgTip, errCode);
    }

    /**
     * The result is cast to ProductPage. An empty page shows the error child and skips super. A
     * non-empty page is stored for the hot-word panel, and the scroll listener is set each time
     * data arrives.
     */
    @Override
    public void clientDidGetResultObject(Object object, int requestCode) {
        ProductPage hotGoods = (ProductPage) object;
        if (hotGoods.productIds.size() > 0) {
            suggestController.setHotWordData(hotGoods);
            if (!intentSearch || viewSwitcher.getDisplayedChild() == 2) {
                viewSwitcher.setDisplayedChild(0);
            }
            SearchScrollView scrollView = (SearchScrollView) viewSwitcher
                    .findViewById(R.id.scroll_view);
            scrollView
                    .setOnMoveListener(new SearchScrollListener(this));
            super.clientDidGetResultObject(object, requestCode);
        } else {
            showError(getString(R.string.warning_get_product_error_1));
        }
    }

    /**
     * The focus listener is detached as well, so a programmatic keyword triggers neither the text
     * watcher nor focus handling.
     */
    public void setKeywordSilently(String keyword) {
        searchEdit.setOnFocusChangeListener(null);
        setKeyword(keyword);
        searchEdit.setOnFocusChangeListener(focusChangeListener);
    }

    /**
     * Unlike setKeyword, this leaves the text watcher attached, so the change reaches it like
     * typed input.
     */
    public void setInputText(String text) {
        searchEdit.setText(text);
        updateSearchButtons();

        EmojiManager.setCursorPosition(searchEdit, getInputText().length());
    }

    @Override
    public String getTabId(int type) {
        return tabId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (suggestController != null && suggestController.keywordBar != null) {
            suggestController.keywordBar.onActivityResult(requestCode, resultCode,
                    data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The retry hint refreshes only when the loading view reports that a retry is needed. The
     * search button searches a pending keyword as type 5 with empty user text. Otherwise it
     * records the current input and searches it as type 0, and blank input stops inside
     * startSearch after being recorded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hint:
                if (loadingView.isNeedRetry()) {
                    refresh();
                }
                break;

            case R.id.et_search:
                searchEdit.setFocusable(true);
                searchEdit.setFocusableInTouchMode(true);
                StatsReporter.recordStatsAsync(this, 16136);
                search();
                break;

            case R.id.search_clear:
                setInputText("");
                break;

            case R.id.ll_search:
                StatsReporter.recordStatsAsync(getApplicationContext(),
                        16137);
                if (!MarketUtils.isEmptyValue(pendingKeyword)) {
                    resetHint();
                    startSearchWithType(pendingKeyword, "",
                            5);
                } else {
                    String prod = getInputText();
                    recordModel.sendRecord(prod);
                    startSearchWithType(prod, prod,
                            0);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_prodcut);

        initViews();

        fromWhere = getIntent().getIntExtra(
                "extra.key.from.where", -1);
        // With fromWhere 2, the caller's keyword becomes a hint and no intent search is scheduled.
        if (fromWhere == 2) {
            pendingKeyword = getIntent().getStringExtra("extra.key.keyword");
            updateHint();
            delayedHandler.sendEmptyMessageDelayed(0, 200);
        } else {
            String keyword = parseKeyword(getIntent());
            if (!TextUtils.isEmpty(keyword)) {
                intentSearch = true;
                Message message = intentHandler.obtainMessage();
                message.obj = keyword;
                intentHandler.sendMessageDelayed(message, 100);
                // The keyword message runs only after onCreate returns, so this searchType field
                // is already set when it is handled.
                this.searchType = getSearchType(getIntent());
            } else {
                getIntent().getStringExtra(
                        "extra.key.keyword");
                delayedHandler.sendEmptyMessageDelayed(0, 200);
            }
        }

        readExtras();

        StatisLogger.reportEvent(getBaseContext(), "16001");
        // Hot words are requested last, after the views exist and any delayed search has been
        // posted.
        requestData();
    }

    /**
     * Dialogs are built by whichever component owns the visible child: the keyword bar for the hot
     * words (0) and the suggestion fragment for the suggestions (3). Other children fall through
     * to super.
     */
    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        switch (viewSwitcher.getDisplayedChild()) {
            case 0:
                if (suggestController.keywordBar != null) {
                    return suggestController.keywordBar.showDialogWithArgs(id, args);
                }
                break;

            case 3:
                if (suggestView != null) {
                    return suggestView.showDialogWithArgs(id, args);
                }
                break;

            default:
                break;
        }

        return super.onCreateDialog(id, args);
    }

    /**
     * The components are released and the result views detached before the embedded activities are
     * destroyed. After that, this activity is removed from the stack.
     */
    @Override
    public void onDestroy() {
        if (suggestController != null && suggestController.keywordBar != null) {
            suggestController.keywordBar.release();
        }

        if (suggestView != null) {
            suggestView.release();
        }

        if (resultContainer != null) {
            resultContainer.removeAllViews();
        }

        getLocalActivityManager().removeAllActivities();
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        setKeyword(((TextView) view).getText().toString());
    }

    /**
     * The parent activity gets the first chance at each key. An unhandled Back always runs
     * handleExit and finishes, whatever handleExit returns.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (getParent() != null) {
            boolean isWrap = getParent().onKeyDown(keyCode, event);
            if (isWrap) {
                return isWrap;
            }
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            handleExit(this, goBackToLauncher);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        if (suggestController != null && suggestController.keywordBar != null) {
            suggestController.keywordBar.onPause();
        }

        if (suggestView != null) {
            suggestView.onPause();
        }

        super.onPause();
    }

    /**
     * Pushes this activity onto the stack and takes over as the primary download listener each
     * time it resumes.
     */
    @Override
    public void onResume() {
        ActivityStack.getInstance().push(this);
        if (suggestController != null && suggestController.keywordBar != null) {
            suggestController.keywordBar.onResume();
        }

        if (suggestView != null) {
            suggestView.onResume();
        }
        DownloadService.setPrimaryListener(this);
        DownloadService.setStatusCheckEnabled(true);
        super.onResume();
    }

    /**
     * The suggestion fragment is told on the calling thread. The runnable goes through
     * runOnUiThread, which runs it at once when already on the UI thread.
     */
    @Override
    public void onStatusChange(long id, int status, String packageName) {
        suggestView.onStatusChange(id, status, packageName);
        runOnUiThread(new LoadCallbackRunnable(this, id));
    }

    @Override
    protected void onStop() {
        super.onStop();
        checkTopActivity();
    }

    /**
     * Returns false, so the touch still reaches the EditText after focus is enabled and the
     * keyboard is requested.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.et_search:
                searchEdit.setFocusableInTouchMode(true);
                showKeyboard();
                break;

            default:
                break;
        }
        return false;
    }

    @Override
    public void onWarningDialogOK(int WarningId) {
    }

    @Override
    public void onWarningDialogCancel(int WarningId) {
    }

}
