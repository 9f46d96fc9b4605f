/*
 * Describes marker options that can be turned into either an AMap MarkerOptions or a Google Maps
 * MarkerOptions. Each setter returns an IMarkerOptions so calls can be chained, and position takes
 * the ILatLng wrapper rather than either SDK's own coordinate type.
 */
package com.rensara.sshome.map.model.standard;

import android.graphics.Bitmap;

import com.amap.api.maps.model.MarkerOptions;

public interface IMarkerOptions {

    public MarkerOptions getAMapItem();

    public com.google.android.gms.maps.model.MarkerOptions getGoogleItem();
    
    public IMarkerOptions anchor(float anchorU, float anchorV);
    
    public IMarkerOptions icon(int resId);

    public IMarkerOptions icon(Bitmap bitmap);

    public IMarkerOptions position(ILatLng latLng);

    public IMarkerOptions title(String title);

    public IMarkerOptions snippet(String snippet);

    public IMarkerOptions draggable(boolean draggable);
    
}
