// Stand-in for the AMap navigation SDK's AMapNavi: no routing service here, so a drive route is the
// straight line through the points given; listeners hear the result on the main thread.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    public static final int DrivingDefault = 0;
    /** Error code given for a missing start or end point. */
    private static final int ERROR_POINT = 3;
    private static AMapNavi instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
    private List<NaviLatLng> route;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) instance = new AMapNavi();
        return instance;
    }

    public void setAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** The route runs from the first start point through the way points to the first end point. */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        final boolean ok = from != null && !from.isEmpty() && to != null && !to.isEmpty();
        if (ok) {
            List<NaviLatLng> points = new ArrayList<NaviLatLng>();
            points.add(from.get(0));
            if (wayPoints != null) points.addAll(wayPoints);
            points.add(to.get(0));
            route = points;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : new ArrayList<AMapNaviListener>(listeners)) {
                    if (ok) l.onCalculateRouteSuccess();
                    else l.onCalculateRouteFailure(ERROR_POINT);
                }
            }
        });
        return ok;
    }

    /** The points of the last route calculated, or null. */
    public List<NaviLatLng> getRoutePoints() {
        return route;
    }

    public void destroy() {
        listeners.clear();
        route = null;
        synchronized (AMapNavi.class) {
            instance = null;
        }
    }
}
