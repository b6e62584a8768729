// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the library: only what the app calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import java.util.List;

/** Straight segments between consecutive entries, then a circle (and hole) on each. */
public class LineChartRenderer extends DataRenderer {
    /**
     * Lines are always straight segments drawn onto the canvas with the animator ignored; the
     * library also scales entries by the animation phase and supports cubic and stepped modes.
     */
    protected LineChart mChart;

    public LineChartRenderer(LineChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        ViewPortHandler v = mViewPortHandler;
        for (LineDataSet s : mChart.getData().getDataSets()) {
            List<Entry> e = s.getValues();
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setColor(s.getColor());
            mRenderPaint.setStrokeWidth(s.getLineWidth());
            for (int i = 1; i < e.size(); i++)
                c.drawLine(v.px(e.get(i - 1).getX()), v.py(e.get(i - 1).getY()),
                        v.px(e.get(i).getX()), v.py(e.get(i).getY()), mRenderPaint);
            if (!s.isDrawCirclesEnabled()) continue;
            mRenderPaint.setStyle(Paint.Style.FILL);
            for (Entry p : e) {
                mRenderPaint.setColor(s.getCircleColor());
                c.drawCircle(v.px(p.getX()), v.py(p.getY()), s.getCircleRadius(), mRenderPaint);
                if (!s.isDrawCircleHoleEnabled()) continue;
                mRenderPaint.setColor(s.getCircleHoleColor());
                c.drawCircle(v.px(p.getX()), v.py(p.getY()), s.getCircleRadius() / 2f, mRenderPaint);
            }
        }
    }
}
