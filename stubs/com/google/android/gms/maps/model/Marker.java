// Stand-in for Google Maps' Marker: a marker on the map, keeping what the app sets on it; the map
// shows each change on its view.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public class Marker {
    private final GoogleMap map;
    private final String id;
    private LatLng position;
    private String title, snippet;
    private BitmapDescriptor icon;
    private float rotation;
    private boolean visible = true, infoWindowShown, removed;

    public Marker(GoogleMap map, String id, MarkerOptions options) {
        this.map = map;
        this.id = id;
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

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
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

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        removed = true;
        infoWindowShown = false;
        map.changed();
    }
}
