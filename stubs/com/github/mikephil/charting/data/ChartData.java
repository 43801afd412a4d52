// Stand-in for MPAndroidChart v3 (not served by any registry here): only the members the app calls; the data sets of one chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    protected final List<T> mDataSets = new ArrayList<>();
    private boolean highlightEnabled = true;

    @SafeVarargs
    public ChartData(T... dataSets) {
        mDataSets.addAll(Arrays.asList(dataSets));
    }

    /**
     * No null check here; the library ignores a null set.
     */
    public void addDataSet(T dataSet) {
        mDataSets.add(dataSet);
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return index >= 0 && index < mDataSets.size() ? mDataSets.get(index) : null;
    }

    public void setDrawValues(boolean enabled) {
        for (T set : mDataSets) set.setDrawValues(enabled);
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
        for (T set : mDataSets) set.setHighlightEnabled(enabled);
    }

    public int getEntryCount() {
        int n = 0;
        for (T set : mDataSets) n += set.getEntryCount();
        return n;
    }

    public float getYMax() {
        return extreme(null, true);
    }

    public float getYMin() {
        return extreme(null, false);
    }

    public float getYMax(YAxis.AxisDependency axis) {
        return extreme(axis, true);
    }

    public float getYMin(YAxis.AxisDependency axis) {
        return extreme(axis, false);
    }

    public float getXMax() {
        float m = -Float.MAX_VALUE;
        for (T set : mDataSets) if (set.getEntryCount() > 0) m = Math.max(m, set.getXMax());
        return m == -Float.MAX_VALUE ? 0f : m;
    }

    public float getXMin() {
        float m = Float.MAX_VALUE;
        for (T set : mDataSets) if (set.getEntryCount() > 0) m = Math.min(m, set.getXMin());
        return m == Float.MAX_VALUE ? 0f : m;
    }

    /**
     * With no matching set this gives 0; the library gives Float.MAX_VALUE or -Float.MAX_VALUE,
     * and for one axis with no sets it uses the other axis's value.
     */
    private float extreme(YAxis.AxisDependency axis, boolean max) {
        float m = max ? -Float.MAX_VALUE : Float.MAX_VALUE;
        boolean any = false;
        for (T set : mDataSets) {
            if (set.getEntryCount() == 0 || (axis != null && set.getAxisDependency() != axis)) continue;
            any = true;
            m = max ? Math.max(m, set.getYMax()) : Math.min(m, set.getYMin());
        }
        return any ? m : 0f;
    }
}
