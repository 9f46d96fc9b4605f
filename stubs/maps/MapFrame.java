// Stand-in helper, no SDK class: the map view's surface that the AMap stand-in (com.amap.api.maps.MapView) and
// the Google Maps stand-in (the view of com.google.android.gms.maps.SupportMapFragment) share. Nothing is drawn.
// Each marker is a small child view (44 dp square, a marker icon's size, its bottom centre on the marker's
// point, its content description the marker's title) whose click is the marker's click; the open info window's
// view stands centred above its marker; a tap elsewhere (down and up at one point) is a map click at the point
// under it. Points are Web Mercator, a 256-pixel world at zoom 0, with the camera's target at the view's centre.
package maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MapFrame extends FrameLayout {
    /** The SDK map behind the frame. */
    public interface Listener {
        void onMarkerTap(Object marker);

        void onMapTap(double latitude, double longitude);
    }

    private Listener listener;
    private double latitude, longitude, zoom;
    private final Map<Object, View> markerViews = new IdentityHashMap<Object, View>();
    private final Set<Object> given = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    private Object windowMarker;
    private View window;
    private float downX, downY;

    public MapFrame(Context context) {
        super(context);
    }

    public MapFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Starts an update with the map's camera; marker() then gives each marker to show, end() the window. */
    public void begin(Listener listener, double latitude, double longitude, double zoom) {
        this.listener = listener;
        this.latitude = latitude;
        this.longitude = longitude;
        this.zoom = zoom;
        given.clear();
    }

    public void marker(final Object marker, String title, double latitude, double longitude) {
        View v = markerViews.get(marker);
        if (v == null) {
            v = new View(getContext());
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onMarkerTap(marker);
                }
            });
            markerViews.put(marker, v);
            addView(v, size(), size());
        }
        v.setContentDescription(title);
        v.setTag(new double[] { latitude, longitude });
        given.add(marker);
    }

    /** Ends the update: drops the views of markers not given and shows the window (null: none) of that marker. */
    public void end(Object marker, View window) {
        for (Iterator<Map.Entry<Object, View>> it = markerViews.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Object, View> e = it.next();
            if (!given.contains(e.getKey())) {
                removeView(e.getValue());
                it.remove();
            }
        }
        if (!given.contains(marker)) window = null;
        if (window != this.window) {
            if (this.window != null) removeView(this.window);
            if (window != null) addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        if (window != null) window.bringToFront();
        this.window = window;
        windowMarker = marker;
        place();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        place();
    }

    private void place() {
        int s = size();
        for (View v : markerViews.values()) {
            int[] p = point((double[]) v.getTag());
            v.layout(p[0] - s / 2, p[1] - s, p[0] - s / 2 + s, p[1]);
        }
        if (window == null) return;
        int[] p = point((double[]) markerViews.get(windowMarker).getTag());
        int any = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        window.measure(any, any);
        int w = window.getMeasuredWidth(), h = window.getMeasuredHeight();
        window.layout(p[0] - w / 2, p[1] - s - h, p[0] - w / 2 + w, p[1] - s);
    }

    private int[] point(double[] position) {
        double[] p = toScreen(position[0], position[1], latitude, longitude, zoom, width(), height());
        return new int[] { (int) Math.floor(p[0]), (int) Math.floor(p[1]) };
    }

    private int size() {
        return Math.round(44 * getResources().getDisplayMetrics().density);
    }

    private int width() {
        return getWidth() > 0 ? getWidth() : 256;
    }

    private int height() {
        return getHeight() > 0 ? getHeight() : 256;
    }

    /** A touch that no marker view or window button takes: a tap is a map click at the point under it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null
                && Math.hypot(event.getX() - downX, event.getY() - downY)
                        <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            double scale = 256 * Math.pow(2, zoom);
            double[] c = project(latitude, longitude);
            double[] p = unproject(c[0] + (event.getX() - width() / 2.0) / scale,
                    c[1] + (event.getY() - height() / 2.0) / scale);
            listener.onMapTap(p[0], p[1]);
        }
        return true;
    }

    /** Where a position stands (x, y) in a w × h view whose centre shows the camera's target at that zoom. */
    public static double[] toScreen(double lat, double lon, double cameraLat, double cameraLon, double zoom,
            int w, int h) {
        double scale = 256 * Math.pow(2, zoom);
        double[] a = project(lat, lon), c = project(cameraLat, cameraLon);
        return new double[] { (a[0] - c[0]) * scale + w / 2.0, (a[1] - c[1]) * scale + h / 2.0 };
    }

    /** Web Mercator, as fractions of the world (0..1). */
    public static double[] project(double lat, double lon) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return new double[] { (lon + 180) / 360, 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI) };
    }

    /** Latitude and longitude of a point in fractions of the world. */
    public static double[] unproject(double x, double y) {
        return new double[] { Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180 };
    }
}
