/*
 * Builds a bottom bar of up to two text buttons (negative and positive), a progress control that
 * replaces them, and optional left and right image buttons, all inflated from one layout resource.
 * The setters and the listener setters only record text, backgrounds and listeners. The create
 * methods also set icon visibility, then call createButtonPanel, which runs setupButtons to pick
 * which controls show and centerButton to set their margins and default backgrounds. The button
 * panel stays hidden until a create method or createButtonPanel runs and finds at least one
 * control to show.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import color.support.v7.appcompat.R;

public class ColorBottomBarView extends LinearLayout {

    private Context mContext;
    private ViewGroup mBottomBarView;
    private ViewGroup mButtonPanel;
    Button mButtonPositive;
    Button mButtonNegative;
    ColorInstallLoadProgress mButtonProgress;
    ImageButton mButtonLeft;
    ImageButton mButtonRight;
    private CharSequence mButtonPositiveText;
    private CharSequence mButtonNegativeText;
    private Drawable mPositiveButtonBackground;
    private Drawable mNegativeButtonBackground;

    View.OnClickListener mPositiveListener;
    View.OnClickListener mNegativeListener;

    private int mNegativeTextColor = -1;
    private int mDefaultNegTextColor = -1;

    View.OnClickListener mButtonProgressListener;
    private boolean mProgressButtonFlag;

    View.OnClickListener mButtonFavoriteListener;
    View.OnClickListener mButtonSendListener;

    private int mSingleButtonPadding;
    private int mSingleButtonWithIconPadding;
    private int mMultiButtonPadding;
    private Drawable mColorfulWhiteBtn;
    private Drawable mColorfulGreenBtn;
    private Drawable mColorfulGreenLeftBtn;

    /**
     * The text buttons get this one shared listener, not mPositiveListener or mNegativeListener
     * directly.
     */
    private final View.OnClickListener mClickListener = new ButtonClickListener(this);

    public ColorBottomBarView(Context context) {
        this(context, null);
    }

    public ColorBottomBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each constructor ends here, so the inflated children and resources are ready before any
     * setter can run.
     */
    public ColorBottomBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // With a root and attachToRoot true, inflate returns the root, so mBottomBarView is this
        // view itself and the lookups below search its newly added children.
        mBottomBarView = (ViewGroup) LayoutInflater.from(mContext)
                .inflate(R.layout.color_bottom_bar_view, this, true);
        mButtonPanel = (ViewGroup) mBottomBarView.findViewById(R.id.buttonPanel);
        mButtonPositive = (Button) mBottomBarView.findViewById(R.id.positive);
        mButtonNegative = (Button) mBottomBarView.findViewById(R.id.negative);
        mButtonLeft = (ImageButton) mBottomBarView.findViewById(R.id.send);
        mButtonRight = (ImageButton) mBottomBarView.findViewById(R.id.favorite_add);

        mButtonProgress = (ColorInstallLoadProgress) mBottomBarView.findViewById(R.id.progress);

        mDefaultNegTextColor = getResources().getColor(R.color.color_bottom_bar_negatvie_text_color);

        // getDimension returns pixels as a float; the cast drops the fraction, so 12.7 px becomes
        // 12.
        mSingleButtonPadding = (int) getResources().getDimension(R.dimen.color_bottom_bar_single_button_padding);
        mSingleButtonWithIconPadding = (int) getResources().getDimension(R.dimen.color_bottom_bar_single_button_with_icon_padding);
        mMultiButtonPadding = (int) getResources().getDimension(R.dimen.color_bottom_bar_multi_button_padding);

        mColorfulWhiteBtn = getResources().getDrawable(R.drawable.color_bottom_bar_white_left);
        mColorfulGreenBtn = getResources().getDrawable(R.drawable.color_bottom_bar_green_right);
        mColorfulGreenLeftBtn = getResources().getDrawable(R.drawable.color_bottom_bar_green_left);

        // Hidden until a create method shows it, so a bar with no buttons set takes no space.
        mButtonPanel.setVisibility(View.GONE);

    }

    /**
     * Sets margins and gravity for one button. The button's layout params must be
     * LinearLayout.LayoutParams, or the cast throws. Single controls arrive with hasIcon true and
     * only get symmetric margins. Two buttons arrive with hasIcon false and also get default
     * backgrounds, plus a text color when the left icon shows.
     */
    private void centerButton(View button, boolean hasIcon) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
        // Margins are cleared first, so settings from an earlier layout don't carry over into this
        // one.
        params.leftMargin = 0;
        params.rightMargin = 0;
        params.gravity = Gravity.CENTER;
        // Only mButtonLeft is checked; the visibility of mButtonRight plays no part in the padding
        // choice.
        if (hasIcon && mButtonLeft.getVisibility() == View.VISIBLE
                ) {
            // center button with send button
            params.leftMargin = mSingleButtonWithIconPadding;
            params.rightMargin = mSingleButtonWithIconPadding;
        } else if (hasIcon && mButtonLeft.getVisibility() == View.GONE) {
            // center button when send button gone
            params.leftMargin = mSingleButtonPadding;
            params.rightMargin = mSingleButtonPadding;
        } else {
            // A background from setPositiveButton or setPositiveButtonBackround wins; the default
            // is applied only when none was given.
            if (mPositiveButtonBackground == null){
                mButtonPositive.setBackgroundDrawable(mColorfulGreenBtn);
            }

            if (mButtonLeft.getVisibility() == View.VISIBLE) {
                if (mNegativeButtonBackground == null){
                    mButtonNegative.setBackgroundDrawable(mColorfulGreenLeftBtn);
                }


                // A color saved by setNegativeButtonTextColor replaces the default for good, so
                // later layouts keep using it even without another call.
                if (mNegativeTextColor != -1){
                    mDefaultNegTextColor = mNegativeTextColor;
                }
                mButtonNegative.setTextColor(mDefaultNegTextColor);
            } else {
                // when send button is gone
                if (mNegativeButtonBackground == null){
                    mButtonNegative.setBackgroundDrawable(mColorfulWhiteBtn);
                }
                // With no left icon the two buttons split the outer padding: negative gets it on
                // its left, positive on its right.
                if (button == mButtonNegative) {
                        params.leftMargin = mMultiButtonPadding;
                        params.rightMargin = 0;
                }
                if (button == mButtonPositive) {
                        params.leftMargin = 0;
                        params.rightMargin = mMultiButtonPadding;
                }
            }
        }
        // The params object is changed in place, but setting it again makes the view request a new
        // layout.
        button.setLayoutParams(params);

    }

    /**
     * Returns true when at least one control should show. Bit values: 1 for positive, 2 for
     * negative, 3 for both, and 8 when the progress control takes over. Example: both texts set
     * gives 1 | 2 = 3, so each button is centered with hasIcon false.
     */
    private boolean setupButtons() {
        int BIT_BUTTON_POSITIVE = 1;
        int BIT_BUTTON_NEGATIVE = 2;
        int WHICH_BUTTON = 0;

        mButtonPositive.setOnClickListener(mClickListener);
        // Empty or null text hides the button; the create methods avoid this by putting in a
        // single space.
        if (TextUtils.isEmpty(mButtonPositiveText)) {
            mButtonPositive.setVisibility(View.GONE);
        } else {
            mButtonPositive.setText(mButtonPositiveText);
            mButtonPositive.setVisibility(View.VISIBLE);
            if (mPositiveButtonBackground != null) {
                mButtonPositive.setBackgroundDrawable(mPositiveButtonBackground);
            }
            WHICH_BUTTON |= BIT_BUTTON_POSITIVE;
        }

        mButtonNegative.setOnClickListener(mClickListener);
        if (TextUtils.isEmpty(mButtonNegativeText)) {
            mButtonNegative.setVisibility(View.GONE);
        } else {
            mButtonNegative.setText(mButtonNegativeText);
            mButtonNegative.setVisibility(View.VISIBLE);
            if (mNegativeButtonBackground != null) {
                mButtonNegative.setBackgroundDrawable(mNegativeButtonBackground);
            }
            WHICH_BUTTON |= BIT_BUTTON_NEGATIVE;
        }

        // The progress listener is attached on every run, even a null one, so an earlier listener
        // is replaced.
        mButtonProgress.setOnClickListener(mButtonProgressListener);
        if (mProgressButtonFlag) {
            mButtonPositive.setVisibility(View.GONE);
            mButtonNegative.setVisibility(View.GONE);
            mButtonProgress.setVisibility(View.VISIBLE);
            // The flag is cleared after one use, so the next run shows the text buttons again
            // unless the flag is set once more.
            mProgressButtonFlag = false;
            // Progress mode overrides any text bits, so the text buttons stay hidden even when
            // their text is set.
            WHICH_BUTTON = 8;
        } else {
            mButtonProgress.setVisibility(View.GONE);
        }

        /*
         * If we only have 1 button it should be centered on the layout.
         */
        if (WHICH_BUTTON == BIT_BUTTON_POSITIVE) {
            centerButton(mButtonPositive, true);
        } else if (WHICH_BUTTON == BIT_BUTTON_NEGATIVE) {
            centerButton(mButtonNegative, true);
        } else if (WHICH_BUTTON == 8) {
            // properly align progress button
            centerButton(mButtonProgress, true);
        } else if (WHICH_BUTTON != 0) {
            centerButton(mButtonPositive, false);
            centerButton(mButtonNegative, false);
        }

        return WHICH_BUTTON != 0;
    }


    /**
     * Call this after the setPositiveButton and setNegativeButton calls; those only store state
     * and change nothing on screen.
     */
    public void createButtonPanel() {

        if (!setupButtons() ) {
            mButtonPanel.setVisibility(View.GONE);
        } else {
            mButtonPanel.setVisibility(View.VISIBLE);
        }
    }

    // NO ICONS
    public ColorBottomBarView createNegativeAndPositiveButton(
            CharSequence oneName, CharSequence twoName) {
        // An empty name becomes " ", which TextUtils.isEmpty treats as non-empty, so both buttons
        // still show, as blank buttons.
        mButtonNegativeText = TextUtils.isEmpty(oneName) ? " " : oneName;
        mButtonPositiveText = TextUtils.isEmpty(twoName) ? " " : twoName;
        // Icons are hidden before the layout runs, so centerButton takes the no-icon branch with
        // the split outer padding.
        mButtonLeft.setVisibility(View.GONE);
        mButtonRight.setVisibility(View.GONE);
        createButtonPanel();
        return this;
    }

    // ONE BUTTON (INCLUDE LEFT ICON AND RIGHT ICON)
    public ColorBottomBarView createOneButtonWithIcon(CharSequence positive,
                                                      Drawable leftIcon, Drawable rightIcon) {
        // Clearing the negative text leaves only bit 1, so the positive button is centered with
        // the with-icon padding, because the left icon is made visible below.
        mButtonPositiveText = TextUtils.isEmpty(positive) ? " " : positive;
        mButtonNegativeText = null;
        // A null icon keeps whatever background the image button already had, but the button is
        // still shown.
        if (leftIcon != null) {
            mButtonLeft.setBackgroundDrawable(leftIcon);
        }
        if (rightIcon != null) {
            mButtonRight.setBackgroundDrawable(rightIcon);
        }
        mButtonLeft.setVisibility(View.VISIBLE);
        mButtonRight.setVisibility(View.VISIBLE);
        createButtonPanel();
        return this;
    }

    // ONLY ONE BUTTON
    public ColorBottomBarView createOnlyPositiveButton(CharSequence name) {
        mButtonPositiveText = TextUtils.isEmpty(name) ? " " : name;
        mButtonNegativeText = null;
        // With the left icon gone, the single button gets mSingleButtonPadding on both sides.
        mButtonLeft.setVisibility(View.GONE);
        mButtonRight.setVisibility(View.GONE);
        createButtonPanel();
        return this;
    }

    /*
      * TWO BUTTON (INCLUDE ICON OF LEFT AND RIGHT)
     */
    public ColorBottomBarView createTwoButtonWithIcon( CharSequence NegativeName,
                                                       CharSequence positiveName,
                                                      Drawable leftIcon, Drawable rightIcon) {
        mButtonNegativeText = TextUtils.isEmpty(NegativeName) ? " " : NegativeName;
        mButtonPositiveText = TextUtils.isEmpty(positiveName) ? " " : positiveName;
        if (leftIcon != null) {
            mButtonLeft.setBackgroundDrawable(leftIcon);
        }
        if (rightIcon != null) {
            mButtonRight.setBackgroundDrawable(rightIcon);
        }
        mButtonLeft.setVisibility(View.VISIBLE);
        mButtonRight.setVisibility(View.VISIBLE);
        createButtonPanel();
        return this;
    }



    // PROGRESS BUTTON ONLY
    public ColorBottomBarView createProgressButtonOnly(
            View.OnClickListener listener) {
        // The text fields are kept, but the flag makes setupButtons hide both text buttons and
        // show the progress control.
        mProgressButtonFlag = true;
        mButtonProgressListener = listener;
        mButtonLeft.setVisibility(View.GONE);
        mButtonRight.setVisibility(View.GONE);
        createButtonPanel();
        return this;
    }

    // PROGRESS BUTTON (INCUDE ICON AND NO-TEXT)
    public ColorBottomBarView createProgressButtonWithIcon(
            View.OnClickListener listener,
            Drawable leftIcon, Drawable rightIcon) {
        mProgressButtonFlag = true;
        mButtonProgressListener = listener;
        if (leftIcon != null) {
            mButtonLeft.setBackgroundDrawable(leftIcon);
        }
        if (rightIcon != null) {
            mButtonRight.setBackgroundDrawable(rightIcon);
        }
        mButtonLeft.setVisibility(View.VISIBLE);
        mButtonRight.setVisibility(View.VISIBLE);
        createButtonPanel();
        return this;
    }

    /**
     * Returns null unless the progress control is showing, that is, until a progress create method
     * has run.
     */
    public View getProgressView() {
        if (mButtonProgress != null
                && mButtonProgress.getVisibility() == View.VISIBLE) {
            return mButtonProgress;
        } else return null;
    }

    /**
     * A null icon only hides the button. The listener it had stays attached, and the listener
     * argument is ignored.
     */
    public ColorBottomBarView setLeftIcon(Drawable leftIcon, View.OnClickListener listener) {
        if (leftIcon == null) { //no icon
            mButtonLeft.setVisibility(View.GONE);
        } else {
            mButtonLeft.setBackgroundDrawable(leftIcon);
            mButtonLeft.setVisibility(View.VISIBLE);
            mButtonSendListener = listener;
            mButtonLeft.setOnClickListener(mButtonSendListener);
        }
        return this;
    }

    public ColorBottomBarView setRightIcon(Drawable rightIcon, View.OnClickListener listener) {
        if (rightIcon == null) { // no icon
            mButtonRight.setVisibility(View.GONE);
        } else {
            mButtonRight.setBackgroundDrawable(rightIcon);
            mButtonRight.setVisibility(View.VISIBLE);
            mButtonFavoriteListener = listener;
            mButtonRight.setOnClickListener(mButtonFavoriteListener);
        }
        return this;

    }

    /**
     * Only stores the listener; the button gets a listener only through setLeftIcon.
     */
    public void setLeftIconListener(View.OnClickListener listener){
        mButtonSendListener = listener;
    }

    /**
     * Same as setLeftIconListener: stored, not attached to the button.
     */
    public void setRightIconListener(View.OnClickListener listener){
        mButtonFavoriteListener = listener;
    }


    public ColorBottomBarView setNegativeButton(int nameId,
                                                View.OnClickListener listener, Drawable background) {
        // getText throws if nameId is not a valid string resource.
        mButtonNegativeText = mContext.getText(nameId);
        mNegativeListener = listener;
        // A null background keeps any earlier custom background rather than returning to the
        // default.
        if (background != null) {
            mNegativeButtonBackground = background;
        }
        return this;
    }

    public ColorBottomBarView setNegativeButton(CharSequence name,
                                               View.OnClickListener listener, Drawable background) {
        mButtonNegativeText = name;
        mNegativeListener = listener;
        if (background != null) {
            mNegativeButtonBackground = background;
        }
        return this;
    }

    /**
     * Applies at once, unlike setNegativeButton; null is ignored.
     */
    public void setNegativeButtonBackround(Drawable background){
        if (background != null) {
            mNegativeButtonBackground = background;
            mButtonNegative.setBackgroundDrawable(mNegativeButtonBackground);
        }
    }

    public void setNegativeButtonListener(View.OnClickListener listener){
        mNegativeListener = listener;
    }

    /**
     * Null or empty text is stored but not shown. The button keeps its old text until the next
     * createButtonPanel hides it.
     */
    public void setNegativeButtonText(CharSequence name){
        mButtonNegativeText = name;
        if (!TextUtils.isEmpty(mButtonNegativeText) && mButtonNegative != null) {
            mButtonNegative.setText(mButtonNegativeText);
        }
    }

    /**
     * -1 means "no color" and is ignored; as an ARGB int, -1 is the same value as opaque white.
     */
    public void setNegativeButtonTextColor(int color){
        if (color == -1 )
            return;
        // The color is saved for later layouts only when the button has text, so centerButton
        // can't later overwrite it with the default.
        if (!TextUtils.isEmpty(mButtonNegativeText) && mButtonNegative != null) {
            mButtonNegative.setTextColor(color);
            mNegativeTextColor = color;
        }
    }

    /**
     * Without a unit, TextView treats the size as scaled pixels (sp).
     */
    public void setNegativeButtonTextSize(int size){
        if (size == -1 )
            return;
        if (!TextUtils.isEmpty(mButtonNegativeText) && mButtonNegative != null) {
            mButtonNegative.setTextSize(size);
        }
    }

    public void setNegativeButtonTextSize(int unit, int size){
        if (size == -1 )
            return;
        if (!TextUtils.isEmpty(mButtonNegativeText) && mButtonNegative != null) {
            mButtonNegative.setTextSize(unit, size);
        }
    }

    public ColorBottomBarView setPositiveButton(int nameId,
                                                View.OnClickListener listener, Drawable background) {
        mButtonPositiveText = mContext.getText(nameId);
        mPositiveListener = listener;
        if (background != null) {
            mPositiveButtonBackground = background;
        }
        return this;
    }

    public ColorBottomBarView setPositiveButton(CharSequence name,
                                               View.OnClickListener listener, Drawable background) {
        mButtonPositiveText = name;
        mPositiveListener = listener;
        if (background != null) {
            mPositiveButtonBackground = background;
        }
        return this;
    }

    public void setPositiveButtonBackround(Drawable background){
        if (background != null) {
            mPositiveButtonBackground = background;
            mButtonPositive.setBackgroundDrawable(mPositiveButtonBackground);
        }
    }

    public void setPositiveButtonListener(View.OnClickListener listener){
        mPositiveListener = listener;
    }

    public void setPositiveButtonText(CharSequence name){
        mButtonPositiveText = name;
        if (!TextUtils.isEmpty(mButtonPositiveText) && mButtonPositive != null) {
            mButtonPositive.setText(mButtonPositiveText);
        }
    }

    /**
     * Unlike the negative variant, the color is not saved, and centerButton never resets the
     * positive text color.
     */
    public void setPositiveButtonTextColor(int color){
        if (color == -1 )
            return;
        if (!TextUtils.isEmpty(mButtonPositiveText) && mButtonPositive != null) {
            mButtonPositive.setTextColor(color);
        }
    }

    public void setPositiveButtonTextSize(int size){
        if (size == -1 )
            return;
        if (!TextUtils.isEmpty(mButtonPositiveText) && mButtonPositive != null) {
            mButtonPositive.setTextSize(size);
        }
    }

    public void setPositiveButtonTextSize(int unit, int size){
        if (size == -1 )
            return;
        if (!TextUtils.isEmpty(mButtonPositiveText) && mButtonPositive != null) {
            mButtonPositive.setTextSize(unit, size);
        }
    }


    /**
     * Only sets the flag and listener; the progress control shows at the next createButtonPanel
     * and only for that one run.
     */
    public ColorBottomBarView setProgressButton(final View.OnClickListener listener) {
        mProgressButtonFlag = true;
        mButtonProgressListener = listener;
        return this;
    }

}
