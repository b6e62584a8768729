/*
 * Carries one event-report action row (texts, attribute key, medication options, plot flag,
 * category number and two time strings) and lets it cross Android component boundaries as a
 * Parcelable. writeToParcel and the private Parcel constructor must handle the fields in the same
 * order, and CREATOR is how Android rebuilds the object from the parcel.
 */
package com.solvedex.hcprpm.ui.eventreport;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.TitrationOption;

import java.util.List;

public class EventReportActionItem implements Parcelable {
    private String id;
    private String time;
    private String contentMain;
    private String linkedContent;
    private String attributes;
    private List<TitrationOption> dataList;
    private boolean isPlottable;
    private int categoryType;
    private String startTimeStamp;
    private String eventOccuredTime;

    public EventReportActionItem(String id, String time, String contentMain, String linkedContent, String attributes, List<TitrationOption> dataList, boolean isPlottable, int categoryType, String startTimeStamp, String eventOccuredTime) {
        this.id = id;
        this.time = time;
        this.contentMain = contentMain;
        this.linkedContent = linkedContent;
        this.attributes = attributes;
        this.dataList = dataList;
        this.isPlottable = isPlottable;
        this.categoryType = categoryType;
        this.startTimeStamp = startTimeStamp;
        this.eventOccuredTime = eventOccuredTime;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
     * place without the other shifts every later value.
     */
    private EventReportActionItem(Parcel in) {
        id = in.readString();
        time = in.readString();
        contentMain = in.readString();
        linkedContent = in.readString();
        attributes = in.readString();
        // Read back with a null class loader to match the writeList call in writeToParcel; its
        // elements must be values Parcel can write.
        dataList = in.readArrayList(null);
        // The boolean travels as a byte: 1 for true, 0 for false, and any non-zero byte reads back
        // as true.
        isPlottable = in.readByte() != 0;
        categoryType = in.readInt();
        startTimeStamp = in.readString();
        eventOccuredTime = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getContentMain() {
        return contentMain;
    }

    public String getLinkedContent() {
        return linkedContent;
    }

    public String getAttributes() {
        return attributes;
    }

    public List<TitrationOption> getDataList() {
        return dataList;
    }

    public boolean isPlottable() {
        return isPlottable;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public String getStartTimeStamp() {
        return startTimeStamp;
    }

    public String getEventOccuredTime() {
        return eventOccuredTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(time);
        dest.writeString(contentMain);
        dest.writeString(linkedContent);
        dest.writeString(attributes);
        dest.writeList(dataList);
        dest.writeByte((byte) (isPlottable ? 1 : 0));
        dest.writeInt(categoryType);
        dest.writeString(startTimeStamp);
        dest.writeString(eventOccuredTime);
    }

    @Override
    public int describeContents() {
        // Zero: the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this static field by name to unparcel the class; newArray supplies typed
     * arrays of null slots.
     */
    public static final Creator<EventReportActionItem> CREATOR = new Creator<EventReportActionItem>() {
        @Override
        public EventReportActionItem createFromParcel(Parcel in) {
            return new EventReportActionItem(in);
        }

        @Override
        public EventReportActionItem[] newArray(int size) {
            return new EventReportActionItem[size];
        }
    };
}
