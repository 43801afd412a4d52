// Stand-in for the Mapbox Maps SDK v11 (not served by any registry here): the attribution button's colour, margins and clickability.
package com.mapbox.maps.plugin.attribution;

public class AttributionPlugin {
    public static final String ID = "MAPBOX_ATTRIBUTION_PLUGIN_ID";

    private int iconColor;
    private float marginLeft;
    private float marginBottom;
    private boolean clickable = true;

    public int getIconColor() {
        return iconColor;
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    public float getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(float marginLeft) {
        this.marginLeft = marginLeft;
    }

    public float getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(float marginBottom) {
        this.marginBottom = marginBottom;
    }

    public boolean getClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
