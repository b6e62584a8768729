/*
 * Holds one section's selected option, with the option's date, its comment and a checked flag.
 * Setters change the fields in place, and getters return them as stored. Android Parcel can
 * flatten the object and rebuild it. The private Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them, and CREATOR passes that constructor to the platform when it
 * unmarshals the object.
 */
package com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels;

import android.os.Parcel;
import android.os.Parcelable;

public class ChildModel implements Parcelable {
    private String sectionName;
    private String selectedOption;
    private String selectedOptionDate;
    private String selectedOptionComment;

    private boolean isChecked;

    public ChildModel(String sectionName, String selectedOption, String selectedOptionDate, String selectedOptionComment, boolean isChecked) {
        this.sectionName = sectionName;
        this.selectedOption = selectedOption;
        this.selectedOptionDate = selectedOptionDate;
        this.selectedOptionComment = selectedOptionComment;

        this.isChecked = isChecked;
    }

    /**
     * Reads four strings and then one byte, the same order writeToParcel uses. A field added on
     * only one side shifts every later read into the wrong field, so change both sides together at
     * the same position.
     */
    private ChildModel(Parcel in) {
        sectionName = in.readString();
        selectedOption = in.readString();
        selectedOptionDate = in.readString();
        selectedOptionComment = in.readString();

        // Any non-zero byte counts as true. writeToParcel writes only 1 or 0.
        isChecked = in.readByte() != 0;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setSelectedOption(String selectedOption) {
        this.selectedOption = selectedOption;
    }

    public void setSelectedOptionDate(String selectedOptionDate) {
        this.selectedOptionDate = selectedOptionDate;
    }

    public void setSelectedOptionComment(String selectedOptionComment) {
        this.selectedOptionComment = selectedOptionComment;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Parcelable requires a public static field named CREATOR. newArray returns an array of the
     * requested size with every slot null.
     */
    public static final Creator<ChildModel> CREATOR = new Creator<ChildModel>() {
        @Override
        public ChildModel createFromParcel(Parcel in) {
            return new ChildModel(in);
        }

        @Override
        public ChildModel[] newArray(int size) {
            return new ChildModel[size];
        }
    };

    public String getSectionName() {
        return sectionName;
    }

    public String getSelectedOption() {
        return selectedOption;
    }

    public String getSelectedOptionDate() {
        return selectedOptionDate;
    }

    public String getSelectedOptionComment() {
        return selectedOptionComment;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Zero flags the contents as holding no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored. The boolean goes last as a single byte, 1 for true and 0 for
     * false.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sectionName);
        parcel.writeString(selectedOption);
        parcel.writeString(selectedOptionDate);
        parcel.writeString(selectedOptionComment);
        parcel.writeByte((byte) (isChecked ? 1 : 0));
    }
}
