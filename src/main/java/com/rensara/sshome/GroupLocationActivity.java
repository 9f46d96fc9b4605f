package com.rensara.sshome;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.model.CacheGroupMemberListItem;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.GroupListItem;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组位置: the group's members at their last positions and the group target, from the caches.
 * Members that hide their location (iShowFlag 2) or have none are left out. The server keeps
 * WGS-84; the map shows GCJ-02.
 */
public class GroupLocationActivity extends TopBannerActivity {

	MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_group_location, R.string.group_location);
		super.onCreate(savedInstanceState);
		showLeftButton();
		setLeftButtonImage(R.drawable.btn_return_selector);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		AMap map = mapView.getMap();
		String groupId = getIntent().getStringExtra("groupId");
		List<LatLng> points = new ArrayList<LatLng>();
		for (CacheGroupMemberListItem member : FileCache.getCacheGroupMemberList(groupId)) {
			CacheUserInfo info = FileCache.getCacheUserInfo(member.getId());
			if (info == null || info.getIShowFlag() == 2 || (info.getILat() == 0 && info.getILon() == 0)) {
				continue;
			}
			LatLng p = Utils.wgs84ToGcj02(new LatLng(info.getILat(), info.getILon()));
			String name = TextUtils.isEmpty(member.getCNickname()) ? info.getCName() : member.getCNickname();
			map.addMarker(new MarkerOptions().position(p).title(name));
			points.add(p);
		}
		for (GroupListItem group : FileCache.getCacheGroupList()) {
			if (group.getId().equals(groupId) && !TextUtils.isEmpty(group.getTargetName())) {
				LatLng p = Utils.wgs84ToGcj02(new LatLng(group.getILat(), group.getILon()));
				map.addMarker(new MarkerOptions().position(p).title(group.getTargetName()));
				points.add(p);
			}
		}
		if (points.size() > 0) {
			double s = 90, w = 180, n = -90, e = -180;
			for (LatLng p : points) {
				s = Math.min(s, p.latitude);
				n = Math.max(n, p.latitude);
				w = Math.min(w, p.longitude);
				e = Math.max(e, p.longitude);
			}
			map.moveCamera(points.size() == 1 ? CameraUpdateFactory.newLatLngZoom(points.get(0), 15)
					: CameraUpdateFactory.newLatLngBounds(new LatLngBounds(new LatLng(s, w), new LatLng(n, e)), 50));
		}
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
