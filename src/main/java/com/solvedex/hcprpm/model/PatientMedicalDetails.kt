/*
 * Holds a patient's medical details as five optional strings plus five optional nested records,
 * and moves them through an Android Parcel. writeToParcel writes the strings first. It then writes
 * each nested record as a presence flag followed by that record's own fields. The Parcel
 * constructor reads everything back in that same order, so the two must be changed together.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

data class PatientMedicalDetails
(
    val ejectionFraction : String? = null,
    val NYHAClass : String? = null,
    val HFType : String? = null,
    val pastHospitalizations : String? = null,

    val allergies: String? = null,
    val CAD: CAD? = null,

    val hypertension: HyperTension? = null,
    val hyperlipidemia: Hyperlipidimea? = null,
    val historyOfStroke: HistoryOfStroke? = null,
    val historyOfCKD: HistoryOfCKD? = null
)  : Parcelable{

    // Reads values in exactly the order writeToParcel wrote them. Before each nested record comes
    // an int flag: a nonzero flag means that record's fields follow and are read by its creator,
    // while zero yields null and nothing more is consumed for that slot.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        // qualified so the class is not confused with the CAD property
        if (parcel.readInt() != 0)
            com.solvedex.hcprpm.model.CAD.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0)
            HyperTension.CREATOR.createFromParcel(parcel) as HyperTension else null,
        if (parcel.readInt() != 0)
            Hyperlipidimea.CREATOR.createFromParcel(parcel) as Hyperlipidimea else null,
        if (parcel.readInt() != 0)
            parcelCreator<HistoryOfStroke>().createFromParcel(parcel) as HistoryOfStroke else null,
        if (parcel.readInt() != 0)
            parcelCreator<HistoryOfCKD>().createFromParcel(parcel) as HistoryOfCKD else null) {
    }

    // Each presence flag is written immediately before its record's fields, so a reader that sees
    // a zero flag stays aligned with the next value.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ejectionFraction)
        parcel.writeString(NYHAClass)
        parcel.writeString(HFType)
        parcel.writeString(pastHospitalizations)

        parcel.writeString(allergies)

        // Example: with CAD null and hypertension present, the stream after allergies holds 0,
        // then 1, then the hypertension fields.
        if(CAD != null) {
            parcel.writeInt(1)
            CAD.writeToParcel(parcel, 0)
        } else{
            parcel.writeInt(0)
        }

        if(hypertension != null) {
            parcel.writeInt(1)
            hypertension.writeToParcel(parcel, 0)
        } else{
            parcel.writeInt(0)
        }

        if(hyperlipidemia != null) {
            parcel.writeInt(1)
            hyperlipidemia.writeToParcel(parcel, 0)
        } else{
            parcel.writeInt(0)
        }

        if(historyOfStroke != null) {
            parcel.writeInt(1)
            historyOfStroke.writeToParcel(parcel, 0)
        } else{
            parcel.writeInt(0)
        }


        if(historyOfCKD != null) {
            parcel.writeInt(1)
            historyOfCKD.writeToParcel(parcel, 0)
        } else{
            parcel.writeInt(0)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    // The companion is named CREATOR, which is the name the Android framework looks up when
    // unparcelling. newArray returns an all-null array of the requested size.
    companion object CREATOR : Parcelable.Creator<PatientMedicalDetails> {
        override fun createFromParcel(parcel: Parcel): PatientMedicalDetails {
            return PatientMedicalDetails(parcel)
        }

        override fun newArray(size: Int): Array<PatientMedicalDetails?> {
            return arrayOfNulls(size)
        }
    }
}
