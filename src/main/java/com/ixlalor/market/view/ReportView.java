/*
 * A report form made of a two-column grid of checkable reasons, a text field with a character
 * counter, and a submit view supplied by the host. ReportAdapter keeps its own copy of the reason
 * list, flips ReportItem.checked in toggleItem, and forwards row and checkbox clicks to the item
 * click listener that ReportView installs. A click on the submit view collects the checked items,
 * logs a click event with the product id, and passes the items and text to ReportListener.
 * setGridContent and setSubmitView must be called after construction before submitting can do
 * anything.
 */
package com.ixlalor.market.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.ProductViewHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReportView extends LinearLayout implements View.OnClickListener {
    /**
     * The counter turns red at 140 or more characters.
     */
    private static final int MAX_SIZE = 140;
    private EditText mEditContent;
    private Activity mActivity;
    private TextView mTvRemainedLength;
    private GridView mGridReason;
    private ScrollView mScrollView;
    private TextView submitView;
    private ReportListener mReportListener;
    private long _pId;

    ReportAdapter mReportAdapter;
    int oldHeight = -1;

    public ReportView(Activity activity, AttributeSet set) {
        super(activity, set);
        init(activity);
    }

    public ReportView(Activity activity) {
        super(activity);
        init(activity);
    }

    private AdapterView.OnItemClickListener getItemClickListener() {
        return new ReportItemClickListener(this);
    }

    private TextWatcher getTextWatcher() {
        return new ReportTextWatcher(this);
    }

    /**
     * updateRemainWord reads both the text field and the counter, so it must run after both
     * lookups. The grid gets an item click listener here and another one when content is set.
     */
    private void init(Activity activity) {
        mActivity = activity;
        LayoutInflater.from(activity).inflate(R.layout.activity_report, this);
        setOrientation(LinearLayout.VERTICAL);
        mGridReason = (GridView) findViewById(R.id.grid_type);
        mGridReason.setOnItemClickListener(getItemClickListener());
        mEditContent = (EditText) findViewById(R.id.edit_content);
        mEditContent.addTextChangedListener(getTextWatcher());
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mTvRemainedLength = (TextView) findViewById(R.id.new_remained_length);
        updateRemainWord();
        listenerSoftInput();
    }

    private void listenerSoftInput() {
        // The ReportLayoutListener is called on each global layout change of this view's tree.
        getViewTreeObserver().addOnGlobalLayoutListener(new ReportLayoutListener(this));
    }

    final void notifySelectChange() {
        // Does nothing until setGridContent and setSubmitView have both run and the text field
        // exists.
        if (mReportAdapter != null && mEditContent != null && submitView != null) {
            List<ReportItem> selectedItems = mReportAdapter.getSelectedItems();
            boolean isValid = !MarketUtils.isEmptyList(selectedItems);
            isValid = !TextUtils.isEmpty(mEditContent.getEditableText().toString()) && isValid;
        }
    }

    final void scrollToBottom() {
        // Requires at least one child in the scroll view. ScrollView clamps the target, so the
        // bottom of the last child plus the padding ends at the furthest scroll position.
        View lastChild = mScrollView.getChildAt(mScrollView.getChildCount() - 1);
        int scrollY = lastChild.getBottom() + mScrollView.getPaddingBottom();
        mScrollView.scrollTo(getScrollX(), scrollY);
    }

    final void updateRemainWord() {
        // For example, 35 characters shows "35/140" in the normal color, and 140 shows "140/140"
        // in red.
        String string = mEditContent.length() + "/" + MAX_SIZE;
        mTvRemainedLength.setText(string);
        if (mEditContent.length() >= MAX_SIZE) {
            mTvRemainedLength.setTextColor(getResources().getColor(R.color.red));
            return;
        }
        mTvRemainedLength.setTextColor(getResources().getColor(R.color.color_market_style_a5));
    }

    @Override
    public void onClick(View v) {
        // Clicks on the text field are ignored, and the submit view does nothing without a
        // listener.
        if (v == mEditContent)
            return;
        if (v == submitView && mReportListener != null) {
            List<ReportItem> selectedItems = mReportAdapter == null ? null : mReportAdapter
                    .getSelectedItems();
            // With no reason checked, only a hint toast is shown. Otherwise the event is logged
            // with the product id before the listener gets the checked items and the typed text.
            if (MarketUtils.isEmptyList(selectedItems)) {
                String hintText = getContext().getString(R.string.report_select_type_title);
                Toast.makeText(getContext(), hintText, Toast.LENGTH_SHORT).show();
            } else {
                String string = mEditContent.getEditableText().toString();
                Context context = getContext();
                StatisLogger.reportAdEvent(context, "click_report_submit", _pId + "",
                        StatisLogger.newDefaultTransInformation((TabIdProvider) null,
                                mActivity.getIntent()));
                mReportListener.onSubmit(selectedItems, string);
            }
        }
    }

    public void setGridContent(List<ReportItem> reportItemList) {
        // Only the first call takes effect. The adapter copies the list into its own ArrayList but
        // shares the ReportItem objects, so toggles change the caller's items, and a null list
        // throws.
        if (mReportAdapter != null)
            return;
        mReportAdapter = new ReportAdapter(mActivity, reportItemList);
        mGridReason.setAdapter(mReportAdapter);
        mGridReason.setOnItemClickListener(getItemClickListener());
        mReportAdapter.setItemClickListener(getItemClickListener());
    }

    public void setPId(long pId) {
        _pId = pId;
    }

    public void setReportViewListener(ReportListener reportListener) {
        mReportListener = reportListener;
    }

    public void setSubmitView(TextView textView) {
        submitView = textView;
        // Needs a non-null view, and this view becomes its click listener.
        submitView.setOnClickListener(this);
    }

    public static class ReportAdapter extends BaseAdapter implements OnClickListener {
        private AdapterView.OnItemClickListener itemClickListener;
        private Context context;
        private LayoutInflater inflater;
        private ArrayList<ReportItem> items = new ArrayList<ReportItem>();

        static class ViewHolder2 {
            CheckBox checkBox;
            TextView typeText;
            View view;
        }

        public ReportAdapter(Context context, List<ReportItem> items) {
            inflater = LayoutInflater.from(context);
            this.items.addAll(items);
            this.context = context;
        }

        /**
         * Rows hold two items each. With 5 items there are 3 rows and only position 4 is in the
         * last row. With 4 items, positions 2 and 3 both are.
         */
        private boolean isLastRow(int postion) {
            return (1 + getCount()) / 2 == (postion + 1 + 1) / 2;
        }

        public List<ReportItem> getSelectedItems() {
            // Returns null when there are no items. Otherwise it returns a list, possibly empty,
            // of the checked non-null items in list order.
            List<ReportItem> selectedItems = null;
            if (MarketUtils.isEmptyList(items))
                return selectedItems;
            selectedItems = new ArrayList<ReportItem>();
            Iterator<ReportItem> iterator = items.iterator();
            while (true) {
                if (!iterator.hasNext())
                    break;
                ReportItem reportItem = iterator.next();
                if (reportItem == null || !reportItem.checked)
                    continue;
                selectedItems.add(reportItem);
            }
            return selectedItems;
        }

        public void toggleItem(int position) {
            // Out-of-range positions return without a refresh. An in-range position flips checked
            // and redraws the grid.
            if (position < 0 || position >= getCount())
                return;
            ReportItem result = getReportItem(position);
            if (result != null)
                result.checked = (!result.checked);
            notifyDataSetChanged();
        }

        public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public ReportItem getReportItem(int position) {
            if (position < 0 || position >= getCount())
                return null;
            return items.get(position);
        }

        @Override
        public int getCount() {
            if (items != null)
                return items.size();
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return getReportItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder2 holder2 = null;
            View view;
            // A recycled view reuses the ViewHolder2 stored in its tag, and a new view inflates
            // the layout and stores a new holder.
            if (convertView == null) {
                view = this.inflater.inflate(R.layout.grid_item_report, viewGroup, false);
                holder2 = new ViewHolder2();
                holder2.checkBox = (CheckBox) view.findViewById(R.id.cb);
                holder2.typeText = ((TextView) view.findViewById(R.id.tv_type));
                holder2.view = view.findViewById(R.id.divider);
                view.setTag(holder2);
            } else {
                view = convertView;
                holder2 = (ViewHolder2) view.getTag();
            }

            ReportItem report = getReportItem(position);
            holder2.checkBox.setChecked(report.checked);
            // The position is tagged on both the checkbox and the row, so onClick can report it
            // whichever one is tapped.
            holder2.checkBox.setTag(R.id.account, position);
            holder2.checkBox.setOnClickListener(this);
            holder2.typeText.setText(report.text);

            view.setTag(R.id.account, position);
            view.setOnClickListener(this);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder2.view
                    .getLayoutParams();
            // Even positions form the left column and get a 4 dp start margin, and odd positions
            // get a 4 dp end margin. These setters exist only from API 17, so older versions keep
            // the layout's margins.
            if (Build.VERSION.SDK_INT >= 17) {
                if (position % 2 == 0) {
                    params.setMarginStart(ProductViewHelper.dipToPx(context, 4.0F));
                    params.setMarginEnd(0);
                } else {
                    params.setMarginStart(0);
                    params.setMarginEnd(ProductViewHelper.dipToPx(context, 4.0F));
                }
            }
            holder2.view.setLayoutParams(params);
            // 8 and 0 are View.GONE and View.VISIBLE, so the divider is hidden on the last row.
            holder2.view.setVisibility(isLastRow(position) ? 8 : 0);
            return view;
        }

        @Override
        public void onClick(View v) {
            // Views without a position tag are ignored. The position is passed as both position
            // and id, with no parent view.
            Object objtag = v.getTag(R.id.account);
            if (objtag != null) {
                int postion = (Integer) objtag;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, postion, postion);
                }
            }
        }
    }

    public static class ReportItem {
        /**
         * Changed by ReportAdapter.toggleItem and read by getSelectedItems and getView.
         */
        private boolean checked;
        private int id;
        private String text;

        public ReportItem(String text, boolean checked, int id) {
            this.text = text;
            this.checked = checked;
            this.id = id;
        }

        public int getId() {
            return id;
        }

        @Override
        public String toString() {
            // Formats as text=checked, e.g. "Spam=true".
            return this.text + "=" + this.checked;
        }
    }

    public static abstract interface ReportListener {
        /**
         * Called only after the selection has passed the isEmptyList check. The text arrives as
         * typed, because onClick does not check it.
         */
        public abstract void onSubmit(List<ReportItem> selectedItems, String content);
    }
}
