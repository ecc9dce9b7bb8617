/*
 * Holds one statistics event and reports it: category, name, count, value, event object, entry
 * page, remark, conversion info and free-form extras. Instances come either from the builder,
 * which snapshots the current page id and page extras, or from a Parcel. performEvent folds the
 * fixed fields and the conversion info into the extras map and logs the event. It then rejects
 * client events that use the w_ prefix and hands the rest to a MapEvent when background network
 * access is allowed. setAttribute is the path for adding attributes, and it routes four reserved
 * keys to fields.
 */
package com.ixlalor.market.statis;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.NetConfig;

import java.util.HashMap;
import java.util.Map;

public class StatisConfiguration implements Parcelable {
    /**
     * 统计事件类型
     */
    public String category;

    /**
     * 统计事件名称
     */
    public String name;

    /**
     * 统计事件数量
     */
    public int count;

    /**
     * 统计事件值
     */
    public long value;

    /**
     * 事件对象 the OptObj
     */
    public String optObj;

    /**
     * 来源位置
     */
    public String enterId;

    /**
     * 事件描述
     */
    public String remark;

    /**
     * 运营位转化信息
     */
    public TransInformation transInfo;

    /**
     * 其它自定义参数
     */
    public Map<String, String> extras;

    /**
     * 跳过客户端的统计检查
     */
    public boolean bypassClientCheck = false;

    /**
     * Reads fields in the order writeToParcel writes them; changing one side without the other
     * misaligns every later field.
     */
    public StatisConfiguration(Parcel in) {
        extras = new HashMap<String, String>();
        category = in.readString();
        name = in.readString();
        count = in.readInt();
        value = in.readLong();
        optObj = in.readString();
        enterId = in.readString();
        remark = in.readString();
        transInfo = in.readParcelable(TransInformation.class.getClassLoader());
        extras = in.readHashMap(HashMap.class.getClassLoader());
    }

    private StatisConfiguration(StatisConfigurationBuilder builder) {
        extras = new HashMap<String, String>();

        this.category = builder.category;
        this.name = builder.name;
        this.count = builder.count;
        this.value = builder.value;

        this.optObj = builder.optObj;
        this.enterId = builder.enterId;
        this.remark = builder.remark;
        this.transInfo = builder.transInfo;

        // Builder extras go through setAttribute, so an entry keyed category, name, count or value
        // overrides the field copied above. For example, a page extra count=3 gives count 3
        // instead of the default 1.
        Map<String, String> extras = builder.extras;
        if (extras != null && !extras.isEmpty()) {
            for (String key : extras.keySet()) {
                setAttribute(key, extras.get(key));
            }
        }
    }

    /**
     * A null or empty value is ignored, so an attribute cannot be cleared this way. count and
     * value are parsed, so a non-numeric string throws NumberFormatException, and every other key
     * is stored in extras, replacing any earlier value.
     */
    public StatisConfiguration setAttribute(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            if (key.equals("category")) {
                this.category = value;
            } else if (key.equals("name")) {
                this.name = value;
            } else if (key.equals("count")) {
                this.count = Integer.parseInt(value);
            } else if (key.equals("value")) {
                this.value = Long.parseLong(value);
            } else {
                extras.remove(key);
                extras.put(key, value);
            }
        }
        return this;
    }

    /**
     * transInfo fields show up here only through extras, after performEvent has folded them in.
     */
    protected String toLogString() {
        StringBuilder builder = new StringBuilder();

        builder.append("\n")
                .append("<STATIS>-----------------------------------<STATIS>")
                .append("\n");
        builder.append("<name>").append(name).append("</name>").append("\n");
        builder.append("<category>").append(category).append("</category>")
                .append("\n");
        builder.append("<value>").append(value).append("</value>").append("\n");
        builder.append("<extra>").append(extras.toString()).append("</extra>")
                .append("\n");
        builder.append("</STATIS>---------------------------------</STATIS>")
                .append("\n");

        return builder.toString();
    }

    public void performEvent(Context context) {
        // Fields are copied under fixed extra keys, and null or empty ones are skipped by
        // setAttribute. performEvent changes extras, so calling it again applies the same keys
        // again.
        setAttribute("opt_obj", optObj);
        setAttribute("enter_id", enterId);
        setAttribute("remark", remark);

        if (transInfo != null) {
            setAttribute("position", transInfo.position);
            setAttribute("tab_id", transInfo.tabId);
            setAttribute("adv_id", transInfo.advId);
            setAttribute("adv_positon", transInfo.advPosition);
            setAttribute("adv_type", transInfo.advType);
            setAttribute("topic_id", transInfo.topicId);
            setAttribute("push_id", transInfo.pushId);
            setAttribute("active_id", transInfo.activeId);
            setAttribute("category_id", transInfo.categoryId);
            setAttribute("rank_id", transInfo.rankId);
            // Conversion extras are added last and win over any same-named key set above or taken
            // from the page.
            extras.putAll(transInfo.extras);
        }

        AppLog.logTimestamped("market_statis", "performEvent "
                + toLogString());

        // client side events must not use the "w_" prefix
        if (AppConfig.sendStats && !bypassClientCheck) {
            // The check covers the name and every extra key, including those just folded in. A
            // match shows a toast and throws, so the event is not reported.
            boolean invalid = this.name != null && this.name.startsWith("w_");
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                invalid = invalid || entry.getKey().startsWith("w_");
            }
            if (invalid) {
                Toast.makeText(context,
                        "Market Statis:client statis could not start with w_", Toast.LENGTH_LONG).show();
                throw new RuntimeException(
                        "Market Statis:client statis could not start with w_");
            }

        }

        // count and value go to the event as numbers, and every other attribute goes in the extras
        // map.
        com.oppo.statistics.event2.MapEvent mapEvent = new com.oppo.statistics.event2.MapEvent(name, category, count, value, extras);
        // Reporting happens only when background network access is allowed; an
        // IllegalArgumentException from report is dropped and the event is not sent.
        if (NetConfig.isBgAccessNetWork()) {
            try {
                mapEvent.report(OPPOMarketApplication.appContext);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    public static final Parcelable.Creator<StatisConfiguration> CREATOR = new StatisConfigurationCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeString(name);
        dest.writeInt(count);
        dest.writeLong(value);
        dest.writeString(optObj);
        dest.writeString(enterId);
        dest.writeString(remark);
        dest.writeParcelable(transInfo, flags);
        dest.writeMap(extras);
    }

    /**
     * Collects event fields before build. The constructor snapshots the current page id as enterId
     * and copies the current page extras, so later page changes do not reach an existing builder.
     * Defaults are count 1, value 0 and an empty remark.
     */
    public static class StatisConfigurationBuilder {
        Map<String, String> extras;
        private String category;

        private String name;

        private int count = 1;

        private long value = 0;

        private String optObj;

        private String enterId;

        private String remark = "";

        private TransInformation transInfo;

        public StatisConfigurationBuilder() {
            extras = new HashMap<String, String>();
            this.enterId = StatisPages.PageHolder.getPageId();

            Map<String, String> attribute = StatisPages.PageHolder.getPageExtras();
            if (attribute != null && !attribute.isEmpty()) {
                extras.putAll(attribute);
            }
        }

        public StatisConfigurationBuilder setValue(long value) {
            this.value = value;
            return this;
        }

        public StatisConfigurationBuilder setTransInfo(
                TransInformation transInfo) {
            this.transInfo = transInfo;
            return this;
        }

        public StatisConfigurationBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        /**
         * Each call creates a new event from the builder's current fields, so one builder can back
         * many events, as the factories here do.
         */
        public StatisConfiguration build() {
            return new StatisConfiguration(this);
        }

        public StatisConfigurationBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public StatisConfigurationBuilder setOptObj(String optObj) {
            this.optObj = optObj;
            return this;
        }

        /**
         * Overrides the page id captured when the builder was created.
         */
        public StatisConfigurationBuilder setEnterId(String enterId) {
            this.enterId = enterId;
            return this;
        }

        public StatisConfigurationBuilder setRemark(String remark) {
            this.remark = remark;
            return this;
        }
    }
}
