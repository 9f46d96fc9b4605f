/*
 * Shows one person's position as a marker on an AMap map, with a custom info window giving their
 * name and address. onCreate reads the user id, address and WGS84 latitude/longitude from the
 * launching Intent, then initMap configures the map and its listeners. Each onResume rebuilds the
 * marker through drawUserMarker. That method converts the coordinates to GCJ-02 and looks the
 * person up in FileCache; when a cached user is found, it adds the marker and centers the camera,
 * either at once or when the map finishes loading. The zoom buttons step the zoom by one level,
 * and the camera listener disables whichever button has reached the map's limit. MapView lifecycle
 * calls are forwarded from the matching Activity callbacks.
 */
package com.rensara.sshome;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.ui.AvatarTransformer;
import com.rensara.sshome.ui.GetMarkerIcon;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.Utils;
import com.squareup.picasso.Picasso;

/**
 * 高德地图显示Activity
 */
public class AMapDisplayActivity extends TopBannerActivity implements AMap.InfoWindowAdapter, AMap.OnMarkerClickListener {

	MapView mapView = null;
	/**
	 * Taken from mapView once in initMap; all marker, camera and listener calls go through it.
	 */
	AMap map;
	/**
	 * Set once by the first map-loaded callback; the zoom buttons and the camera move in drawUserMarker
	 * check it before acting.
	 */
	boolean mapLoaded;
	/**
	 * The single user marker, or null when no cached user was found; drawUserMarker removes and
	 * replaces it on each resume, and the touch listener and onResume reopen its info window.
	 */
	Marker marker;
	private Context context2;

	ImageView imgZoomIn;
	ImageView imgZoomOut;
	String userId;	// 用户ID
	String address;	// 地址
	/**
	 * Built in onCreate from the latitude/longitude extras, which default to 0 when missing; it is
	 * converted to GCJ-02 only when the marker is drawn.
	 */
	private LatLng location;	// WGS84坐标

	private void showBackButton() {
		showLeftButton();
		setLeftButtonImage(R.drawable.righticon_back);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AMapDisplayActivity.this.finish();
			}
		});
	}

	private void initMap(Bundle savedInstanceState) {
		// 获取地图控件引用
		mapView = (MapView) findViewById(R.id.map);

		// 在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，实现地图生命周期管理
		mapView.onCreate(savedInstanceState);
		// The map is configured only when map is still null; the touch listener further down is
		// set outside this check.
		if (map == null) {
			map = mapView.getMap();
			// The location button, rotation gestures and built-in zoom controls are turned off;
			// zooming goes through the imgZoomIn/imgZoomOut buttons handled in onClick.
			map.getUiSettings().setMyLocationButtonEnabled(false);
			map.getUiSettings().setRotateGesturesEnabled(false);
			map.getUiSettings().setZoomControlsEnabled(false);
			map.setOnMarkerClickListener(this); // 设置点击marker事件监听器
			map.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式和内容填充器
			map.setOnMapClickListener(new AMap.OnMapClickListener() {
				@Override
				public void onMapClick(LatLng arg0) {
				}
			});

			// 设置触摸监听器
			map.setOnMapTouchListener(new AMap.OnMapTouchListener() {
				@Override
				public void onTouch(MotionEvent arg0) {
					if (null != marker) {
						marker.showInfoWindow();
					}
				}
			});
			// 设置加载完成监听器
			map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
				@Override
				public void onMapLoaded() {
					// Guards against running twice; drawUserMarker may replace this listener with
					// its own if the map has not loaded when the marker is drawn.
					if (!mapLoaded) {
						mapLoaded = true;

						// Centers on the saved last location at zoom 18 when one exists; otherwise
						// the camera stays where the map placed it.
						if (null != PrefsUtils.getMyLastLocation()) {
							CameraUpdate update = CameraUpdateFactory.newLatLngZoom(PrefsUtils.getMyLastLocation(),
									18.0f);
							map.moveCamera(update);
						}
					}
				}
			});
			// 设置View视角改变监听器
			map.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
				@Override
				public void onCameraChange(CameraPosition arg0) {
				}

				@Override
				public void onCameraChangeFinish(CameraPosition cameraPosition) {
					// 当前缩放级别等于地图支持的最大缩放级别
					if (cameraPosition.zoom == map.getMaxZoomLevel()) {
						imgZoomIn.setEnabled(false);
						imgZoomOut.setEnabled(true);
					}
					// 当前缩放级别等于地图支持的最小缩放级别
					else if (cameraPosition.zoom == map.getMinZoomLevel()) {
						imgZoomIn.setEnabled(true);
						imgZoomOut.setEnabled(false);
					} else {
						imgZoomIn.setEnabled(true);
						imgZoomOut.setEnabled(true);
					}
				}

			});

		}
		// Replaces the touch listener set inside the if with one of the same behavior: any touch
		// on the map reopens the current marker's info window.
		map.setOnMapTouchListener(new AMap.OnMapTouchListener() { // 设置触摸监听器

					@Override
					public void onTouch(MotionEvent arg0) {
						if (null != marker) {
							marker.showInfoWindow();
						}
					}
				});
	}

	private void drawUserMarker() {
		Drawable iconDrawable = getResources().getDrawable(R.drawable.per_location_address);
		// The cache key is userId with its first four characters dropped and the rest upper-cased,
		// e.g. "abcd12ef" gives "12EF"; userId must be non-null and at least four characters long
		// or substring throws.
		CacheUserInfo userInfo = FileCache.getCacheUserInfo(userId.substring(4).toUpperCase());

		int uSizeW = iconDrawable.getIntrinsicWidth();
		// Bitmap.createBitmap rejects zero or negative sizes, and getIntrinsicWidth/Height return
		// -1 for drawables with no fixed size, so each dimension is floored at 1.
		if (uSizeW <= 0) {
			uSizeW = 1;
		}
		int uSizeH = iconDrawable.getIntrinsicHeight();
		if (uSizeH <= 0) {
			uSizeH = 1;
		}

		// Only one marker is kept: the previous one and its info window are removed before a new
		// one is built, so repeated resumes do not stack markers.
		if (null != marker) {
			if (marker.isInfoWindowShown()) {
				marker.hideInfoWindow();
			}

			marker.remove();
			marker = null;
		}

		// The drawable is rendered into a bitmap of its own size so it can serve as the marker
		// icon.
		Bitmap bitmap = Bitmap.createBitmap(uSizeW, uSizeH, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		iconDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		iconDrawable.draw(canvas);

		LatLng lng = Utils.wgs84ToGcj02(location);	// 将WGS84转换成GCJ-02

		// Without a cached user no marker is added, marker stays null and the camera is not moved
		// here.
		if (null != userInfo) {	// 存在成员
			// anchor(0.5, 1) puts the bottom-center of the icon on the position, so the pin's tip
			// marks the spot.
			MarkerOptions markerOptions = new MarkerOptions()
					.anchor(0.5f, 1f)
					.position(lng)
					.title(userInfo.getCName())
					.snippet(address)
					.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
					.perspective(true)
					.draggable(false);
			marker = map.addMarker(markerOptions);

			if (mapLoaded) {
				CameraUpdate update = CameraUpdateFactory.newLatLngZoom(lng, 18.0f);
				map.moveCamera(update);
			} else {
				// 设置加载完成监听器
				map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
					@Override
					public void onMapLoaded() {
						if (!mapLoaded) {
							mapLoaded = true;

							CameraUpdate update;
							if (null != marker) {
								update = CameraUpdateFactory.newLatLngZoom(marker.getPosition(),
										18.0f);
								map.moveCamera(update);
							}
						}
					}
				});
			}

			if (!TextUtils.isEmpty(userInfo.getCAvatar())) {
				// 显示人物头像
				String url = HomeClient.getImageUrl() + Utils.addLitSuffix(userInfo.getCAvatar(), uSizeW, uSizeW);
				Picasso.with(this)
						.load(url)
						.transform(new AvatarTransformer(this, 5, "A"))
						.into(
								new GetMarkerIcon(userInfo.getId(), marker) {
									@Override
									public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
										super.onBitmapLoaded(bitmap, from);

										// After the superclass handles the loaded bitmap, this
										// reopens the info window of the marker field as it stands
										// when the image arrives.
										AMapDisplayActivity.this.marker.showInfoWindow();
									}
								});
			}
		}
	}

	/*************************************** InfoWindow ***********************************************/
	@Override
	public View getInfoContents(Marker arg0) {
		// getInfoWindow supplies the whole window, so no separate contents view is built.
		return null;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		// A fresh view is inflated on each call: txtName gets the marker title (the cached user
		// name) and txtAddress gets its snippet (the address extra).
		LayoutInflater inflater = LayoutInflater.from(SafeCloudApp.getContext());
		View baseView = inflater.inflate(R.layout.activity_personal_location_infowindow, null);

		TextView textView = (TextView) baseView.findViewById(R.id.txtName);
		textView.setText(arg0.getTitle());
		textView = (TextView) baseView.findViewById(R.id.txtAddress);
		textView.setText(arg0.getSnippet());

		return baseView;
	}

	/************************************** Listen *******************************************/
	@Override
	public boolean onMarkerClick(Marker arg0) {
		// Returning false leaves AMap's default marker-click handling in place instead of
		// consuming the click.
		return false;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
			case R.id.imgZoomIn:	// 点击放大按钮
			{
				if (mapLoaded) {
					// Steps one level up from the current zoom about the current center, clamped
					// to the map's maximum, and animates; e.g. 17.4 becomes 18.4.
					float zoom = map.getCameraPosition().zoom;
					zoom += 1;
					if (zoom > map.getMaxZoomLevel()) {
						zoom = map.getMaxZoomLevel();
					}
					CameraUpdate update = CameraUpdateFactory.newLatLngZoom(map.getCameraPosition().target, zoom);
					map.animateCamera(update);
				}
			}
			break;
			case R.id.imgZoomOut:	// 点击缩小按钮
			{
				if (mapLoaded) {
					// Steps one level down, clamped to getMinZoomLevel; like zoom-in, it does
					// nothing until the map has loaded.
					float zoom = map.getCameraPosition().zoom;
					zoom -= 1;
					if (zoom < map.getMinZoomLevel()) {
						zoom = map.getMinZoomLevel();
					}
					CameraUpdate update = CameraUpdateFactory.newLatLngZoom(map.getCameraPosition().target, zoom);
					map.animateCamera(update);
				}
			}
			break;
		}

	}

	/*************************************** Activity ***********************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and title resource are set before the superclass onCreate; ButterKnife.inject
		// then fills imgZoomIn and imgZoomOut, which the camera listener in initMap enables and
		// disables.
		setActivityView(R.layout.activity_amap_display, R.string.nav_personal_location_name);
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);

		userId = getIntent().getStringExtra("userId");
		address = getIntent().getStringExtra("address");
		location = new LatLng(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));
		context2 = this;

		// initMap runs here, before onResume, because drawUserMarker in onResume relies on map
		// being set.
		initMap(savedInstanceState);
		showBackButton();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (null != mapView) {
			mapView.onDestroy();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (null != mapView) {
			mapView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (null != mapView) {
			mapView.onResume();
		}

		// The marker is rebuilt on every resume after the MapView has resumed, and its info window
		// is opened at once.
		drawUserMarker();
		if (null != marker) {
			marker.showInfoWindow();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// There is no null check because mapView is assigned in onCreate, before any state can be
		// saved.
		mapView.onSaveInstanceState(outState);
	}

}
