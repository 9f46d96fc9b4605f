// Stand-in for the AMap SDK's AMap (the map controller of a MapView). Nothing is drawn: it keeps the
// camera, markers, lines, areas and listeners the app sets, and answers from them.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import maps.MapFrame;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;
    private static final float MAX_ZOOM = 20f, MIN_ZOOM = 3f;

    private final MapFrame view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Object> overlays = new ArrayList<Object>();
    private InfoWindowAdapter infoWindowAdapter;
    private View infoWindow;
    private Marker infoMarker;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapTouchListener mapTouchListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled, loaded;
    private Location myLocation;
    private MyLocationStyle myLocationStyle;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private float myLocationRotateAngle;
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

    AMap(MapFrame view) {
        this.view = view;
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

    /** The last fix the LocationSource gave while the my-location layer is on; null before. */
    public Location getMyLocation() {
        return myLocationEnabled ? myLocation : null;
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : camera.target;
        float zoom = Float.isNaN(update.zoom) ? camera.zoom : update.zoom;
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
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Moves the camera; the callback's onFinish comes when the animation time is over. */
    public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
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
        Marker marker = new Marker(this, options);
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

    /** Markers (not removed, visible) whose position lies in the view. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> list = new ArrayList<Marker>();
        for (Marker m : markers()) {
            if (m.isVisible() && m.getPosition() != null) {
                float[] p = toScreen(m.getPosition());
                if (p[0] >= 0 && p[0] <= width() && p[1] >= 0 && p[1] <= height()) list.add(m);
            }
        }
        return list;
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

    /** Called once, when the map view has been laid out; a listener set after that is not called. */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /** Turning the layer on activates the LocationSource, turning it off deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) return;
        myLocationEnabled = enabled;
        if (locationSource == null) return;
        if (enabled) locationSource.activate(myLocationListener);
        else locationSource.deactivate();
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public void setMyLocationRotateAngle(float angle) {
        myLocationRotateAngle = angle;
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

    void loaded() {
        if (loaded) return;
        loaded = true;
        changed();
        if (mapLoadedListener != null) mapLoadedListener.onMapLoaded();
    }

    /** Every touch on the map view; MapFrame makes a tap a marker or map click. */
    void touch(MotionEvent event) {
        if (mapTouchListener != null) mapTouchListener.onTouch(event);
    }

    private int width() {
        return view.getWidth() > 0 ? view.getWidth() : 256;
    }

    private int height() {
        return view.getHeight() > 0 ? view.getHeight() : 256;
    }

    private float[] toScreen(LatLng p) {
        double[] a = MapFrame.toScreen(p.latitude, p.longitude, camera.target.latitude, camera.target.longitude,
                camera.zoom, width(), height());
        return new float[] { (float) a[0], (float) a[1] };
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

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }
}
