// Stand-in for MPAndroidChart v3 (not served by any registry here): only the members the app calls; a bar chart: each entry drawn as a bar (stacked segments in the set's colours, or its gradient fill).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.Fill;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawValueAboveBar = true;
    private boolean drawBarShadow = false;
    private boolean roundedCorners = false;
    private boolean highlightFullBar = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /**
     * The flag is only stored, and this stub draws no bar shadow. MPAndroidChart draws a shadow
     * behind each bar when it is set.
     */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public boolean getRoundedCorners() {
        return roundedCorners;
    }

    public void setRoundedCorners(boolean enabled) {
        roundedCorners = enabled;
    }

    public boolean isHighlightFullBarEnabled() {
        return highlightFullBar;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBar = enabled;
    }

    @Override
    protected float[] dataXRange() {
        float half = mData.getBarWidth() / 2f;
        return new float[]{mData.getXMin() - half, mData.getXMax() + half};
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        float radius = roundedCorners ? dp(4f) : 0f;
        for (BarDataSet set : mData.getDataSets()) {
            YAxis.AxisDependency dep = set.getAxisDependency();
            List<Fill> fills = set.getFills();
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = pixelX(e.getX() - half);
                float right = pixelX(e.getX() + half);
                float[] stack = e.getYVals();
                if (stack == null) stack = new float[]{e.getY()};
                float base = 0f;
                for (int s = 0; s < stack.length; s++) {
                    RectF r = new RectF(left, pixelY(base + stack[s], dep), right, pixelY(base, dep));
                    // Each segment starts where the previous one ended, whatever its sign.
                    // MPAndroidChart stacks the negative values of a stacked entry below zero,
                    // apart from the positive ones.
                    base += stack[s];
                    barPaint.setShader(null);
                    if (fills != null && !fills.isEmpty()) {
                        Fill f = fills.get(i % fills.size());
                        barPaint.setShader(new LinearGradient(0f, r.bottom, 0f, r.top,
                                f.getStartColor(), f.getEndColor(), Shader.TileMode.CLAMP));
                    } else {
                        barPaint.setColor(stack.length > 1 ? set.getColor(s) : set.getColor(i));
                    }
                    canvas.drawRoundRect(r, radius, radius, barPaint);
                }
            }
        }
    }
}
