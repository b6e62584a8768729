// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the library: only what the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import java.util.List;

/**
 * These stub renderers never draw values or icons, so setDrawValues and setDrawIcons change
 * nothing, unlike the library.
 */
public abstract class DataSet<T extends Entry> {
    protected List<T> mValues;
    protected String mLabel;
    protected int mColor = Color.rgb(140, 234, 255);
    protected boolean mDrawValues = true, mDrawIcons = true, mHighlightEnabled = true;

    public DataSet(List<T> values, String label) { mValues = values; mLabel = label; }

    public List<T> getValues() { return mValues; }
    public int getColor() { return mColor; }
    public void setColor(int color) { mColor = color; }
    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }
    public void setDrawIcons(boolean enabled) { mDrawIcons = enabled; }
    public boolean isHighlightEnabled() { return mHighlightEnabled; }
    public void setHighlightEnabled(boolean enabled) { mHighlightEnabled = enabled; }
}
