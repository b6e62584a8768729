@file:JvmName("AutoClearedValueKt")

package com.solvedex.hcprpm.utils

import androidx.fragment.app.Fragment

/**
 *This can be used to auto clear all bindings in fragment
 */
fun <T : Any> Fragment.autoCleared(): AutoClearedValue<T> = AutoClearedValue(this)
