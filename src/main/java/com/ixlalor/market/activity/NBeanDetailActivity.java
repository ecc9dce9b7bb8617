package com.ixlalor.market.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlalor.market.R;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.NamedTimeSpan;
import com.ixlalor.market.model.UserPointsInfo;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.view.loadview.PageLoadViewImp;

import java.util.ArrayList;

/**
 * N豆明细: the user's bean total and the bean records from the points request, grouped by day.
 * Groups always stay open (NBeanDetailGroupClickListener); the button below opens the daily tasks.
 */
public class NBeanDetailActivity extends BaseActivity {

    static final int PAGE_SIZE = 50;

    PageLoadViewImp loadView;

    TextView totalView;

    ExpandableListView listView;

    /**
     * Days in the order the records arrive, each with its records.
     */
    final ArrayList<String> days = new ArrayList<String>();

    final ArrayList<ArrayList<NamedTimeSpan>> recordsByDay = new ArrayList<ArrayList<NamedTimeSpan>>();

    final RecordAdapter adapter = new RecordAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        totalView = new TextView(this);
        content.addView(totalView, new LinearLayout.LayoutParams(-1, -2));
        listView = new ExpandableListView(this);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new NBeanDetailGroupClickListener(this));
        content.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        Button dailyTasks = new Button(this);
        dailyTasks.setText(R.string.daily_task_title);
        dailyTasks.setOnClickListener(new NBeanDailyTasksClickListener(this));
        content.addView(dailyTasks, new LinearLayout.LayoutParams(-1, -2));

        loadView = new PageLoadViewImp(this, content);
        setContentView(loadView);
        loadView.showLoadingView();
        RequestSender.sendPoints(this, UserCenterHelper.fetchUserId(this), 0, PAGE_SIZE);
    }

    @Override
    public void clientDidGetResultObject(Object object, int requestId) {
        if (!(object instanceof UserPointsInfo)) {
            return;
        }
        UserPointsInfo info = (UserPointsInfo) object;
        totalView.setText(getString(R.string.exchange_nbean, "" + info.totalPoints));
        days.clear();
        recordsByDay.clear();
        for (NamedTimeSpan record : info.records) {
            String day = MarketUtils.formatDay(record.createTime);
            int index = days.indexOf(day);
            if (index < 0) {
                days.add(day);
                recordsByDay.add(new ArrayList<NamedTimeSpan>());
                index = days.size() - 1;
            }
            recordsByDay.get(index).add(record);
        }
        adapter.notifyDataSetChanged();
        for (int i = 0; i < days.size(); i++) {
            listView.expandGroup(i);
        }
        if (days.isEmpty()) {
            loadView.showNoData();
        } else {
            loadView.showContentView(false);
        }
    }

    @Override
    public void clientDidFailWithError(int requestId, int errorCode, String errorMsg, GenericRecord record) {
        loadView.showLoadErrorView("");
    }

    class RecordAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return days.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return recordsByDay.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return days.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return recordsByDay.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(NBeanDetailActivity.this, android.R.layout.simple_expandable_list_item_1, null);
            }
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(days.get(groupPosition));
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(NBeanDetailActivity.this, android.R.layout.simple_list_item_2, null);
            }
            NamedTimeSpan record = recordsByDay.get(groupPosition).get(childPosition);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(record.description);
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(getString(R.string.exchange_nbean, "" + record.points));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }
}
