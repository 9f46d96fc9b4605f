// Stand-in for Google Maps' SupportMapFragment: a support-library fragment whose view is a plain
// FrameLayout (nothing is rendered); it hands out its GoogleMap on the main thread.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext()) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                map().touch(event);
                return true;
            }
        };
        return view;
    }

    private GoogleMap map() {
        if (map == null) map = new GoogleMap(this);
        return map;
    }

    /** Calls back once the fragment is attached, on the main thread. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map());
                map.ready();
            }
        });
    }
}
