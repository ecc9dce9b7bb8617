package com.calvofen.support.widget;

import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import color.support.v4.app.Fragment;
import color.support.v4.app.FragmentManager;

/**
 * Pager adapter whose pages are fragments of a {@link FragmentManager}; a page's fragment stays in
 * the manager while the pager moves away from it. Subclasses give the count (b), the fragment of a
 * position (a(int)) and its title (c(int)).
 */
public abstract class z extends FragmentPagerAdapter {

    public z(FragmentManager fm) {
        super(fm);
    }

    /** The fragment shown at the position. */
    public abstract Fragment a(int position);

    /** The number of pages. */
    public abstract int b();

    /** The title of the page at the position; null when it has none. */
    public CharSequence c(int position) {
        return null;
    }

    /** Tells the pager that the pages changed. */
    public void c() {
        notifyDataSetChanged();
    }

    /** Takes the page at the position out of the pager. */
    public void a(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    /** The new position of a page after a change, POSITION_UNCHANGED or POSITION_NONE. */
    public int a(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        return a(position);
    }

    @Override
    public int getCount() {
        return b();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return c(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        a(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return a(object);
    }
}
