/*
 * Describes a region's terms-of-service entry and serializes it to an Android Parcel. Four strings
 * are written in order, then agreementRequired encoded as an int. The Creator reads them back in
 * that same order.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

data class TermsOfService(
        val region: String,
        val link: String? = null,
        val tosLink: String? = null,
        val privacyPolicyLink: String? = null,
        val agreementRequired: Boolean = false
): Parcelable {
        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(region)
                parcel.writeString(link)
                parcel.writeString(tosLink)
                parcel.writeString(privacyPolicyLink)
                // Booleans are stored as 1 or 0, and reading treats any nonzero int as true.
                parcel.writeInt(if (agreementRequired) 1 else 0)
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<TermsOfService> = Creator()
        }

        class Creator : Parcelable.Creator<TermsOfService> {
                override fun createFromParcel(parcel: Parcel): TermsOfService {
                        return TermsOfService(
                                parcel.readString()!!,
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readInt() != 0
                        )
                }

                override fun newArray(size: Int): Array<TermsOfService?> {
                        return arrayOfNulls(size)
                }
        }
}
