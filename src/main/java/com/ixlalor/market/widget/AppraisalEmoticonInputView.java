/*
 * Wraps a caller-supplied EditText with a paged emoticon grid, a button that switches between the
 * emoticon panel and the soft keyboard, a clear button and a "length/140" counter. setView is the
 * entry point: it gets the InputMethodManager, loads and pages the emoji list, inflates the layout
 * and wires every listener, so the other members assume it has run. The current input mode is kept
 * in the exchange button's tag as one of three strings, and isExchangeKeyBoard blocks a second
 * switch while one is pending. Grid taps go through emoticonInput, which either sends a backspace
 * key or inserts the emoticon when the 140-character cap allows it.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import color.support.v7.app.AlertDialog;

import com.nearme.component.NearMeEmoticonPager;
import com.ixlalor.market.R;
import com.ixlalor.market.emoticon.EmoticonHolder;
import com.ixlalor.market.util.EmojiManager;

import java.util.ArrayList;
import java.util.List;

public class AppraisalEmoticonInputView extends LinearLayout implements View.OnClickListener {
    /**
     * Cells per grid page, 23 emoticons plus the delete cell; the adapter's getCount returns the
     * same literal.
     */
    public static final int COUNT = 24;
    private static final int EMOTICON_INPUT_ICON = R.drawable.exchange_input_emoticon_selector;
    public static final int IMAGE_ID = 12345678;
    /**
     * The character cap, written as the literal 140 in isCanInputEmoji and updateRemainWord.
     */
    private static final int MAX_SIZE = 140;
    public static final int NUM_COLUMNS = 6;
    /**
     * The message code that showEmoticonInput sends and the handler's case 1 handles.
     */
    public static final int SHOW_EMOTICON_DELAY = 1;
    /**
     * The three tag strings below record on exchangeBtn which input is showing, and the click
     * listener branches on them.
     */
    private static final String SHOW_EMOTICON_INPUT = "show_emoticon_input";
    private static final String SHOW_NOTHING = "show_nothing";
    private static final String SHOW_TEXT_INPUT = "show_text_input";
    private static final int TEXT_INPUT_ICON = R.drawable.exchange_input_text_selector;
    Button appraisalClearBtn;
    private Button defaultAppraisalClearBtn;
    private Button defaultExchangeBtn;
    private TextView defaultTvRemainedLength;
    EditText editView;
    Button exchangeBtn;
    public TextWatcher mTextWatcher;
    private Context mContext;
    NearMeEmoticonPager pager;
    private LinearLayout rlInputBar;
    private TextView tvRemainedLength;
    private int resLayout = R.layout.view_emoticon_input;
    /**
     * True while a switch is in progress; the edit view stays disabled and further switch requests
     * are ignored until it is cleared.
     */
    boolean isExchangeKeyBoard = false;
    private List<EmoticonHolder> data = null;
    /**
     * Pages of at most 23 emoticons built by splitData as subList views of data.
     */
    List<List<EmoticonHolder>> splitedData = null;
    /**
     * Null until setView runs; every show method dereferences it.
     */
    private InputMethodManager imm = null;
    /**
     * Shared by the exchange button, the clear button and the input bar row; the row's id matches
     * neither branch, so its clicks do nothing.
     */
    OnClickListener exchangeBtnListener = new OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            if (id == AppraisalEmoticonInputView.this.exchangeBtn.getId()) {
                // The cast assumes a non-null String tag, which initDefaultExchangeBtn and
                // setExchangeBtn set; a "text" or "nothing" tag means the panel is hidden, so the
                // click opens it, otherwise it returns to the keyboard.
                if (((String) v.getTag()).equals(AppraisalEmoticonInputView.SHOW_TEXT_INPUT) 
                        || ((String) v.getTag()).equals(AppraisalEmoticonInputView.SHOW_NOTHING)) {
                    AppraisalEmoticonInputView.this.showEmoticonInput();
                } else {
                    AppraisalEmoticonInputView.this.showTextInput();
                }
            } else if (id == AppraisalEmoticonInputView.this.appraisalClearBtn.getId()) {
                AppraisalEmoticonInputView.this.showClearDialog();
            }
        }
    };
    /**
     * Second half of the emoticon switch; Handler() binds to the looper of the thread that
     * constructs the view, so this runs 200 ms after showEmoticonInput on that thread.
     */
    Handler showEmoticonHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 0 is VISIBLE; the tag and text-input icon let the next exchange click go
                    // back to the keyboard.
                    AppraisalEmoticonInputView.this.pager.setVisibility(0);
                    AppraisalEmoticonInputView.this.exchangeBtn.setTag(AppraisalEmoticonInputView.SHOW_EMOTICON_INPUT);
                    AppraisalEmoticonInputView.this.exchangeBtn.setBackgroundResource(AppraisalEmoticonInputView.TEXT_INPUT_ICON);
                    if (AppraisalEmoticonInputView.this.onInputChangeListener != null) {
                        AppraisalEmoticonInputView.this.onInputChangeListener.onEmotionInputSeleted();
                    }
                    // Ends the switch that showEmoticonInput started, re-enabling the edit view it
                    // disabled.
                    AppraisalEmoticonInputView.this.isExchangeKeyBoard = false;
                    AppraisalEmoticonInputView.this.editView.setEnabled(true);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Forwards every callback to the optional mTextWatcher, which may be null.
     */
    private TextWatcher editTextWatch = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (AppraisalEmoticonInputView.this.mTextWatcher != null) {
                AppraisalEmoticonInputView.this.mTextWatcher.onTextChanged(s, start, before, count);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (AppraisalEmoticonInputView.this.mTextWatcher != null) {
                AppraisalEmoticonInputView.this.mTextWatcher.beforeTextChanged(s, start, count, after);
            }
        }

        public void afterTextChanged(Editable s) {
            // The counter is refreshed before the external watcher sees the change.
            AppraisalEmoticonInputView.this.updateRemainWord();
            if (AppraisalEmoticonInputView.this.mTextWatcher != null) {
                AppraisalEmoticonInputView.this.mTextWatcher.afterTextChanged(s);
            }
        }
    };
    OnInputChangeListener onInputChangeListener = null;
    private OnIconClickListener onIconClickListener = null;
    private OnKeyBoardHideAndShowListener onKeyBoardHideAndShowListener = null;

    /**
     * Adapter for one grid page; getCount is fixed at 24 whatever the list length, so a short last
     * page is padded with empty cells.
     */
    class GridAdpater extends BaseAdapter implements OnClickListener {
        private Context ctx;
        private List<EmoticonHolder> data;

        public GridAdpater(List<EmoticonHolder> data, Context ctx) {
            this.data = data;
            this.ctx = ctx;
        }

        public int getCount() {
            return 24;
        }

        public EmoticonHolder getItem(int i) {
            // Positions past the page's list yield null, which getView turns into an empty cell or
            // the delete cell.
            return this.data.size() > i ? (EmoticonHolder) this.data.get(i) : null;
        }

        public long getItemId(int i) {
            return (long) i;
        }

        public View getView(int position, View view, ViewGroup arg2) {
            ViewHolder holder = null;
            // The click listener is attached only when a cell is inflated; recycled cells keep it
            // through the ViewHolder tag.
            if (view == null) {
                view = View.inflate(AppraisalEmoticonInputView.this.mContext, R.layout.list_emoji_item, null);
                holder = new ViewHolder();
                holder.layout = (LinearLayout) view.findViewById(R.id.layout);
                holder.ivEmoji = (ImageView) view.findViewById(R.id.iv_emoji);
                holder.bgLayout = (LinearLayout) view.findViewById(R.id.bg_layout);
                holder.layout.setOnClickListener(this);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            EmoticonHolder item = getItem(position);
            // Resets the background because a recycled cell may still carry the delete background.
            holder.bgLayout.setBackgroundColor(this.ctx.getResources().getColor(android.R.color.transparent));
            if (item != null) {
                holder.ivEmoji.setImageDrawable(item.icon);
            } else if (position == 23) {
                // the last cell of each page is the delete key
                holder.bgLayout.setBackgroundResource(R.drawable.emoticon_delete);
                item = EmoticonHolder.createDeleteHolder();
            } else {
                item = null;
            }
            // The click handler reads this tag; a null tag makes the cell ignore taps.
            holder.ivEmoji.setTag(item);
            return view;
        }

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout:
                    // The tapped view is the cell layout, so the emoticon is taken from its image
                    // child's tag.
                    EmoticonHolder holder = (EmoticonHolder) v.findViewById(R.id.iv_emoji).getTag();
                    if (holder != null) {
                        AppraisalEmoticonInputView.this.emoticonInput(holder);
                        if (AppraisalEmoticonInputView.this.onIconClickListener != null) {
                            AppraisalEmoticonInputView.this.onIconClickListener.onIconClick(holder);
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    interface OnIconClickListener {
        void onIconClick(EmoticonHolder emoticonHolder);
    }

    /**
     * Called when the input mode changes: emoticon from the delayed handler, text from
     * showTextInput, nothing from showNothing.
     */
    interface OnInputChangeListener {
        void onEmotionInputSeleted();

        void onNothingInputSeleted();

        void onTextInputSeleted();
    }

    interface OnKeyBoardHideAndShowListener {
        void onKeyBoardHide();

        void onKeyBoardShow();
    }

    /**
     * Caches a cell's child views so recycled cells skip findViewById.
     */
    class ViewHolder {
        LinearLayout bgLayout;
        ImageView ivEmoji;
        LinearLayout layout;

        ViewHolder() {
        }
    }

    /**
     * Neither constructor builds the UI; that waits for setView.
     */
    public AppraisalEmoticonInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public AppraisalEmoticonInputView(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * The flag stays set for the 200 ms until the handler clears it, so repeated clicks in that
     * window are ignored; the keyboard is hidden only if the manager reports it active.
     */
    final void showEmoticonInput() {
        if (!this.isExchangeKeyBoard) {
            this.isExchangeKeyBoard = true;
            this.editView.setEnabled(false);
            if (this.imm.isActive()) {
                this.imm.hideSoftInputFromWindow(this.editView.getWindowToken(), 0);
            }
            this.showEmoticonHandler.sendEmptyMessageDelayed(1, 200);
        }
    }

    final void showTextInput() {
        if (!this.isExchangeKeyBoard) {
            this.isExchangeKeyBoard = true;
            this.editView.setEnabled(false);
            // 8 is GONE; unlike the emoticon switch, this one completes synchronously.
            this.pager.setVisibility(8);
            this.exchangeBtn.setTag(SHOW_TEXT_INPUT);
            this.exchangeBtn.setBackgroundResource(EMOTICON_INPUT_ICON);
            // toggleSoftInput with SHOW_FORCED and HIDE_NOT_ALWAYS toggles the keyboard rather
            // than only showing it.
            this.imm.toggleSoftInput(2, 2);
            if (this.onInputChangeListener != null) {
                this.onInputChangeListener.onTextInputSeleted();
            }
            // The flag is set and cleared within this call, so it only stops this method while a
            // delayed emoticon switch is pending.
            this.isExchangeKeyBoard = false;
            this.editView.setEnabled(true);
        }
    }

    /**
     * Hides both the panel and the keyboard without checking the flag; the "nothing" tag makes the
     * next exchange click open the emoticons.
     */
    final void showNothing() {
        this.pager.setVisibility(8);
        this.exchangeBtn.setTag(SHOW_NOTHING);
        this.exchangeBtn.setBackgroundResource(EMOTICON_INPUT_ICON);
        if (this.imm.isActive()) {
            this.imm.hideSoftInputFromWindow(this.editView.getWindowToken(), 0);
        }
        if (this.onInputChangeListener != null) {
            this.onInputChangeListener.onNothingInputSeleted();
        }
    }

    final void showClearDialog() {
        new AlertDialog.Builder(this.mContext).setTitle(R.string.attention).setMessage(R.string.is_clear_all_comment).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Clearing the text fires the watcher, so the counter drops to "0/140".
                AppraisalEmoticonInputView.this.editView.setText("");
            }
        }).setNegativeButton(R.string.cancel, null).create().show();
    }

    private View createGridView(List<EmoticonHolder> list) {
        View view = View.inflate(this.mContext, R.layout.emoji_gridview, null);
        GridView girdview = (GridView) view.findViewById(R.id.gridview);
        girdview.setAdapter(new GridAdpater(list, this.mContext));
        // The grid itself is not clickable; taps are handled by each cell's layout listener.
        girdview.setClickable(false);
        return view;
    }

    /**
     * One grid page per sublist; splitedData must be non-null, which needs EmojiManager to return
     * a list.
     */
    private void initNearMePager() {
        ArrayList<View> list = new ArrayList<>();
        for (List<EmoticonHolder> emoticonHolders : this.splitedData) {
            list.add(createGridView(emoticonHolders));
        }
        this.pager.setViews(list, null);
    }

    private void initData() {
        this.data = EmojiManager.getEmojiList();
        this.splitedData = splitData();
    }

    /**
     * Order matters: editView must already be set by setView, the pager must be found before it is
     * filled, and the counter view before updateRemainWord reads it.
     */
    public void initView() {
        LayoutInflater.from(this.mContext).inflate(this.resLayout, this, true);
        this.rlInputBar = (LinearLayout) findViewById(R.id.rl_input_control);
        this.rlInputBar.setOnClickListener(this.exchangeBtnListener);
        initDefaultExchangeBtn();
        this.pager = (NearMeEmoticonPager) findViewById(R.id.pager);
        initNearMePager();
        setOnTouchListener(this.editView);
        setOnKeyDownListener(this.editView);
        initDefaultAppraisalClearBtn();
        initDefaulTvRemainedLength();
        this.editView.addTextChangedListener(this.editTextWatch);
    }

    /**
     * defaultExchangeBtn keeps the layout's own button so hideDefaultInputBar can check it after a
     * replacement.
     */
    private void initDefaultExchangeBtn() {
        this.exchangeBtn = (Button) findViewById(R.id.input_exchange_btn);
        this.exchangeBtn.setTag(SHOW_TEXT_INPUT);
        this.exchangeBtn.setBackgroundResource(EMOTICON_INPUT_ICON);
        this.exchangeBtn.setOnClickListener(this.exchangeBtnListener);
        this.defaultExchangeBtn = this.exchangeBtn;
    }

    private void initDefaultAppraisalClearBtn() {
        this.appraisalClearBtn = (Button) findViewById(R.id.clear_btn);
        this.appraisalClearBtn.setOnClickListener(this.exchangeBtnListener);
        this.defaultAppraisalClearBtn = this.appraisalClearBtn;
    }

    private void initDefaulTvRemainedLength() {
        this.tvRemainedLength = (TextView) findViewById(R.id.remained_length);
        this.defaultTvRemainedLength = this.tvRemainedLength;
        updateRemainWord();
    }

    /**
     * On ACTION_DOWN (0) or ACTION_UP (1) with the panel visible and no switch pending, it
     * switches to the keyboard; the down event hides the pager at once, so the up check fails, and
     * returning false lets the EditText still handle the touch.
     */
    private void setOnTouchListener(View v) {
        v.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case 0:
                        if (AppraisalEmoticonInputView.this.pager.getVisibility() == 0 && !AppraisalEmoticonInputView.this.isExchangeKeyBoard) {
                            AppraisalEmoticonInputView.this.showTextInput();
                        }
                        break;
                    case 1:
                        if (AppraisalEmoticonInputView.this.pager.getVisibility() == 0 && !AppraisalEmoticonInputView.this.isExchangeKeyBoard) {
                            AppraisalEmoticonInputView.this.showTextInput();
                        }
                        break;
                }
                return false;
            }
        });
    }

    private void setOnKeyDownListener(View v) {
        v.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    // 4 is KEYCODE_BACK; the action isn't checked, so showNothing runs for both
                    // the down and up events, and returning false lets the back key continue.
                    case 4:
                        AppraisalEmoticonInputView.this.showNothing();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 67 is KEYCODE_DEL; sending a down event then an up event makes the EditText handle it like a
     * hardware backspace.
     */
    private void editTextDeleteEventOperator(View v) {
        v.onKeyDown(67, new KeyEvent(0, 67));
        v.onKeyUp(67, new KeyEvent(1, 67));
    }

    /**
     * Fits when current length plus the emoticon's text length is at most 140; with a 5-character
     * text, 135 characters pass (135 <= 135) and 136 do not.
     */
    private boolean isCanInputEmoji(EmoticonHolder curValue, EditText editText) {
        return editText.getText().toString().length() <= 140 - curValue.text.length();
    }

    /**
     * Null holders are ignored; the instanceof test fails only when editView is still null.
     */
    public void emoticonInput(EmoticonHolder curValue) {
        if (curValue == null) {
            return;
        }
        if (this.editView instanceof EditText) {
            EditText editText = this.editView;
            // A holder whose text equals "delete" acts as backspace and is never inserted.
            if (curValue.text.equals("delete")) {
                editTextDeleteEventOperator(editText);
            } else if (isCanInputEmoji(curValue, this.editView)) {
                EmojiManager.insertEmoji(curValue, this.editView);
            }
        }
    }

    // splits the emoticons into pages of 23, leaving the last cell of each page for the delete key
    private List<List<EmoticonHolder>> splitData() {
        // Ceiling division into 23-item pages; for 50 emoticons 50/23 = 2 and 50%23 = 4, so 3
        // pages of indices 0-22, 23-45 and 46-49; an empty list gives no pages and null data
        // returns null.
        if (this.data != null) {
            int subCount = (this.data.size() / 23) + (this.data.size() % 23 == 0 ? 0 : 1);
            List<List<EmoticonHolder>> result = new ArrayList();
            for (int i = 0; i < subCount; i++) {
                List<EmoticonHolder> subList;
                if (i == subCount - 1) {
                    // subList returns views backed by data, so data must not be structurally
                    // changed afterwards.
                    subList = this.data.subList(i * 23, this.data.size());
                } else {
                    subList = this.data.subList(i * 23, (i + 1) * 23);
                }
                result.add(subList);
            }
            return result;
        }
        return null;
    }

    final void updateRemainWord() {
        CharSequence remainStr = this.editView.length() + "/140";
        this.tvRemainedLength.setText(remainStr);
        // The counter turns red at or above 140 characters.
        if (this.editView.length() >= 140) {
            this.tvRemainedLength.setTextColor(getResources().getColor(R.color.red));
        } else {
            this.tvRemainedLength.setTextColor(getResources().getColor(R.color.color_market_style_a5));
        }
    }

    /**
     * Collapses the input bar row only when all three default controls are GONE and the row is
     * still VISIBLE, so it takes effect on the setter call that hides the last default.
     */
    public void hideDefaultInputBar() {
        if (this.defaultExchangeBtn != null && this.defaultExchangeBtn.getVisibility() == 8 && this.defaultAppraisalClearBtn != null && this.defaultAppraisalClearBtn.getVisibility() == 8 && this.defaultTvRemainedLength != null && this.defaultTvRemainedLength.getVisibility() == 8 && this.rlInputBar.getVisibility() == 0) {
            this.rlInputBar.setVisibility(8);
        }
    }

    /**
     * Hides the current button and wires the new one; call this after setView, since setView
     * replaces appraisalClearBtn with the layout default, and view must be non-null.
     */
    public void setAppraisalClearBtn(Button view) {
        if (this.appraisalClearBtn != null) {
            this.appraisalClearBtn.setVisibility(8);
        }
        hideDefaultInputBar();
        this.appraisalClearBtn = view;
        this.appraisalClearBtn.setOnClickListener(this.exchangeBtnListener);
    }

    public Button getAppraisalClearBtn() {
        return this.appraisalClearBtn;
    }

    public void setExchangeBtn(Button view) {
        if (this.exchangeBtn != null) {
            this.exchangeBtn.setVisibility(8);
        }
        hideDefaultInputBar();
        this.exchangeBtn = view;
        // The new button always starts in the "text" state, whatever panel is showing.
        this.exchangeBtn.setTag(SHOW_TEXT_INPUT);
        this.exchangeBtn.setBackgroundResource(EMOTICON_INPUT_ICON);
        this.exchangeBtn.setOnClickListener(this.exchangeBtnListener);
    }

    public Button getExchangeBtn() {
        return this.exchangeBtn;
    }

    /**
     * updateRemainWord reads editView, so this must come after setView.
     */
    public void setTvRemainedLength(TextView view) {
        if (this.tvRemainedLength != null) {
            this.tvRemainedLength.setVisibility(8);
        }
        hideDefaultInputBar();
        this.tvRemainedLength = view;
        updateRemainWord();
    }

    public TextView getTvRemainedLength() {
        return this.tvRemainedLength;
    }

    public void setTextWatcher(TextWatcher watcher) {
        this.mTextWatcher = watcher;
    }

    /**
     * Entry point: the manager comes from the edit view's context, and editView is stored before
     * initData and initView because initView wires listeners to it; afterwards the cursor is
     * placed at the end of the text.
     */
    public void setView(EditText view) {
        this.imm = (InputMethodManager) view.getContext().getSystemService("input_method");
        this.editView = view;
        initData();
        initView();
        EmojiManager.replaceEmojiText(this.editView);
        this.editView.requestFocus();
        EmojiManager.setCursorPosition(this.editView, this.editView.getText().toString().length());
    }

    public void setOnIconClickListener(OnIconClickListener listener) {
        this.onIconClickListener = listener;
    }

    public OnIconClickListener getOnIconClickListener() {
        return this.onIconClickListener;
    }

    public void setOnInputChangeListener(OnInputChangeListener listener) {
        this.onInputChangeListener = listener;
    }

    public OnInputChangeListener getOnInputChangeListener() {
        return this.onInputChangeListener;
    }

    public void setOnKeyBoardHideAndShowListener(OnKeyBoardHideAndShowListener listener) {
        this.onKeyBoardHideAndShowListener = listener;
    }

    public OnKeyBoardHideAndShowListener getOnKeyBoardHideAndShowListener() {
        return this.onKeyBoardHideAndShowListener;
    }

    /**
     * Same handling as a grid cell tap when given a cell layout; other ids are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout:
                EmoticonHolder holder = (EmoticonHolder) view.findViewById(R.id.iv_emoji).getTag();
                if (holder != null) {
                    emoticonInput(holder);
                    if (this.onIconClickListener != null) {
                        this.onIconClickListener.onIconClick(holder);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
