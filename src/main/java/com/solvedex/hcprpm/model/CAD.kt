/*
 * Holds nullable answer strings and an optional list of stent years, and moves them through an
 * Android Parcel. A Parcel stores values without names, so createFromParcel must read each field
 * in exactly the order writeToParcel writes it. Any change to one method needs the same change in
 * the other.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

data class CAD(
        val answer: String? = null,
        val CABG: String? = null,
        val stents: String? = null,
        val numStents: String? = null,
        val stentsYears: List<Int>? = null,
        val year: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(answer)
        parcel.writeString(CABG)
        parcel.writeString(stents)
        parcel.writeString(numStents)
        // Presence flag, then size and values of the list
        if (stentsYears != null) {
            parcel.writeInt(1)
            parcel.writeInt(stentsYears.size)
            stentsYears.forEach { parcel.writeInt(it) }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(year)
    }

    companion object CREATOR : Parcelable.Creator<CAD> {

        override fun createFromParcel(parcel: Parcel): CAD {
            val answer = parcel.readString()
            val cABG = parcel.readString()
            val stents = parcel.readString()
            val numStents = parcel.readString()
            // The leading int tells a null list (0) apart from an empty one (1 followed by size
            // 0). For example, listOf(2010, 2015) is written as 1, 2, 2010, 2015.
            val stentsYears = if (parcel.readInt() != 0) {
                val len = parcel.readInt()
                val years = ArrayList<Int>(len).let {
                    // Runs len times, and add appends, so the years keep their written order; len
                    // 0 gives an empty list.
                    for (i in len downTo 1) {
                        it.add(parcel.readInt())
                    }
                    it
                }
                years
            } else {
                null
            }
            val year = parcel.readString()
            return CAD(
                    answer,
                    cABG,
                    stents,
                    numStents,
                    stentsYears,
                    year
            )
        }

        override fun newArray(size: Int): Array<CAD?> {
            return arrayOfNulls(size)
        }
    }
}
