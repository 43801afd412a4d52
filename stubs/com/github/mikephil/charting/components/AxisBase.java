// Stand-in for MPAndroidChart v3 (not served by any registry here): only the members the app calls; an axis: range, granularity, label count, formatter and drawing flags.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    public float mAxisMaximum = 0f;
    public float mAxisMinimum = 0f;
    protected boolean mCustomAxisMax = false;
    protected boolean mCustomAxisMin = false;
    private float granularity = 1f;
    private boolean granularityEnabled = false;
    private int labelCount = 6;
    private boolean forceLabels = false;
    private int axisMinLabels = 2;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private IAxisValueFormatter valueFormatter;

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    /** Sets the range from the data where the app has not fixed it. */
    public void calculate(float dataMin, float dataMax) {
        if (!mCustomAxisMin) mAxisMinimum = dataMin;
        if (!mCustomAxisMax) mAxisMaximum = dataMax;
        // A flat range only raises the maximum by one; the library widens it by one at both ends.
        if (mAxisMaximum == mAxisMinimum) mAxisMaximum = mAxisMinimum + 1f;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
        this.granularityEnabled = true;
    }

    public boolean isGranularityEnabled() {
        return granularityEnabled;
    }

    public void setGranularityEnabled(boolean enabled) {
        this.granularityEnabled = enabled;
    }

    public int getLabelCount() {
        return labelCount;
    }

    /**
     * Both overloads keep any count; the library clamps it to between the minimum label count and
     * 25.
     */
    public void setLabelCount(int count) {
        this.labelCount = count;
        this.forceLabels = false;
    }

    public void setLabelCount(int count, boolean force) {
        this.labelCount = count;
        this.forceLabels = force;
    }

    public int getAxisMinLabels() {
        return axisMinLabels;
    }

    public void setAxisMinLabels(int labels) {
        this.axisMinLabels = labels;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    /**
     * Null until a formatter is set; the library's getter makes a default formatter instead.
     */
    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /**
     * The label values. Forced: labelCount steps over the range from its minimum. Otherwise, as the
     * library places them: the whole multiples of the step (the range over labelCount - 1, rounded
     * to one significant digit, at least the granularity) that lie within the range.
     */
    public float[] getLabelValues() {
        int count = Math.max(labelCount, 1);
        float range = mAxisMaximum - mAxisMinimum;
        if (count == 1 || range <= 0f) return new float[]{mAxisMinimum};
        float step = range / (count - 1);
        if (!forceLabels) {
            double magnitude = Math.pow(10, Math.floor(Math.log10(step)));
            // Unlike the library, a step whose leading digit is above 5 is not raised to the next
            // power of ten: 7 stays 7 where the library uses 10.
            step = (float) (Math.round(step / magnitude) * magnitude);
            if (granularityEnabled && granularity > 0f && step < granularity) step = granularity;
            long first = (long) Math.ceil(mAxisMinimum / step);
            count = (int) ((long) Math.floor(mAxisMaximum / step) - first + 1);
            float[] values = new float[count];
            for (int i = 0; i < count; i++) values[i] = (first + i) * step;
            return values;
        }
        float[] values = new float[count];
        for (int i = 0; i < count; i++) values[i] = mAxisMinimum + step * i;
        return values;
    }

    public String getFormattedLabel(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value, this) : String.valueOf(value);
    }

    public String getLongestLabel() {
        String longest = "";
        for (float v : getLabelValues()) {
            String label = getFormattedLabel(v);
            if (label != null && label.length() > longest.length()) longest = label;
        }
        return longest;
    }
}
