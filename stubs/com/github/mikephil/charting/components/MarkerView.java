// Stand-in for MPAndroidChart v3 (not served by any registry here): only the members the app calls; a view inflated from a layout, drawn at the highlighted point.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout {
    private final MPPointF offset = new MPPointF(0f, 0f);
    private final MPPointF offsetForDrawing = new MPPointF(0f, 0f);
    private Chart<?> chartView;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        View inflated = LayoutInflater.from(context).inflate(layoutResource, this);
        inflated.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        inflated.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        inflated.layout(0, 0, inflated.getMeasuredWidth(), inflated.getMeasuredHeight());
    }

    public void setChartView(Chart<?> chart) {
        this.chartView = chart;
    }

    public Chart<?> getChartView() {
        return chartView;
    }

    public MPPointF getOffset() {
        return offset;
    }

    /** The offset, moved so that the marker stays inside the chart. */
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        MPPointF o = getOffset();
        offsetForDrawing.x = o.x;
        offsetForDrawing.y = o.y;
        if (chartView != null) {
            if (posX + offsetForDrawing.x < 0) offsetForDrawing.x = -posX;
            else if (posX + getWidth() + offsetForDrawing.x > chartView.getWidth())
                offsetForDrawing.x = chartView.getWidth() - posX - getWidth();
            if (posY + offsetForDrawing.y < 0) offsetForDrawing.y = -posY;
            else if (posY + getHeight() + offsetForDrawing.y > chartView.getHeight())
                offsetForDrawing.y = chartView.getHeight() - posY - getHeight();
        }
        return offsetForDrawing;
    }

    /** Called with the highlighted entry before drawing: lays the content out again. */
    public void refreshContent(Entry e, Highlight highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF o = getOffsetForDrawingAtPoint(posX, posY);
        int saveId = canvas.save();
        canvas.translate(posX + o.x, posY + o.y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

    /** For a highlight of a left and a right axis value: drawn at the left one. */
    public void draw(Canvas canvas, float posX, float posYL, float posYR) {
        draw(canvas, posX, posYL);
    }
}
