package com.rensara.sshome;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.rensara.sshome.ui.TopBannerActivity;

import java.util.List;

/**
 * Navigation view of the route AMapNavi has just calculated (its callers start it from
 * onCalculateRouteSuccess): the route on the map from start to end, with its length.
 */
public class SimpleNaviActivity extends TopBannerActivity {
	MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_simple_navi, R.string.dd_navi);
		super.onCreate(savedInstanceState);
		showLeftButton();
		setLeftButtonImage(R.drawable.top_btn_return_normal);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mapView = (MapView) findViewById(R.id.navi_map);
		mapView.onCreate(savedInstanceState);
		AMap aMap = mapView.getMap();
		List<NaviLatLng> points = AMapNavi.getInstance(this).getRoutePoints();
		if (points == null || points.isEmpty()) {
			return;
		}
		LatLng[] route = new LatLng[points.size()];
		float meters = 0;
		for (int i = 0; i < route.length; i++) {
			route[i] = new LatLng(points.get(i).getLatitude(), points.get(i).getLongitude());
			if (i > 0) {
				meters += AMapUtils.calculateLineDistance(route[i - 1], route[i]);
			}
		}
		aMap.addPolyline(new PolylineOptions().add(route).width(8).color(Color.BLUE));
		aMap.addMarker(new MarkerOptions().position(route[0]));
		aMap.addMarker(new MarkerOptions().position(route[route.length - 1]));
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(route[route.length - 1], 14));
		((TextView) findViewById(R.id.navi_distance)).setText(getString(R.string.dd_navi_distance, meters / 1000));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
