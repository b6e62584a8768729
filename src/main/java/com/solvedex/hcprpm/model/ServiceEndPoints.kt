/*
 * Holds two optional endpoint strings as a Parcelable, written and read back in the same order,
 * saas and then solution.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

@Suppress("unused")
data class ServiceEndPoints(
        val saas: String? = null,
        val solution: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServiceEndPoints> = object : Parcelable.Creator<ServiceEndPoints> {
            // The argument order must match writeToParcel, because both values are strings and a
            // swap would go unnoticed.
            override fun createFromParcel(source: Parcel) = ServiceEndPoints(source.readString(), source.readString())

            override fun newArray(size: Int) = arrayOfNulls<ServiceEndPoints>(size)

        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeString(saas)
        dest.writeString(solution)
    }

}
