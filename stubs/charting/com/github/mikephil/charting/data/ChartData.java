// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the library: only what the app calls.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Bounds are set only by subclass constructors; unlike the library, nothing recalculates them
 * after entries change.
 */
public abstract class ChartData<T> {
    protected List<T> mDataSets;
    protected float mXMin = Float.MAX_VALUE, mXMax = -Float.MAX_VALUE;
    protected float mYMin = Float.MAX_VALUE, mYMax = -Float.MAX_VALUE;

    public ChartData(List<T> dataSets) { mDataSets = dataSets; }

    public List<T> getDataSets() { return mDataSets; }
    public float getXMin() { return mXMin; }
    public float getXMax() { return mXMax; }
    public float getYMin() { return mYMin; }
    public float getYMax() { return mYMax; }

    protected void include(float x, float y) {
        mXMin = Math.min(mXMin, x);
        mXMax = Math.max(mXMax, x);
        mYMin = Math.min(mYMin, y);
        mYMax = Math.max(mYMax, y);
    }
}
