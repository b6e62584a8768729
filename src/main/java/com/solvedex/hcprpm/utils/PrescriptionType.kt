/*
 * Lowercase string codes for the prescription categories other and gdmt.
 */
package com.solvedex.hcprpm.utils

object PrescriptionType {
    const val OTHER= "other"
    const val GDMT= "gdmt"
}
