package com.solvedex.hcprpm.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose swipe can be turned off, so that only code (tab taps) changes the page.
 */
class NoSwipeViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private var scrollDisabled = false

    fun disableScroll(disable: Boolean) {
        scrollDisabled = disable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent) = !scrollDisabled && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent) = !scrollDisabled && super.onTouchEvent(ev)
}
