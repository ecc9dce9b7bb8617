/*
 * Feeds a tabbed pager from a private list of FragmentTab entries. Each page's title comes from
 * the tab tag and its fragment from the tab. getPagePosition always reports POSITION_NONE, so
 * swapping the list with replaceItems and then notifying makes the pager rebuild every page.
 */
package com.ixlalor.market.pager;

import android.view.ViewGroup;

import color.support.v4.app.Fragment;
import color.support.v4.app.FragmentManager;

import com.calvofen.support.widget.ColorFragmentPagerAdapter;
import com.ixlalor.market.model.FragmentTab;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends ColorFragmentPagerAdapter {
    FragmentManager fragmentManager;

    private List<FragmentTab> items = new ArrayList<FragmentTab>();

    /**
     * Copies the tabs into its own list, so later edits to the caller's list do not change the
     * pages.
     */
    public FragmentTabAdapter(FragmentManager fm, List<FragmentTab> tabItems) {
        super(fm);
        this.fragmentManager = fm;
        for (FragmentTab item : tabItems) {
            items.add(item);
        }
    }

    @Override
    public int getPageCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitleText(int position) {
        // An out-of-range position throws; a null tab gives an empty title.
        FragmentTab item = items.get(position);
        if (item != null) {
            return item.getTag();
        }
        return "";
    }

    @Override
    public void notifyPagesChanged() {
        super.notifyPagesChanged();
    }

    @Override
    public void removePage(ViewGroup container, int position, Object object) {
        super.removePage(container, position, object);
    }

    @Override
    public Fragment getPageFragment(int position) {
        FragmentTab item = items.get(position);
        if (item != null) {
            return item.getFragment();
        }
        return null;
    }

    @Override
    public int getPagePosition(Object object) {
        // Every page is recreated on data change
        return POSITION_NONE;
    }

    /**
     * Each old fragment is removed in its own committed transaction before the list is swapped.
     * Nothing here notifies the pager, so callers must call notifyPagesChanged afterwards.
     */
    public void replaceItems(List<FragmentTab> items) {
        // remove all fragment in viewPager
        for (int i = 0; i < this.items.size(); i++) {
            fragmentManager.startTransaction().remove(this.items.get(i).getFragment()).commit();
        }
        this.items.clear();
        for (FragmentTab item : items) {
            this.items.add(item);
        }
    }
}
