/*
 * PatientMedicine is a Room entity row in the usermedicineslist table that can also travel through
 * an Android Parcel. writeToParcel and CREATOR.createFromParcel must handle the fields in exactly
 * the same order. Each nullable non-string field is written as an int presence flag (1 or 0)
 * followed by its value only when the flag is 1. medDosages is stored by Room through
 * DosageConverter. medicationClass's columns are embedded in this table with the patientMedicine_
 * prefix.
 */
package com.solvedex.hcprpm.db.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.solvedex.hcprpm.db.converter.DosageConverter
import com.solvedex.hcprpm.model.Dosage
import com.solvedex.hcprpm.model.MedicationClass

/**
 * rowId defaults to 0 so that Room, with autoGenerate, assigns a new key on insert. Rows built
 * with an explicit nonzero rowId keep that key instead.
 */
@Entity(tableName = "usermedicineslist")
@TypeConverters(DosageConverter::class)
data class PatientMedicine(
    @PrimaryKey(autoGenerate = true)
    val rowId: Int = 0,
    val userId: String? = null,
    val medicineNameType: String? = null,
    val id: String? = null,
    val name: String? = null,
    var action: String? = null,
    val isActive: Boolean,
    val prescriptionType: String? = null,
    val dosage: String? = null,
    val frequency: String? = null,
    val notes: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val ackPending: Boolean,
    val ackMessage: String? = null,
    val complianceScore: Int? = null,
    var ackReason: String? = null,
    val medDosages: List<Dosage>?,
    @Embedded(prefix = "patientMedicine_")
    val medicationClass: MedicationClass? = null,
    val lastUpdatedTime: Long? = null
) : Parcelable{
    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which is where the Android Parcelable
         * mechanism looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PatientMedicine> =
            object : Parcelable.Creator<PatientMedicine> {
                override fun createFromParcel(parcel: Parcel): PatientMedicine {
                    // Reads follow writeToParcel's order one for one. A single extra or missing
                    // read shifts every later field and corrupts the result.
                    return PatientMedicine(
                        rowId = parcel.readInt(),
                        userId = parcel.readString(),
                        medicineNameType = parcel.readString(),
                        id = parcel.readString(),
                        name = parcel.readString(),
                        action = parcel.readString(),
                        isActive = parcel.readInt() != 0,
                        prescriptionType = parcel.readString(),
                        dosage = parcel.readString(),
                        frequency = parcel.readString(),
                        notes = parcel.readString(),
                        startDate = parcel.readString(),
                        endDate = parcel.readString(),
                        ackPending = parcel.readInt() != 0,
                        ackMessage = parcel.readString(),
                        complianceScore = if (parcel.readInt() != 0) parcel.readInt() else null,
                        ackReason = parcel.readString(),
                        medDosages = if (parcel.readInt() != 0) {
                            // The size is read only after a flag of 1. For a two-item list the
                            // parcel holds 1, 2, then two Dosage payloads, each consumed in turn
                            // by Dosage.CREATOR.
                            val size = parcel.readInt()
                            val list = ArrayList<Dosage>(size)
                            repeat(size) {
                                list.add(Dosage.CREATOR.createFromParcel(parcel))
                            }
                            list
                        } else {
                            null
                        },
                        medicationClass = if (parcel.readInt() != 0) {
                            // MedicationClass.CREATOR reads the bytes written by
                            // medicationClass.writeToParcel, so the two must stay symmetric.
                            MedicationClass.CREATOR.createFromParcel(parcel)
                        } else {
                            null
                        },
                        lastUpdatedTime = if (parcel.readInt() != 0) {
                            // A flag of 1 means a long follows, and a flag of 0 means nothing
                            // follows and the value is null.
                            parcel.readLong()
                        } else {
                            null
                        }
                    )
                }

                // Returns an array of the requested size with every slot null, for the Parcel
                // machinery to fill.
                override fun newArray(size: Int): Array<PatientMedicine?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Returns 0, declaring that no special objects such as file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rowId)
        parcel.writeString(userId)
        parcel.writeString(medicineNameType)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(action)
        // Booleans are written as 1 or 0 because the reader turns any nonzero int back into true.
        parcel.writeInt(if (isActive) 1 else 0)
        parcel.writeString(prescriptionType)
        parcel.writeString(dosage)
        parcel.writeString(frequency)
        parcel.writeString(notes)
        parcel.writeString(startDate)
        parcel.writeString(endDate)
        parcel.writeInt(if (ackPending) 1 else 0)
        parcel.writeString(ackMessage)

        // Write complianceScore if it's not null
        if (complianceScore != null) {
            parcel.writeInt(1)  // Flag to indicate non-null value
            // A score of 85 writes 1 and then 85, while a null score writes only 0.
            parcel.writeInt(complianceScore)
        } else {
            parcel.writeInt(0)  // Flag to indicate null value
        }

        parcel.writeString(ackReason)

        // Write medDosages as a list of parcelables
        if (medDosages != null) {
            parcel.writeInt(1)  // Flag to indicate non-null value
            // The element count goes first so the reader knows how many Dosage payloads to
            // consume.
            parcel.writeInt(medDosages.size)
            medDosages.forEach {
                // Each Dosage writes itself straight into this parcel with flags 0, with no length
                // prefix of its own.
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)  // Flag to indicate null value
        }

        // Write medicationClass if it's not null
        if (medicationClass != null) {
            parcel.writeInt(1)  // Flag to indicate non-null value
            medicationClass.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)  // Flag to indicate null value
        }

        // Write lastUpdatedTime if it's not null
        if (lastUpdatedTime != null) {
            parcel.writeInt(1)  // Flag to indicate non-null value
            parcel.writeLong(lastUpdatedTime)
        } else {
            parcel.writeInt(0)  // Flag to indicate null value
        }
    }
}
