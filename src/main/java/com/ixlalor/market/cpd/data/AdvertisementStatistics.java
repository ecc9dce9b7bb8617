package com.ixlalor.market.cpd.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Ad statistics carried along with a TransInformation.
 */
public class AdvertisementStatistics {

    /**
     * The ad fields of one statistics record: the event and its category, the module it was shown
     * in with its parent module, tab and position, and the tab it came from.
     */
    public static class AdvSTData implements Parcelable {

        public static final Parcelable.Creator<AdvSTData> CREATOR = new AdvSTDataCreator();

        public String eventId = "";
        public String categoryId = "";
        public String moduleId = "";
        public String parModuleId = "";
        public String parTabId = "";
        public String parPosId = "";
        public String prevTabId = "";

        public AdvSTData() {
        }

        /**
         * Field order must match writeToParcel.
         */
        public AdvSTData(Parcel in) {
            eventId = in.readString();
            categoryId = in.readString();
            moduleId = in.readString();
            parModuleId = in.readString();
            parTabId = in.readString();
            parPosId = in.readString();
            prevTabId = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(eventId);
            dest.writeString(categoryId);
            dest.writeString(moduleId);
            dest.writeString(parModuleId);
            dest.writeString(parTabId);
            dest.writeString(parPosId);
            dest.writeString(prevTabId);
        }
    }

}
