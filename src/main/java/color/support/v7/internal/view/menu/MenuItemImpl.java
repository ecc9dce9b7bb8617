package color.support.v7.internal.view.menu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * One item of a MenuBuilder. Changes that alter what the menu shows are reported to the menu.
 * An item is displayed when it is visible and has a title, an icon or an action view to show.
 */
public final class MenuItemImpl implements MenuItem {
    private static final String TAG = "MenuItemImpl";

    private static final int CHECKABLE = 0x00000001;
    private static final int CHECKED = 0x00000002;
    private static final int EXCLUSIVE = 0x00000004;
    private static final int HIDDEN = 0x00000008;
    private static final int ENABLED = 0x00000010;

    private final MenuBuilder mMenu;
    private final int mId;
    private final int mGroup;
    private final int mOrder;
    private CharSequence mTitle;
    private CharSequence mTitleCondensed;
    private Intent mIntent;
    private char mShortcutNumericChar;
    private char mShortcutAlphabeticChar;
    private Drawable mIconDrawable;
    private int mIconResId;
    private SubMenuBuilder mSubMenu;
    private OnMenuItemClickListener mClickListener;
    private OnActionExpandListener mOnActionExpandListener;
    private int mFlags = ENABLED;
    private boolean mIsActionButton;
    private int mShowAsAction;
    private View mActionView;
    private ActionProvider mActionProvider;
    private boolean mIsActionViewExpanded;

    MenuItemImpl(MenuBuilder menu, int group, int id, int order, CharSequence title) {
        mMenu = menu;
        mGroup = group;
        mId = id;
        mOrder = order;
        mTitle = title;
    }

    /**
     * Runs the click listener, else the intent; true when one of them handled the click.
     */
    public boolean invoke() {
        if (mClickListener != null && mClickListener.onMenuItemClick(this)) {
            return true;
        }
        if (mIntent != null) {
            try {
                mMenu.getContext().startActivity(mIntent);
                return true;
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "Can't find activity to handle intent; ignoring", e);
            }
        }
        return mActionProvider != null && mActionProvider.onPerformDefaultAction();
    }

    public boolean isDisplayed() {
        return isVisible() && (mTitle != null || mIconDrawable != null || mIconResId != 0
                || mActionView != null);
    }

    public boolean isActionButton() {
        return mIsActionButton;
    }

    public void setIsActionButton(boolean isActionButton) {
        mIsActionButton = isActionButton;
    }

    void setSubMenu(SubMenuBuilder subMenu) {
        mSubMenu = subMenu;
        subMenu.setHeaderTitle(getTitle());
    }

    /** Sets the visibility without telling the menu; true when it changed. */
    boolean setVisibleInt(boolean shown) {
        final int oldFlags = mFlags;
        mFlags = (mFlags & ~HIDDEN) | (shown ? 0 : HIDDEN);
        return oldFlags != mFlags;
    }

    @Override
    public int getItemId() {
        return mId;
    }

    @Override
    public int getGroupId() {
        return mGroup;
    }

    @Override
    public int getOrder() {
        return mOrder;
    }

    @Override
    public MenuItem setTitle(CharSequence title) {
        mTitle = title;
        mMenu.onItemsChanged(false);
        if (mSubMenu != null) {
            mSubMenu.setHeaderTitle(title);
        }
        return this;
    }

    @Override
    public MenuItem setTitle(int title) {
        return setTitle(mMenu.getContext().getString(title));
    }

    @Override
    public CharSequence getTitle() {
        return mTitle;
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence title) {
        mTitleCondensed = title;
        mMenu.onItemsChanged(false);
        return this;
    }

    @Override
    public CharSequence getTitleCondensed() {
        return mTitleCondensed != null ? mTitleCondensed : mTitle;
    }

    @Override
    public MenuItem setIcon(Drawable icon) {
        mIconResId = 0;
        mIconDrawable = icon;
        mMenu.onItemsChanged(false);
        return this;
    }

    @Override
    public MenuItem setIcon(int iconRes) {
        mIconDrawable = null;
        mIconResId = iconRes;
        mMenu.onItemsChanged(false);
        return this;
    }

    @Override
    public Drawable getIcon() {
        if (mIconDrawable != null) {
            return mIconDrawable;
        }
        if (mIconResId != 0) {
            Drawable icon = mMenu.getContext().getResources().getDrawable(mIconResId);
            mIconResId = 0;
            mIconDrawable = icon;
            return icon;
        }
        return null;
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        mIntent = intent;
        return this;
    }

    @Override
    public Intent getIntent() {
        return mIntent;
    }

    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        mShortcutNumericChar = numericChar;
        mShortcutAlphabeticChar = Character.toLowerCase(alphaChar);
        mMenu.onItemsChanged(false);
        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char numericChar) {
        mShortcutNumericChar = numericChar;
        mMenu.onItemsChanged(false);
        return this;
    }

    @Override
    public char getNumericShortcut() {
        return mShortcutNumericChar;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar) {
        mShortcutAlphabeticChar = Character.toLowerCase(alphaChar);
        mMenu.onItemsChanged(false);
        return this;
    }

    @Override
    public char getAlphabeticShortcut() {
        return mShortcutAlphabeticChar;
    }

    @Override
    public MenuItem setCheckable(boolean checkable) {
        final int oldFlags = mFlags;
        mFlags = (mFlags & ~CHECKABLE) | (checkable ? CHECKABLE : 0);
        if (oldFlags != mFlags) {
            mMenu.onItemsChanged(false);
        }
        return this;
    }

    /** Marks the item as one of its group's single-choice items. */
    void setExclusiveCheckable(boolean exclusive) {
        mFlags = (mFlags & ~EXCLUSIVE) | (exclusive ? EXCLUSIVE : 0);
    }

    boolean isExclusiveCheckable() {
        return (mFlags & EXCLUSIVE) == EXCLUSIVE;
    }

    @Override
    public boolean isCheckable() {
        return (mFlags & CHECKABLE) == CHECKABLE;
    }

    @Override
    public MenuItem setChecked(boolean checked) {
        if (checked && isExclusiveCheckable()) {
            mMenu.setExclusiveItemChecked(this);
        }
        final int oldFlags = mFlags;
        mFlags = (mFlags & ~CHECKED) | (checked ? CHECKED : 0);
        if (oldFlags != mFlags) {
            mMenu.onItemsChanged(false);
        }
        return this;
    }

    @Override
    public boolean isChecked() {
        return (mFlags & CHECKED) == CHECKED;
    }

    @Override
    public MenuItem setVisible(boolean shown) {
        if (setVisibleInt(shown)) {
            mMenu.onItemVisibleChanged(this);
        }
        return this;
    }

    @Override
    public boolean isVisible() {
        return (mFlags & HIDDEN) == 0;
    }

    @Override
    public MenuItem setEnabled(boolean enabled) {
        if (enabled) {
            mFlags |= ENABLED;
        } else {
            mFlags &= ~ENABLED;
        }
        mMenu.onItemsChanged(false);
        return this;
    }

    @Override
    public boolean isEnabled() {
        return (mFlags & ENABLED) != 0;
    }

    @Override
    public boolean hasSubMenu() {
        return mSubMenu != null;
    }

    @Override
    public SubMenu getSubMenu() {
        return mSubMenu;
    }

    @Override
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener clickListener) {
        mClickListener = clickListener;
        return this;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    @Override
    public void setShowAsAction(int actionEnum) {
        mShowAsAction = actionEnum;
        mMenu.onItemsChanged(true);
    }

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) {
        setShowAsAction(actionEnum);
        return this;
    }

    @Override
    public MenuItem setActionView(View view) {
        mActionView = view;
        mActionProvider = null;
        mMenu.onItemsChanged(true);
        return this;
    }

    @Override
    public MenuItem setActionView(int resId) {
        return setActionView(LayoutInflater.from(mMenu.getContext()).inflate(resId, null, false));
    }

    @Override
    public View getActionView() {
        if (mActionView != null) {
            return mActionView;
        }
        if (mActionProvider != null) {
            mActionView = mActionProvider.onCreateActionView(this);
        }
        return mActionView;
    }

    @Override
    public MenuItem setActionProvider(ActionProvider actionProvider) {
        mActionView = null;
        mActionProvider = actionProvider;
        mMenu.onItemsChanged(true);
        return this;
    }

    @Override
    public ActionProvider getActionProvider() {
        return mActionProvider;
    }

    @Override
    public boolean expandActionView() {
        if ((mShowAsAction & SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW) == 0 || getActionView() == null) {
            return false;
        }
        if ((mOnActionExpandListener == null || mOnActionExpandListener.onMenuItemActionExpand(this))
                && mMenu.expandItemActionView(this)) {
            mIsActionViewExpanded = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean collapseActionView() {
        if ((mShowAsAction & SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW) == 0 || !mIsActionViewExpanded) {
            return false;
        }
        if ((mOnActionExpandListener == null || mOnActionExpandListener.onMenuItemActionCollapse(this))
                && mMenu.collapseItemActionView(this)) {
            mIsActionViewExpanded = false;
            return true;
        }
        return false;
    }

    @Override
    public boolean isActionViewExpanded() {
        return mIsActionViewExpanded;
    }

    @Override
    public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
        mOnActionExpandListener = listener;
        return this;
    }

    @Override
    public String toString() {
        return mTitle != null ? mTitle.toString() : null;
    }
}
