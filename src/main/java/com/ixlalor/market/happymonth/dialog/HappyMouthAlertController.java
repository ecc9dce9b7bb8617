/*
 * Builds and runs a custom alert dialog inside a given Window. AlertParams gathers the settings,
 * and its apply copies them into the controller's fields and builds an optional list.
 * installContent later inflates the dialog layout and fills the title, message, list, custom view
 * and button panels from those fields. Settings given after that appear only where a setter
 * updates a live view, as setTitle and setMessage do. Button clicks go through
 * ButtonClickListener, which sends the stored messages to DialogButtonHandler; that handler calls
 * the user's listeners or dismisses the dialog.
 */
package com.ixlalor.market.happymonth.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.ixlalor.market.R;

import java.lang.ref.WeakReference;

public class HappyMouthAlertController {
    private final Context context;
    /**
     * The dialog handed to listeners, and dismissed by list clicks and by the dismiss message.
     */
    final DialogInterface dialogInterface;
    private boolean forceInverseBackground;
    /**
     * True only after setView; setupViews then pads the custom container.
     */
    private boolean hasViewPadding = false;
    /**
     * Bound to dialogInterface: setButton builds click messages on it, and ButtonClickListener
     * posts dismiss messages to it.
     */
    Handler handler;
    private ListAdapter mListAdapter;
    /**
     * Set by createListView; when there is no message, setupMessage puts it in place of the scroll
     * view.
     */
    private ListView mListView;
    private TextView mMessageView;
    /**
     * Set in setupMessage, and key events are routed to it; before installContent it is null, so
     * key handling returns false.
     */
    private ScrollView scrollView;
    private CharSequence title;
    /**
     * Found only when a text title is shown, so setTitle changes the screen only after
     * installContent and only in that case.
     */
    private TextView titleView;
    private final Window window;

    /**
     * Holder of dialog settings; apply copies them into a controller, where null fields and -1
     * values leave the controller's defaults.
     */
    public static class AlertParams {
        /**
         * Per-item checked flags for multi-choice lists; when non-null, it needs an entry at every
         * item position, because the adapter and the click listener index it directly.
         */
        public boolean[] checkedItems;
        public final Context context;
        public Cursor cursor;
        public View customView;
        public boolean forceInverseBackground;
        /**
         * Cursor column for row labels; isCheckedColumn gives the multi-choice check, where 1
         * means checked.
         */
        public String labelColumn;
        public String isCheckedColumn;
        public final LayoutInflater inflater;
        public boolean isSingleChoice;
        public ListAdapter adapter;
        public DialogInterface.OnMultiChoiceClickListener onCheckboxClickListener;
        public DialogInterface.OnCancelListener onCancelListener;
        public DialogInterface.OnClickListener onClickListener;
        public DialogInterface.OnKeyListener onKeyListener;
        /**
         * Called with the new list view before its adapter is set.
         */
        public OnPrepareListViewListener onPrepareListViewListener;
        public AdapterView.OnItemSelectedListener onItemSelectedListener;

        public View customTitleView;

        public Drawable icon;

        /**
         * -1 means no icon id; apply forwards it only when it is zero or more.
         */
        public int iconId;

        public boolean isMultiChoice;

        public CharSequence message;
        public DialogInterface.OnClickListener negativeButtonListener;
        public CharSequence negativeButtonText;
        public CharSequence neutralButtonText;
        public DialogInterface.OnClickListener neutralButtonListener;
        public CharSequence[] items;

        public DialogInterface.OnClickListener positiveButtonListener;
        public CharSequence positiveButtonText;
        /**
         * Copied to RecycleListView.mRecycleOnMeasure.
         */
        public boolean recycleOnMeasure;
        public boolean cancelable;

        /**
         * Row to pre-check and scroll to; -1 means none.
         */
        public int selectedItem;
        public CharSequence title;

        public int viewSpacingBottom;
        public int viewSpacingLeft;
        public int viewSpacingRight;
        /**
         * Chooses between setView with the four spacing values and setCustomView without padding.
         */
        public boolean viewSpacingSpecified;
        public int viewSpacingTop;

        public static interface OnPrepareListViewListener {
            void onPrepareListView(ListView listView);
        }

        /**
         * Defaults: no icon id, no selection, cancelable, no custom spacing, recycle on measure.
         * The inflater comes from the context's layout inflater service.
         */
        public AlertParams(Context context2) {
            this.iconId = -1;
            this.viewSpacingSpecified = false;
            this.selectedItem = -1;
            this.recycleOnMeasure = true;
            this.cancelable = true;
            this.context = context2;
            this.inflater = (LayoutInflater) context2.getSystemService("layout_inflater");
        }

        /**
         * Builds the list view and its adapter from items, a cursor or a given adapter, wires
         * click handling and the first selection, and stores both on the controller for
         * setupMessage to place.
         */
        private void createListView(HappyMouthAlertController dialog) {
            ListAdapter adapter2;
            final RecycleListView listView = new RecycleListView(this.context);
            // Multi-choice ignores a supplied adapter: items use MultiChoiceArrayAdapter and a
            // cursor uses MultiChoiceCursorAdapter, so checks come from checkedItems or from the
            // cursor's checked column.
            if (this.isMultiChoice) {
                if (this.cursor == null) {
                    adapter2 = new MultiChoiceArrayAdapter(this, this.context, android.R.layout.select_dialog_multichoice,
                            16908308, this.items, listView);
                } else {
                    adapter2 = new MultiChoiceCursorAdapter(this, this.context, this.cursor, false, listView);
                }
            } else {
                // Single-choice rows use the platform single-choice layout; plain lists use its
                // plain item layout.
                int layout = this.isSingleChoice ? android.R.layout.select_dialog_singlechoice
                        : android.R.layout.select_dialog_item;
                if (this.cursor != null) {
                    // Cursor lists bind only labelColumn to the row's text view.
                    adapter2 = new SimpleCursorAdapter(this.context, layout, this.cursor,
                            new String[]{this.labelColumn},
                            new int[]{16908308});
                } else {
                    // Without a cursor, a caller's adapter wins over items; items alone are
                    // wrapped in an ArrayAdapter.
                    adapter2 = this.adapter != null ? this.adapter
                            : new ArrayAdapter(this.context, layout, 16908308, this.items);
                }
            }
            // Runs before setAdapter, so the listener gets the list before it has any rows.
            if (this.onPrepareListViewListener != null) {
                this.onPrepareListViewListener.onPrepareListView(listView);
            }
            dialog.mListAdapter = adapter2;
            listView.setAdapter(adapter2);
            dialog.checkedItem = this.selectedItem;
            // onClickListener takes precedence; when both listeners are set, item taps never reach
            // onCheckboxClickListener.
            if (this.onClickListener != null) {
                listView.setOnItemClickListener(new ListItemClickListener(this, dialog));
            } else if (this.onCheckboxClickListener != null) {
                listView.setOnItemClickListener(new MultiChoiceItemClickListener(this, listView, dialog));
            }
            if (this.onItemSelectedListener != null) {
                listView.setOnItemSelectedListener(this.onItemSelectedListener);
            }
            if (this.isSingleChoice) {
                // Modes 1 and 2 are the ListView single and multiple choice modes, so the list
                // itself tracks checked rows.
                listView.setChoiceMode(1);
            } else if (this.isMultiChoice) {
                listView.setChoiceMode(2);
            }
            // Example: a selectedItem of 2 checks row 2 and scrolls to it, while the default -1
            // skips this.
            if (dialog.checkedItem > -1) {
                listView.setItemChecked(dialog.checkedItem, true);
                listView.setSelection(dialog.checkedItem);
            }
            listView.mRecycleOnMeasure = this.recycleOnMeasure;
            dialog.mListView = listView;
        }

        public void apply(HappyMouthAlertController dialog) {
            // A custom title view replaces the title text and icon, and those fields are then
            // ignored.
            if (this.customTitleView != null) {
                dialog.setCustomTitle(this.customTitleView);
            } else {
                if (this.title != null) {
                    dialog.setTitle(this.title);
                }
                if (this.icon != null) {
                    dialog.setIcon(this.icon);
                }
                if (this.iconId >= 0) {
                    dialog.setIconId(this.iconId);
                }
            }
            if (this.message != null) {
                dialog.setMessage(this.message);
            }
            // Buttons get no prebuilt message, so setButton wraps the listener in a handler
            // message; a null listener leaves the message null.
            if (this.positiveButtonText != null) {
                dialog.setButton(-1, this.positiveButtonText, this.positiveButtonListener, null);
            }
            if (this.negativeButtonText != null) {
                dialog.setButton(-2, this.negativeButtonText, this.negativeButtonListener, null);
            }
            if (this.neutralButtonText != null) {
                dialog.setButton(-3, this.neutralButtonText, this.neutralButtonListener, null);
            }
            if (this.forceInverseBackground) {
                dialog.setInverseBackgroundForced(true);
            }
            // A list is built when any one of items, cursor or adapter is set.
            if (this.items != null || this.cursor != null || this.adapter != null) {
                createListView(dialog);
            }
            if (this.customView != null) {
                if (this.viewSpacingSpecified) {
                    dialog.setView(this.customView, this.viewSpacingLeft, this.viewSpacingTop, this.viewSpacingRight,
                            this.viewSpacingBottom);
                } else {
                    dialog.setCustomView(this.customView);
                }
            }
        }
    }

    /**
     * ListView that carries the recycle-on-measure flag set from AlertParams; in every other
     * respect it is the plain ListView.
     */
    public static class RecycleListView extends ListView {
        boolean mRecycleOnMeasure = true;

        public RecycleListView(Context context) {
            super(context);
        }

        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public RecycleListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }
    }

    /**
     * The dialog is held only through a weak reference. Messages run on the Looper of the thread
     * that created the handler.
     */
    private static final class DialogButtonHandler extends Handler {
        private WeakReference<DialogInterface> dialogRef;

        public DialogButtonHandler(DialogInterface dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DialogInterface.BUTTON_NEUTRAL /*-3*/:
                case DialogInterface.BUTTON_NEGATIVE /*-2*/:
                // what is the button id and obj is the listener stored by setButton; get() returns
                // null once the dialog has been collected, and the listener then receives null.
                case DialogInterface.BUTTON_POSITIVE /*-1*/:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(this.dialogRef.get(), msg.what);
                    return;
                // Sent by ButtonClickListener after a negative or neutral click, with the dialog
                // to dismiss as obj.
                case 1:
                    ((DialogInterface) msg.obj).dismiss();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Gives a lone button's frame equal side margins from the single-button dimension resource and
     * sets its gravity; the cast requires the frame to sit in a LinearLayout.
     */
    private void setSingleButtonLayout(FrameLayout newSingleButtonFrameLayout) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) newSingleButtonFrameLayout.getLayoutParams();
        layoutParams.leftMargin = this.context.getResources().getDimensionPixelOffset(R.dimen.happy_mouth_dialog_single_button_margin);
        layoutParams.rightMargin = this.context.getResources().getDimensionPixelOffset(R.dimen.happy_mouth_dialog_single_button_margin);
        layoutParams.gravity = 17;
        newSingleButtonFrameLayout.setLayoutParams(layoutParams);
    }

    /**
     * Depth-first search for a view that reports itself as a text editor. Children are checked
     * from last to first, and the search stops at the first hit. installContent uses it to leave
     * the window defaults alone when a custom view contains an editor.
     */
    static boolean hasEditText(View v) {
        boolean z = false;
        if (v.onCheckIsTextEditor()) {
            return true;
        }
        if (!(v instanceof ViewGroup)) {
            return false;
        }
        ViewGroup vg = (ViewGroup) v;
        int i = vg.getChildCount();
        while (i > 0) {
            i--;
            if (hasEditText(vg.getChildAt(i))) {
                z = true;
                break;
            }
        }
        return z;
    }

    /**
     * Fills the inflated layout: message, then buttons, then title, then the custom panel.
     * installContent must have set the content view first, or the findViewById lookups return
     * null.
     */
    private void setupViews() {
        setupMessage((LinearLayout) this.window.findViewById(R.id.contentPanel));
        boolean hasButtons = setupButtons();
        LinearLayout topPanel = (LinearLayout) this.window.findViewById(R.id.topPanel);
        TypedArray attributes = this.context.obtainStyledAttributes(null, com.android.internal.R.styleable.AlertDialog, android.R.attr.alertDialogStyle, 0);
        setupTitle(topPanel);
        View buttonPanel = this.window.findViewById(R.id.buttonPanel);
        if (!hasButtons) {
            // The panel is hidden when no button has text.
            buttonPanel.setVisibility(View.GONE);
        }
        if (this.customView != null) {
            FrameLayout customPanel = (FrameLayout) this.window.findViewById(R.id.customPanel);
            FrameLayout custom = (FrameLayout) this.window.findViewById(R.id.custom);
            // The custom view fills its container.
            custom.addView(this.customView, new ViewGroup.LayoutParams(-1, -1));
            if (this.hasViewPadding) {
                custom.setPadding(this.viewPaddingLeft, this.viewPaddingTop, this.viewPaddingRight, this.viewPaddingBottom);
            }
            // With both a list and a custom view, the custom panel's weight drops to 0, so the
            // list gets the spare height.
            if (this.mListView != null) {
                ((LinearLayout.LayoutParams) customPanel.getLayoutParams()).weight = 0.0f;
            }
        } else {
            this.window.findViewById(R.id.customPanel).setVisibility(View.GONE);
        }
        attributes.recycle();
    }

    private boolean setupButtons() {
        // bit 1: positive, bit 2: negative, bit 4: neutral button shown
        int shownButtons;
        this.positiveFrame = (FrameLayout) this.window.findViewById(R.id.frame2);
        this.positiveButton = (Button) this.window.findViewById(R.id.button2);
        this.positiveButton.setOnClickListener(this.buttonClickListener);
        this.positiveButton.setClickable(this.positiveButtonEnabled);
        // Applied here because calling setPositiveButtonEnabled before installContent finds no
        // views and only records the flag.
        updatePositiveButton(this.positiveButtonEnabled);
        // Empty or null text hides the whole frame; the button is still wired but can't be seen.
        if (TextUtils.isEmpty(this.positiveButtonText)) {
            this.positiveFrame.setVisibility(View.GONE);
            shownButtons = 0;
        } else {
            this.positiveFrame.setVisibility(View.VISIBLE);
            this.positiveButton.setVisibility(View.VISIBLE);
            this.positiveButton.setText(this.positiveButtonText);
            shownButtons = 1;
        }
        this.negativeFrame = (FrameLayout) this.window.findViewById(R.id.frame1);
        this.negativeButton = (Button) this.window.findViewById(R.id.button1);
        this.negativeButton.setOnClickListener(this.buttonClickListener);
        this.negativeButton.setClickable(this.negativeButtonEnabled);
        updateNegativeButton(this.negativeButtonEnabled);
        if (TextUtils.isEmpty(this.negativeButtonText)) {
            this.negativeFrame.setVisibility(View.GONE);
        } else {
            this.negativeFrame.setVisibility(View.VISIBLE);
            this.negativeButton.setVisibility(View.VISIBLE);
            this.negativeButton.setText(this.negativeButtonText);
            shownButtons |= 2;
        }
        this.neutralFrame = (FrameLayout) this.window.findViewById(R.id.frame3);
        this.neutralButton = (Button) this.window.findViewById(R.id.button3);
        this.neutralButton.setOnClickListener(this.buttonClickListener);
        this.neutralButton.setClickable(this.negativeButtonEnabled);
        updateNeutralButton(this.neutralButtonEnabled);
        if (TextUtils.isEmpty(this.neutralButtonText)) {
            this.neutralFrame.setVisibility(View.GONE);
        } else {
            this.neutralFrame.setVisibility(View.VISIBLE);
            this.neutralButton.setVisibility(View.VISIBLE);
            this.neutralButton.setText(this.neutralButtonText);
            shownButtons |= 4;
        }
        // Exactly one shown button gets the single-button layout. Example: only negative text
        // gives 2, so the negative frame is laid out alone; positive plus negative gives 3, and
        // both keep their default layout.
        if (shownButtons == 1) {
            setSingleButtonLayout(this.positiveFrame);
        } else if (shownButtons == 2) {
            setSingleButtonLayout(this.negativeFrame);
        } else if (shownButtons == 4) {
            setSingleButtonLayout(this.neutralFrame);
        }
        if (shownButtons == 0) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing until setupButtons has found the views. An enabled button gets one text colour
     * and the normal background; a disabled one gets another colour, the unclickable background
     * and no clicks.
     */
    private void updatePositiveButton(boolean enabled) {
        if (this.positiveButton != null && this.positiveFrame != null) {
            this.positiveButton.setClickable(enabled);
            if (enabled) {
                this.positiveButton.setTextColor(-505279);
                this.positiveFrame.setBackgroundResource(R.drawable.happy_mouth_dialog_foot_button_bg);
                return;
            }
            this.positiveButton.setTextColor(1308117569);
            this.positiveFrame.setBackgroundResource(R.drawable.happy_mouth_dialog_foot_button_unclickable_bg);
        }
    }

    /**
     * Same as updatePositiveButton, for the negative button.
     */
    private void updateNegativeButton(boolean enabled) {
        if (this.negativeButton != null && this.negativeFrame != null) {
            this.negativeButton.setClickable(enabled);
            if (enabled) {
                this.negativeButton.setTextColor(-505279);
                this.negativeFrame.setBackgroundResource(R.drawable.happy_mouth_dialog_foot_button_bg);
                return;
            }
            this.negativeButton.setTextColor(1308117569);
            this.negativeFrame.setBackgroundResource(R.drawable.happy_mouth_dialog_foot_button_unclickable_bg);
        }
    }

    /**
     * Same as updatePositiveButton, for the neutral button.
     */
    private void updateNeutralButton(boolean enabled) {
        if (this.neutralButton != null && this.neutralFrame != null) {
            this.neutralButton.setClickable(enabled);
            if (enabled) {
                this.neutralButton.setTextColor(-505279);
                this.neutralFrame.setBackgroundResource(R.drawable.happy_mouth_dialog_foot_button_bg);
                return;
            }
            this.neutralButton.setTextColor(1308117569);
            this.neutralFrame.setBackgroundResource(R.drawable.happy_mouth_dialog_foot_button_unclickable_bg);
        }
    }

    /**
     * A custom title view is added to the top panel and the text template is hidden. No title text
     * hides the whole top panel. Otherwise the title view is filled. Returns false only when there
     * is neither a custom title nor title text.
     */
    private boolean setupTitle(LinearLayout topPanel) {
        boolean hasTextTitle = true;
        if (this.customTitleView != null) {
            topPanel.addView(this.customTitleView, new LinearLayout.LayoutParams(-1, -2));
            this.window.findViewById(R.id.title_template).setVisibility(View.GONE);
        } else if (!((!TextUtils.isEmpty(this.title) ? 1 : 0) != 0)) {
            this.window.findViewById(R.id.title_template).setVisibility(View.GONE);
            topPanel.setVisibility(View.GONE);
            hasTextTitle = false;
        } else {
            this.titleView = (TextView) this.window.findViewById(R.id.alertTitle);
            this.titleView.setText(this.title);
        }
        return hasTextTitle;
    }

    /**
     * A message is shown in the scroll view. Without one, the message view is removed; a list, if
     * any, then replaces the scroll view and the content panel takes weight 1, so the list fills
     * the spare height, and with no list the content panel is hidden. Nothing changes if the
     * layout has no message view.
     */
    private void setupMessage(LinearLayout contentPanel) {
        this.scrollView = (ScrollView) this.window.findViewById(R.id.scrollView);
        this.scrollView.setFocusable(false);
        this.mMessageView = (TextView) this.window.findViewById(R.id.message);
        if (this.mMessageView != null) {
            if (this.message != null) {
                this.mMessageView.setText(this.message);
                return;
            }
            this.mMessageView.setVisibility(View.GONE);
            this.scrollView.removeView(this.mMessageView);
            if (this.mListView != null) {
                contentPanel.removeView(this.window.findViewById(R.id.scrollView));
                contentPanel.addView(this.mListView, new LinearLayout.LayoutParams(-1, -1));
                contentPanel.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
                return;
            }
            contentPanel.setVisibility(View.GONE);
        }
    }

    /**
     * The handler is created on the constructing thread, so button callbacks run on that thread's
     * looper.
     */
    public HappyMouthAlertController(Context context2, DialogInterface di, Window window2) {
        this.context = context2;
        this.dialogInterface = di;
        this.window = window2;
        this.handler = new DialogButtonHandler(di);
    }

    /**
     * Must run after all settings are applied and before the dialog is drawn;
     * HappyMouthAlertDialog calls it from onCreate. requestFeature has to come before
     * setContentView, as Window requires.
     */
    public void installContent() {
        this.window.requestFeature(1);
        // A dialog with no custom view, or whose custom view holds no text editor, gets full
        // width, wrapped height and the set gravity. Only the FLAG_ALT_FOCUSABLE_IM bit can
        // change, since it is the mask.
        if (this.customView == null || !hasEditText(this.customView)) {
            this.window.setFlags(131072, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            this.window.setLayout(-1, -2);
            this.window.setGravity(17);
        }
        this.window.setWindowAnimations(R.style.dialog_window_animation);
        this.window.setContentView(R.layout.happy_mouth_alert_dialog);
        LinearLayout parentPanel = (LinearLayout) this.window.findViewById(R.id.parentPanel);
        ViewGroup.LayoutParams lp = parentPanel.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
        // Width is 90% of the shorter screen side, so it is the same in either orientation.
        // Example: a 1080 by 1920 display gives 1080 × 0.9 = 972 pixels.
        lp.width = (int) (((float) (metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels)) * 0.9);
        parentPanel.setLayoutParams(lp);
        setupViews();
    }

    private CharSequence positiveButtonText;
    private CharSequence negativeButtonText;
    /**
     * Template messages from setButton, of which each click sends a copy. A null message means a
     * negative or neutral click only dismisses, and a positive click does nothing.
     */
    Message positiveButtonMessage;
    Message negativeButtonMessage;
    Message neutralButtonMessage;
    private CharSequence neutralButtonText;
    private View customView;
    private View customTitleView;
    private CharSequence message;
    private int viewPaddingLeft;
    private int viewPaddingTop;
    private int viewPaddingRight;
    private int viewPaddingBottom;
    /**
     * Views found in setupButtons; they stay null before installContent.
     */
    private FrameLayout positiveFrame = null;
    Button positiveButton = null;
    private FrameLayout negativeFrame = null;
    Button negativeButton = null;
    private FrameLayout neutralFrame = null;
    Button neutralButton = null;
    /**
     * -1 means no list row is pre-checked.
     */
    private int checkedItem = -1;
    View.OnClickListener buttonClickListener = new ButtonClickListener(this);
    /**
     * These can be set before setup or after it; setupButtons applies them once it finds the
     * views.
     */
    boolean positiveButtonEnabled = true;
    boolean negativeButtonEnabled = true;
    boolean neutralButtonEnabled = true;

    /**
     * Drops any padding set earlier by setView.
     */
    public void setCustomView(View view) {
        this.customView = view;
        this.hasViewPadding = false;
    }

    public void setCustomTitle(View customTitleView2) {
        this.customTitleView = customTitleView2;
    }

    /**
     * Before installContent this only records the title; afterwards it also updates a shown text
     * title.
     */
    public void setTitle(CharSequence title2) {
        this.title = title2;
        if (this.titleView != null) {
            this.titleView.setText(title2);
        }
    }

    public void setIconId(int iconId) {
    }

    public void setIcon(Drawable icon) {
    }

    public void setMessage(CharSequence message2) {
        this.message = message2;
        if (this.mMessageView != null) {
            this.mMessageView.setText(message2);
        }
    }

    /**
     * setupViews applies these values as padding on the custom container.
     */
    public void setView(View view, int viewSpacingLeft, int viewSpacingTop2, int viewSpacingRight, int viewSpacingBottom) {
        this.customView = view;
        this.hasViewPadding = true;
        this.viewPaddingLeft = viewSpacingLeft;
        this.viewPaddingTop = viewSpacingTop2;
        this.viewPaddingRight = viewSpacingRight;
        this.viewPaddingBottom = viewSpacingBottom;
    }

    public void setInverseBackgroundForced(boolean forceInverseBackground2) {
        this.forceInverseBackground = forceInverseBackground2;
    }

    /**
     * A prebuilt msg is kept as it is; otherwise a listener is wrapped in a handler message whose
     * what is the button id and whose obj is the listener. Ids other than -1, -2 and -3 throw
     * IllegalArgumentException. Calling it again for the same id replaces the text and the
     * message.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
        if (msg == null && listener != null) {
            msg = this.handler.obtainMessage(whichButton, listener);
        }
        switch (whichButton) {
            case DialogInterface.BUTTON_NEUTRAL /*-3*/:
                this.neutralButtonText = text;
                this.neutralButtonMessage = msg;
                return;
            case DialogInterface.BUTTON_NEGATIVE /*-2*/:
                this.negativeButtonText = text;
                this.negativeButtonMessage = msg;
                return;
            case DialogInterface.BUTTON_POSITIVE /*-1*/:
                this.positiveButtonText = text;
                this.positiveButtonMessage = msg;
                return;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * Works before installContent too: the flag is stored, and setupButtons applies it.
     */
    public void setPositiveButtonEnabled(boolean enabled) {
        this.positiveButtonEnabled = enabled;
        updatePositiveButton(enabled);
    }

    /**
     * Lets the message scroll view use the key for scrolling; false passes it on to the dialog.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.scrollView == null || !this.scrollView.executeKeyEvent(event)) {
            return false;
        }
        return true;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (this.scrollView == null || !this.scrollView.executeKeyEvent(event)) {
            return false;
        }
        return true;
    }
}
