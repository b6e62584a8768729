/*
 * Holds one caregiver user record and lets Android pass it between components as a Parcelable.
 * writeToParcel writes the properties in a fixed order, and Creator.createFromParcel reads them
 * back in that same order by position, so the two lists must always change together. Booleans
 * travel as ints, and non-null nested objects are written directly. Nullable nested objects are
 * preceded by an int flag.
 */
package com.solvedex.hcprpm.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Most properties are read-only. The last six are var, so the copy that comes out of a parcel can
 * still be changed in place.
 */
data class UserCaregiver(
    val id: String,
    val age: String? = null,
    val clinic: String? = null,
    val createdAt: String? = null,
    val createdBy: String? = null,
    val dailyChecksToDo: DailyChecksToDo? = null,
    val device: String? = null,
    val deviceId: String? = null,
    val deviceToken: String? = null,
    val dob: String? = null,
    val email: String? = null,
    val firstName: String? = null,
    val gender: String? = null,
    val isAppointmentChanged: Boolean,
    val isEnterprise: Boolean,
    val isMedicineChanged: Boolean,
    val isTodoChanged: Boolean,
    val language: String? = null,
    val lastName: String? = null,
    val latestHealthData: LatestHealthData,
    val lifeStyle: LifeStyle? = null,
    val medicalDetails: MedicalDetails? = null,
    val mobileNo: String? = null,
    val name: String? = null,
    val passwordResetRequired: Boolean,
    val photo: String? = null,
    val plan: String? = null,
    val profile: Profile? = null,
    val resetToken: String? = null,
    val riskLevel: String? = null,
    val role: String? = null,
    val settings: Settings,
    val status: Int,
    val tzOffset: Int,
    val units: String? = null,
    val updatedAt: String? = null,
    val username: String? = null,
    val voipToken: String? = null,
    var isOnline: Boolean = false,
    var newMessages: Int = 0,
    var lastMessage: String?,
    var lastMessageAt: Long = 0,
    var lastSeenAt: Long = 0,
    var isViewing: Boolean = false
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserCaregiver> = Creator()
    }

    class Creator : Parcelable.Creator<UserCaregiver> {
        // Each optional nested object is preceded by a presence flag (1 = present, 0 = null)
        override fun createFromParcel(parcel: Parcel): UserCaregiver {
            // Arguments are positional, and each read matches the write at the same place in
            // writeToParcel. A shift of one field would feed the wrong bytes into every later
            // argument. Boolean reads use readInt() != 0, so any nonzero value becomes true. The
            // id read uses !!, so a null string at that spot throws.
            return UserCaregiver(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) DailyChecksToDo.CREATOR.createFromParcel(parcel) else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                LatestHealthData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) LifeStyle.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) MedicalDetails.CREATOR.createFromParcel(parcel) else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcelCreator<Profile>().createFromParcel(parcel) else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                Settings.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt() != 0
            )
        }

        /**
         * Returns a typed array of the given size with every slot null, for callers that unparcel
         * arrays of this type.
         */
        override fun newArray(size: Int): Array<UserCaregiver?> {
            return arrayOfNulls(size)
        }
    }

    // The flags argument is not used. Nested objects are always written with flags 0.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(age)
        parcel.writeString(clinic)
        parcel.writeString(createdAt)
        parcel.writeString(createdBy)
        // For example, when dailyChecksToDo is null only 0 is written here, so the reader sees 0,
        // skips the nested read and goes straight to the device string.
        parcel.writeInt(if (dailyChecksToDo != null) 1 else 0)
        dailyChecksToDo?.writeToParcel(parcel, 0)
        parcel.writeString(device)
        parcel.writeString(deviceId)
        parcel.writeString(deviceToken)
        parcel.writeString(dob)
        parcel.writeString(email)
        parcel.writeString(firstName)
        parcel.writeString(gender)
        parcel.writeInt(if (isAppointmentChanged) 1 else 0)
        parcel.writeInt(if (isEnterprise) 1 else 0)
        parcel.writeInt(if (isMedicineChanged) 1 else 0)
        parcel.writeInt(if (isTodoChanged) 1 else 0)
        parcel.writeString(language)
        parcel.writeString(lastName)
        // latestHealthData is non-null, so it gets no presence flag. The reader calls its creator
        // directly at the matching position.
        latestHealthData.writeToParcel(parcel, 0)
        parcel.writeInt(if (lifeStyle != null) 1 else 0)
        lifeStyle?.writeToParcel(parcel, 0)
        parcel.writeInt(if (medicalDetails != null) 1 else 0)
        medicalDetails?.writeToParcel(parcel, 0)
        parcel.writeString(mobileNo)
        parcel.writeString(name)
        parcel.writeInt(if (passwordResetRequired) 1 else 0)
        parcel.writeString(photo)
        parcel.writeString(plan)
        // Profile follows the same flag rule, although the reader obtains its creator through
        // parcelCreator rather than a CREATOR field.
        parcel.writeInt(if (profile != null) 1 else 0)
        profile?.writeToParcel(parcel, 0)
        parcel.writeString(resetToken)
        parcel.writeString(riskLevel)
        parcel.writeString(role)
        // settings is also non-null, so it is written without a flag, like latestHealthData.
        settings.writeToParcel(parcel, 0)
        parcel.writeInt(status)
        parcel.writeInt(tzOffset)
        parcel.writeString(units)
        parcel.writeString(updatedAt)
        parcel.writeString(username)
        parcel.writeString(voipToken)
        // The mutable chat-state fields are included as well, so the receiving side keeps the
        // online status, unread count, last message and timestamps.
        parcel.writeInt(if (isOnline) 1 else 0)
        parcel.writeInt(newMessages)
        parcel.writeString(lastMessage)
        parcel.writeLong(lastMessageAt)
        parcel.writeLong(lastSeenAt)
        parcel.writeInt(if (isViewing) 1 else 0)
    }

    // Returning 0 declares that the parcel holds no special contents, such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }
}
