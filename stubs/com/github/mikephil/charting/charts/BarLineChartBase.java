// Stand-in for MPAndroidChart v3 (not served by any registry here): only the members the app calls; a chart with an x axis and a left and a right y axis; draws axes, labels, data and marker plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final RectF mContent = new RectF();
    protected final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean pinchZoom = false;
    private boolean dragEnabled = true;
    private boolean doubleTapToZoom = true;
    private boolean drawGridBackground = false;
    private float maxScaleX = Float.MAX_VALUE;
    private float maxScaleY = Float.MAX_VALUE;

    public BarLineChartBase(Context context) {
        super(context);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mChartTouchListener = new BarLineChartTouchListener(this, mViewPortHandler.getMatrixTouch(), 3f);
        mGridPaint.setColor(0xFFC0C0C0);
        mGridPaint.setStrokeWidth(1f);
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return scaleXEnabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return scaleYEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public boolean isPinchZoom() {
        return pinchZoom;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoom;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public boolean isDrawGridBackground() {
        return drawGridBackground;
    }

    /**
     * The flag is kept, but this view's drawing never fills a grid background. MPAndroidChart
     * fills the content area when the flag is set.
     */
    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /**
     * Nothing reads these limits, so zooming is not capped. MPAndroidChart stops zooming at the
     * given scale factors.
     */
    public void setMaximumScale(float scaleX, float scaleY) {
        maxScaleX = scaleX;
        maxScaleY = scaleY;
    }

    /** The x range that the data spans (bars widen it by half a bar each side). */
    protected float[] dataXRange() {
        return new float[]{mData.getXMin(), mData.getXMax()};
    }

    @Override
    protected void calcMinMax() {
        if (mData == null) return;
        float[] x = dataXRange();
        mXAxis.calculate(x[0], x[1]);
        boolean hasRight = false;
        boolean hasLeft = false;
        for (DataSet<?> set : mData.getDataSets()) {
            if (set.getAxisDependency() == YAxis.AxisDependency.RIGHT) hasRight = true;
            else hasLeft = true;
        }
        float leftMin = hasLeft ? mData.getYMin(YAxis.AxisDependency.LEFT) : mData.getYMin();
        float leftMax = hasLeft ? mData.getYMax(YAxis.AxisDependency.LEFT) : mData.getYMax();
        float rightMin = hasRight ? mData.getYMin(YAxis.AxisDependency.RIGHT) : mData.getYMin();
        float rightMax = hasRight ? mData.getYMax(YAxis.AxisDependency.RIGHT) : mData.getYMax();
        mAxisLeft.calculate(leftMin, leftMax);
        mAxisRight.calculate(rightMin, rightMax);
    }

    private float labelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()
                || axis.getPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART) return 0f;
        mLabelPaint.setTextSize(dp(axis.getTextSize()));
        return mLabelPaint.measureText(axis.getLongestLabel()) + dp(axis.getXOffset()) * 2;
    }

    protected void calcContent() {
        float bottomLabels = 0f;
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            bottomLabels = dp(mXAxis.getTextSize()) + dp(mXAxis.getYOffset());
        }
        mContent.set(dp(getExtraLeftOffset()) + labelWidth(mAxisLeft),
                dp(getExtraTopOffset()),
                getWidth() - dp(getExtraRightOffset()) - labelWidth(mAxisRight),
                getHeight() - dp(getExtraBottomOffset()) - bottomLabels);
    }

    /**
     * Maps through the axis range alone, with no zoom or drag matrix from the viewport handler.
     * The full data range therefore always fills the content area, whereas MPAndroidChart applies
     * the viewport's touch matrix here.
     */
    public float pixelX(float x) {
        float range = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum;
        return mContent.left + (range == 0f ? 0f : (x - mXAxis.mAxisMinimum) / range * mContent.width());
    }

    public float pixelY(float y, YAxis.AxisDependency dependency) {
        YAxis axis = getAxis(dependency);
        float range = axis.mAxisMaximum - axis.mAxisMinimum;
        return mContent.bottom - (range == 0f ? 0f : (y - axis.mAxisMinimum) / range * mContent.height());
    }

    public float valueX(float pixelX) {
        float w = mContent.width();
        return mXAxis.mAxisMinimum + (w == 0f ? 0f : (pixelX - mContent.left) / w * (mXAxis.mAxisMaximum - mXAxis.mAxisMinimum));
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) return null;
        calcContent();
        float xValue = valueX(x);
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<?> set = mData.getDataSetByIndex(i);
            Entry e = set.getEntryForXValue(xValue);
            if (e == null) continue;
            float d = Math.abs(pixelY(e.getY(), set.getAxisDependency()) - y);
            if (d < bestDistance) {
                bestDistance = d;
                best = new Highlight(e.getX(), e.getY(), i);
            }
        }
        return best;
    }

    /** A highlight holding the left and the right axis values at the touched x. */
    public Highlight getCombinedHightlightByTouchPoint(float x, float y) {
        if (mData == null) return null;
        calcContent();
        return combinedHighlight(valueX(x));
    }

    private Highlight combinedHighlight(float xValue) {
        Entry left = null;
        Entry right = null;
        for (DataSet<?> set : mData.getDataSets()) {
            Entry e = set.getEntryForXValue(xValue);
            if (e == null) continue;
            if (set.getAxisDependency() == YAxis.AxisDependency.RIGHT) {
                if (right == null) right = e;
            } else if (left == null) {
                left = e;
            }
        }
        if (left == null && right == null) return null;
        Entry first = left != null ? left : right;
        return new Highlight(first.getX(), left != null ? left.getY() : Float.NaN, right != null ? right.getY() : Float.NaN);
    }

    /** Highlights the entries at x: the left and right values when the data has both axes. */
    public void highlightValue(float x, boolean callListener) {
        if (mData == null) {
            highlightValue(null, callListener);
            return;
        }
        boolean hasRight = false;
        for (DataSet<?> set : mData.getDataSets()) {
            if (set.getAxisDependency() == YAxis.AxisDependency.RIGHT) hasRight = true;
        }
        if (hasRight) {
            highlightValue(combinedHighlight(x), callListener);
        } else {
            highlightValue(x, 0);
        }
    }

    protected abstract void drawData(Canvas canvas);

    private void drawYAxis(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled()) return;
        mLabelPaint.setColor(axis.getTextColor());
        mLabelPaint.setTextSize(dp(axis.getTextSize()));
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean inside = axis.getPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        float x;
        if (left) {
            mLabelPaint.setTextAlign(inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
            x = inside ? mContent.left + dp(axis.getXOffset()) : mContent.left - dp(axis.getXOffset());
        } else {
            mLabelPaint.setTextAlign(inside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            x = inside ? mContent.right - dp(axis.getXOffset()) : mContent.right + dp(axis.getXOffset());
        }
        for (float v : axis.getLabelValues()) {
            float py = pixelY(v, axis.getAxisDependency());
            if (axis.isDrawGridLinesEnabled()) canvas.drawLine(mContent.left, py, mContent.right, py, mGridPaint);
            if (axis.isDrawLabelsEnabled()) canvas.drawText(axis.getFormattedLabel(v), x, py + dp(axis.getYOffset()), mLabelPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            float lx = left ? mContent.left : mContent.right;
            canvas.drawLine(lx, mContent.top, lx, mContent.bottom, mGridPaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) return;
        Paint p = mXAxisRenderer.getPaintAxisLabels();
        p.setColor(mXAxis.getTextColor());
        p.setTextSize(dp(mXAxis.getTextSize()));
        p.setTextAlign(Paint.Align.CENTER);
        boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float y = top ? mContent.top - dp(mXAxis.getYOffset())
                : mContent.bottom + dp(mXAxis.getYOffset()) + p.getTextSize();
        for (float v : mXAxis.getLabelValues()) {
            float px = pixelX(v);
            if (mXAxis.isDrawGridLinesEnabled()) canvas.drawLine(px, mContent.top, px, mContent.bottom, mGridPaint);
            if (mXAxis.isDrawLabelsEnabled()) {
                if (mXAxis.getLabelRotationAngle() != 0f) {
                    int save = canvas.save();
                    canvas.rotate(mXAxis.getLabelRotationAngle(), px, y);
                    canvas.drawText(mXAxis.getFormattedLabel(v), px, y, p);
                    canvas.restoreToCount(save);
                } else {
                    canvas.drawText(mXAxis.getFormattedLabel(v), px, y, p);
                }
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            float ly = top ? mContent.top : mContent.bottom;
            canvas.drawLine(mContent.left, ly, mContent.right, ly, mGridPaint);
        }
    }

    private void drawMarker(Canvas canvas) {
        MarkerView marker = getMarker();
        if (marker == null || !isDrawMarkers() || mHighlight == null || mData == null) return;
        Highlight h = mHighlight;
        DataSet<?> set = mData.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) return;
        Entry e = set.getEntryForXValue(h.getX());
        if (e == null) return;
        marker.refreshContent(e, h);
        float px = pixelX(e.getX());
        if (!Float.isNaN(h.yL) || !Float.isNaN(h.yR)) {
            float pyL = Float.isNaN(h.yL) ? pixelY(h.yR, YAxis.AxisDependency.RIGHT) : pixelY(h.yL, YAxis.AxisDependency.LEFT);
            float pyR = Float.isNaN(h.yR) ? pyL : pixelY(h.yR, YAxis.AxisDependency.RIGHT);
            h.setDraw(px, pyL);
            marker.draw(canvas, px, pyL, pyR);
        } else {
            float py = pixelY(e.getY(), set.getAxisDependency());
            h.setDraw(px, py);
            marker.draw(canvas, px, py);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) return;
        // Axis ranges are recomputed from the data on every draw, so data changed in place shows
        // up at the next draw. MPAndroidChart only rescales after its notifyDataSetChanged is
        // called.
        calcMinMax();
        calcContent();
        drawYAxis(canvas, mAxisLeft);
        drawYAxis(canvas, mAxisRight);
        drawXAxis(canvas);
        int save = canvas.save();
        canvas.clipRect(mContent);
        drawData(canvas);
        canvas.restoreToCount(save);
        drawMarker(canvas);
    }
}
