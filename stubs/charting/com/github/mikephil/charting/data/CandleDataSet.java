// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the library: only what the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Paint;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import java.util.List;

/**
 * Unlike the library, setBarSpace stores any value; the library clamps bar space to between 0 and
 * 0.45.
 */
public class CandleDataSet extends DataSet<CandleEntry> implements ICandleDataSet {
    private float mBarSpace = 0.1f;
    private int mIncreasingColor = Color.rgb(140, 234, 255);
    private Paint.Style mIncreasingPaintStyle = Paint.Style.STROKE;

    public CandleDataSet(List<CandleEntry> values, String label) { super(values, label); }

    @Override public float getBarSpace() { return mBarSpace; }
    public void setBarSpace(float space) { mBarSpace = space; }
    @Override public int getIncreasingColor() { return mIncreasingColor; }
    public void setIncreasingColor(int color) { mIncreasingColor = color; }
    @Override public Paint.Style getIncreasingPaintStyle() { return mIncreasingPaintStyle; }
    public void setIncreasingPaintStyle(Paint.Style style) { mIncreasingPaintStyle = style; }
}
