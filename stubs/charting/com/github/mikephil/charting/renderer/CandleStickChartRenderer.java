// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the library: only what the app calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Each candle: a shadow line from low to high and a body from open to close (increasing paint). */
public class CandleStickChartRenderer extends DataRenderer {
    /**
     * Unlike the library, every candle takes the increasing colour and paint style, including ones
     * that close below their open, which the library paints with its decreasing settings.
     */
    protected CandleDataProvider mChart;

    public CandleStickChartRenderer(CandleDataProvider chart, ChartAnimator animator,
            ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        ViewPortHandler v = mViewPortHandler;
        for (ICandleDataSet s : mChart.getCandleData().getDataSets()) {
            mRenderPaint.setColor(s.getIncreasingColor());
            float half = (1f - s.getBarSpace() * 2f) / 2f;
            for (CandleEntry e : s.getValues()) {
                float x = e.getX();
                mRenderPaint.setStyle(Paint.Style.STROKE);
                c.drawLine(v.px(x), v.py(e.getHigh()), v.px(x), v.py(e.getLow()), mRenderPaint);
                mRenderPaint.setStyle(s.getIncreasingPaintStyle());
                c.drawRect(v.px(x - half), v.py(Math.max(e.getOpen(), e.getClose())),
                        v.px(x + half), v.py(Math.min(e.getOpen(), e.getClose())), mRenderPaint);
            }
        }
    }
}
