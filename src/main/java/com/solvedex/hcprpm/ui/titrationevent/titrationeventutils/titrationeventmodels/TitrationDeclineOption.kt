package com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels

/**
 * Only notes can change after construction; all fields except the key and name may be null.
 */
data class TitrationDeclineOption(  val optionKey: String,
                                    val optionName: String,
                                    val betablockerType: String?,
                                    val frequency: String?,
                                    val dosage: String?,
                                    val startDate: String?,
                                    var notes: String?
                                    )
