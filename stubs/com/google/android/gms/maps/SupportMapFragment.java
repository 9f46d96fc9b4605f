// Stand-in for Google Maps' SupportMapFragment: a support-library fragment whose view is a MapFrame
// (nothing is rendered; markers and the info window are child views); it hands out its GoogleMap on the
// main thread.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import maps.MapFrame;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;
    MapFrame frame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        frame = new MapFrame(inflater.getContext());
        if (map != null) map.changed();
        return frame;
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
