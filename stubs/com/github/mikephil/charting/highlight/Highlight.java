// Stand-in for MPAndroidChart v3 (not served by any registry here): only the members the app calls; a selected x value with its y values (one data set, or the left and right axis values).
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;
    private final float y;
    private final int dataSetIndex;
    public float yL = Float.NaN;
    public float yR = Float.NaN;
    private float drawX;
    private float drawY;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public Highlight(float x, float yL, float yR) {
        this.x = x;
        this.y = yL;
        this.dataSetIndex = 0;
        this.yL = yL;
        this.yR = yR;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getYL() {
        return yL;
    }

    public float getYR() {
        return yR;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    public void setDraw(float x, float y) {
        drawX = x;
        drawY = y;
    }

    public float getDrawX() {
        return drawX;
    }

    public float getDrawY() {
        return drawY;
    }
}
