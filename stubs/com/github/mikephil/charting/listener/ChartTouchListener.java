// Stand-in for MPAndroidChart v3 (not served by any registry here): only the members the app calls; turns touches on a chart into gestures for its OnChartGestureListener.
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class ChartTouchListener<T extends Chart<?>> extends GestureDetector.SimpleOnGestureListener
        implements View.OnTouchListener {

    /**
     * No DRAG, zoom or ROTATE gestures here, unlike the library.
     */
    public enum ChartGesture { NONE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING }

    protected ChartGesture mLastGesture = ChartGesture.NONE;
    protected final T mChart;
    protected final GestureDetector mGestureDetector;

    public ChartTouchListener(T chart) {
        this.mChart = chart;
        this.mGestureDetector = new GestureDetector(chart.getContext(), this);
    }

    /**
     * Never pans or zooms, so onChartScale and onChartTranslate are never called; the library's
     * bar and line listener does both.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && l != null) {
            l.onChartGestureStart(event, mLastGesture);
        }
        mGestureDetector.onTouchEvent(event);
        if (mChart.isHighlightPerDragEnabled() && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mChart.highlightValue(mChart.getHighlightByTouchPoint(event.getX(), event.getY()), true);
        }
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && l != null) {
            l.onChartGestureEnd(event, mLastGesture);
            mLastGesture = ChartGesture.NONE;
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mLastGesture = ChartGesture.LONG_PRESS;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartLongPressed(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mLastGesture = ChartGesture.SINGLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartSingleTapped(e);
        // Always highlights the touched point; the library clears the highlight when the same
        // value is tapped again.
        if (mChart.isHighlightPerTapEnabled()) {
            Highlight h = mChart.getHighlightByTouchPoint(e.getX(), e.getY());
            mChart.highlightValue(h, true);
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mLastGesture = ChartGesture.DOUBLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartDoubleTapped(e);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mLastGesture = ChartGesture.FLING;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartFling(e1, e2, velocityX, velocityY);
        return true;
    }
}
