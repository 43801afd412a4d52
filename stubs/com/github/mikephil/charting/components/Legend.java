// Stand-in for MPAndroidChart v3 (not served by any registry here): only the members the app calls; the chart's legend (only switched on or off by the app).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
