package com.rensara.sshome.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.rensara.sshome.map.model.LatLngAdapter;

/**
 * 地图坐标与搜索坐标互转
 */
public class AMapUtil {

	public static LatLonPoint convertToLatLonPoint(LatLng latLng) {
		return new LatLonPoint(latLng.latitude, latLng.longitude);
	}

	public static LatLngAdapter convertToLatLng(LatLonPoint point) {
		return new LatLngAdapter(point.getLatitude(), point.getLongitude());
	}
}
