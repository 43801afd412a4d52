// Stand-in for MPAndroidChart v3 (not served by any registry here): only the members the app calls; keeps the chart's touch matrix.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;

public class ViewPortHandler {
    private final Matrix matrixTouch = new Matrix();

    public Matrix getMatrixTouch() {
        return matrixTouch;
    }
}
