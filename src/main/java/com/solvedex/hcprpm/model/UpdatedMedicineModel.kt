/*
 * Parcelable holder of a medicine code and name, a decline reason code and text, and an optional
 * CustomAction; every field is a mutable var.
 */
package com.solvedex.hcprpm.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UpdatedMedicineModel(var medicineCode: String,
                                var selectedMedicineName: String,
                                var declineReasonCode: String,
                                var declineReason: String,
                                var customAction: CustomAction? = null) : Parcelable
