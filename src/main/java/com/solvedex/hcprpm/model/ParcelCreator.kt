package com.solvedex.hcprpm.model

import android.os.Parcelable

/**
 * The CREATOR that @Parcelize generates, which Kotlin code cannot name directly.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T : Parcelable> parcelCreator() =
    T::class.java.getField("CREATOR").get(null) as Parcelable.Creator<T>
