/*
 * Exposes one coordinate as both an AMap LatLng and a Google Maps LatLng.
 */
package com.rensara.sshome.map.model.standard;

import com.amap.api.maps.model.LatLng;

public interface ILatLng {

    public LatLng getAMapItem();
    
    public com.google.android.gms.maps.model.LatLng getGoogleItem();
    
}
