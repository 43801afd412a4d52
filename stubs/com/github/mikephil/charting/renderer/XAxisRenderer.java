// Stand-in for MPAndroidChart v3 (not served by any registry here): only the members the app calls; holds the paint of the x axis labels.
package com.github.mikephil.charting.renderer;

import android.graphics.Paint;

public class XAxisRenderer {
    private final Paint paintAxisLabels = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Paint getPaintAxisLabels() {
        return paintAxisLabels;
    }
}
