package com.calvofen.support.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Linear layout manager of the colour UI library. Smooth scrolls run through a
 * ManagerSmoothScroller; the first visible item and its offset are kept across a restart.
 */
public class ColorLinearLayoutManager extends LinearLayoutManager {
    private final Context mContext;

    public ColorLinearLayoutManager(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
            int position) {
        ManagerSmoothScroller scroller = new ManagerSmoothScroller(this, mContext);
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState();
        View first = getChildCount() > 0 ? getChildAt(0) : null;
        if (first != null) {
            state.anchorPosition = getPosition(first);
            state.anchorOffset = getOrientation() == VERTICAL
                    ? getDecoratedTop(first) - getPaddingTop()
                    : getDecoratedLeft(first) - getPaddingLeft();
        } else {
            state.anchorPosition = RecyclerView.NO_POSITION;
        }
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof SavedState) {
            SavedState ss = (SavedState) state;
            if (ss.anchorPosition != RecyclerView.NO_POSITION) {
                scrollToPositionWithOffset(ss.anchorPosition, ss.anchorOffset);
            }
        }
    }

    /** The first laid-out item and how far its start stands from the padding. */
    static class SavedState implements Parcelable {
        public static final Parcelable.Creator<SavedState> CREATOR = new LinearSavedStateCreator();
        int anchorPosition;
        int anchorOffset;

        SavedState() {
        }

        SavedState(Parcel in) {
            anchorPosition = in.readInt();
            anchorOffset = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(anchorPosition);
            dest.writeInt(anchorOffset);
        }
    }
}
