// Stand-in for MPAndroidChart v3 (not served by any registry here): only the members the app calls; text measuring and dp conversion.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Paint;

public final class Utils {
    private Utils() {
    }

    public static int calcTextWidth(Paint paint, String demoText) {
        return demoText == null ? 0 : (int) paint.measureText(demoText);
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
