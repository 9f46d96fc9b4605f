package com.rensara.sshome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.model.GroupListItem;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.Utils;

/**
 * 选择地点: a tap on the map moves the point, the text names the place. Starts at "lat"/"lon" or
 * "tagLat"/"tagLng" (GCJ-02), else at the target of group "groupId" or my last location, with the
 * name from "targetName" or "tagAddr". Returns targetName, lat, lon, cTargetAddress and targetAddr, targetLat, targetLng.
 */
public class PickAddrActivity extends TopBannerActivity {

	MapView mapView;
	AMap map;
	Marker marker;
	EditText etName;
	LatLng point;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_pick_addr, R.string.pick_addr);
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		etName = (EditText) findViewById(R.id.et_target_name);
		String name = in.hasExtra("targetName") ? in.getStringExtra("targetName") : in.getStringExtra("tagAddr");
		etName.setText(name == null ? "" : name);
		if (in.hasExtra("lat")) {
			point = new LatLng(in.getDoubleExtra("lat", 0), in.getDoubleExtra("lon", 0));
		} else if (in.hasExtra("tagLat")) {
			point = new LatLng(in.getDoubleExtra("tagLat", 0), in.getDoubleExtra("tagLng", 0));
		} else {
			point = PrefsUtils.getMyLastLocation();
			// Only a group id: start at that group's target.
			for (GroupListItem group : FileCache.getCacheGroupList()) {
				if (group.getId().equals(in.getStringExtra("groupId")) && !TextUtils.isEmpty(group.getTargetName())) {
					point = Utils.wgs84ToGcj02(new LatLng(group.getILat(), group.getILon()));
					etName.setText(group.getTargetName());
				}
			}
		}
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		map = mapView.getMap();
		map.setOnMapClickListener(new AMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				setPoint(latLng);
			}
		});
		// No location known yet: the point waits for a tap.
		if (point != null) {
			setPoint(point);
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 15));
		}

		showLeftButton();
		setLeftButtonImage(R.drawable.btn_return_selector);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showRightText();
		setRightText(R.string.confirm, R.color.color_bottom_tab_item_text_select);
		setRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (point == null) {
					SafeCloudApp.toast(R.string.cannot_get_location);
					return;
				}
				String name = etName.getText().toString().trim();
				Intent data = new Intent().putExtra("targetName", name).putExtra("cTargetAddress", name)
						.putExtra("lat", point.latitude).putExtra("lon", point.longitude)
						.putExtra("targetAddr", name).putExtra("targetLat", point.latitude)
						.putExtra("targetLng", point.longitude);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	final void setPoint(LatLng latLng) {
		point = latLng;
		if (marker != null) {
			marker.remove();
		}
		marker = map.addMarker(new MarkerOptions().position(latLng));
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
