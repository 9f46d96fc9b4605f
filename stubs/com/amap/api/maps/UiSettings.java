// Stand-in for the AMap SDK's UiSettings: which controls and gestures the map offers.
package com.amap.api.maps;

public class UiSettings {
    boolean zoomControls = true, myLocationButton, rotateGestures = true, allGestures = true, scaleControls;
    int zoomPosition;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGestures = enabled;
        rotateGestures = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    public void setZoomPosition(int position) {
        zoomPosition = position;
    }
}
