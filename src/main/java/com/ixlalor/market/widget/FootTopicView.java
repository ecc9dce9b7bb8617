/*
 * Grid of topic images shown at the foot of a screen, each opening a topic. setDatas copies the
 * topics into mTopics, which both the adapter and the click listener read by position, so grid
 * cells and clicks use the same list. A tap reports statistics and builds an intent for either a
 * web page or a topic detail screen. It then copies extras from the host activity's intent and
 * starts the new screen from that activity.
 */
package com.ixlalor.market.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ixlalor.market.R;
import com.ixlalor.market.activity.HtmlViewerActivity;
import com.ixlalor.market.activity.TopicDetailActivity;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.model.DailyCategory;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.StatsReporter;

import java.util.ArrayList;
import java.util.List;

public class FootTopicView extends LinearLayout {

	/**
	 * Must be an Activity: the click handler reads its intent and starts activities from it.
	 */
	Activity mContext;
	List<DailyCategory> mTopics;
	NoScrollGridView gvTopic;
	TopicAdapter mAdapter;
	private AsyncImageLoader mImageLoader;

	public FootTopicView(Activity context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FootTopicView(Activity context) {
		super(context);
		init(context);
	}

	private void init(Activity context) {
		mContext = context;
		mImageLoader = new AsyncImageLoader(mContext);
		mTopics = new ArrayList<DailyCategory>();
		mAdapter = new TopicAdapter(mContext);

		LayoutInflater.from(mContext).inflate(R.layout.foot_topic_view, this, true);
		gvTopic = (NoScrollGridView) findViewById(R.id.gv_topic);
		gvTopic.setOnItemClickListener(mItemClickListener);
		gvTopic.setAdapter(mAdapter);
	}

	/**
	 * The position indexes mTopics directly, so it must match the adapter's data.
	 */
	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			DailyCategory topic = mTopics.get(position);
			StatsReporter.reportFootTopicClick(topic.index + "", position);
			StatisLogger.reportAdvClick(mContext, "10007", topic.index + "");

			Intent intent = null;
			// A non-empty date field is passed as the page URL to HtmlViewerActivity; otherwise
			// the topic index opens TopicDetailActivity with source value 4.
			if (!TextUtils.isEmpty(topic.date)) {
				intent = new Intent(mContext, HtmlViewerActivity.class);
				intent.putExtra("extra.key.name", topic.title);
				intent.putExtra("extra.key.url", topic.date);
				intent.putExtra("extra.key.title", topic.title);
				intent.putExtra("extra.key.is.show.custom.view", true);
			} else {
				intent = new Intent(mContext, TopicDetailActivity.class);
				intent.putExtra("extra.key.intent.view.from", 4);
				intent.putExtra("extra.key.category.id", topic.index);
				intent.putExtra("extra.key.category.name", topic.title);
			}

			// Run before startActivity so whatever these calls add to the new intent goes with it.
			DownloadActions.copyFromExtrasIndex(mContext.getIntent(), intent, 1219);
			DownloadActions.copyFromIndexOr(mContext.getIntent(), intent, position);

			mContext.startActivity(intent);
		}
	};

	public GridView getFootTopicView() {
		return gvTopic;
	}

	/**
	 * Copies rather than keeps the caller's list, so later changes to it are not seen until
	 * setDatas runs again; a null list throws from addAll.
	 */
	public void setDatas(List<DailyCategory> topics) {
		mTopics.clear();
		mTopics.addAll(topics);
		mAdapter.notifyDataSetChanged();
	}

	private class TopicAdapter extends BaseAdapter {

		class ViewHolder {
			ImageView ivIcon;
		}

		Context mContext;

		public TopicAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return mTopics.size();
		}

		@Override
		public Object getItem(int index) {
			return mTopics.get(index);
		}

		@Override
		public long getItemId(int index) {
			// Every item reports id 0.
			return 0;
		}

		/**
		 * Reuses convertView when given, reading its holder from the tag_first key so that the
		 * separate tag_foot_topic_view key can hold the exposure record.
		 */
		@Override
		public View getView(int index, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_foot_topic, null, false);
				holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
				convertView.setTag(R.id.tag_first, holder);
			} else {
				holder = (ViewHolder) convertView.getTag(R.id.tag_first);
			}
			DailyCategory topic = (DailyCategory) getItem(index);
			// The subtitle field is used as the image URL.
			mImageLoader.loadImage(topic.subtitle, new ImageViewAware(holder.ivIcon), false, true);
			holder.ivIcon.setTag(topic);

			// exposure record used for ad click statistics
			convertView.setTag(R.string.tag_foot_topic_view, new ExposureRecord(topic.index, 1, 6, index));
			return convertView;
		}

	}
}
