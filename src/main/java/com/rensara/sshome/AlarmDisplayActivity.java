/*
 * Shows where an alarm happened on whichever map engine Utils.isAMapSelected picks: the bundled
 * AMap MapView or a Google SupportMapFragment. Every resume fetches a history-track record, which
 * places one marker, and, when a fenceId came in the Intent, the fence, which is drawn as a
 * polygon or a circle. Both responses arrive asynchronously and report to the shared handler. The
 * handler waits for both before fitting the camera around the fence box (minPoint/maxPoint) and
 * the marker. Lifecycle calls are passed on to the MapView, and the orientation sensor turns the
 * AMap location dot while the screen is resumed.
 */
package com.rensara.sshome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMapTouchListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.LatLonPoint;
import com.android.volley.Response.Listener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.map.model.LatLngAdapter;
import com.rensara.sshome.map.model.MarkerAdapter;
import com.rensara.sshome.map.model.MarkerOptionsAdapter;
import com.rensara.sshome.map.model.standard.IMarkerOptions;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.HistoryTrackItem;
import com.rensara.sshome.model.WeilanPoint;
import com.rensara.sshome.ui.AvatarTransformer;
import com.rensara.sshome.ui.GetMarkerIcon;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.AMapUtil;
import com.rensara.sshome.utils.AndroidConfig;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Picasso.LoadedFrom;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both map engines at once: it implements both InfoWindowAdapter interfaces, so the same
 * custom window layout is used whichever map is active. Only one of aMap and googleMap is ever
 * set.
 */
public class AlarmDisplayActivity extends TopBannerActivity implements
		SensorEventListener, AMapLocationListener, InfoWindowAdapter,
		OnMarkerClickListener, LocationSource, GoogleMap.InfoWindowAdapter, OnMapReadyCallback {
	@InjectView(R.id.iv_zoom_in)
	ImageView imgZoomIn;
	@InjectView(R.id.iv_zoom_out)
	ImageView imgZoomOut;
	
	@InjectView(R.id.amap)
	MapView mMapView;
	/**
	 * Set only on the AMap path, in initMap. On the Google path it stays null, so every use of it
	 * is guarded by Utils.isAMapSelected or a null check.
	 */
	AMap aMap;
	/**
	 * Set only when onMapReady runs. A response that arrives before then on the Google path finds
	 * it still null.
	 */
	GoogleMap googleMap;
	SupportMapFragment mapFragment;
	/**
	 * The single alarm marker, wrapping the native marker of whichever map exists. It is replaced
	 * on each showHistoryTrack and read by the touch handlers and by fitFenceAndMarker.
	 */
	MarkerAdapter marker;
	
	TextView titleView;
	TextView timeView;
	
	/**
	 * Copied from the Intent extras in onCreate. An empty fenceId means there is no fence, and the
	 * screen then only centres on the marker.
	 */
	String userId, fenceId, alarmType, alarmContent, alarmContentEn;
	String targetId;
	String messageId;
	String alarmTitle;
	boolean trackMode;	// true:轨迹模式，false:围栏模式
	/**
	 * Becomes true once the handler has processed the marker message (what=0). The fence message
	 * (what=1) checks it so that the camera is fitted only after the marker exists.
	 */
	boolean trackLoaded;
	/**
	 * South-west and north-east corners of the fence box in GCJ-02 degrees. They are filled by the
	 * fence response and then widened in place by fitFenceAndMarker to include the marker.
	 */
	LatLonPoint minPoint;
	LatLonPoint maxPoint;
	
	private Context context3;
	private SensorManager sensorManager;
	private Sensor orientationSensor;
	private long lastSensorTime = 0;// 系统上次检测时间
	private final int sensorInterval = 20;// 传感器检测间隔
	/**
	 * Last angle pushed to the location dot, in the range -180..180. New readings within 3 degrees
	 * of it are ignored.
	 */
	private float lastRotation;
	private LocationManagerProxy locationManager;
	/**
	 * Callback that the AMap gives in activate. It is null whenever location is not active, and
	 * onLocationChanged checks for that before forwarding.
	 */
	private OnLocationChangedListener locationListener;
	/**
	 * Set by either engine's map-loaded callback. When it is false, camera moves are put off by
	 * installing a new map-loaded callback instead of moving now.
	 */
	boolean mapLoaded = false;
	protected int[] iconResIds = { R.drawable.mb_1, R.drawable.mb_2,
			R.drawable.mb_4, R.drawable.mb_5, R.drawable.mb_6, R.drawable.mb_7,
			R.drawable.mb_8, R.drawable.mb_9, R.drawable.mb_10,
			R.drawable.mb_11, R.drawable.mb_3, };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_alarm_display, R.string.title_location);
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		userId = getIntent().getStringExtra("userId");
		fenceId = getIntent().getStringExtra("fenceId");
		alarmType = getIntent().getStringExtra("alarmType");
		alarmContent = getIntent().getStringExtra("alarmContent");
		alarmContentEn = getIntent().getStringExtra("alarmContentEn");
		targetId = getIntent().getStringExtra("targetId");
		messageId = getIntent().getStringExtra("messageId");
		alarmTitle = getIntent().getStringExtra("alarmTitle");
		context3 = this;
		
		// On the Google path the AMap view's children are removed, and the map arrives later
		// through onMapReady. mMapView itself stays non-null, so the lifecycle methods still
		// forward to it.
		if(Utils.isAMapSelected()) {
			initMap(savedInstanceState);
		} else {
			mMapView.removeAllViews();
			mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.google_map);
			mapFragment.getMapAsync(this);
		}
		initTitleViews();
		
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		
		// Reset so that the fence message cannot fit the camera before this screen's marker
		// message has been handled.
		trackLoaded = false;
	}

	private void initTitleViews() {
		showLeftButton();
		setLeftButtonImage(R.drawable.back);
		setLeftClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		titleView = (TextView)findViewById(R.id.alarm_content);
		timeView = (TextView)findViewById(R.id.time);
		
		// In a Chinese locale the alarmContent text is shown. Otherwise alarmContentEn is shown,
		// falling back to alarmContent when the English text is empty.
		if(AndroidConfig.getInstance().isChinese()) {
			titleView.setText(alarmContent);
		} else {
			titleView.setText(TextUtils.isEmpty(alarmContentEn) ? alarmContent : alarmContentEn);
		}
		setTitle(getString(R.string.title_tracks));
	}

	private void initMap(Bundle savedInstanceState) {
		mMapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mMapView.getMap();
			aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
			aMap.getUiSettings().setRotateGesturesEnabled(false);// 禁止旋转
			aMap.setOnMarkerClickListener(this);
			aMap.setInfoWindowAdapter(this);
			// Any touch on the map reopens the marker's info window, so the alarm details stay
			// visible.
			aMap.setOnMapTouchListener(new OnMapTouchListener() {

				@Override
				public void onTouch(MotionEvent event) {
					if (marker != null) {
						marker.showInfoWindow();
					}
				}
			});
			// Moves to the user's last stored location at zoom 18 once tiles load.
			// fitFenceAndMarker and the handler may later replace this listener with their own
			// camera move.
			aMap.setOnMapLoadedListener(new OnMapLoadedListener() {

				@Override
				public void onMapLoaded() {
					mapLoaded = true;
					if (PrefsUtils.getMyLastLocation() != null) {
						aMap.moveCamera(CameraUpdateFactory
								.newLatLngZoom(PrefsUtils.getMyLastLocation(), 18));
					}
				}
			});
			aMap.setOnCameraChangeListener(new OnCameraChangeListener() {

				@Override
				public void onCameraChangeFinish(CameraPosition position) {
					// Exact float comparison works because onClick clamps the target zoom to
					// exactly the max or min level. For example, from zoom 18.5 with a max of 19,
					// zoom-in targets 19, which then disables the zoom-in button.
					if (position.zoom == aMap.getMaxZoomLevel()) {
						imgZoomIn.setEnabled(false);
						imgZoomOut.setEnabled(true);
					} else if (position.zoom == aMap.getMinZoomLevel()) {
						imgZoomIn.setEnabled(true);
						imgZoomOut.setEnabled(false);
					} else {
						imgZoomIn.setEnabled(true);
						imgZoomOut.setEnabled(true);
					}
				}

				@Override
				public void onCameraChange(CameraPosition position) {
				}
			});
			// The location-dot style is set up, but setMyLocationEnabled(false) below keeps the
			// dot hidden. The sensor and location callbacks still set its rotation.
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			myLocationStyle.myLocationIcon(BitmapDescriptorFactory
					.fromResource(R.drawable.point));
			myLocationStyle.strokeColor(getResources().getColor(
					R.color.map_circle_stroke));
			myLocationStyle.radiusFillColor(getResources().getColor(
					R.color.map_circle_fill));
			myLocationStyle.strokeWidth(1);
			aMap.setMyLocationStyle(myLocationStyle);
			aMap.setLocationSource(this);// 设置定位资源
			aMap.getUiSettings().setZoomControlsEnabled(false);// 设置默认缩放按钮是否显示
			aMap.setMyLocationEnabled(false);// 隐藏定位蓝点
			aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}
		if(mapFragment != null) {
			mapFragment.onResume();
		}
		registerSensorListener();// 注册方向传感器
		
		// Runs on every resume, not just once. Each resume therefore starts new track and fence
		// requests, whose responses redraw the marker and re-run the camera join.
		loadHistoryTrack(userId);
		
		// trackMode is cleared while a fence is pending. The handler's marker message then only
		// records trackLoaded, and the fence message later sets trackMode and fits the camera.
		if (!TextUtils.isEmpty(fenceId)) {
			trackMode = false;
			loginRequest(userId, fenceId);
		} else {
			trackMode = true;
		}
	}

	/**
	 * 查询轨迹
	 * @param cId : 轨迹记录ID
	 */
	private void loadHistoryTrack(String cId) {
		// An empty id sends no request. No marker message reaches the handler, so the camera is
		// never fitted to the alarm.
		if(!TextUtils.isEmpty(cId)) {
			ApiParams params = new ApiParams();
			params.put("historyId", cId);
			if (!TextUtils.isEmpty(targetId)) {
				params.put("targetId", targetId);
			}
			if (!TextUtils.isEmpty(messageId)) {
				params.put("messageId", messageId);
			}
			// The response state chooses the outcome: 0 shows the server message, 1 is an error
			// that is reported only if this request is newer than the last login, 2 carries the
			// track JSON, and any other value or null shows a network error.
			executeRequest("track/findHistoryTrack.action", params, -1, new Listener<APIResult>() {

				@Override
				public void onResponse(APIResult response) {
					if (response == null) {
						showInfoPopup(getString(R.string.error_network), null);
					} else if (response.state == 0) {
						showInfoPopup(response.message, null);
					} else if (response.state == 1) {
						if(lastRequestTime > getMyLoginTime()) {
							// Code 100 is the token error. After 2 seconds the stored login is
							// cleared, the login screen opens and this screen finishes.
							if (response.code == 100) {
								showInfoPopup(getString(R.string.error_token), null);
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										MainActivity.clearLoginInfo();
										Intent intent = new Intent(getApplication(), LoginActivity.class);
										startActivity(intent);
										finish();
									}
								}, 2000);
							} else {
								showInfoPopup(response.message, null);
							}
						}
					} else if (response.state == 2) {
						if (!TextUtils.isEmpty(response.result)) {
							SafeCloudApp.toast(response.message);
							// The JSON is parsed into a HistoryTrackItem that holds coordinates,
							// name, road, avatar and receive time. showHistoryTrack turns it into
							// the marker and sends the what=0 message.
							HistoryTrackItem item = JSONObject.parseObject(response.result, HistoryTrackItem.class);
							showHistoryTrack(item);
						} else {
							showInfoPopup(getString(R.string.error_network), null);
						}
					} else {
						showInfoPopup(getString(R.string.error_network), null);
					}
				}
			});
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Called on the Google path too, because mMapView is never nulled there.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mMapView != null) {
			mMapView.onPause();
			// Stops AMap location updates whenever the view exists. The next activate call then
			// creates a fresh LocationManagerProxy.
			deactivate();
		}
		unRegisterSensorListener();// 方向传感器
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMapView != null) {
			mMapView.onDestroy();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// A fresh view is inflated on every call, filled with the marker's title (the tracked
		// name) and snippet (the location text).
		View infoWindow = LayoutInflater.from(SafeCloudApp.getContext()).inflate(R.layout.custom_info_window, null);
		TextView title = (TextView)infoWindow.findViewById(R.id.title);
		title.setText(marker.getTitle());
		TextView snippet = (TextView)infoWindow.findViewById(R.id.snippet);
		snippet.setText(marker.getSnippet());
		return infoWindow;
	}

	@Override
	public boolean onMarkerClick(com.amap.api.maps.model.Marker clickedMarker) {
		return false;
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		if (locationListener != null && aLocation != null) {
			locationListener.onLocationChanged(aLocation);
			// The dot is given the camera's bearing after each fix. Rotation gestures are disabled
			// in initMap, so that bearing changes only through code.
			float bearing = aMap.getCameraPosition().bearing;
			aMap.setMyLocationRotateAngle(bearing);// 设置小蓝点旋转角度
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Readings closer than 20 ms to the last applied reading are dropped. lastSensorTime is
		// updated only when a reading is applied, so ignored small changes do not restart this
		// window.
		if (System.currentTimeMillis() - lastSensorTime < sensorInterval) {
			return;
		}
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ORIENTATION:
			// The screen rotation is added so the heading follows the display. For example, 350 +
			// 90 = 440, and 440 % 360 gives 80. A reading of 300 in portrait becomes 300 - 360 =
			// -60 below.
			float rotation = (event.values[0] + getScreenRotationOnPhone(this)) % 360;
			if (rotation > 180) // 大于180人为转了一圈
				rotation = rotation - 360;
			else if (rotation < -180) // 小于-180人为转了一圈
				rotation = rotation + 360;
			if (!(Math.abs(lastRotation - rotation) < 3)) { // 防止在临界角度上来回摆动
				lastRotation = rotation;
				if(Utils.isAMapSelected()) {
					// The angle is negated when passed to AMap. On the Google path only
					// lastRotation is stored.
					aMap.setMyLocationRotateAngle(-lastRotation);// 设置小蓝点旋转角度
				}
				lastSensorTime = System.currentTimeMillis();// 更新检测时间
			}
			break;
		}
	}

	/**
	 * Converts the display rotation constant to degrees. ROTATION_270 maps to -90, which is the
	 * same angle as 270, and an unexpected value maps to 0.
	 */
	public static int getScreenRotationOnPhone(Context context) {
		final Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		switch (display.getRotation()) {
		case Surface.ROTATION_0:
			return 0;

		case Surface.ROTATION_90:
			return 90;

		case Surface.ROTATION_180:
			return 180;

		case Surface.ROTATION_270:
			return -90;
		}
		return 0;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		locationListener = listener;
		if (locationManager == null) {
			// The proxy is created only on the first activation. It asks for network fixes at most
			// every 2000 ms or every 10 m, with this activity as the listener.
			locationManager = LocationManagerProxy.getInstance(this);
			// 参数：第一个参数定位provider；第二个参数时间间隔（毫秒）；第三个参数距离间隔单位是米；第四个参数定位监听者
			locationManager.requestLocationUpdates(
					LocationProviderProxy.AMapNetwork, 2000, 10, this);
		}
	}

	@Override
	public void deactivate() {
		locationListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		// Nulled even when it was already null, so activate always sees a clean state.
		locationManager = null;
	}

	public void registerSensorListener() {
		sensorManager.registerListener(this, orientationSensor,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	public void unRegisterSensorListener() {
		sensorManager.unregisterListener(this, orientationSensor);
	}
	
	@Override
	public View getInfoContents(com.amap.api.maps.model.Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(com.amap.api.maps.model.Marker marker) {
		View infoWindow = LayoutInflater.from(SafeCloudApp.getContext()).inflate(R.layout.custom_info_window, null);
		TextView title = (TextView)infoWindow.findViewById(R.id.title);
		title.setText(marker.getTitle());
		TextView snippet = (TextView)infoWindow.findViewById(R.id.snippet);
		snippet.setText(marker.getSnippet());
		return infoWindow;
	}

	@Override
	public void onMapReady(GoogleMap map) {
		googleMap = map;
		// Mirrors the AMap loaded listener: it starts at the last stored location at zoom 18. The
		// point is converted to a Google LatLng first.
		if (PrefsUtils.getMyLastLocation() != null) {
			googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory
					.newLatLngZoom(Utils.getGoogleLatLng(PrefsUtils.getMyLastLocation()), 18));
		}
		googleMap.getUiSettings().setMyLocationButtonEnabled(false);
		googleMap.getUiSettings().setRotateGesturesEnabled(false);// 禁止旋转
		googleMap.setInfoWindowAdapter(this);
		// Tapping the Google map reopens the marker window, like the AMap touch listener.
		googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			
			@Override
			public void onMapClick(com.google.android.gms.maps.model.LatLng latLng) {
				if (marker != null) {
					marker.showInfoWindow();
				}
			}
		});
		// Only records that the map has loaded. fitFenceAndMarker and the handler may later
		// replace this callback with one that also moves the camera.
		googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
			
			@Override
			public void onMapLoaded() {
				mapLoaded = true;
			}
		});
	}

	/**
	 * The zoom buttons act only on AMap after it has loaded. On the Google path they do nothing
	 * here beyond super.onClick.
	 */
	public void onClick(View v) {
		super.onClick(v);
		float zoom;
		switch (v.getId()) {
		case R.id.iv_zoom_in:
			if(mapLoaded && aMap != null) {
				zoom = aMap.getCameraPosition().zoom;
				// Steps up by one level, clamped to the maximum. From 17.5 with a max of 19 the
				// target is 18.5; from 18.5 it is 19, not 19.5.
				zoom = zoom + 1 > aMap.getMaxZoomLevel() ? aMap.getMaxZoomLevel() : zoom + 1;
				aMap.animateCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(aMap.getCameraPosition().target, zoom));
			}
			break;
		case R.id.iv_zoom_out:
			if(mapLoaded && aMap != null) {
				zoom = aMap.getCameraPosition().zoom;
				// Steps down by one level, clamped to the minimum, so the camera listener can
				// detect the lower limit exactly.
				zoom = zoom - 1 < aMap.getMinZoomLevel() ? aMap.getMinZoomLevel() : zoom - 1;
				aMap.animateCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(aMap.getCameraPosition().target, zoom));
			}
			break;
		}
	}

	/**
	 * 查询围栏并绘制到地图上
	 * @param userId : 记录ID
	 * @param fenceKey : 围栏ID
	 */
	private void loginRequest(String userId, String fenceKey) {
		ApiParams params = new ApiParams();
		// The record id is sent as "id" and the fence key as "fenceId" to the fence endpoint.
		// Response states are handled as in loadHistoryTrack.
		params.put("id", userId);
		params.put("fenceId", fenceKey);
		executeRequest("fence/findHistoryFence.action", params, -1, new Listener<APIResult>() {

			@Override
			public void onResponse(APIResult response) {
				if (response == null) {
					showInfoPopup(getString(R.string.error_network), null);
				} else if (response.state == 0) {
					showInfoPopup(response.message, null);
				} else if (response.state == 1) {
					// Same state handling as in loadHistoryTrack.
					if(lastRequestTime > getMyLoginTime()) {
						if (response.code == 100) {
							showInfoPopup(getString(R.string.error_token), null);
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									MainActivity.clearLoginInfo();
									Intent intent = new Intent(getApplication(), LoginActivity.class);
									startActivity(intent);
									finish();
								}
							}, 2000);
						} else {
							showInfoPopup(response.message, null);
						}
					}
				} else if (response.state == 2) {
					if (!TextUtils.isEmpty(response.result)) {
						SafeCloudApp.toast(response.message);
						List<WeilanPoint> points = JSONArray.parseArray(response.result,
								WeilanPoint.class);

						// Both corners start at 0,0. A zero longitude marks "no point yet", so the
						// first fence point seeds both corners and later points widen the box.
						minPoint = new LatLonPoint(0, 0);
						maxPoint = new LatLonPoint(0, 0);
						// Two or more points form a polygon, and exactly one point forms a circle
						// of getIRadius around it. A null or empty list draws nothing and sends no
						// message, so fitFenceAndMarker is never reached.
						if (points != null && points.size() > 1) {
							List<LatLng> latLngs = new ArrayList<LatLng>();
							for (WeilanPoint weilanPoint : points) {
								LatLng latLng = Utils.wgs84ToGcj02((new LatLng(weilanPoint.getLatitude(), 
										weilanPoint.getLongitude())));
								latLngs.add(latLng);
								// For example, points at (30.00, 120.00) and (30.01, 120.02) give
								// a minPoint of (30.00, 120.00) and a maxPoint of (30.01, 120.02).
								if(minPoint.getLongitude() == 0) {
									minPoint = AMapUtil.convertToLatLonPoint(latLng);
									maxPoint = AMapUtil.convertToLatLonPoint(latLng);
								} else {
									minPoint.setLatitude(Math.min(minPoint.getLatitude(), latLng.latitude));
									minPoint.setLongitude(Math.min(minPoint.getLongitude(), latLng.longitude));
									maxPoint.setLatitude(Math.max(maxPoint.getLatitude(), latLng.latitude));
									maxPoint.setLongitude(Math.max(maxPoint.getLongitude(), latLng.longitude));
								}
							}
							// Both engines use the same polygon style: a 3 px opaque stroke and a
							// translucent fill. The Google path converts each GCJ-02 point to a
							// Google LatLng.
							if(Utils.isAMapSelected()) {
								PolygonOptions polygonOption = new PolygonOptions().addAll(latLngs).
										strokeWidth(3).strokeColor(0xFF009966).fillColor(0x4300FF99);
								aMap.addPolygon(polygonOption);
							} else {
								List<com.google.android.gms.maps.model.LatLng> gLatLngs 
										= new ArrayList<com.google.android.gms.maps.model.LatLng>();
								for (LatLng latLng : latLngs) {
									gLatLngs.add(Utils.getGoogleLatLng(latLng));
								}
								com.google.android.gms.maps.model.PolygonOptions polygonOptions = new com.google.android.gms.maps.model.PolygonOptions()
										.addAll(gLatLngs).strokeWidth(3).strokeColor(0xFF009966).fillColor(0x4300FF99);
								googleMap.addPolygon(polygonOptions);
							}
							LatLng southWest = AMapUtil.convertToLatLng(minPoint).getAMapItem();
							LatLng northEast = AMapUtil.convertToLatLng(maxPoint).getAMapItem();
							
							// Reports the finished fence box to the handler as what=1. The Bundle
							// copies the corners, but the handler reads minPoint and maxPoint
							// directly.
							Message msg = new Message();
							msg.what = 1;
							Bundle data = new Bundle();
							data.putDouble("southwestLat", minPoint.getLatitude());
							data.putDouble("southwestLng", minPoint.getLongitude());
							data.putDouble("northeastLat", maxPoint.getLatitude());
							data.putDouble("northeastLng", maxPoint.getLongitude());
							msg.setData(data);
							handler.sendMessage(msg);
						} else if (points != null && !points.isEmpty()) {
							WeilanPoint weilanPoint = points.get(0);
							LatLng latLng = Utils.wgs84ToGcj02(new LatLng(weilanPoint.getLatitude(),
									weilanPoint.getLongitude()));
							// drawn on the map in use (aMap is null on the Google path)
							if (Utils.isAMapSelected()) {
								aMap.addCircle(new CircleOptions().center(latLng).radius(weilanPoint.getIRadius())
										.strokeWidth(3).strokeColor(0xFF009966).fillColor(0x4300FF99));
							} else {
								googleMap.addCircle(new com.google.android.gms.maps.model.CircleOptions()
										.center(Utils.getGoogleLatLng(latLng)).radius(weilanPoint.getIRadius())
										.strokeWidth(3).strokeColor(0xFF009966).fillColor(0x4300FF99));
							}
							
							Message msg = new Message();
							msg.what = 1;
							Bundle data = new Bundle();
							// A single-point fence gets a box 0.008 degrees each way around its
							// centre. For example, a centre latitude of 30.000 gives 29.992 to
							// 30.008. This box does not depend on the circle's radius.
							minPoint.setLatitude(latLng.latitude - 0.008);
							minPoint.setLongitude(latLng.longitude - 0.008);
							maxPoint.setLatitude(latLng.latitude + 0.008);
							maxPoint.setLongitude(latLng.longitude + 0.008);
							data.putDouble("southwestLat", minPoint.getLatitude());
							data.putDouble("southwestLng", minPoint.getLongitude());
							data.putDouble("northeastLat", maxPoint.getLatitude());
							data.putDouble("northeastLng", maxPoint.getLongitude());
							msg.setData(data);
							handler.sendMessage(msg);
						}
					} else {
						showInfoPopup(getString(R.string.error_network), null);
					}
				} else {
					showInfoPopup(getString(R.string.error_network), null);
				}
			}
		});
	}

	/**
	 * Joins the two async loads. what=0 comes from showHistoryTrack once the marker exists, and
	 * what=1 comes from the fence response once minPoint/maxPoint hold the fence box. Whichever
	 * arrives second calls fitFenceAndMarker, so the camera fits fence and marker together. With no fence
	 * the camera just centres on the marker.
	 */
	Handler handler = new Handler() {

		// what=0 is handled only when trackMode is true. That is the case either when there is no
		// fence, or when the fence message has already arrived, in which case the camera is fitted
		// at once.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				trackLoaded = true;
				// If the fence has not arrived yet, only trackLoaded is recorded. Case 1 then
				// calls fitFenceAndMarker when the fence is ready.
				if(trackMode) {
					if (!TextUtils.isEmpty(fenceId)) {
						fitFenceAndMarker();
					} else {
						if(mapLoaded) {
							if(Utils.isAMapSelected()) {
								aMap.moveCamera(com.amap.api.maps.CameraUpdateFactory
										.newLatLngZoom(marker.getPosition().getAMapItem(), 18));
							} else {
								googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory
										.newLatLngZoom(marker.getPosition().getGoogleItem(), 18));
							}
						} else {
							// If the map has not loaded yet, the load callback is replaced so that
							// the camera centres on the marker at zoom 18 once tiles are ready.
							if(Utils.isAMapSelected()) {
								aMap.setOnMapLoadedListener(new OnMapLoadedListener() {
									
									@Override
									public void onMapLoaded() {
										mapLoaded = true;
										aMap.moveCamera(com.amap.api.maps.CameraUpdateFactory
												.newLatLngZoom(marker.getPosition().getAMapItem(), 18));
									}
								});
							} else {
								googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
									
									@Override
									public void onMapLoaded() {
										mapLoaded = true;
										googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory
												.newLatLngZoom(marker.getPosition().getGoogleItem(), 18));
									}
								});
							}
						}
					}
				}
				break;
			// Fence drawn. Setting trackMode here is what lets a later what=0 call fitFenceAndMarker.
			case 1:
				// This branch is reached only after the fence has been drawn.
				trackMode = true;
				if(trackLoaded) {
					fitFenceAndMarker();
				}
				break;
			}
		}
	};

	/**
	 * 调整轨迹视图
	 */
	final void fitFenceAndMarker() {
		// Needs marker to be set. The handler ensures this: case 0 follows showHistoryTrack, and
		// case 1 runs this only when trackLoaded is true.
		LatLng markerLatLng = marker.getPosition().getAMapItem();
		minPoint.setLatitude(
				Math.min(minPoint.getLatitude(), markerLatLng.latitude));
		minPoint.setLongitude(
				Math.min(minPoint.getLongitude(), markerLatLng.longitude));
		maxPoint.setLatitude(
				Math.max(maxPoint.getLatitude(), markerLatLng.latitude));
		maxPoint.setLongitude(
				Math.max(maxPoint.getLongitude(), markerLatLng.longitude));
		// Widens the fence box in place to include the marker. For example, a box from 30.00 to
		// 30.01 latitude with the marker at 30.02 ends with a max latitude of 30.02.
		final com.rensara.sshome.map.model.standard.ILatLng southWest = AMapUtil.convertToLatLng(minPoint);
		final com.rensara.sshome.map.model.standard.ILatLng northEast = AMapUtil.convertToLatLng(maxPoint);
		// The 200 passed to newLatLngBounds is a pixel padding, so the fence edges and the marker
		// are not at the screen border.
		if (mapLoaded) {
			if(Utils.isAMapSelected()) {
				aMap.animateCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngBounds(
						new LatLngBounds(southWest.getAMapItem(), northEast.getAMapItem()), 200));
			} else {
				googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(
						new com.google.android.gms.maps.model.LatLngBounds(southWest.getGoogleItem(), 
								northEast.getGoogleItem()), 200));
			}
		} else {
			// Before the map loads, the bounds move is put off to a new load callback. This
			// replaces the initial move to the last location, and the final local corners are
			// captured for later use.
			if(Utils.isAMapSelected()) {
				aMap.setOnMapLoadedListener(new OnMapLoadedListener() {
					
					@Override
					public void onMapLoaded() {
						mapLoaded = true;
						aMap.animateCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngBounds(
						new LatLngBounds(southWest.getAMapItem(), northEast.getAMapItem()), 200));
					}
				});
			} else {
				googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
					
					@Override
					public void onMapLoaded() {
						mapLoaded = true;
						googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(
						new com.google.android.gms.maps.model.LatLngBounds(southWest.getGoogleItem(), 
								northEast.getGoogleItem()), 200));
					}
				});
			}
			
		}
	}

	private void showHistoryTrack(final HistoryTrackItem historyTrackItem) {
		Drawable drawable = null;
		// A registration type of 5 gets the person icon. A GPS flag of "A" or any other value gets
		// the car icon.
		if(historyTrackItem.getIRegType() == 5) {								// 人
			drawable = getResources().getDrawable(R.drawable.person_offline);
		}else if(historyTrackItem.getCGpsFlag().equals("A")) {					// 车-在线
			drawable = getResources().getDrawable(R.drawable.car_online);
		} else {																// 车-离线
			drawable = getResources().getDrawable(R.drawable.car_online);
		}
		// The sizes are clamped to at least 1 because Bitmap.createBitmap rejects zero or negative
		// sizes. A drawable with no intrinsic size therefore gives a 1x1 icon.
		int width = drawable.getIntrinsicWidth();
		width = width > 0 ? width : 1;
		int height = drawable.getIntrinsicHeight();
		height = height > 0 ? height : 1;
		
		/* 移除上次添加的覆盖物 */
		if (marker != null) {
			// Drops the previous marker, so that repeated resumes or responses leave only one
			// alarm marker on the map.
			marker.remove();
			marker = null;
		}
		
		Bitmap icon = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(icon);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);	// 将Drawable资源绘制到Canvas
		
		// The server's WGS-84 coordinates are converted to GCJ-02 once. The adapter then supplies
		// either engine's LatLng from that same point.
		com.rensara.sshome.map.model.standard.ILatLng location = new LatLngAdapter(
				Utils.wgs84ToGcj02((new LatLng(historyTrackItem
				.getILat(), historyTrackItem.getILon()))));
		IMarkerOptions markerOptions = new MarkerOptionsAdapter()
				.anchor(0.5f, 1)
				.position(location)
				.title(historyTrackItem.getCName())
				.snippet(Utils.getLocation(historyTrackItem.getCRoad(), location.getAMapItem()))
				.icon(icon)
				.draggable(false);
		// Adds the marker to whichever map exists and passes null for the other.
		marker = new MarkerAdapter(
				aMap == null ? null : aMap.addMarker(markerOptions.getAMapItem()), 
				googleMap == null ? null : googleMap.addMarker(markerOptions.getGoogleItem()));
		marker.showInfoWindow();
		
		// Tells the handler that the marker is in place (what=0). The handler uses marker
		// directly, not these Bundle values.
		Message msg = new Message();
		msg.what = 0;
		Bundle data = new Bundle();
		data.putDouble("markerLat", historyTrackItem.getILat());
		data.putDouble("markerLng", historyTrackItem.getILon());
		msg.setData(data);
		handler.sendMessage(msg);
		if(!TextUtils.isEmpty(historyTrackItem.getCAvatar())) {
			final int type = historyTrackItem.getIRegType();
			final String gpsFlag = historyTrackItem.getCGpsFlag();
			// Requests the avatar from the image server at the marker icon's width in both
			// dimensions. GetMarkerIcon gets the record id and marker to apply the result to.
			String path = HomeClient.getImageUrl()
					+ Utils.addLitSuffix(
							historyTrackItem.getCAvatar(), width, width);
			Picasso.with(this)
					.load(path)
					.transform(
							new AvatarTransformer(this, type, gpsFlag))
					.into(new GetMarkerIcon(historyTrackItem.getId(), marker) {
						@Override
						public void onBitmapLoaded(Bitmap bitmap,
								LoadedFrom from) {
							super.onBitmapLoaded(bitmap, from);
							// Reopens the window once the avatar has replaced the marker icon, so
							// the details stay shown after the icon changes.
							AlarmDisplayActivity.this.marker.showInfoWindow();
						}
					});
		}
		
		// Shows the record's receive time after conversion by Utils.transformToDefaultZone.
		timeView.setText(Utils.transformToDefaultZone(historyTrackItem.getDRcvTime()));
	}
}
