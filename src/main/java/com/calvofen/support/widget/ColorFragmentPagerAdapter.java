package com.calvofen.support.widget;

import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import color.support.v4.app.Fragment;
import color.support.v4.app.FragmentManager;

/**
 * Pager adapter whose pages are fragments of a {@link FragmentManager}; a page's fragment stays in
 * the manager while the pager moves away from it. Subclasses give the count (getPageCount), the
 * fragment of a position (getPageFragment) and its title (getPageTitleText).
 */
public abstract class ColorFragmentPagerAdapter extends FragmentPagerAdapter {

    public ColorFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /** The fragment shown at the position. */
    public abstract Fragment getPageFragment(int position);

    /** The number of pages. */
    public abstract int getPageCount();

    /** The title of the page at the position; null when it has none. */
    public CharSequence getPageTitleText(int position) {
        return null;
    }

    /** Tells the pager that the pages changed. */
    public void notifyPagesChanged() {
        notifyDataSetChanged();
    }

    /** Takes the page at the position out of the pager. */
    public void removePage(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    /** The new position of a page after a change, POSITION_UNCHANGED or POSITION_NONE. */
    public int getPagePosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        return getPageFragment(position);
    }

    @Override
    public int getCount() {
        return getPageCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getPageTitleText(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        removePage(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return getPagePosition(object);
    }
}
