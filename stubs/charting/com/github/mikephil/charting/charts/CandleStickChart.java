// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the library: only what the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider;
import com.github.mikephil.charting.renderer.CandleStickChartRenderer;

/**
 * Unlike the library's candle chart, this one has no zoom, drag or highlight handling; it only
 * draws.
 */
public class CandleStickChart extends Chart<CandleData> implements CandleDataProvider {
    { mRenderer = new CandleStickChartRenderer(this, mAnimator, mViewPortHandler); }

    public CandleStickChart(Context context) { super(context); }
    public CandleStickChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public CandleStickChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    public CandleData getCandleData() { return mData; }
}
