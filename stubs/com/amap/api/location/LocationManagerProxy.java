// Stand-in for the AMap SDK's LocationManagerProxy: hands requests on to Android's LocationManager
// (AMapNetwork to its network provider) and delivers the fixes as AMapLocation, in the AMap map's
// coordinates (GCJ-02), converted from Android's WGS-84 as the app's Utils.wgs84ToGcj02 converts.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;
import com.rensara.sshome.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
    private static LocationManagerProxy instance;
    private final LocationManager manager;
    private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

    private LocationManagerProxy(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null) instance = new LocationManagerProxy(context);
        return instance;
    }

    /** Registers for fixes of the provider; the last known fix, if any, comes first. */
    public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        removeUpdates(listener);
        if (LocationProviderProxy.AMapNetwork.equals(provider)) provider = LocationManager.NETWORK_PROVIDER;
        LocationListener l = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                AMapLocation fix = new AMapLocation(location);
                LatLng gcj = Utils.wgs84ToGcj02(new LatLng(location.getLatitude(), location.getLongitude()));
                fix.setLatitude(gcj.latitude);
                fix.setLongitude(gcj.longitude);
                listener.onLocationChanged(fix);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.onStatusChanged(provider, status, extras);
            }

            @Override
            public void onProviderEnabled(String provider) {
                listener.onProviderEnabled(provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                listener.onProviderDisabled(provider);
            }
        };
        listeners.put(listener, l);
        manager.requestLocationUpdates(provider, minTime, minDistance, l, Looper.getMainLooper());
        final Location last = manager.getLastKnownLocation(provider);
        if (last != null) {
            final LocationListener first = l;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.containsValue(first)) first.onLocationChanged(last);
                }
            });
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener l = listeners.remove(listener);
        if (l != null) manager.removeUpdates(l);
    }

    /** Stops all updates and releases the instance. */
    public void destory() {
        for (LocationListener l : listeners.values()) manager.removeUpdates(l);
        listeners.clear();
        synchronized (LocationManagerProxy.class) {
            instance = null;
        }
    }
}
