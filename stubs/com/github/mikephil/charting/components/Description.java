// Stand-in for MPAndroidChart v3 (not served by any registry here): only the members the app calls; the chart's description.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
