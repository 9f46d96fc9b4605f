// Stand-in for Google Maps' Circle: a circle on the map, keeping its centre and radius.
package com.google.android.gms.maps.model;

public class Circle {
    private final LatLng center;
    private final double radius;

    public Circle(CircleOptions options) {
        center = options.center;
        radius = options.radius;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }
}
