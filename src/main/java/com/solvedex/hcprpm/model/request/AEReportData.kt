/*
 * Holds an optional reason and date string, both defaulting to null.
 */
package com.solvedex.hcprpm.model.request

data class AEReportData(
    var reason:String?=null, var date:String?=null)
