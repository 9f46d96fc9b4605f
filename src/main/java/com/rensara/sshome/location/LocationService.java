package com.rensara.sshome.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.amap.api.maps.model.LatLng;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.BackeyPost;
import com.rensara.sshome.http.RequestManager;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.Utils;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 采集手机位置: 按 interval(秒)定位, 存为我最后的位置(GCJ-02)并广播给地图, 每个周期上传一次(WGS-84).
 * 不带 interval 启动(定时采集)时用上次的周期, 到期即上传.
 */
public class LocationService extends Service implements LocationListener {

	public static final String ACTION_GOT_NEW_LOCATION = "com.safecloud.sandbox.gotNewLocation";

	private LocationManager locationManager;
	private Location lastLocation;
	private int interval;
	private long lastUploadTime;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		interval = SafeCloudApp.getBaseUpdateTime();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.hasExtra("interval") && intent.getIntExtra("interval", 0) > 0) {
			interval = intent.getIntExtra("interval", interval);
			requestUpdates();
		} else if (lastLocation == null) {
			requestUpdates();
		}
		Location location = lastLocation != null ? lastLocation : lastKnownLocation();
		if (location != null)
			onLocationChanged(location);
		return START_STICKY;
	}

	private void requestUpdates() {
		if (locationManager == null)
			return;
		try {
			locationManager.removeUpdates(this);
			for (String provider : locationManager.getProviders(true)) {
				locationManager.requestLocationUpdates(provider, interval * 1000L, 0, this);
			}
		} catch (SecurityException e) {
			L.handleException(e);
		}
	}

	private Location lastKnownLocation() {
		Location best = null;
		if (locationManager == null)
			return null;
		try {
			for (String provider : locationManager.getProviders(true)) {
				Location l = locationManager.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime()))
					best = l;
			}
		} catch (SecurityException e) {
			L.handleException(e);
		}
		return best;
	}

	@Override
	public void onLocationChanged(Location location) {
		lastLocation = location;
		LatLng gcj = Utils.wgs84ToGcj02(new LatLng(location.getLatitude(), location.getLongitude()));
		String address = null, city = null;
		if (Geocoder.isPresent()) {
			try {
				List<Address> list = new Geocoder(this, Locale.getDefault()).getFromLocation(
						location.getLatitude(), location.getLongitude(), 1);
				if (list != null && !list.isEmpty()) {
					address = list.get(0).getAddressLine(0);
					city = list.get(0).getLocality();
				}
			} catch (Exception e) {
				L.handleException(e);
			}
		}
		PrefsUtils.setMyLastLocation(gcj, address, city);
		Intent intent = new Intent(ACTION_GOT_NEW_LOCATION);
		intent.putExtra("lat", gcj.latitude);
		intent.putExtra("lng", gcj.longitude);
		intent.putExtra("radius", location.getAccuracy());
		intent.putExtra("direction", location.getBearing());
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		// 定时采集的间隔与上传周期相同, 留一秒余量
		if (System.currentTimeMillis() - lastUploadTime >= interval * 1000L - 1000)
			upload(location);
	}

	/**
	 * 登录后上传我的位置
	 */
	private void upload(Location location) {
		if (SafeCloudApp.getMyLoginInfo() == null)
			return;
		lastUploadTime = System.currentTimeMillis();
		final ApiParams params = new ApiParams().with("lon", location.getLongitude())
				.with("lat", location.getLatitude()).with("sos", 0)
				.with("optId", SafeCloudApp.getMyLoginInfo().getId());
		BackeyPost post = new BackeyPost("track/uploadClientPositioning.action",
				new Response.Listener<APIResult>() {
					@Override
					public void onResponse(APIResult response) {
						L.i("uploadClientPositioning", response == null ? null : response.state);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						L.handleException(error);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		post.setShouldCache(false);
		RequestManager.addRequest(post, null);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
		requestUpdates();
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onDestroy() {
		if (locationManager != null)
			locationManager.removeUpdates(this);
		super.onDestroy();
	}
}
