/*
 * Builds and fills an alert dialog window from stored settings. AlertParams gathers builder-style
 * values, and apply() copies them into this controller through its setters; createListView
 * prepares a ListView and adapter at the same time. installContent then picks the layout, sets it
 * on the dialog and runs setupView, which fills the content, buttons, title, custom view and list
 * once, from the fields. Because of that, setView, setButton and setCustomTitle only take effect
 * when called before installContent, while setTitle, setMessage and setIcon also update views that
 * already exist. Button taps go through one shared click listener, and the listeners given to
 * setButton travel as Messages handled by ButtonHandler.
 */
package color.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import color.support.v7.appcompat.R;
import color.support.v7.internal.widget.TintTypedArray;

import java.lang.ref.WeakReference;

/**
 * View fields such as titleView, iconView, messageView, scrollView and the three buttons stay null
 * until installContent looks them up in the window.
 */
class AlertController {

    private final Context context;
    final AppCompatDialog dialog;
    private final Window window;
    private CharSequence title;

    private CharSequence message;
    private ListView listView;
    private View customTitleView;

    private View customView;
    private int layoutResId;
    private int viewSpacingLeft;
    private int viewSpacingTop;
    private int viewSpacingRight;
    private int viewSpacingBottom;
    private boolean viewSpacingSpecified = false;
    /**
     * Set by setupButtons from android.R.id.button1, so getButton returns null for every button
     * before installContent.
     */
    Button buttonPositive;
    private CharSequence buttonPositiveText;
    /**
     * Either the Message passed to setButton or one built from the handler around the listener;
     * null when neither was given.
     */
    Message buttonPositiveMessage;
    Button buttonNegative;
    private CharSequence buttonNegativeText;
    Message buttonNegativeMessage;
    Button buttonNeutral;

    private CharSequence buttonNeutralText;
    Message buttonNeutralMessage;
    private ScrollView scrollView;
    /**
     * iconId and iconDrawable exclude each other: each setIcon overload clears the other, and
     * setupTitle checks iconId first.
     */
    private int iconId = 0;
    private Drawable iconDrawable;
    private TextView titleView;
    private TextView messageView;

    private ImageView iconView;
    private ListAdapter listAdapter;
    /**
     * -1 means no preselected row; setupView only checks and scrolls to values above -1.
     */
    private int checkedItem = -1;
    private int pendingIndex;

    /**
     * Horizontal margin applied to a lone button in layout type 0, read as a float dimension in
     * pixels and truncated, so 12.6 becomes 12.
     */
    private int buttonPadding;

    /**
     * Only the value 1 selects buttonPanelSideLayout, and only when the theme supplies one; see
     * getLayoutResource.
     */
    private int layoutHint = 0;
    private int buttonPanelSideLayout;
    private int baseLayoutResId;

    /**
     * These layout ids come from the themed AlertDialog style and are 0 when the attribute is
     * missing.
     */
    int multiChoiceLayout;
    private int listLayout;
    private int singleChoiceLayout;
    private int listItemLayout;

    Handler handler;

    /**
     * 0 is the default layout; 1 and 2 choose the delete layouts in the four-argument constructor
     * and change button styling in setupButtons and setButtonPanelButton.
     */
    private int layoutType = 0;

    /**
     * One instance serves all three buttons; it is built with a reference to this controller.
     */
    private final View.OnClickListener buttonClickListener = new AlertButtonClickListener(this);

    public AlertController(Context context, AppCompatDialog di, Window window) {
        this.context = context;
        this.dialog = di;
        this.window = window;
        handler = new ButtonHandler(di);

        // No AttributeSet is passed, so every value comes from the supportAlertDialogStyle theme
        // attribute, and 0 is the fallback for each resource id.
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.AlertDialog, R.attr.supportAlertDialogStyle, 0);
        this.baseLayoutResId = a.getResourceId(R.styleable.AlertDialog_android_layout, 0);
        this.buttonPanelSideLayout = a.getResourceId(R.styleable.AlertDialog_supportButtonPanelSideLayout, 0);
        this.listLayout = a.getResourceId(R.styleable.AlertDialog_supportListLayout, 0);
        this.multiChoiceLayout = a.getResourceId(R.styleable.AlertDialog_supportMultiChoiceItemLayout, 0);
        this.singleChoiceLayout = a.getResourceId(R.styleable.AlertDialog_supportSingleChoiceItemLayout, 0);
        this.listItemLayout = a.getResourceId(R.styleable.AlertDialog_supportListItemLayout, 0);
        this.buttonPadding = (int) context.getResources().getDimension(R.dimen.color_alert_dialog_single_button_padding);
        pendingIndex = 0;
        // The TypedArray is only read before this point and must be recycled once the values are
        // copied.
        a.recycle();
    }

    /**
     * Creates a controller that uses the layout of the given type.
     */
    public AlertController(Context context, AppCompatDialog alertDialog, Window window, int type) {
        // Only this constructor swaps the base layout; calling setLayoutType afterwards changes
        // button styling but keeps the themed layout, and type values other than 1 and 2 leave it
        // unchanged too.
        this(context, alertDialog, window);
        this.setLayoutType(type);
        if (this.layoutType == 1) {
            this.baseLayoutResId = R.layout.color_support_delete_alert_dialog_one;
        } else if (this.layoutType == 2) {
            this.baseLayoutResId = R.layout.color_support_delete_alert_dialog_two;
        }
    }

    /**
     * Casts the button's params to LinearLayout.LayoutParams, so the button must sit in a
     * LinearLayout. In type 0 with isSetMargin it gets the padding margins and the positive
     * background; in type 0 without it the params are reapplied unchanged; in any other type it is
     * centered regardless of the flag.
     */
    private void setButtonPanelButton(Button button, boolean isSetMargin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
        if (isSetMargin && this.layoutType == 0) {
            layoutParams.leftMargin = buttonPadding;
            layoutParams.rightMargin = buttonPadding;
            button.setBackgroundResource(R.drawable.color_alert_dialog_button_positive);
        } else if (this.layoutType != 0) {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        }
        // Reassigning the params is what makes the edited margins or gravity take effect in the
        // next layout pass.
        button.setLayoutParams(layoutParams);
    }

    /**
     * Depth-first search that walks children from last to first and stops at the first view
     * reporting itself as a text editor; for example a FrameLayout holding a LinearLayout with an
     * EditText returns true. A non-group view that is not an editor returns false.
     */
    static boolean canTextInput(View v) {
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

            v = vg.getChildAt(i);

            if (canTextInput(v)) {

                return true;

            }

        }

        return false;

    }

    /**
     * Three cases: a custom title view is inserted at index 0 of topPanel and the standard
     * template is hidden; a non-empty text title is shown with the resource icon, the drawable
     * icon, or no icon; an empty or null title hides the whole top panel and returns false.
     */
    private boolean setupTitle(ViewGroup topPanel) {
        boolean hasTitle = true;
        if (customTitleView != null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            topPanel.addView(customTitleView, 0, lp);
            View titleTemplate = window.findViewById(R.id.title_template);
            titleTemplate.setVisibility(View.GONE);
        } else {
            iconView = (ImageView) window.findViewById(android.R.id.icon);
            final boolean hasTextTitle = !TextUtils.isEmpty(title);
            if (hasTextTitle) {
                titleView = (TextView) window.findViewById(R.id.alertTitle);
                titleView.setText(title);
                if (iconId != 0) {
                    iconView.setImageResource(iconId);
                } else if (iconDrawable != null) {
                    iconView.setImageDrawable(iconDrawable);
                } else {
                    // With no icon the title borrows the icon view's padding, so its text keeps
                    // the same inset before the icon view is removed from layout.
                    titleView.setPadding(iconView.getPaddingLeft(), iconView.getPaddingTop(), iconView.getPaddingRight(),
                            iconView.getPaddingBottom());
                    iconView.setVisibility(View.GONE);
                }
            } else {
                View titleTemplate = window.findViewById(R.id.title_template);
                titleTemplate.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                topPanel.setVisibility(View.GONE);
                hasTitle = false;
            }
        }

        return hasTitle;
    }

    /**
     * Exits early when the layout has no android.R.id.message view. A non-null message is shown
     * even when it is empty, unlike the title. With no message, the list view, if any, takes the
     * scroll view's slot at the same index, and with neither the content panel is hidden.
     */
    private void setupContent(ViewGroup contentPanel) {
        scrollView = (ScrollView) window.findViewById(R.id.scrollView);
        scrollView.setFocusable(false);
        messageView = (TextView) window.findViewById(android.R.id.message);
        if (messageView == null) return;
        if (message != null) {
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
            scrollView.removeView(messageView);

            if (listView != null) {
                ViewGroup parent = (ViewGroup) scrollView.getParent();
                int index = parent.indexOfChild(scrollView);
                parent.removeViewAt(index);
                // Reusing the scroll view's index keeps the list in the same position among its
                // siblings, filling the space with MATCH_PARENT.
                parent.addView(listView, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                contentPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Order matters: setupContent places the list view into the hierarchy before the adapter is
     * bound at the end, and setupButtons runs before the button panel's visibility is decided from
     * its result.
     */
    private void setupView() {
        View view;
        boolean hasCustomView;
        ListView listView;
        ViewGroup customPanel = (ViewGroup) window.findViewById(R.id.contentPanel);
        setupContent(customPanel);
        boolean hasButtons = setupButtons();

        ViewGroup topPanel = (ViewGroup) window.findViewById(R.id.topPanel);
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, null, R.styleable.AlertDialog, R.attr.supportAlertDialogStyle, 0);

        setupTitle(topPanel);

        View buttonPanel = window.findViewById(R.id.buttonPanel);
        // With no visible buttons the panel is hidden and an optional spacer view is shown in its
        // place, when the layout has one.
        if (!hasButtons) {
            buttonPanel.setVisibility(View.GONE);
            View spacer = window.findViewById(R.id.textSpacerNoButtons);
            if (spacer != null) {
                spacer.setVisibility(View.VISIBLE);
            }
        }

        FrameLayout customPanelLayout = (FrameLayout) window.findViewById(R.id.customPanel);
        // A view object set directly wins over a layout resource; setView and setViewWithPadding
        // each clear the other source.
        if (customView != null) {
            view = customView;
        } else if (layoutResId != 0) {
            // Inflating against the panel gives the view parent-aware layout params, but
            // attachToRoot is false because it is added to R.id.custom below.
            view = LayoutInflater.from(context).inflate(layoutResId, customPanelLayout, false);
        } else {
            view = null;
        }

        hasCustomView = view != null;
        // FLAG_ALT_FOCUSABLE_IM is set unless the custom view contains a text editor, so only
        // dialogs with an editable field keep the default input-method behavior.
        if (!hasCustomView || !canTextInput(view)) {
            window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        if (hasCustomView) {
            FrameLayout custom =
                    (FrameLayout) window.findViewById(R.id.custom);

            custom.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (viewSpacingSpecified) {
                custom.setPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
            }

            // With both a custom view and a list, the custom panel's weight drops to 0 so it does
            // not share leftover height with the list; this needs the panel's parent to be a
            // LinearLayout.
            if (this.listView != null) {
                ((LinearLayout.LayoutParams) customPanelLayout.getLayoutParams()).weight = 0;
            }
        } else {
            customPanelLayout.setVisibility(View.GONE);
        }

        listView = this.listView;
        // createListView sets listView and listAdapter together, so the adapter is bound here only
        // when a list was built.
        if (listView != null && listAdapter != null) {
            listView.setAdapter(listAdapter);
            int checkedItem = this.checkedItem;
            if (checkedItem > -1) {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
        }
        a.recycle();
    }

    /**
     * Builds a bit mask of visible buttons (positive 1, negative 2, neutral 4) and styles by the
     * exact combination. For example, positive and negative give 3, so in type 0 the positive
     * button gets the green right background and the negative one the white left background.
     * Returns true when at least one button is shown.
     */
    private boolean setupButtons() {
        int BIT_BUTTON_POSITIVE = 1;
        int BIT_BUTTON_NEGATIVE = 2;
        int BIT_BUTTON_NEUTRAL = 4;
        int whichButtons = 0;
        buttonPositive = (Button) window.findViewById(android.R.id.button1);
        // Every button gets the listener even when hidden, because visibility alone decides
        // whether it can be tapped.
        buttonPositive.setOnClickListener(buttonClickListener);

        // Null or empty text hides the button, so setButton with empty text has the same effect as
        // not setting it.
        if (TextUtils.isEmpty(buttonPositiveText)) {
            buttonPositive.setVisibility(View.GONE);
        } else {
            buttonPositive.setText(buttonPositiveText);
            buttonPositive.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | BIT_BUTTON_POSITIVE;
        }

        buttonNegative = (Button) window.findViewById(android.R.id.button2);
        buttonNegative.setOnClickListener(buttonClickListener);

        if (TextUtils.isEmpty(buttonNegativeText)) {
            buttonNegative.setVisibility(View.GONE);
        } else {
            buttonNegative.setText(buttonNegativeText);
            buttonNegative.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
        }

        buttonNeutral = (Button) window.findViewById(android.R.id.button3);
        buttonNeutral.setOnClickListener(buttonClickListener);

        if (TextUtils.isEmpty(buttonNeutralText)) {
            buttonNeutral.setVisibility(View.GONE);
        } else {
            buttonNeutral.setText(buttonNeutralText);
            buttonNeutral.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | BIT_BUTTON_NEUTRAL;
        }
        ColorStateList stateList = null;
        if (this.layoutType == 2) {
            stateList = context.getResources().getColorStateList(R.color.color_delete_alert_dialog_button1_color);
        } else {
            stateList = context.getResources().getColorStateList(R.color.color_dialog_button_text_color_fouse);
        }

        // For a single button, that button alone gets the colored text and the margin treatment of
        // setButtonPanelButton.
        if (whichButtons == BIT_BUTTON_POSITIVE) {
            setButtonPanelButton(buttonPositive, true);
            buttonPositive.setTextColor(stateList);
        } else if (whichButtons == BIT_BUTTON_NEGATIVE) {
            buttonNegative.setTextColor(stateList);
            setButtonPanelButton(buttonNegative, true);
        } else if (whichButtons == BIT_BUTTON_NEUTRAL) {
            buttonNeutral.setTextColor(stateList);
            setButtonPanelButton(buttonNeutral, true);
        } else if (whichButtons == (BIT_BUTTON_POSITIVE | BIT_BUTTON_NEGATIVE)) {
            buttonPositive.setTextColor(stateList);
            setButtonPanelButton(buttonNegative, false);
            setButtonPanelButton(buttonPositive, false);
            if (this.layoutType == 0) {
                buttonPositive.setBackgroundResource(R.drawable.color_btn_colorful_green_right);
                buttonNegative.setBackgroundResource(R.drawable.color_btn_colorful_white_left);
            }
        } else if (whichButtons == (BIT_BUTTON_POSITIVE | BIT_BUTTON_NEUTRAL)) {
            buttonPositive.setTextColor(stateList);
            setButtonPanelButton(buttonNeutral, false);
            setButtonPanelButton(buttonPositive, false);
            if (this.layoutType == 0) {
                buttonPositive.setBackgroundResource(R.drawable.color_btn_colorful_green_right);
                buttonNeutral.setBackgroundResource(R.drawable.color_btn_colorful_white_left);
            }
        } else if (whichButtons == (BIT_BUTTON_NEGATIVE | BIT_BUTTON_NEUTRAL)) {
            // Negative plus neutral (mask 6) applies no color list to either button, unlike the
            // other combinations, which color the positive button.
            setButtonPanelButton(buttonNeutral, false);
            setButtonPanelButton(buttonNegative, false);
           if (this.layoutType == 0) {
			 buttonNegative.setBackgroundResource(R.drawable.color_btn_colorful_white_left);
			 buttonNeutral.setBackgroundResource(R.drawable.color_btn_colorful_green_right);
		}
        } else if (whichButtons == (BIT_BUTTON_NEGATIVE | BIT_BUTTON_NEUTRAL | BIT_BUTTON_POSITIVE)) {
            buttonPositive.setTextColor(stateList);
            setButtonPanelButton(buttonNeutral, false);
            setButtonPanelButton(buttonNegative, false);
            setButtonPanelButton(buttonPositive, false);
            if (this.layoutType == 0) {
                buttonNegative.setBackgroundResource(R.drawable.color_btn_colorful_white_left);
                buttonNeutral.setBackgroundResource(R.drawable.color_btn_colorful_white_middle);
                buttonPositive.setBackgroundResource(R.drawable.color_btn_colorful_green_right);
            }
        }

         return whichButtons != 0;
    }

    /**
     * Must run after the setters. The no-title feature has to be requested before setContentView,
     * since window features cannot change once content is set.
     */
    public void installContent() {
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        int contentView = getLayoutResource();
        dialog.setContentView(contentView);
        // BOTTOM already includes the vertical center bit, and LEFT (0x03) OR RIGHT (0x05) equals
        // 0x07, FILL_HORIZONTAL, so the window is anchored at the bottom and spans the width.
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT | Gravity.RIGHT | Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setupView();
    }

    /**
     * Returns the base layout unless a side layout is configured and layoutHint is 1; for example,
     * a side layout of 0 always gives the base layout.
     */
    private int getLayoutResource() {
        if (this.buttonPanelSideLayout == 0) {
            return this.baseLayoutResId;
        } else {
            return this.layoutHint == 1 ? this.buttonPanelSideLayout : this.baseLayoutResId;
        }
    }

    /**
     * Choosing a layout resource drops any direct custom view and any custom padding.
     */
    public void setView(int viewId) {
        customView = null;
        layoutResId = viewId;
        viewSpacingSpecified = false;
    }

    /**
     * A supplied Message is stored as is. Otherwise the listener is wrapped in a handler Message
     * whose what is the button constant and whose obj is the listener. Any button constant other
     * than the three listed throws.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {

        if (msg == null && listener != null) {
            msg = handler.obtainMessage(whichButton, listener);
        }

        switch (whichButton) {

            case DialogInterface.BUTTON_POSITIVE:
                buttonPositiveText = text;
                buttonPositiveMessage = msg;
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                buttonNegativeText = text;
                buttonNegativeMessage = msg;
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                buttonNeutralText = text;
                buttonNeutralMessage = msg;
                break;

            default:
                throw new IllegalArgumentException("Button does not exist");

        }
    }

    /**
     * Before installContent only the id is stored; afterwards 0 hides the icon view and a non-zero
     * id loads the image.
     */
    public void setIcon(int resourceId) {
        iconDrawable = null;
        iconId = resourceId;

        if (iconView != null) {
            if (resourceId != 0) {
                iconView.setImageResource(iconId);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same pattern as the resource overload: null hides an existing icon view, and the resource id
     * is reset so setupTitle uses this drawable.
     */
    public void setIcon(Drawable icon) {
        iconDrawable = icon;
        iconId = 0;

        if (iconView != null) {
            if (icon != null) {
                iconView.setImageDrawable(icon);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns on custom spacing, which setupView applies as padding on R.id.custom.
     */
    public void setViewWithPadding(View view, int left, int top, int right, int bottom) {
        customView = view;
        layoutResId = 0;
        viewSpacingSpecified = true;
        viewSpacingLeft = left;
        viewSpacingTop = top;
        viewSpacingRight = right;
        viewSpacingBottom = bottom;
    }

    /**
     * After installContent only the text changes; a top panel hidden during setup stays hidden.
     */
    public void setTitle(CharSequence title) {
        this.title = title;

        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Forwards keys to the scroll view so arrow keys can scroll long messages; returns false
     * before installContent or when there is no scroll view.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    public ListView getListView() {
        return listView;
    }

    public void setButtonPanelLayoutHint(int layoutHint) {
        this.layoutHint = layoutHint;
    }

    public void setCustomTitle(View customTitleView) {
        this.customTitleView = customTitleView;
    }

    public void setMessage(CharSequence message) {

        this.message = message;

        if (messageView != null) {

            messageView.setText(message);

        }

    }

    /**
     * Uses each item's position as its id and reports stable ids, which lets ListView track
     * checked items by id.
     */
    private static class CharSequenceArrayAdapter extends ArrayAdapter<CharSequence> {

        public CharSequenceArrayAdapter(Context context, int textViewResourceId,
                int resourceId, CharSequence[] items) {
            super(context, textViewResourceId, resourceId, items);
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    /**
     * Resolves the theme attribute, following references; resourceId is 0 when the attribute does
     * not resolve to a resource, and setIcon(0) then hides an existing icon.
     */
    public int getResourceIdFromAttr(int attrId) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attrId, typedValue, true);
        return typedValue.resourceId;
    }

    public Button getButton(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return buttonPositive;
            case DialogInterface.BUTTON_NEGATIVE:
                return buttonNegative;
            case DialogInterface.BUTTON_NEUTRAL:
                return buttonNeutral;
            default:
                return null;
        }
    }

    public void setLayoutType(int type) {
        this.layoutType = type;
    }

    /**
     * Mutable holder for all dialog settings; nothing reaches a controller until apply is called.
     */
    public static class AlertParams {
        public final Context context;
        public final LayoutInflater inflater;
        public int iconId = 0;
        public Drawable icon;
        public int iconAttrId = 0;
        public CharSequence title;
        public CharSequence message;
        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public CharSequence neutralButtonText;
        public DialogInterface.OnClickListener neutralButtonListener;
        public boolean cancelable;
        public DialogInterface.OnCancelListener onCancelListener;
        public DialogInterface.OnDismissListener onDismissListener;
        public DialogInterface.OnKeyListener onKeyListener;
        public CharSequence[] items;
        public ListAdapter adapter;
        public DialogInterface.OnClickListener onItemClickListener;
        public int viewLayoutResId;
        public View viewContent;
        public View customView;
        public int viewSpacingLeft;
        public int viewSpacingTop;
        public int viewSpacingRight;
        /**
         * Used as the bottom spacing value in apply, alongside the three viewSpacing fields.
         */
        public int paddingBottom;
        public boolean viewSpacingSpecified = false;
        public boolean[] checkedItems;
        public boolean isMultiChoice;
        public boolean isSingleChoice;
        /**
         * -1 means no preselection; copied to the controller in createListView.
         */
        public int checkedItem = -1;
        public DialogInterface.OnMultiChoiceClickListener onCheckboxClickListener;
        public Cursor cursor;
        public String labelColumn;
        public String isCheckedColumn;
        public boolean canceledOnTouchOutside;
        public AdapterView.OnItemSelectedListener onItemSelectedListener;
        public OnPrepareListViewListener onPrepareListViewListener;

        public interface OnPrepareListViewListener {

            /**
             * Called before the ListView is bound to an adapter.
             *
             * @param listView The ListView that will be shown in the dialog.
             */
            public void onPrepareListView(ListView listView);
        }

        /**
         * Dialogs are cancelable and close on outside touch by default; "layout_inflater" is the
         * value of Context.LAYOUT_INFLATER_SERVICE.
         */
        public AlertParams(Context context) {
            this.cancelable = true;
            this.context = context;
            this.canceledOnTouchOutside = true;
            this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        }

        /**
         * Multi-choice lists use the item array or the cursor. Otherwise the row layout follows
         * isSingleChoice; without a cursor a supplied adapter wins over items, and with a cursor
         * labelColumn is mapped to android.R.id.text1 and any supplied adapter is ignored.
         */
        private void createListView(final AlertController dialog) {

            final ListView listView = (ListView) inflater.inflate(dialog.listLayout, null);
            ListAdapter adapter;
            if (isMultiChoice) {
                if (cursor == null) {
                    adapter = new CheckedItemAdapter(this, context, dialog.multiChoiceLayout, android.R.id.text1, items, listView);
                } else {
                    adapter = new CheckedCursorAdapter(this, context, cursor, false, listView, dialog);
                }
            } else {
                int layout = isSingleChoice ? dialog.singleChoiceLayout : dialog.listItemLayout;
                if (cursor == null) {
                    adapter = this.adapter != null ? this.adapter : new CharSequenceArrayAdapter(context, layout, android.R.id.text1, items);
                } else {
                    adapter = new SimpleCursorAdapter(context, layout, cursor, new String[] {labelColumn}, new int[] {android.R.id.text1});
                }
            }

            // Runs before setupView binds the adapter, so the listener sees the ListView still
            // empty.
            if (onPrepareListViewListener != null) {
                onPrepareListViewListener.onPrepareListView(listView);
            }

            dialog.listAdapter = adapter;
            dialog.checkedItem = checkedItem;
            // An item click listener takes priority; the checkbox listener is only attached when
            // no item click listener is set.
            if (onItemClickListener != null) {
                listView.setOnItemClickListener(new AlertItemClickListener(this, dialog));
            } else if (onCheckboxClickListener != null) {
                listView.setOnItemClickListener(new CheckboxClickListener(this, listView, dialog));
            }
            if (onItemSelectedListener != null) {
                listView.setOnItemSelectedListener(onItemSelectedListener);
            }

            if (isSingleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            } else if (isMultiChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            }
            // The list is only stored here; setupContent later inserts it into the window.
            dialog.listView = listView;
        }

        /**
         * A custom title view skips the text title and all icon settings. Icons apply in order
         * drawable, resource id, theme attribute, and each later one replaces the earlier because
         * setIcon clears the other source; for example with both icon and iconId set, the resource
         * wins.
         */
        public void apply(AlertController dialog) {

            if (viewContent != null) {
                dialog.setCustomTitle(viewContent);
            } else {
                if (title != null) {
                    dialog.setTitle(title);
                }

                if (icon != null) {
                    dialog.setIcon(icon);
                }

                if (iconId != 0) {
                    dialog.setIcon(iconId);
                }

                if (iconAttrId != 0) {
                    dialog.setIcon(dialog.getResourceIdFromAttr(iconAttrId));
                }
            }

            if (message != null) {
                dialog.setMessage(message);
            }
            if (positiveButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        positiveButtonText, positiveButtonListener, null);
            }
            if (negativeButtonText != null) {

                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        negativeButtonText, negativeButtonListener, null);

            }

            if (neutralButtonText != null) {

                dialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                        neutralButtonText, neutralButtonListener, null);
            }

            // Any of items, cursor or adapter is enough to build a list.
            if (items != null || cursor != null || adapter != null) {
                createListView(dialog);
            }

            // A custom view object wins over viewLayoutResId; padding is passed only when
            // viewSpacingSpecified is true.
            if (customView != null) {
                if (viewSpacingSpecified) {
                    dialog.setViewWithPadding(customView, viewSpacingLeft, viewSpacingTop,
                            viewSpacingRight, paddingBottom);
                } else {
                    dialog.setViewContent(customView);
                }
            } else if (viewLayoutResId != 0) {
                dialog.setView(viewLayoutResId);
            }
        }
    }

    /**
     * Holds the dialog weakly so a pending message does not keep it alive; once the dialog is
     * collected, get() returns null and that null is passed to the listener.
     */
    private static final class ButtonHandler extends Handler {

        private WeakReference<DialogInterface> dialogRef;

        public ButtonHandler(DialogInterface di) {

            dialogRef = new WeakReference<DialogInterface>(di);

        }

        @Override
        public void handleMessage(Message msg) {
            // Button constants are negative (-1, -2, -3), so they cannot collide with message code
            // 1. Code 1 dismisses the dialog carried in obj, and any other what value is ignored.
            switch (msg.what) {
                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:

                    ((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef.get(), msg.what);
                    break;

                // request to dismiss the dialog
                case 1:
                    ((DialogInterface) msg.obj).dismiss();
                    break;
            }
        }
    }
    /**
     * Sets a custom view without padding, clearing any layout resource and earlier spacing.
     */
    public void setViewContent(View customView) {
        this.customView = customView;
        this.layoutResId = 0;
        viewSpacingSpecified = false;
    }
}
