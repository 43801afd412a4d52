// Stand-in for MPAndroidChart v3 (not served by any registry here): only the members the app calls; a plain View that holds its data, x axis, marker and highlight.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<?>> extends View {
    public static final int PAINT_INFO = 7;
    public static final int PAINT_DESCRIPTION = 11;

    protected T mData;
    protected ChartTouchListener<?> mChartTouchListener;
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected XAxis mXAxis = new XAxis();
    protected XAxisRenderer mXAxisRenderer = new XAxisRenderer();
    protected Highlight mHighlight;

    private Description description = new Description();
    private final Legend legend = new Legend();
    private MarkerView marker;
    private boolean drawMarkers = true;
    private Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint descPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnChartGestureListener gestureListener;
    private boolean touchEnabled = true;
    private boolean highlightPerTap = true;
    private boolean highlightPerDrag = true;
    private boolean dragOnLongPress = false;
    private float extraLeftOffset, extraTopOffset, extraRightOffset, extraBottomOffset;
    private Float markerXPosition;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
        calcMinMax();
        invalidate();
    }

    /** Sets the axis ranges from the data. */
    protected abstract void calcMinMax();

    public XAxis getXAxis() {
        return mXAxis;
    }

    public XAxisRenderer getRendererXAxis() {
        return mXAxisRenderer;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Any value other than PAINT_INFO gives the description paint here. MPAndroidChart returns
     * null for a paint constant it does not know.
     */
    public Paint getPaint(int which) {
        return which == PAINT_INFO ? infoPaint : descPaint;
    }

    public MarkerView getMarker() {
        return marker;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public boolean isDrawMarkers() {
        return drawMarkers;
    }

    public void setDrawMarkers(boolean enabled) {
        this.drawMarkers = enabled;
    }

    public Paint getMarkerPaint() {
        return markerPaint;
    }

    public void setMarkerPaint(Paint paint) {
        this.markerPaint = paint;
    }

    public Float getMarkerXPosition() {
        return markerXPosition;
    }

    public void setMarkerXPosition(Float x) {
        this.markerXPosition = x;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return gestureListener;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        this.gestureListener = l;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTap;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTap = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return highlightPerDrag;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        this.highlightPerDrag = enabled;
    }

    public void setDragOnLongPressEnabled(boolean enabled) {
        this.dragOnLongPress = enabled;
    }

    public float getExtraLeftOffset() {
        return extraLeftOffset;
    }

    public void setExtraLeftOffset(float offset) {
        this.extraLeftOffset = offset;
    }

    public float getExtraTopOffset() {
        return extraTopOffset;
    }

    public void setExtraTopOffset(float offset) {
        this.extraTopOffset = offset;
    }

    public float getExtraRightOffset() {
        return extraRightOffset;
    }

    public void setExtraRightOffset(float offset) {
        this.extraRightOffset = offset;
    }

    public float getExtraBottomOffset() {
        return extraBottomOffset;
    }

    public void setExtraBottomOffset(float offset) {
        this.extraBottomOffset = offset;
    }

    public void highlightValue(Highlight high) {
        highlightValue(high, false);
    }

    /**
     * The callListener argument is ignored and no value-selected listener is called.
     * MPAndroidChart notifies its selection listener when the argument is true.
     */
    public void highlightValue(Highlight high, boolean callListener) {
        mHighlight = (mData == null) ? null : high;
        invalidate();
    }

    public void highlightValue(float x, int dataSetIndex) {
        if (mData == null || dataSetIndex < 0 || dataSetIndex >= mData.getDataSetCount()) {
            highlightValue(null, false);
            return;
        }
        com.github.mikephil.charting.data.Entry e = mData.getDataSetByIndex(dataSetIndex).getEntryForXValue(x);
        highlightValue(e == null ? null : new Highlight(e.getX(), e.getY(), dataSetIndex), false);
    }

    /** The highlight nearest to a touch point, in pixels; null without data. */
    public abstract Highlight getHighlightByTouchPoint(float x, float y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || mChartTouchListener == null) return super.onTouchEvent(event);
        return mChartTouchListener.onTouch(this, event);
    }

    protected float dp(float value) {
        return Utils.convertDpToPixel(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the no-data text is drawn at this level, never the description or the legend.
        // MPAndroidChart draws both by default.
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            infoPaint.setTextAlign(Paint.Align.CENTER);
            infoPaint.setTextSize(dp(12f));
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, infoPaint);
        }
    }
}
