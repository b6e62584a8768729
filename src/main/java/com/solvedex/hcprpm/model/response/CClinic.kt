/*
 * Clinic model holding only an optional name, which defaults to null.
 */
package com.solvedex.hcprpm.model.response

data class CClinic(val name:String? = null
){
}
