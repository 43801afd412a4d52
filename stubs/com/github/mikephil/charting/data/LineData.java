// Stand-in for MPAndroidChart v3 (not served by any registry here): only the members the app calls; the line data sets of a line chart.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
    public LineData(LineDataSet... dataSets) {
        super(dataSets);
    }
}
