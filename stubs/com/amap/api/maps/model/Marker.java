// Stand-in for the AMap SDK's Marker: a marker on the map, keeping what the app sets on it; the map
// shows each change on its view.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Marker {
    private static int count;
    private final AMap map;
    private final String id = "Marker" + ++count;
    private LatLng position;
    private String title, snippet;
    private Object object;
    private BitmapDescriptor icon;
    private float rotateAngle;
    private boolean visible = true, infoWindowShown, removed;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        map.changed();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        map.changed();
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setRotateAngle(float angle) {
        rotateAngle = angle;
    }

    /** Builds the window through the map's InfoWindowAdapter, as the renderer would. */
    public void showInfoWindow() {
        if (removed || !visible) return;
        infoWindowShown = true;
        map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        map.changed();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) infoWindowShown = false;
        map.changed();
    }

    public boolean isVisible() {
        return visible;
    }

    /** Drawing order only; nothing is drawn here. */
    public void setToTop() {
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        removed = true;
        infoWindowShown = false;
        map.changed();
    }

    public void destroy() {
        remove();
    }
}
