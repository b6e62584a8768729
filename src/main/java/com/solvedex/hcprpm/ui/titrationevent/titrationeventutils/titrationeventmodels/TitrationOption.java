/*
 * Records one chosen option within a section. It holds the section's name, code and id, the
 * selected option with its date and comment, a medicine, an action, medicine remarks and a checked
 * flag. Every field can be changed through a setter, and a getter exists for each. The object can
 * be flattened into an Android Parcel and rebuilt from one. EventActionItem and ParentModel write
 * lists of these with writeList, so this class's write order also fixes the layout nested inside
 * those parcels.
 */
package com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels;

import android.os.Parcel;
import android.os.Parcelable;

public class TitrationOption implements Parcelable {
    private String sectionName;
    private String sectionCode;
    private String sectionId;
    private String selectedOption;
    private String selectedOptionDate;
    private String selectedOptionComment;
    private String selectedMedicine;
    private String action;
    private String medicineRemarks;
    private boolean isChecked;

    /**
     * The parameters are nine Strings followed by a boolean, all positional. Swapping two of them,
     * for example sectionCode and sectionId, still compiles and silently stores each in the
     * other's field.
     */
    public TitrationOption(String sectionName, String sectionCode, String sectionId, String selectedOption, String selectedOptionDate, String selectedOptionComment, String selectedMedicine,
                           String action, String medicineRemarks, boolean isChecked) {
        this.sectionName = sectionName;
        this.sectionCode = sectionCode;
        this.sectionId = sectionId;
        this.selectedOption = selectedOption;
        this.selectedOptionDate = selectedOptionDate;
        this.selectedOptionComment = selectedOptionComment;
        this.selectedMedicine = selectedMedicine;
        this.action = action;
        this.medicineRemarks = medicineRemarks;
        this.isChecked = isChecked;
    }

    /**
     * Reads nine strings and then one byte, in the exact order writeToParcel writes them. If a
     * string is added to the writer after sectionCode but not to this reader, sectionId receives
     * the new value and every later field moves one slot along.
     */
    private TitrationOption(Parcel in) {
        sectionName = in.readString();
        sectionCode = in.readString();
        sectionId = in.readString();
        selectedOption = in.readString();
        selectedOptionDate = in.readString();
        selectedOptionComment = in.readString();
        selectedMedicine = in.readString();
        action = in.readString();
        medicineRemarks = in.readString();
        // Any non-zero byte counts as true. writeToParcel writes only 1 or 0.
        isChecked = in.readByte() != 0;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setSelectedOption(String selectedOption) {
        this.selectedOption = selectedOption;
    }

    public String getSectionCode() {
        return sectionCode;
    }

    public void setSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setSelectedOptionDate(String selectedOptionDate) {
        this.selectedOptionDate = selectedOptionDate;
    }

    public void setSelectedOptionComment(String selectedOptionComment) {
        this.selectedOptionComment = selectedOptionComment;
    }

    public void setSelectedMedicine(String selectedMedicine) {
        this.selectedMedicine = selectedMedicine;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setMedicineRemarks(String medicineRemarks) {
        this.medicineRemarks = medicineRemarks;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Parcelable requires a public static field named CREATOR. readArrayList in the outer models
     * finds it through the class loader to rebuild each list element. newArray returns an array
     * whose slots are all null.
     */
    public static final Creator<TitrationOption> CREATOR = new Creator<TitrationOption>() {
        @Override
        public TitrationOption createFromParcel(Parcel in) {
            return new TitrationOption(in);
        }

        @Override
        public TitrationOption[] newArray(int size) {
            return new TitrationOption[size];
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

    public String getSelectedMedicine() {
        return selectedMedicine;
    }

    public String getAction() {
        return action;
    }

    public String getMedicineRemarks() {
        return medicineRemarks;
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
     * Writes nine strings and then the checked flag. The Parcel constructor reads back in the same
     * sequence, so reorder both or neither. The flags argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sectionName);
        parcel.writeString(sectionCode);
        parcel.writeString(sectionId);
        parcel.writeString(selectedOption);
        parcel.writeString(selectedOptionDate);
        parcel.writeString(selectedOptionComment);
        parcel.writeString(selectedMedicine);
        parcel.writeString(action);
        parcel.writeString(medicineRemarks);
        // The boolean is encoded as one byte, 1 for true and 0 for false.
        parcel.writeByte((byte) (isChecked ? 1 : 0));
    }
}
