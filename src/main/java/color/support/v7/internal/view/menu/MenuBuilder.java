package color.support.v7.internal.view.menu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu of the colour support library. Items stay sorted by their order; the visible ones are
 * kept in a list rebuilt when an item changes. The presenters added to the menu are told of each
 * change and decide which visible items become action buttons.
 */
public class MenuBuilder implements android.view.Menu {
    private final Context mContext;
    private final ArrayList<MenuItemImpl> mItems = new ArrayList<MenuItemImpl>();
    private final ArrayList<MenuItemImpl> mVisibleItems = new ArrayList<MenuItemImpl>();
    private final ArrayList<MenuPresenter> mPresenters = new ArrayList<MenuPresenter>();
    private boolean mIsVisibleItemsStale = true;
    private boolean mIsActionItemsStale = true;
    private boolean mQwertyMode;
    private int mDefaultShowAsAction;
    private Callback mCallback;
    private boolean mPreventDispatchingItemsChanged;
    private boolean mItemsChangedWhileDispatchPrevented;

    /**
     * Told of item clicks the item itself did not handle.
     */
    public interface Callback {
        boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);
    }

    public MenuBuilder(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Sets the show-as-action flags given to items added from now on.
     */
    public MenuBuilder setDefaultShowAsAction(int defaultShowAsAction) {
        mDefaultShowAsAction = defaultShowAsAction;
        return this;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Holds back item change updates until startDispatchingItemsChanged() is called.
     */
    public void stopDispatchingItemsChanged() {
        if (!mPreventDispatchingItemsChanged) {
            mPreventDispatchingItemsChanged = true;
            mItemsChangedWhileDispatchPrevented = false;
        }
    }

    /**
     * Lets item change updates through again, sending one if any was held back.
     */
    public void startDispatchingItemsChanged() {
        mPreventDispatchingItemsChanged = false;
        if (mItemsChangedWhileDispatchPrevented) {
            mItemsChangedWhileDispatchPrevented = false;
            onItemsChanged(true);
        }
    }

    public void addMenuPresenter(MenuPresenter presenter) {
        mPresenters.add(presenter);
        presenter.initForMenu(mContext, this);
        mIsActionItemsStale = true;
    }

    private MenuItemImpl addInternal(int group, int id, int order, CharSequence title) {
        final MenuItemImpl item = new MenuItemImpl(this, group, id, order, title);
        if (mDefaultShowAsAction != 0) {
            item.setShowAsAction(mDefaultShowAsAction);
        }
        int index = mItems.size();
        while (index > 0 && mItems.get(index - 1).getOrder() > order) {
            index--;
        }
        mItems.add(index, item);
        onItemsChanged(true);
        return item;
    }

    @Override
    public MenuItem add(CharSequence title) {
        return addInternal(0, 0, 0, title);
    }

    @Override
    public MenuItem add(int titleRes) {
        return addInternal(0, 0, 0, mContext.getResources().getString(titleRes));
    }

    @Override
    public MenuItem add(int group, int id, int order, CharSequence title) {
        return addInternal(group, id, order, title);
    }

    @Override
    public MenuItem add(int group, int id, int order, int titleRes) {
        return addInternal(group, id, order, mContext.getResources().getString(titleRes));
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        return addSubMenu(0, 0, 0, title);
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        return addSubMenu(0, 0, 0, mContext.getResources().getString(titleRes));
    }

    @Override
    public SubMenu addSubMenu(int group, int id, int order, CharSequence title) {
        final MenuItemImpl item = addInternal(group, id, order, title);
        final SubMenuBuilder subMenu = new SubMenuBuilder(mContext, this, item);
        item.setSubMenu(subMenu);
        return subMenu;
    }

    @Override
    public SubMenu addSubMenu(int group, int id, int order, int titleRes) {
        return addSubMenu(group, id, order, mContext.getResources().getString(titleRes));
    }

    @Override
    public int addIntentOptions(int group, int id, int categoryOrder, ComponentName caller,
            Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        PackageManager pm = mContext.getPackageManager();
        final List<ResolveInfo> lri = pm.queryIntentActivityOptions(caller, specifics, intent, 0);
        final int count = lri != null ? lri.size() : 0;
        if ((flags & FLAG_APPEND_TO_GROUP) == 0) {
            removeGroup(group);
        }
        for (int i = 0; i < count; i++) {
            final ResolveInfo ri = lri.get(i);
            Intent rintent = new Intent(ri.specificIndex < 0 ? intent : specifics[ri.specificIndex]);
            rintent.setComponent(new ComponentName(ri.activityInfo.applicationInfo.packageName,
                    ri.activityInfo.name));
            final MenuItem item = add(group, id, categoryOrder, ri.loadLabel(pm))
                    .setIcon(ri.loadIcon(pm))
                    .setIntent(rintent);
            if (outSpecificItems != null && ri.specificIndex >= 0) {
                outSpecificItems[ri.specificIndex] = item;
            }
        }
        return count;
    }

    @Override
    public void removeItem(int id) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getItemId() == id) {
                mItems.remove(i);
                onItemsChanged(true);
                return;
            }
        }
    }

    @Override
    public void removeGroup(int group) {
        boolean removed = false;
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (mItems.get(i).getGroupId() == group) {
                mItems.remove(i);
                removed = true;
            }
        }
        if (removed) {
            onItemsChanged(true);
        }
    }

    @Override
    public void clear() {
        mItems.clear();
        onItemsChanged(true);
    }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        for (MenuItemImpl item : mItems) {
            if (item.getGroupId() == group) {
                item.setExclusiveCheckable(exclusive);
                item.setCheckable(checkable);
            }
        }
    }

    /** Unchecks the other single-choice items of the group of an item about to be checked. */
    void setExclusiveItemChecked(MenuItemImpl item) {
        for (MenuItemImpl other : mItems) {
            if (other != item && other.getGroupId() == item.getGroupId()
                    && other.isExclusiveCheckable()) {
                other.setChecked(false);
            }
        }
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
        boolean changed = false;
        for (MenuItemImpl item : mItems) {
            if (item.getGroupId() == group && item.setVisibleInt(visible)) {
                changed = true;
            }
        }
        if (changed) {
            onItemsChanged(true);
        }
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
        for (MenuItemImpl item : mItems) {
            if (item.getGroupId() == group) {
                item.setEnabled(enabled);
            }
        }
    }

    @Override
    public boolean hasVisibleItems() {
        for (MenuItemImpl item : mItems) {
            if (item.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public MenuItem findItem(int id) {
        for (MenuItemImpl item : mItems) {
            if (item.getItemId() == id) {
                return item;
            } else if (item.hasSubMenu()) {
                MenuItem possibleItem = item.getSubMenu().findItem(id);
                if (possibleItem != null) {
                    return possibleItem;
                }
            }
        }
        return null;
    }

    @Override
    public int size() {
        return mItems.size();
    }

    @Override
    public MenuItem getItem(int index) {
        return mItems.get(index);
    }

    @Override
    public void close() {
        close(true);
    }

    public void close(boolean allMenusAreClosing) {
        for (MenuPresenter presenter : new ArrayList<MenuPresenter>(mPresenters)) {
            presenter.onCloseMenu(this, allMenusAreClosing);
        }
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        final MenuItemImpl item = findItemWithShortcutForKey(keyCode, event);
        boolean handled = item != null && performItemAction(item);
        if ((flags & FLAG_ALWAYS_PERFORM_CLOSE) != 0) {
            close(true);
        }
        return handled;
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return findItemWithShortcutForKey(keyCode, event) != null;
    }

    private MenuItemImpl findItemWithShortcutForKey(int keyCode, KeyEvent event) {
        final char key = Character.toLowerCase((char) event.getUnicodeChar());
        if (key == 0) {
            return null;
        }
        for (MenuItemImpl item : mItems) {
            final char shortcut = mQwertyMode ? item.getAlphabeticShortcut() : item.getNumericShortcut();
            if (shortcut != 0 && Character.toLowerCase(shortcut) == key && item.isEnabled()) {
                return item;
            }
        }
        return null;
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        final MenuItem item = findItem(id);
        boolean handled = item != null && performItemAction(item);
        if ((flags & FLAG_ALWAYS_PERFORM_CLOSE) != 0) {
            close(true);
        }
        return handled;
    }

    /**
     * Runs the item's own action; an item with a sub-menu offers it to the presenters, any other
     * closes the menu.
     */
    public boolean performItemAction(MenuItem item) {
        final MenuItemImpl itemImpl = (MenuItemImpl) item;
        if (itemImpl == null || !itemImpl.isEnabled()) {
            return false;
        }
        boolean invoked = itemImpl.invoke();
        if (!invoked && mCallback != null) {
            invoked = mCallback.onMenuItemSelected(this, itemImpl);
        }
        if (itemImpl.hasSubMenu()) {
            for (MenuPresenter presenter : mPresenters) {
                invoked |= presenter.onSubMenuSelected((SubMenuBuilder) itemImpl.getSubMenu());
            }
            if (!invoked) {
                close(true);
            }
        } else {
            close(true);
        }
        return invoked;
    }

    @Override
    public void setQwertyMode(boolean isQwerty) {
        mQwertyMode = isQwerty;
        onItemsChanged(false);
    }

    /**
     * Marks the visible and action items stale and has each presenter update its view.
     */
    public void onItemsChanged(boolean structureChanged) {
        if (mPreventDispatchingItemsChanged) {
            mItemsChangedWhileDispatchPrevented = true;
            return;
        }
        if (structureChanged) {
            mIsVisibleItemsStale = true;
            mIsActionItemsStale = true;
        }
        for (MenuPresenter presenter : mPresenters) {
            presenter.updateMenuView(structureChanged);
        }
    }

    /** Asks the presenters in turn to expand the item's action view; true when one did. */
    boolean expandItemActionView(MenuItemImpl item) {
        for (MenuPresenter presenter : mPresenters) {
            if (presenter.expandItemActionView(this, item)) {
                return true;
            }
        }
        return false;
    }

    /** Asks the presenters in turn to collapse the item's action view; true when one did. */
    boolean collapseItemActionView(MenuItemImpl item) {
        for (MenuPresenter presenter : mPresenters) {
            if (presenter.collapseItemActionView(this, item)) {
                return true;
            }
        }
        return false;
    }

    /** An item was shown or hidden. */
    void onItemVisibleChanged(MenuItemImpl item) {
        onItemsChanged(true);
    }

    public ArrayList<MenuItemImpl> getVisibleItems() {
        if (!mIsVisibleItemsStale) {
            return mVisibleItems;
        }
        mVisibleItems.clear();
        for (MenuItemImpl item : mItems) {
            if (item.isVisible()) {
                mVisibleItems.add(item);
            }
        }
        mIsVisibleItemsStale = false;
        mIsActionItemsStale = true;
        return mVisibleItems;
    }

    /**
     * Lets the presenters flag which visible items are action buttons; done again only after the
     * items changed.
     */
    public void flagActionItems() {
        getVisibleItems();
        if (!mIsActionItemsStale) {
            return;
        }
        for (MenuPresenter presenter : mPresenters) {
            presenter.flagActionItems();
        }
        mIsActionItemsStale = false;
    }
}
