/*
 * Same shape as AEReportData: nullable reason and date strings, defaulting null.
 */
package com.solvedex.hcprpm.model.request

data class AERequestObj(
    var reason:String?=null, var date:String?=null)
