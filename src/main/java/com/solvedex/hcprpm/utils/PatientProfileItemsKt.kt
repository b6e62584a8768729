/*
 * Item type codes: 0 for Parent rows and 1 for Child rows.
 */
@file:JvmName("PatientProfileItemsKt")

package com.solvedex.hcprpm.utils

const val PARENT = 0
const val CHILD = 1
