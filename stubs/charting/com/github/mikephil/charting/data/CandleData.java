// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the library: only what the app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import java.util.List;

public class CandleData extends ChartData<ICandleDataSet> {
    public CandleData(List<ICandleDataSet> dataSets) {
        super(dataSets);
        for (ICandleDataSet s : dataSets)
            for (CandleEntry e : s.getValues()) {
                include(e.getX(), e.getLow());
                include(e.getX(), e.getHigh());
            }
    }
}
