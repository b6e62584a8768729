/*
 * Describes one timed event entry: display time and text, linked content, attributes, a list of
 * TitrationOption values, a plottable flag, an integer category, a start timestamp and an
 * occurrence time. All fields are set once by a constructor and only read afterwards, because the
 * class has no setters. Parceling writes the fields in a fixed order that the private Parcel
 * constructor reads back. The nested options are written and read as a list of their own
 * Parcelables.
 */
package com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EventActionItem implements Parcelable {
    private String time;
    private String contentMain;
    private String linkedContent;
    private String attributes;
    /**
     * The constructor stores the list reference as given and getDataList returns it unchanged. A
     * change the caller makes to that list later is therefore seen through this item.
     */
    private List<TitrationOption> dataList;
    private boolean isPlottable;
    private int categoryType;
    private String startTimeStamp;
    private String eventOccuredTime;

    public EventActionItem(String time, String contentMain, String linkedContent, String attributes, List<TitrationOption> dataList, boolean isPlottable, int categoryType, String startTimeStamp, String eventOccuredTime) {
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

    private EventActionItem(Parcel in) {
        time = in.readString();
        contentMain = in.readString();
        linkedContent = in.readString();
        attributes = in.readString();
        // The list was written with writeList, which tags each element with its type. The
        // TitrationOption class loader lets those elements be rebuilt. A list written as null
        // reads back as null.
        dataList = in.readArrayList(TitrationOption.class.getClassLoader());
        // Any non-zero byte counts as true, matching the 1 or 0 that writeToParcel writes.
        isPlottable = in.readByte() != 0;
        // The int sits between the boolean and the two timestamp strings. Reading it anywhere else
        // would shift both timestamps.
        categoryType = in.readInt();
        startTimeStamp = in.readString();
        eventOccuredTime = in.readString();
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
    public int describeContents() {
        return 0;
    }

    /**
     * Writes four strings, the list, a byte, an int and two strings. The Parcel constructor reads
     * them back in that order, so edit both together. The flags value is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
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

    /**
     * Parcelable requires this public static field named CREATOR. It routes unmarshalling to the
     * private Parcel constructor.
     */
    public static final Creator<EventActionItem> CREATOR = new Creator<EventActionItem>() {
        @Override
        public EventActionItem createFromParcel(Parcel in) {
            return new EventActionItem(in);
        }

        @Override
        public EventActionItem[] newArray(int size) {
            return new EventActionItem[size];
        }
    };
}
