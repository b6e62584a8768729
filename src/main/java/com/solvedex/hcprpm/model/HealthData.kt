/*
 * Groups per-metric overview objects decoded by Moshi, where @Json maps short keys like hr, rr, bp
 * and BUN onto readable properties.
 */
package com.solvedex.hcprpm.model

import com.squareup.moshi.Json

/**
 * bloodUreaNitrogen and glucose are the only properties without defaults, so Kotlin callers must
 * pass them explicitly, even if only as null.
 */
data class HealthData(
    @Json(name = "hr")
    var heartRate: HeartRateOverview? = null,
    @Json(name = "rr")
    var respiratoryRate: RespirationRateOverview? = null,
    var weight: WeightOverview? = null,
    @Json(name = "bp")
    var bloodPressure: BloodPressureOverview? = null,
    var sodium: SodiumOverview? = null,
    var potassium: PotassiumOverview? = null,
    var chloride: ChlorideOverview? = null,
    var bicarb: BicarbOverview? = null,
    @Json(name = "BUN")
    var bloodUreaNitrogen: BloodUreaNitrogenOverview?,
    var creatinine: CreatinineOverview? = null,
    var hrFromBPDevice: HrFromBPDevice? = null,
    var glucose: GlucoseOverview?

)
