// Stand-in for Google Maps' OnMapReadyCallback: hears when the GoogleMap can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
