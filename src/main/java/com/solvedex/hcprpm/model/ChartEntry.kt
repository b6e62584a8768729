/*
 * A dated chart point with either a min/max range or a single value; the constructor used decides
 * which fields stay null.
 */
package com.solvedex.hcprpm.model

class ChartEntry {
    var date: String
    var min: Float? = null
    var max: Float? = null
    var value: Float? = null

    constructor(date: String, min: Float?, max: Float?) {
        this.date = date
        this.min = min
        this.max = max
    }

    constructor(date: String, value: Float?) {
        this.date = date
        this.value = value
    }

}
