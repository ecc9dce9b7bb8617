package com.ixlalor.market.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a list cut into sections, each led by a header row. Subclasses give the sections,
 * their items and the views of both; the flat list positions count one header row before the items
 * of each section. Section headers are view type 0, items view type 1.
 */
public abstract class PinnedListviewBaseAdapter extends BaseAdapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        int positionInSection = getPositionInSectionForPosition(position);
        return positionInSection < 0 ? null : getItem(getSectionForPosition(position), positionInSection);
    }

    @Override
    public final long getItemId(int position) {
        int positionInSection = getPositionInSectionForPosition(position);
        return positionInSection < 0 ? -1 : getItemId(getSectionForPosition(position), positionInSection);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    /**
     * Whether the flat position is the header row of its section.
     */
    public final boolean isSectionHeader(int position) {
        int sectionStart = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            if (position == sectionStart) {
                return true;
            }
            if (position < sectionStart) {
                return false;
            }
            sectionStart += getCountForSection(i) + 1;
        }
        return false;
    }

    /**
     * The section of a flat position; past the end, the last section.
     */
    public final int getSectionForPosition(int position) {
        int sectionStart = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int sectionEnd = sectionStart + getCountForSection(i) + 1;
            if (position >= sectionStart && position < sectionEnd) {
                return i;
            }
            sectionStart = sectionEnd;
        }
        return Math.max(0, getSectionCount() - 1);
    }

    /**
     * The index within its section of the item at a flat position; -1 for a header row.
     */
    public final int getPositionInSectionForPosition(int position) {
        int sectionStart = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int sectionEnd = sectionStart + getCountForSection(i) + 1;
            if (position >= sectionStart && position < sectionEnd) {
                return position - sectionStart - 1;
            }
            sectionStart = sectionEnd;
        }
        return -1;
    }
}
