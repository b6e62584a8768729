/*
 * Carries a caregiver list across Android Parcel boundaries. writeToParcel writes the list size
 * and then each caregiver in order, and CREATOR reads the size and rebuilds that many caregivers,
 * so both sides must keep the same order.
 */
package com.solvedex.hcprpm.model.response

import android.os.Parcel
import android.os.Parcelable

import com.solvedex.hcprpm.model.UserCaregiver

data class CaregiversResponseObj (
    var users : List<UserCaregiver>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so the reader knows how many records follow; two caregivers write 2
        // and then two records.
        parcel.writeInt(users.size)
        users.forEach { (it.writeToParcel(parcel, 0)) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CaregiversResponseObj> {
            override fun createFromParcel(parcel: Parcel): CaregiversResponseObj {
                val size = parcel.readInt()
                val listCaregiversResponseObj = mutableListOf<UserCaregiver>()
                (0 until size).forEach { listCaregiversResponseObj.add(UserCaregiver.CREATOR.createFromParcel(parcel)) }
                return CaregiversResponseObj(listCaregiversResponseObj)
            }

            override fun newArray(size: Int): Array<CaregiversResponseObj?> {
                return arrayOfNulls(size)
            }
        }
    }
}
