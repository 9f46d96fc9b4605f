/*
 * Map tap listener that closes every open info window, both on the markers in MainActivity.markers
 * and on the separate target marker. The camera and the markers themselves stay unchanged.
 */
package com.rensara.sshome;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.List;

class MainActivity$4
    implements AMap.OnMapClickListener
{
    final MainActivity activity;

    MainActivity$4(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latlng)
    {
        for (Marker marker : (List<Marker>) MainActivity.markers)
        {
            if (marker.isInfoWindowShown())
                marker.hideInfoWindow();
        }

        // targetMarker can be null, so it is checked before its window state is read.
        if (MainActivity.targetMarker != null && MainActivity.targetMarker.isInfoWindowShown())
            MainActivity.targetMarker.hideInfoWindow();
    }
}
