package com.solvedex.hcprpm.ui.home.chat

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Image view with a zoom level, used by the image and PDF viewers.
 */
class TouchImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    fun setZoom(scale: Float) {
        scaleX = scale
        scaleY = scale
    }

    fun resetZoom() = setZoom(1f)
}
