// Stand-in for the AMap SDK's MarkerOptions: the settings of a marker to add.
package com.amap.api.maps.model;

public class MarkerOptions {
    float anchorU = 0.5f, anchorV = 1f;
    LatLng position;
    String title, snippet;
    BitmapDescriptor icon;
    boolean draggable, perspective;

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** Whether the icon shrinks with distance on a tilted map. */
    public MarkerOptions perspective(boolean perspective) {
        this.perspective = perspective;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
