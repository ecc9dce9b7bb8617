/*
 * Carries conversion details for a statistics event: position, tab, advert, topic, push, activity,
 * category and rank ids, plus ad data and extras. Every string field starts empty, and
 * performEvent copies the non-empty ones into the event under fixed keys. The chained constructor
 * copies a parent's fields with merge and then lets a TabIdProvider replace the tab id, keeping
 * the old one in advData. Setters return the instance for chaining, and several ignore -1 or 0 as
 * meaning no value.
 */
package com.ixlalor.market.statis;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixlalor.market.cpd.data.AdvertisementStatistics;

import java.util.HashMap;
import java.util.Map;

public class TransInformation implements Parcelable {
    public String position = "";

    public String tabId = "";

    /**
     * performEvent does not send this object. It is parcelled, and it receives the previous tab id
     * when a provider replaces the tab id.
     */
    public AdvertisementStatistics.AdvSTData advData = new AdvertisementStatistics.AdvSTData();

    public String advId = "";

    public String advPosition = "";
    public String advType = "";
    public String topicId = "";
    public String pushId = "";
    public String activeId = "";

    public String categoryId = "";
    public String rankId = "";

    /**
     * Added to the event after its other attributes, so these entries override same-named event
     * attributes.
     */
    public HashMap<String, String> extras = new HashMap<String, String>();

    /**
     * Field order must match writeToParcel exactly, including advData between tabId and advId.
     */
    public TransInformation(Parcel in) {
        position = in.readString();
        tabId = in.readString();
        advData = in.readParcelable(AdvertisementStatistics.AdvSTData.class.getClassLoader());
        advId = in.readString();
        advPosition = in.readString();
        advType = in.readString();
        topicId = in.readString();
        pushId = in.readString();
        activeId = in.readString();
        categoryId = in.readString();
        rankId = in.readString();
        extras = in.readHashMap(HashMap.class.getClassLoader());
    }

    public TransInformation() {
    }

    public TransInformation(TabIdProvider provider) {
        // Position -1 is passed when none is known; DefaultTabIdProvider ignores the position
        // anyway.
        this(-1, provider);
    }

    public TransInformation(int stampPosition, TabIdProvider provider) {
        this(stampPosition, provider, null);
    }

    /**
     * Parent fields are merged first, so the provider's tab id can replace the inherited one.
     */
    public TransInformation(int stampPosition, TabIdProvider provider,
            TransInformation transInformation) {
        if (transInformation != null) {
            merge(transInformation);
        }

        if (provider != null) {
            String id = provider.getTabId(stampPosition);
            // An empty or 0 tab id keeps the inherited one. For example, a parent tabId of 100
            // with DefaultTabIdProvider gives tabId 18001 and advData.prevTabId 100.
            if (!TextUtils.isEmpty(id) && !"0".equals(id)) {
                advData.prevTabId = tabId;
                tabId = id;
            }
        }
    }

    /**
     * Overwrites every id field with the other's values, even empty ones. Extras are added on top
     * of existing ones, advData is left as it is, and null does nothing.
     */
    public TransInformation merge(TransInformation transInformation) {
        if (transInformation != null) {
            this.position = transInformation.position;
            this.tabId = transInformation.tabId;

            this.advId = transInformation.advId;
            this.advPosition = transInformation.advPosition;
            this.advType = transInformation.advType;
            this.topicId = transInformation.topicId;
            this.pushId = transInformation.pushId;
            this.activeId = transInformation.activeId;
            this.categoryId = transInformation.categoryId;
            this.rankId = transInformation.rankId;

            this.extras.putAll(transInformation.extras);
        }
        return this;
    }

    /**
     * 曝光位置
     */
    public TransInformation setPosition(String position) {
        // -1 means no position and keeps the current one; a null position throws
        // NullPointerException.
        if (!position.equals("-1")) {
            this.position = position;
        }
        return this;
    }

    /**
     * 将指定参数放入到extra
     */
    public TransInformation putExtra(String key, String value) {
        // An empty key or value, or the value -1, is ignored; otherwise the value replaces any
        // earlier one.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            if (!value.equals("-1")) {
                extras.remove(key);
                extras.put(key, value);
            }
        }
        return this;
    }

    /**
     * 将指定的参数添加到extra
     */
    public TransInformation putExtras(Map<String, String> attribute) {
        // Unlike putExtra, values here are not filtered, so empty or -1 values are stored.
        if (attribute != null && attribute.size() > 0) {
            extras.putAll(attribute);
        }
        return this;
    }

    /**
     * 来源, carried in extra as "source" under the same rules as putExtra
     */
    public TransInformation setSource(String source) {
        return putExtra("source", source);
    }

    public TransInformation setTabId(String tabId) {
        this.tabId = tabId;
        return this;
    }

    public TransInformation setAdvId(String advId) {
        this.advId = advId;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public TransInformation setAdvPosition(String advPosition) {
        this.advPosition = advPosition;
        return this;
    }

    public TransInformation setAdvType(String advType) {
        this.advType = advType;
        return this;
    }

    public TransInformation setTopicId(String topicId) {
        this.topicId = topicId;
        return this;
    }

    public TransInformation setPushId(String pushId) {
        this.pushId = pushId;
        return this;
    }

    public TransInformation setActiveId(String activeId) {
        this.activeId = activeId;
        return this;
    }

    public TransInformation setCategoryId(String categoryId) {
        // The first usable category id is kept: 0 and -1 are ignored, and once a category id is
        // set, later calls do nothing. For example, setCategoryId("5") then setCategoryId("7")
        // leaves 5.
        if (!categoryId.equals("0") && !categoryId.equals("-1")
                && TextUtils.isEmpty(this.categoryId)) {
            this.categoryId = categoryId;
        }
        return this;
    }

    /**
     * 当前排行ID
     */
    public TransInformation setRankId(String rankId) {
        // 0 and -1 are ignored, but unlike setCategoryId, any other id replaces the current one.
        if (!rankId.equals("0") && !rankId.equals("-1")) {
            this.rankId = rankId;
        }
        return this;
    }

    @Override
    public String toString() {
        // categoryId and advData are left out of this text.
        StringBuilder builder = new StringBuilder();
        builder.append("<position>").append(position).append("</position>")
                .append("\n");
        builder.append("<tab_id>").append(tabId).append("</tab_id>")
                .append("\n");
        builder.append("<adv_id>").append(advId).append("</adv_id>")
                .append("\n");
        builder.append("<adv_position>").append(advPosition)
                .append("</adv_position>").append("\n");
        builder.append("<adv_type>").append(advType).append("</adv_type>")
                .append("\n");
        builder.append("<topic_id>").append(topicId).append("</topic_id>")
                .append("\n");
        builder.append("<push_id>").append(pushId).append("</push_id>")
                .append("\n");
        builder.append("<Active_id>").append(activeId).append("</Active_id>")
                .append("\n");
        builder.append("<rank_id>").append(rankId).append("</rank_id>")
                .append("\n");
        builder.append("<TransInformation_extra>").append(extras.toString())
                .append("</TransInformation_extra>").append("\n");

        return builder.toString();
    }

    public static final Parcelable.Creator<TransInformation> CREATOR = new TransInformationCreator();

    /**
     * Writes in the same order the Parcel constructor reads, with advData nested as a Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(position);
        dest.writeString(tabId);
        dest.writeParcelable(advData, flags);
        dest.writeString(advId);
        dest.writeString(advPosition);
        dest.writeString(advType);
        dest.writeString(topicId);
        dest.writeString(pushId);
        dest.writeString(activeId);
        dest.writeString(categoryId);
        dest.writeString(rankId);
        dest.writeMap(extras);
    }
}
