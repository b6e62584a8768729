// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the library: only what the app calls.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.Paint;
import com.github.mikephil.charting.data.CandleEntry;
import java.util.List;

public interface ICandleDataSet {
    List<CandleEntry> getValues();
    float getBarSpace();
    int getIncreasingColor();
    Paint.Style getIncreasingPaintStyle();
}
