/*
 * Carries one question, its answer and a type label as optional strings, and makes them
 * parcelable. They are written in the order answer, question, type, and the Parcel constructor
 * must read them in that same order or values land in the wrong fields.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

data class PatientQA
(
 val answer: String? = null,
 val question: String? = null,
 val type: String? = null) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(answer)
        parcel.writeString(question)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PatientQA> {
        override fun createFromParcel(parcel: Parcel): PatientQA {
            return PatientQA(parcel)
        }

        override fun newArray(size: Int): Array<PatientQA?> {
            return arrayOfNulls(size)
        }
    }
}
