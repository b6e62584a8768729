package com.solvedex.hcprpm.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Bar filled to a compliance percentage, value 0 to 100, of a medicine taken now.
 */
open class ComplianceProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var value = 0
        set(v) {
            field = v
            invalidate()
        }
    protected open val barColor = Color.rgb(0, 137, 123)
    private val paint = Paint()

    override fun onDraw(canvas: Canvas) {
        paint.color = Color.LTGRAY
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        paint.color = barColor
        canvas.drawRect(0f, 0f, width * value.coerceIn(0, 100) / 100f, height.toFloat(), paint)
    }
}

/**
 * The same bar, in grey, for a medicine no longer taken.
 */
class PastComplianceProgressView(context: Context, attrs: AttributeSet?) : ComplianceProgressView(context, attrs) {
    override val barColor = Color.GRAY
}
