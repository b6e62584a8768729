/*
 * Pairs an optional title with an optional guideline list, parcelable via Parcelize so it can
 * travel in a Bundle.
 */
package com.solvedex.hcprpm.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HFGuidelines(val title: String? = null, val guidelines: List<Guideline>? = null) :
    Parcelable
