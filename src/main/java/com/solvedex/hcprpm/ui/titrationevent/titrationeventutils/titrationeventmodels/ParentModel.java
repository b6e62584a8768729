/*
 * Pairs a section title with a list of TitrationOption children, and both can be replaced through
 * setters. Parceling writes the title and then the list, and the private Parcel constructor reads
 * them back in that same order.
 */
package com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ParentModel implements Parcelable {
    private String sectionTitle;

    /**
     * The list is held by reference. setChildList swaps in the caller's list and getChildList
     * hands the same object out.
     */
    private List<TitrationOption> childList;

    public ParentModel(String sectionTitle, List<TitrationOption> childList) {
        this.sectionTitle = sectionTitle;
        this.childList = childList;
    }

    private ParentModel(Parcel in) {
        sectionTitle = in.readString();
        // writeList tags each element with its type. This class loader resolves those elements
        // back into TitrationOption objects, and a null list comes back as null.
        childList = in.readArrayList(TitrationOption.class.getClassLoader());
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public List<TitrationOption> getChildList() {
        return childList;
    }

    public void setChildList(List<TitrationOption> childList) {
        this.childList = childList;
    }

    public static final Creator<ParentModel> CREATOR = new Creator<ParentModel>() {
        @Override
        public ParentModel createFromParcel(Parcel in) {
            return new ParentModel(in);
        }

        @Override
        public ParentModel[] newArray(int size) {
            return new ParentModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Title first, then the list, matching the read order. The flags value is ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sectionTitle);
        parcel.writeList(childList);
    }
}
