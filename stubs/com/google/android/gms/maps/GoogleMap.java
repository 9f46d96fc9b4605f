// Stand-in for Google Maps' GoogleMap (the map of a SupportMapFragment). Nothing is drawn: it keeps
// the camera, markers, lines, areas and listeners the app sets, and answers from them.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import maps.MapFrame;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GoogleMap {
    private static final float MAX_ZOOM = 21f, MIN_ZOOM = 2f;

    private final SupportMapFragment fragment;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Object> overlays = new ArrayList<Object>();
    private int nextMarkerId;
    private InfoWindowAdapter infoWindowAdapter;
    private View infoWindow;
    private Marker infoMarker;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private LocationSource locationSource;
    private boolean myLocationEnabled, ready;
    private Location myLocation;
    private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            myLocation = location;
        }
    };

    private final MapFrame.Listener frameListener = new MapFrame.Listener() {
        @Override
        public void onMarkerTap(Object marker) {
            Marker m = (Marker) marker;
            if (markerClickListener == null || !markerClickListener.onMarkerClick(m)) m.showInfoWindow();
        }

        @Override
        public void onMapTap(double latitude, double longitude) {
            if (infoMarker != null) infoMarker.hideInfoWindow();
            if (mapClickListener != null) mapClickListener.onMapClick(new LatLng(latitude, longitude));
        }
    };

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    /**
     * While the my-location layer is on: the last fix of the LocationSource, or without one the
     * device's last known GPS or network fix. Null otherwise.
     */
    public Location getMyLocation() {
        if (!myLocationEnabled) return null;
        if (locationSource != null || fragment.getActivity() == null) return myLocation;
        LocationManager lm = (LocationManager) fragment.getActivity().getSystemService(Context.LOCATION_SERVICE);
        Location gps = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return gps != null ? gps : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : camera.target;
        float zoom = Float.isNaN(update.zoom) ? camera.zoom + update.zoomBy : update.zoom;
        if (update.bounds != null) {
            double[] sw = project(update.bounds.southwest), ne = project(update.bounds.northeast);
            double w = Math.max(1, width() - 2 * update.padding), h = Math.max(1, height() - 2 * update.padding);
            // Pixel spans at zoom 0 (a 256-pixel world).
            double dx = Math.abs(ne[0] - sw[0]) * 256, dy = Math.abs(sw[1] - ne[1]) * 256;
            zoom = (float) (Math.log(Math.min(dx > 0 ? w / dx : 1e9, dy > 0 ? h / dy : 1e9)) / Math.log(2));
            target = unproject((sw[0] + ne[0]) / 2, (sw[1] + ne[1]) / 2);
        }
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        camera = new CameraPosition(target, zoom, camera.tilt, camera.bearing);
        changed();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Moves the camera; the callback's onFinish comes when the animation time is over. */
    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            }, durationMs);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, "m" + nextMarkerId++, options);
        markers.add(marker);
        changed();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options);
        overlays.add(line);
        return line;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        overlays.add(polygon);
        return polygon;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        overlays.add(circle);
        return circle;
    }

    /** Removes every marker, line, area and circle. */
    public void clear() {
        for (Marker m : markers) m.remove();
        markers.clear();
        overlays.clear();
        infoWindow = null;
        changed();
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /** Called once, on the main thread, as soon as the map is ready (at once if it already is). */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (ready) postLoaded();
    }

    /** With the layer on, a new source is activated in place of the old one. */
    public void setLocationSource(LocationSource source) {
        if (myLocationEnabled && locationSource != null) locationSource.deactivate();
        locationSource = source;
        myLocation = null;
        if (myLocationEnabled && source != null) source.activate(myLocationListener);
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) return;
        myLocationEnabled = enabled;
        if (locationSource == null) return;
        if (enabled) locationSource.activate(myLocationListener);
        else locationSource.deactivate();
    }

    /** Stand-in hook for Marker.showInfoWindow: one window at a time, built by the adapter. */
    public void showInfoWindow(Marker marker) {
        for (Marker m : markers()) {
            if (m != marker) m.hideInfoWindow();
        }
        infoWindow = null;
        infoMarker = marker;
        if (infoWindowAdapter != null) {
            infoWindow = infoWindowAdapter.getInfoWindow(marker);
            if (infoWindow == null) infoWindow = infoWindowAdapter.getInfoContents(marker);
        }
        changed();
    }

    /** Stand-in hook for Marker: shows the markers and the open info window on the map view. */
    public void changed() {
        MapFrame view = fragment.frame;
        if (view == null) return;
        view.begin(frameListener, camera.target.latitude, camera.target.longitude, camera.zoom);
        for (Marker m : markers) {
            if (!m.isRemoved() && m.isVisible() && m.getPosition() != null)
                view.marker(m, m.getTitle(), m.getPosition().latitude, m.getPosition().longitude);
        }
        view.end(infoMarker, infoMarker != null && infoMarker.isInfoWindowShown() ? infoWindow : null);
    }

    private List<Marker> markers() {
        for (Iterator<Marker> it = markers.iterator(); it.hasNext(); ) {
            if (it.next().isRemoved()) it.remove();
        }
        return markers;
    }

    void ready() {
        ready = true;
        changed();
        if (mapLoadedCallback != null) postLoaded();
    }

    private void postLoaded() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnMapLoadedCallback callback = mapLoadedCallback;
                mapLoadedCallback = null;
                if (callback != null) callback.onMapLoaded();
            }
        });
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    Point toScreen(LatLng position) {
        double[] p = MapFrame.toScreen(position.latitude, position.longitude, camera.target.latitude,
                camera.target.longitude, camera.zoom, width(), height());
        return new Point((int) Math.round(p[0]), (int) Math.round(p[1]));
    }

    private int width() {
        View v = fragment.getView();
        return v != null && v.getWidth() > 0 ? v.getWidth() : 256;
    }

    private int height() {
        View v = fragment.getView();
        return v != null && v.getHeight() > 0 ? v.getHeight() : 256;
    }

    private static double[] project(LatLng p) {
        return MapFrame.project(p.latitude, p.longitude);
    }

    private static LatLng unproject(double x, double y) {
        double[] p = MapFrame.unproject(x, y);
        return new LatLng(p[0], p[1]);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
