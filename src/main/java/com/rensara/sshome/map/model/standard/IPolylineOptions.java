/*
 * Describes polyline options that can be turned into either SDK's PolylineOptions. add takes a
 * start and an end ILatLng, and each setter returns an IPolylineOptions so calls can be chained.
 */
package com.rensara.sshome.map.model.standard;

import com.amap.api.maps.model.PolylineOptions;

public interface IPolylineOptions {

    public PolylineOptions getAMapItem();

    public com.google.android.gms.maps.model.PolylineOptions getGoogleItem();

    public IPolylineOptions add(ILatLng start, ILatLng end);

    public IPolylineOptions width(int width);

    public IPolylineOptions color(int color);
    
    public IPolylineOptions zIndex(int index);
}
