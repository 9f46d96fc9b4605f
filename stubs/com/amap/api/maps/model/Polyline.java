// Stand-in for the AMap SDK's Polyline: a line on the map, keeping its points and state.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final List<LatLng> points;
    private final float zIndex;
    private boolean visible = true, removed;

    public Polyline(PolylineOptions options) {
        points = new ArrayList<LatLng>(options.points);
        zIndex = options.zIndex;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible && !removed;
    }

    public void remove() {
        removed = true;
    }
}
