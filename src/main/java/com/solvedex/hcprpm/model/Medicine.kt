/*
 * Holds one medication record and lets Android pass it between components by flattening it into a
 * Parcel and rebuilding it. writeToParcel writes every field in declaration order, and the Parcel
 * constructor, reached through CREATOR.createFromParcel, reads them back in exactly that order
 * with matching types, because a Parcel stores no field names. Nested GdmtMedication,
 * MedicationClass, Session and TypeDetails values are written by their own writeToParcel. They are
 * read back through their own creators. Booleans travel as ints, 1 for true and 0 for false.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

/**
 * frequency, notes and startDate are non-null, so if the parcel holds a null string for any of
 * them, the !! in the constructor throws NullPointerException while unparceling.
 */
data class Medicine(
        val HCPConfirmationStatus: String? = null,
        val createdAt: String? = null,
        val deletedDate: String? = null,
        val dosage: String? = null,
        val endDate: String? = null,
        val frequency: String,
        val gdmtMedication: GdmtMedication? = null,
        val id: String? = null,
        val isActive: Boolean,
        val isNotificationSent: Boolean,
        val medicationClass: MedicationClass? = null,
        val name: String? = null,
        val notes: String,
        val patient: String? = null,
        val prescriptionType: String? = null,
        val sessions: List<Session>? = null,
        val startDate: String,
        val status: Int,
        val complianceScore: Int,
        val titrationEvent: String? = null,
        val titrationRec: String? = null,
        val type: String? = null,
        val typeDetails: TypeDetails? = null,
        val updatedAt: String? = null,
        val ackPending: Boolean,
        val ackMessage: String? = null
) : Parcelable {
    // Nullable parcelables and the session list are preceded by an int presence flag (1 = present, 0 = null).
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()!!,
            if (parcel.readInt() != 0) GdmtMedication.CREATOR.createFromParcel(parcel) else null,
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            if (parcel.readInt() != 0) MedicationClass.CREATOR.createFromParcel(parcel) else null,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) {
                // The list size follows the presence flag, so flag 1, size 2 means two Session
                // bodies come next. An empty list writes flag 1 and size 0 and comes back as an
                // empty list, not null.
                val size = parcel.readInt()
                ArrayList<Session>(size).apply {
                    repeat(size) { add(Session.CREATOR.createFromParcel(parcel) as Session) }
                }
            } else null,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcelCreator<TypeDetails>().createFromParcel(parcel) as TypeDetails else null,
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString()) {
    }

    /**
     * Adding, removing or reordering a field here needs the same change in the constructor, or
     * every later read is shifted and returns wrong values or throws.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(HCPConfirmationStatus)
        parcel.writeString(createdAt)
        parcel.writeString(deletedDate)
        parcel.writeString(dosage)
        parcel.writeString(endDate)
        parcel.writeString(frequency)
        if (gdmtMedication != null) {
            parcel.writeInt(1)
            gdmtMedication.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(id)
        parcel.writeInt(if (isActive) 1 else 0)
        parcel.writeInt(if (isNotificationSent) 1 else 0)
        if (medicationClass != null) {
            parcel.writeInt(1)
            medicationClass.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        parcel.writeString(notes)
        parcel.writeString(patient)
        parcel.writeString(prescriptionType)
        if (sessions != null) {
            parcel.writeInt(1)
            // The size goes before the elements so the reader knows how many Session bodies to
            // consume.
            parcel.writeInt(sessions.size)
            for (session in sessions) {
                session.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(startDate)
        // status and complianceScore are plain ints with no presence flag, matching the two
        // readInt calls that follow startDate in the constructor.
        parcel.writeInt(status)
        parcel.writeInt(complianceScore)
        parcel.writeString(titrationEvent)
        parcel.writeString(titrationRec)
        parcel.writeString(type)
        if (typeDetails != null) {
            parcel.writeInt(1)
            typeDetails.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(updatedAt)
        // ackPending is written before ackMessage, which is the last value the constructor reads.
        parcel.writeInt(if (ackPending) 1 else 0)
        parcel.writeString(ackMessage)
    }

    /**
     * Zero reports that no field holds a special object such as a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR is what lets Android's Parcelable machinery find it to rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<Medicine> {
        override fun createFromParcel(parcel: Parcel): Medicine {
            return Medicine(parcel)
        }

        /**
         * The array is filled with nulls for the caller to populate.
         */
        override fun newArray(size: Int): Array<Medicine?> {
            return arrayOfNulls(size)
        }
    }

}
