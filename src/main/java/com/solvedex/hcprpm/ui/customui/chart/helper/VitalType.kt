/*
 * Lists measurement kinds, from HEART_RATE to HR_CUFF, as constants without data.
 */
package com.solvedex.hcprpm.ui.customui.chart.helper

enum class VitalType {

    HEART_RATE,
    RESPIRATION_RATE,
    BLOOD_PRESSURE,
    WEIGHT,
    SODIUM,
    POTASSIUM,
    CHLORIDE,
    BICARB,
    BUN,
    CREATININE,
    GLUCOSE,
    HR_CUFF

}
