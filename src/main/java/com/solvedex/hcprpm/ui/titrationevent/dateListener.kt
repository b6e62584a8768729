/*
 * Callback for a date change, with the date passed as a string.
 */
package com.solvedex.hcprpm.ui.titrationevent

interface dateListener{
    fun onDateChanged(date:String)
}
