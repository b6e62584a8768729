// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the library: only what the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import java.util.ArrayList;

/** A plain View: draws border, x limit lines, the data (through the renderer) and axis labels. */
public abstract class Chart<T extends ChartData<?>> extends View {
    /**
     * Unlike the library, where Chart is a ViewGroup, this stub draws only a border, x limit
     * lines, the data, x labels and right-axis labels, never grid lines, the left axis, the
     * description or the legend.
     */
    protected T mData;
    protected XAxis mXAxis = new XAxis();
    protected YAxis mAxisLeft = new YAxis(), mAxisRight = new YAxis();
    protected Description mDescription = new Description();
    protected Legend mLegend = new Legend();
    protected ChartAnimator mAnimator = new ChartAnimator();
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected DataRenderer mRenderer;
    protected boolean mTouchEnabled = true, mPinchZoom, mDrawMarkers = true, mDrawBorders;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) { super(context); }
    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }
    public Chart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public T getData() { return mData; }
    public void setData(T data) { mData = data; invalidate(); }
    public DataRenderer getRenderer() { return mRenderer; }
    public void setRenderer(DataRenderer renderer) { mRenderer = renderer; }
    public ChartAnimator getAnimator() { return mAnimator; }
    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }
    public Description getDescription() { return mDescription; }
    public Legend getLegend() { return mLegend; }
    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { mPinchZoom = enabled; }
    public void setDrawMarkers(boolean enabled) { mDrawMarkers = enabled; }
    public void setDrawBorders(boolean enabled) { mDrawBorders = enabled; }
    public void setHardwareAccelerationEnabled(boolean enabled) {
        setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas c) {
        // With no data this draws nothing, while the library shows its no-data text instead.
        if (mData == null || mData.getXMin() > mData.getXMax()) return;
        ViewPortHandler v = mViewPortHandler;
        RectF r = v.setChartDimens(getWidth(), getHeight());
        // Axis ends are the raw data range here; the library's y axis adds 10% space above and
        // below by default.
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
        v.setRange(mData.getXMin() - mXAxis.getSpaceMin(), mData.getXMax() + mXAxis.getSpaceMax(),
                mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisMaximum());
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.GRAY);
        if (mDrawBorders) c.drawRect(r, mPaint);
        // Limit lines always go beneath the data here, whatever setDrawLimitLinesBehindData was
        // given.
        for (LimitLine l : new ArrayList<>(mXAxis.getLimitLines())) {
            mPaint.setColor(l.getLineColor());
            mPaint.setStrokeWidth(l.getLineWidth());
            c.drawLine(v.px(l.getLimit()), r.top, v.px(l.getLimit()), r.bottom, mPaint);
        }
        if (mRenderer != null) mRenderer.drawData(c);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextSize(20f);
        if (mXAxis.isEnabled())
            for (float x = (float) Math.ceil(mData.getXMin()); x <= mData.getXMax(); x++)
                c.drawText(format(mXAxis, x), v.px(x), r.bottom + 25f, mPaint);
        int n = mAxisRight.getLabelCount();
        if (mAxisRight.isEnabled() && n > 1)
            for (int i = 0; i < n; i++) {
                float y = mAxisRight.getAxisMinimum()
                        + i * (mAxisRight.getAxisMaximum() - mAxisRight.getAxisMinimum()) / (n - 1);
                c.drawText(format(mAxisRight, y), r.right + 5f, v.py(y), mPaint);
            }
    }

    private static String format(AxisBase axis, float value) {
        ValueFormatter f = axis.getValueFormatter();
        return (f != null ? f : new ValueFormatter()).getFormattedValue(value);
    }
}
