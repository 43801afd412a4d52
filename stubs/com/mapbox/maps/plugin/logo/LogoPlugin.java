// Stand-in for the Mapbox Maps SDK v11 (not served by any registry here): the logo's margins.
package com.mapbox.maps.plugin.logo;

public class LogoPlugin {
    public static final String ID = "MAPBOX_LOGO_PLUGIN_ID";

    private float marginLeft;
    private float marginBottom;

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
}
