/*
 * Draws the oval from ShapeDrawable in the fill colour, then draws the text centred over it. The
 * text size is recomputed from the current bounds on every draw, so the drawable scales when
 * resized. Instances come only from Builder.buildRound, reached through builder().
 */
package com.solvedex.hcprpm.utils

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape

/**
 * A filled circle with centred text (a patient's initials); the text is white when isWhite, else
 * black.
 */
class TextDrawable private constructor(private val text: String, color: Int, textColor: Int) :
    ShapeDrawable(OvalShape()) {
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = textColor
        textAlign = Paint.Align.CENTER
    }

    init {
        paint.color = color
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Text size is the height divided by 2.5, so a 100 px circle gets 40 px text.
        textPaint.textSize = bounds.height() / 2.5f
        // Ascent is negative, so subtracting half of descent+ascent moves the baseline down until
        // the glyphs sit centred vertically.
        canvas.drawText(text, bounds.exactCenterX(),
            bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
    }

    class Builder(private val isWhite: Boolean) {
        fun buildRound(text: String, color: Int): Drawable =
            TextDrawable(text, color, if (isWhite) Color.WHITE else Color.BLACK)
    }

    companion object {
        fun builder(isWhite: Boolean) = Builder(isWhite)
    }
}
