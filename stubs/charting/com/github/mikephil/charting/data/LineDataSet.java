// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the library: only what the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import java.util.List;

/**
 * Radius and line width are used as raw pixels here, while the library converts both from dp when
 * they are set.
 */
public class LineDataSet extends DataSet<Entry> {
    private int mCircleColor = Color.rgb(140, 234, 255), mCircleHoleColor = Color.WHITE;
    private float mCircleRadius = 8f, mLineWidth = 2.5f;
    private boolean mDrawCircles = true, mDrawCircleHole = true;

    public LineDataSet(List<Entry> values, String label) { super(values, label); }

    public int getCircleColor() { return mCircleColor; }
    public void setCircleColor(int color) { mCircleColor = color; }
    public int getCircleHoleColor() { return mCircleHoleColor; }
    public void setCircleHoleColor(int color) { mCircleHoleColor = color; }
    public float getCircleRadius() { return mCircleRadius; }
    public void setCircleRadius(float radius) { mCircleRadius = radius; }
    public float getLineWidth() { return mLineWidth; }
    public void setLineWidth(float width) { mLineWidth = width; }
    public boolean isDrawCirclesEnabled() { return mDrawCircles; }
    public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }
    public boolean isDrawCircleHoleEnabled() { return mDrawCircleHole; }
    public void setDrawCircleHole(boolean enabled) { mDrawCircleHole = enabled; }
}
