// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the library: only what the app calls.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** Content area of the chart and the linear mapping of values into it. */
public class ViewPortHandler {
    protected final RectF mContentRect = new RectF();
    private float mX0, mX1 = 1f, mY0, mY1 = 1f;

    /** Leaves room for the x labels below and the y labels on the right. */
    public RectF setChartDimens(float width, float height) {
        mContentRect.set(10f, 10f, width - 60f, height - 40f);
        return mContentRect;
    }

    public void setRange(float xMin, float xMax, float yMin, float yMax) {
        mX0 = xMin;
        mX1 = xMax > xMin ? xMax : xMin + 1f;
        mY0 = yMin;
        mY1 = yMax > yMin ? yMax : yMin + 1f;
    }

    public float px(float x) { return mContentRect.left + (x - mX0) / (mX1 - mX0) * mContentRect.width(); }
    public float py(float y) { return mContentRect.bottom - (y - mY0) / (mY1 - mY0) * mContentRect.height(); }
}
