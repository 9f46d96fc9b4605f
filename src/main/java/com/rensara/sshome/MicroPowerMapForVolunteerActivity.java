/*
 * Shows the users who currently need help as markers on a map, drawn with either AMap or Google
 * Maps depending on Utils.isAMapSelected. Each onResume runs loadNeedHelpList, which fetches the
 * help requests, queues missing voice downloads, refreshes cached user info for the requesters
 * plus the current user, and then asks LocationRefresher for their locations. Location lists come
 * back through onLocationBroadcast, which rebuilds every marker in showMarkers and, once per
 * onCreate, frames them with fitMapToMarkers. The marker list and the id list are static, so they
 * outlive a single instance. Info windows open MicroPowerHelpDetailActivity, and the orientation
 * sensor turns the AMap location dot.
 */
package com.rensara.sshome;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.android.volley.Response;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.rensara.sshome.adapter.MicroPowerPopVoicePlayClickListener;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.cache.LocationRefresher;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.map.MapWrapperLayout;
import com.rensara.sshome.map.OnInfoWindowElemTouchListener;
import com.rensara.sshome.map.model.LatLngAdapter;
import com.rensara.sshome.map.model.MarkerAdapter;
import com.rensara.sshome.map.model.MarkerOptionsAdapter;
import com.rensara.sshome.map.model.standard.IMarkerOptions;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.ActiveTrackItem;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.MarkerInfo;
import com.rensara.sshome.model.MyLocation;
import com.rensara.sshome.model.NeedHelpItem;
import com.rensara.sshome.ui.AvatarTransformer;
import com.rensara.sshome.ui.GetMarkerIcon;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as AMap's info window adapter, marker click listener and location source, and receives AMap
 * location fixes and orientation sensor events; the Google Maps variants of these hooks are
 * installed inside onMapReady.
 */
public class MicroPowerMapForVolunteerActivity extends TopBannerActivity
		implements SensorEventListener, AMapLocationListener,
		InfoWindowAdapter, OnMarkerClickListener, LocationSource,
		OnMapReadyCallback {

	/**
	 * Created by activate and destroyed and nulled by deactivate, so a non-null value means
	 * location updates are currently requested.
	 */
	private LocationManagerProxy locationManager;
	/**
	 * Supplied by AMap through activate; onLocationChanged forwards fixes only while it is
	 * non-null.
	 */
	private OnLocationChangedListener locationChangedListener;
	@InjectView(R.id.map)
	MapView mMapView;
	@InjectView(R.id.imgZoomIn)
	ImageView imgZoomIn;
	@InjectView(R.id.imgZoomOut)
	ImageView imgZoomOut;
	public static MyLocation myLocation = new MyLocation();
	/**
	 * Non-null only in AMap mode; in Google mode initMap never runs and every AMap call is guarded
	 * by a null check or a mode check.
	 */
	AMap aMap;
	/**
	 * Set only when the Google map fragment reports ready through onMapReady; stays null in AMap
	 * mode.
	 */
	GoogleMap googleMap;
	MapWrapperLayout mapWrapper;
	SupportMapFragment mapFragment;
	/**
	 * Set in onCreate and cleared after the first location broadcast, so the camera is framed
	 * around the markers once per creation and later broadcasts leave the user's panning alone.
	 */
	private boolean needsFitMap;
	private SensorManager sensorManager;
	private Sensor orientationSensor;
	/**
	 * Last heading applied to the location dot, in degrees within -180..180.
	 */
	private float lastRotation;
	/**
	 * Updated only when a rotation is actually applied, so the 20 ms throttle below is measured
	 * from the last applied change.
	 */
	private long lastSensorTime = 0;
	private final int minSensorInterval = 20;
	/**
	 * Latest help requests from the server; showMarkers matches locations to these by user id, and
	 * findHelpContent reads their content.
	 */
	List<NeedHelpItem> needHelpItems;
	/**
	 * CacheUserInfo entries returned by the user info refresh; showMarkers reads display names and
	 * avatars from them.
	 */
	List userInfos;
	/**
	 * Becomes true in the first map-loaded callback; the zoom buttons do nothing until then, and
	 * fitMapToMarkers defers its camera move to map load while it is false.
	 */
	boolean cameraInitialized;
	/**
	 * Static, so markers survive the activity instance; onCreate removes leftovers and showMarkers
	 * rebuilds the list on each broadcast.
	 */
	static List<MarkerAdapter> markerAdapters = new ArrayList<MarkerAdapter>();
	/**
	 * User ids whose locations are requested: every help requester plus the current user.
	 * loadNeedHelpList replaces the list and the refresh handler reads it through getDisableIds.
	 */
	static List disableUserIds = new ArrayList<String>();

	/**
	 * Holds the activity only weakly, so queued delayed messages do not keep a finished activity
	 * alive.
	 */
	LocationRefreshHandler refreshHandler = new LocationRefreshHandler(
			new WeakReference<MicroPowerMapForVolunteerActivity>(this));

	/**
	 * AMap-only setup. The listeners are registered only while aMap is still null. The location
	 * style and location source are applied on every call; making this activity the location
	 * source is what makes AMap call activate and deactivate. It also looks up the orientation
	 * sensor that registerSensorListener needs.
	 */
	private void initMap(Bundle bundle) {
		mMapView.onCreate(bundle);// 此方法须覆写（非固定），虚拟机在ondestroy()时释放资源
		if (aMap == null) {
			aMap = mMapView.getMap();
			aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
			aMap.getUiSettings().setRotateGesturesEnabled(false); // 是否可旋转
			aMap.getUiSettings().setZoomControlsEnabled(false); // 默认:左下角缩放按钮
			aMap.setOnMarkerClickListener(this);
			aMap.setInfoWindowAdapter(this);// 自定义infowindow窗口
			aMap.setOnMapClickListener(new OnMapClickListener() {
				@Override
				public void onMapClick(LatLng latLng) {
					// Tapping empty map closes whichever marker info window is open.
					for (MarkerAdapter markerAdapter : markerAdapters) {
						if (markerAdapter.isInfoWindowShown())
							markerAdapter.hideInfoWindow();
					}
				}
			});
			aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
				@Override
				public void onMapLoaded() {
					// Only the first load moves the camera, to the last saved location at zoom 18.
					// If fitMapToMarkers runs before the load, it replaces this listener with its
					// own.
					if (!cameraInitialized) {
						cameraInitialized = true;
						LatLng myLastLocation = PrefsUtils
								.getMyLastLocation();
						if (myLastLocation != null) {
							aMap.moveCamera(CameraUpdateFactory
									.newLatLngZoom(myLastLocation, 18));
						}
					}
				}
			});
			aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
				@Override
				public void onCameraChangeFinish(CameraPosition cameraPosition) {
					// The zoom levels are compared exactly: at the maximum only zoom out stays
					// enabled, at the minimum only zoom in, and in between both are enabled.
					if (cameraPosition.zoom == aMap.getMaxZoomLevel()) {
						imgZoomIn.setEnabled(false);
						imgZoomOut.setEnabled(true);
					} else if (cameraPosition.zoom == aMap.getMinZoomLevel()) {
						imgZoomIn.setEnabled(true);
						imgZoomOut.setEnabled(false);
					} else {
						imgZoomIn.setEnabled(true);
						imgZoomOut.setEnabled(true);
					}
				}

				@Override
				public void onCameraChange(CameraPosition cameraPosition) {

				}
			});
		}
		// Styles the blue location dot with the app's point icon, an accent stroke one pixel wide
		// and a tinted accuracy circle.
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.point));
		myLocationStyle.strokeColor(getResources()
				.getColor(R.color.actionbar_bg));
		myLocationStyle.radiusFillColor(getResources().getColor(
				R.color.map_circle_color));
		myLocationStyle.strokeWidth(1);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);
		// 设置定位源，实现LocationSource接口的activate和deactivate方法
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setRotateGesturesEnabled(false); // 是否可旋转
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		// The orientation sensor drives onSensorChanged, which turns the location dot to the
		// device heading.
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		orientationSensor = sensorManager
				.getDefaultSensor(Sensor.TYPE_ORIENTATION);
	}

	/**
	 * Returns without downloading when the key is null or resolves outside the photo cache
	 * directory, for example a key containing "../". Otherwise it appends the key to the image
	 * base URL and queues a DownloadManager request that writes to the voice player's local path.
	 * Nothing here waits for or checks completion.
	 */
	private void downloadVoice(String strPic) {
		File cacheDir = Environment.getExternalStoragePublicDirectory("backey/safecloud/photo_cache");
		if (!isInsideDirectory(cacheDir, strPic))
			return;
		DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		String url = HomeClient.getImageUrl() + strPic;
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		// saved where the voice players and the "already fetched" check look for it
		request.setDestinationUri(Uri.fromFile(new File(Utils.getVoiceLocalUrl(strPic))));
		manager.enqueue(request);
	}

	/**
	 * Both paths are made canonical, and the base gets a trailing separator so that a sibling such
	 * as photo_cache2 cannot pass as a prefix match. With base /x/photo_cache, "a/b.amr" gives
	 * /x/photo_cache/a/b.amr, which is accepted, while "../other" gives /x/other, which is
	 * rejected. Null input and IOException both yield false.
	 */
	private static boolean isInsideDirectory(File base, String subPath) {
		if (subPath == null)
			return false;
		try {
			String basePath = base.getCanonicalPath() + File.separator;
			return new File(base, subPath).getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Linear search over the loaded help requests. Returns null when the list is not loaded yet or
	 * no id matches. For voice requests the content is the voice file key.
	 */
	private String findHelpContent(String traitId) {
		if (needHelpItems != null)
			for (NeedHelpItem needHelpItem : needHelpItems)
				if (TextUtils.equals(needHelpItem.getId(), traitId))
					return needHelpItem.getCHelpContent();
		return null;
	}

	/**
	 * On AMap the marker snippet holds the help text itself (set in showMarkers) and the Bundle
	 * holds the request id. Tapping the window opens the detail page and closes this map.
	 */
	private View buildAMapHelpWindow(Marker marker) {
		View infoView = LayoutInflater.from(SafeCloudApp.getContext()).inflate(
				R.layout.map_custom_infowindow, null);
		TextView mPopText = (TextView) infoView
				.findViewById(R.id.tvHelpContent);
		mPopText.setText(marker.getSnippet());
		final String traitId = ((Bundle) marker.getObject()).getString("traitId");
		infoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(currentActivity,
						MicroPowerHelpDetailActivity.class).putExtra("id",
						traitId));
				finish();
			}
		});
		return infoView;
	}

	/**
	 * On Google Maps the snippet holds MarkerInfo JSON rather than the text, so the text is looked
	 * up by request id. Google draws info windows as static images, so taps go through an
	 * OnInfoWindowElemTouchListener, and the view is registered with mapWrapper together with its
	 * marker.
	 */
	private View buildGoogleHelpWindow(final com.google.android.gms.maps.model.Marker marker) {
		View view = LayoutInflater.from(SafeCloudApp.getContext()).inflate(
				R.layout.map_custom_infowindow, null);
		MarkerInfo markerInfo = JSON.parseObject(marker.getSnippet(),
				MarkerInfo.class);
		final String traitId = markerInfo.getTraitId();
		((TextView) view.findViewById(R.id.tvHelpContent)).setText(findHelpContent(traitId));

		view.setOnTouchListener(new OnInfoWindowElemTouchListener(view, null,
				null) {
			@Override
			protected void onClickConfirmed(View v, com.google.android.gms.maps.model.Marker marker) {
				startActivity(new Intent(currentActivity,
						MicroPowerHelpDetailActivity.class).putExtra("id",
						traitId));
				finish();
			}
		});
		mapWrapper.setMarkerWithInfoWindow(marker, view);
		return view;
	}

	/**
	 * The AMap snippet here is the voice file key, and the Bundle supplies the request id and
	 * duration. Tapping the voice bubble plays the clip. Tapping elsewhere in the window stops any
	 * playback first, then opens the detail page and finishes this activity.
	 */
	private View buildAMapVoiceWindow(Marker marker) {
		View mPopWindowView = LayoutInflater.from(SafeCloudApp.getContext())
				.inflate(R.layout.item_micro_help_voice, null);
		RelativeLayout voiceLayout = (RelativeLayout) mPopWindowView
				.findViewById(R.id.help_voice_layout);
		TextView tvVoiceTime = (TextView) mPopWindowView
				.findViewById(R.id.voice_time);
		ImageView imgVoice = (ImageView) mPopWindowView
				.findViewById(R.id.voice_img);
		Bundle object = (Bundle) marker.getObject();
		final String traitId = object.getString("traitId");
		tvVoiceTime.setText(object.getString("voiceTime") + "\"");
		final String voicePath = marker.getSnippet();
		mPopWindowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MicroPowerPopVoicePlayClickListener.stopPlay();
				startActivity(new Intent(currentActivity,
						MicroPowerHelpDetailActivity.class).putExtra("id",
						traitId));
				finish();
			}
		});
		voiceLayout
				.setOnClickListener(new MicroPowerPopVoicePlayClickListener(
						voicePath, imgVoice, currentActivity));
		return mPopWindowView;
	}

	/**
	 * Reads the request id and duration from the MarkerInfo JSON and gets the voice key through
	 * findHelpContent. Each confirmed tap on the bubble builds a fresh play listener. Unlike the
	 * text window, it is the voice layout, not the whole view, that is registered with mapWrapper.
	 */
	private View buildGoogleVoiceWindow(final com.google.android.gms.maps.model.Marker marker) {
		View view = LayoutInflater.from(SafeCloudApp.getContext()).inflate(
				R.layout.item_micro_help_voice, null);
		final RelativeLayout voiceLayout = (RelativeLayout) view
				.findViewById(R.id.help_voice_layout);
		TextView tvVoiceTime = (TextView) view.findViewById(R.id.voice_time);
		final ImageView imgVoice = (ImageView) view.findViewById(R.id.voice_img);
		MarkerInfo markerInfo = JSON.parseObject(marker.getSnippet(),
				MarkerInfo.class);
		final String id = markerInfo.getTraitId();
		final String voicePath = findHelpContent(id);
		tvVoiceTime.setText(markerInfo.getVoiceTime() + "\"");
		view.setOnTouchListener(new OnInfoWindowElemTouchListener(view, null,
				null) {
			@Override
			protected void onClickConfirmed(View v, com.google.android.gms.maps.model.Marker marker) {
				MicroPowerPopVoicePlayClickListener.stopPlay();
				startActivity(new Intent(currentActivity,
						MicroPowerHelpDetailActivity.class).putExtra("id", id));
				finish();
			}
		});
		voiceLayout.setOnTouchListener(new OnInfoWindowElemTouchListener(
				voiceLayout, null, null) {
			@Override
			protected void onClickConfirmed(View v, com.google.android.gms.maps.model.Marker marker) {
				new MicroPowerPopVoicePlayClickListener(voicePath,
						imgVoice, currentActivity).onClick(voiceLayout);
			}
		});
		mapWrapper.setMarkerWithInfoWindow(marker, voiceLayout);
		return view;
	}

	/**
	 * The back button stops voice playback before closing, so audio does not outlive the screen.
	 */
	private void initLeftButton() {
		showLeftButton();
		setLeftButtonImage(R.drawable.base_man_white_icon);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MicroPowerPopVoicePlayClickListener.stopPlay();
				finish();
			}
		});
	}

	/**
	 * Runs on every onResume. State 1 shows the server message, state 0 shows a no-data popup that
	 * closes the screen on confirm, and any other state continues after toasting the message. An
	 * empty list also clears every marker and shows the no-data popup. Otherwise the chain is:
	 * collect requester ids, queue missing voice files, refresh user info, then request locations.
	 * Each path in this method hides the progress popup, the last one inside the user info
	 * callback.
	 */
	private void loadNeedHelpList() {
		showProgressPopup();
		ApiParams params = new ApiParams();
		executeRequest("microPower/needHelp.action", params, 0,
				new Response.Listener<APIResult>() {
					@Override
					public void onResponse(APIResult apiResult) {
						if (apiResult == null) {
							SafeCloudApp.toast(R.string.network_err);
							hideProgressPopup();
							return;
						}
						if (apiResult.state == 1) {
							showInfoPopup(apiResult.message, null);
							hideProgressPopup();
							return;
						} else if (apiResult.state == 0) {
							hideProgressPopup();
							showInfoPopup(getString(R.string.noData), null,
									new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											finish();
										}
									}, false);
							return;
						}
						SafeCloudApp.toast(apiResult.message);
						needHelpItems = JSONArray.parseArray(apiResult.result,
								NeedHelpItem.class);
						if (needHelpItems.size() == 0) {
							hideProgressPopup();
							for (MarkerAdapter markerAdapter : markerAdapters) {
								if (markerAdapter.isInfoWindowShown()) {
									markerAdapter.hideInfoWindow();
								}
								markerAdapter.remove();
							}
							markerAdapters.clear();
							showInfoPopup(getString(R.string.noData), null,
									new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											finish();
										}
									}, false);
							return;
						}
						// A new list replaces the old one, so the refresh handler reads the new
						// ids on its next cycle through getDisableIds.
						disableUserIds = new ArrayList();
						for (NeedHelpItem needHelpItem : needHelpItems) {
							disableUserIds.add(needHelpItem.getUserId());
							// Content type 2 is a voice request whose content is a file key; the
							// file is downloaded only when no local copy exists yet.
							if (needHelpItem.getIHelpContentType() == 2) {
								File fileCache = new File(Utils.getVoiceLocalUrl(needHelpItem.getCHelpContent()));
								if (!fileCache.exists())
									downloadVoice(needHelpItem.getCHelpContent());
							}
						}
						// The current user is added so their own location is part of the
						// broadcast; showMarkers turns it into a hidden marker.
						disableUserIds.add(getMyInfo().getId());
						SafeCloudApp.getmCache().refreshUserInfoList(
								currentActivity, disableUserIds, -1,
								new FileCache.UserInfoListener<List>() {
									@Override
									public void onResponse(List list) {
										hideProgressPopup();
										if (list == null) {
											SafeCloudApp
													.toast(R.string.network_err);
										} else {
											// User info is stored before locations are requested,
											// so that showMarkers can find names and avatars when
											// the broadcast arrives.
											userInfos = list;
											new LocationRefresher()
													.refreshLocationStatus(
															currentActivity,
															disableUserIds);
										}
									}
								});
					}
				});
	}

	/**
	 * Ignores a list that is empty or whose first entry is the current user. Otherwise it removes
	 * every existing marker and rebuilds from the list, converting each WGS-84 position to GCJ-02
	 * for both maps. Users without a matching help request get no marker.
	 */
	private synchronized void showMarkers(List list) {
		if (list.size() == 0
				|| ((ActiveTrackItem) list.get(0)).getId().equals(
						getMyInfo().getId()))
			return;
		Iterator iterator = markerAdapters.iterator();
		while (iterator.hasNext()) {
			MarkerAdapter markerAdapter = (MarkerAdapter) iterator.next();
			if (markerAdapter.isInfoWindowShown())
				markerAdapter.hideInfoWindow();
			markerAdapter.remove();
		}
		markerAdapters.clear();
		for (Iterator it = list.iterator(); it.hasNext();) {
			ActiveTrackItem item = (ActiveTrackItem) it.next();
			LatLngAdapter latLngWgs = new LatLngAdapter(item.getILat(),
					item.getILon());
			LatLngAdapter latLngGcj = new LatLngAdapter(
					Utils.wgs84ToGcj02(latLngWgs.getAMapItem()));
			String userId = item.getId();
			// The current user's marker is hidden but kept in markerAdapters, so fitMapToMarkers
			// still includes the user's own position in the bounds.
			if (userId.equals(getMyInfo().getId())) {
				IMarkerOptions markerOptions = new MarkerOptionsAdapter()
						.anchor(0.5F, 1.0F).position(latLngGcj)
						.title(getMyInfo().getCName())
						.snippet(
								Utils.getLocation(item.getCRoad(),
										latLngGcj.getAMapItem()))
						.draggable(false);
				MarkerAdapter markerAdapter = new MarkerAdapter(
						aMap == null ? null : aMap.addMarker(markerOptions.getAMapItem()),
						googleMap == null ? null : googleMap.addMarker(markerOptions.getGoogleItem()));
				markerAdapter.setVisible(false);
				MarkerInfo markerInfo = new MarkerInfo();
				markerInfo.setId(getMyInfo().getId());
				markerAdapter.setSnippet(JSON.toJSONString(markerInfo));
				markerAdapters.add(markerAdapter);
			} else {
				// map marker info
				NeedHelpItem helpItem = null;
				if (needHelpItems != null) {
					for (NeedHelpItem needHelpItem : needHelpItems) {
						if (needHelpItem.getUserId().equals(userId)) {
							helpItem = needHelpItem;
							break;
						}
					}
				}
				if (helpItem == null) {
					continue;
				}
				final MarkerInfo markerInfo = new MarkerInfo();
				markerInfo.setMarkerType(helpItem.getIHelpContentType());
				markerInfo.setId(item.getId());
				markerInfo.setTraitId(helpItem.getId());
				markerInfo.setVoiceTime(helpItem.getIVoiceTime());
				// The name prefers the friend nickname and falls back to the account name. Both
				// name and avatar stay empty when the user info is missing.
				String userName = "", userAvatar = "";
				if (userInfos != null) {
					for (Iterator iterator1 = userInfos.iterator(); iterator1
							.hasNext();) {
						CacheUserInfo userInfo = (CacheUserInfo) iterator1
								.next();
						if (userInfo.getId().equals(userId)) {
							userName = TextUtils.isEmpty(userInfo
									.getFriendNickname()) ? userInfo.getCName()
									: userInfo.getFriendNickname();
							userAvatar = TextUtils.isEmpty(userInfo
									.getCAvatar()) ? "" : userInfo.getCAvatar();
							markerInfo.setCName(userName);
							markerInfo.setAvatar(userAvatar);
							break;
						}
					}
				}
				final String marketId = item.getId();
				// Renders the help marker drawable into a bitmap. An intrinsic size of zero or
				// less, which drawables without a fixed size report, is clamped to 1, because
				// Bitmap.createBitmap rejects sizes of zero or less.
				Drawable d = getResources().getDrawable(R.drawable.help_marker);
				int width = d.getIntrinsicWidth();
				width = width <= 0 ? 1 : width;
				int height = d.getIntrinsicHeight();
				height = height <= 0 ? 1 : height;
				Bitmap bm = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bm);
				d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				d.draw(canvas);
				IMarkerOptions markerOptions = new MarkerOptionsAdapter()
						.anchor(0.5F, 1.0F).position(latLngGcj).title(userName)
						.snippet(helpItem.getCHelpContent()).icon(bm)
						.draggable(false);
				Marker aMapMarker = aMap == null ? null : aMap.addMarker(markerOptions.getAMapItem());
				MarkerAdapter markerAdapter = new MarkerAdapter(aMapMarker,
						googleMap == null ? null : googleMap.addMarker(markerOptions.getGoogleItem()));
				// The adapter snippet carries MarkerInfo JSON for the Google windows. The AMap
				// marker then has its own snippet overwritten with the raw content, which its
				// windows read.
				markerAdapter.setSnippet(JSON.toJSONString(markerInfo));
				if (aMapMarker != null) {
					// the AMap info windows read the request from a Bundle and its text or voice key from the snippet
					Bundle object = new Bundle();
					object.putInt("markerType", helpItem.getIHelpContentType());
					object.putString("traitId", helpItem.getId());
					object.putString("voiceTime", "" + helpItem.getIVoiceTime());
					aMapMarker.setObject(object);
					aMapMarker.setSnippet(helpItem.getCHelpContent());
				}
				markerAdapters.add(markerAdapter);
				L.i("add marker " + markerAdapter.getId());
				// download bitmap
				if (!TextUtils.isEmpty(userAvatar))
					Picasso
							.with(this)
							.load(HomeClient.getImageUrl()
									+ Utils.addLitSuffix(userAvatar, width,
											width))
							.transform(new AvatarTransformer(this, 5, "A"))
							.into(
									new GetMarkerIcon(marketId, markerAdapter));
			}
		}
	}

	/**
	 * Computes the bounding box of every marker position in AMap coordinates, hidden ones
	 * included. The camera move runs now if the map has loaded; otherwise it is installed as the
	 * map-loaded callback, which also sets cameraInitialized. On Google Maps the corners are
	 * converted with Utils.getGoogleLatLng.
	 */
	private void fitMapToMarkers() {
		if (markerAdapters.size() == 0)
			return;
		// These zeros are always overwritten from the first marker before use, so the box never
		// includes the origin.
		double minLat = 0, minLon = 0, maxLat = 0, maxLon = 0;
		LatLngAdapter latLng = new LatLngAdapter(markerAdapters.get(0)
				.getPosition().getAMapItem());
		minLat = latLng.latitude;
		minLon = latLng.longitude;
		maxLat = latLng.latitude;
		maxLon = latLng.longitude;
		for (MarkerAdapter markerAdapter : markerAdapters) {
			latLng = new LatLngAdapter(markerAdapter.getPosition()
					.getAMapItem());
			minLat = Math.min(minLat, latLng.latitude);
			maxLat = Math.max(maxLat, latLng.latitude);
			minLon = Math.min(minLon, latLng.longitude);
			maxLon = Math.max(maxLon, latLng.longitude);
		}
		// A box that is flat in either axis is treated as a single point. For markers at (30.1,
		// 120.2) and (30.1, 120.5), minLat equals maxLat, so the camera centres on (30.1, 120.2)
		// at zoom 18 instead of fitting bounds. All other boxes are fitted with 100 px padding.
		if (minLat == maxLat || minLon == maxLon) {
			// Singular Point
			if (cameraInitialized) {
				if (Utils.isAMapSelected()) {
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
							new LatLng(minLat, minLon), 18));
				} else {
					googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(
							new com.google.android.gms.maps.model.LatLng(minLat, minLon), 18));
				}
			} else {
				final LatLng latLng2 = new LatLng(minLat, minLon);
				if (Utils.isAMapSelected()) {
					aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
						@Override
						public void onMapLoaded() {
							cameraInitialized = true;
							aMap.animateCamera(CameraUpdateFactory
									.newLatLngZoom(latLng2, 18));
						}
					});
				} else {
					googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
						@Override
						public void onMapLoaded() {
							cameraInitialized = true;
							googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory
									.newLatLngZoom(Utils.getGoogleLatLng(latLng2), 18));
						}
					});
				}
			}
			return;
		}
		final LatLng latLng_sw = new LatLng(minLat, minLon);
		final LatLng latLng_ne = new LatLng(maxLat, maxLon);
		if (cameraInitialized) {
			if (Utils.isAMapSelected()) {
				aMap.animateCamera(CameraUpdateFactory
						.newLatLngBounds(new LatLngBounds(latLng_sw,
								latLng_ne), 100));
			} else {
				googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(
						new com.google.android.gms.maps.model.LatLngBounds(Utils.getGoogleLatLng(latLng_sw),
								Utils.getGoogleLatLng(latLng_ne)), 100));
			}
		} else {
			if (Utils.isAMapSelected()) {
				aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
					@Override
					public void onMapLoaded() {
						cameraInitialized = true;
						aMap.animateCamera(CameraUpdateFactory
								.newLatLngBounds(new LatLngBounds(latLng_sw,
										latLng_ne), 100));
					}
				});
			} else {
				googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
					@Override
					public void onMapLoaded() {
						cameraInitialized = true;
						googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(
								new com.google.android.gms.maps.model.LatLngBounds(Utils.getGoogleLatLng(latLng_sw),
										Utils.getGoogleLatLng(latLng_ne)), 100));
					}
				});
			}
		}
	}

	/**
	 * Converts the display rotation into degrees that onSensorChanged adds to the compass heading.
	 * ROTATION_270 gives -90, which is the same angle as 270 modulo 360.
	 */
	public static int getScreenRotationOnPhone(Context context) {
		final Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int result;
		switch (display.getRotation()) {
		case Surface.ROTATION_90:
			result = 90;
			break;
		case Surface.ROTATION_180:
			result = 180;
			break;
		case Surface.ROTATION_270:
			result = -90;
			break;
		case Surface.ROTATION_0:
		default:
			result = 0;
			break;
		}
		return result;
	}

	@Override
	protected void onLocationBroadcast(List list) {
		super.onLocationBroadcast(list);
		showMarkers(list);
		if (needsFitMap) {
			fitMapToMarkers();
			needsFitMap = false;
		}
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		// The listener is replaced on every call, but updates (network provider, 15000 ms, 10 m)
		// are requested only when no manager exists yet, so repeated activation does not register
		// twice.
		locationChangedListener = listener;
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			/*
			 * 参数依次为定位provider、时间间隔（毫秒）、距离间隔（米）和定位监听者
			 */
			locationManager.requestLocationUpdates(
					LocationProviderProxy.AMapNetwork, 15000, 10, this);
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Runs from onPause as well as from AMap. It nulls the manager so that the next activate
		// requests updates again.
		locationChangedListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}

	/**
	 * Read by the refresh handler at each cycle, so it always sees the most recent id list.
	 */
	public List getDisableIds() {
		return disableUserIds;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Type 1 gets the text window, and every other type gets the voice window. The type is
		// read from the Bundle that showMarkers attaches to each AMap help marker.
		return ((Bundle) marker.getObject()).getInt("markerType") == 1 ? buildAMapHelpWindow(marker)
				: buildAMapVoiceWindow(marker);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		// In Google mode the AMap view is emptied and the Google fragment is loaded
		// asynchronously, so aMap stays null. Markers left in the static list by an earlier
		// instance are removed before the first broadcast.
		setActivityView(R.layout.micro_map_area, R.string.micro_power);
		super.onCreate(bundle);
		ButterKnife.inject(this);
		initLeftButton();
		if (Utils.isAMapSelected()) {
			initMap(bundle);
		} else {
			mMapView.removeAllViews();
			mapWrapper = (MapWrapperLayout) findViewById(R.id.map_relative_layout);
			mapFragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.google_map);
			mapFragment.getMapAsync(this);
		}
		for (MarkerAdapter markerAdapter : markerAdapters) {
			markerAdapter.remove();
		}
		markerAdapters.clear();
		needsFitMap = true;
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
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imgZoomIn:
			if (cameraInitialized) {
				if (aMap == null) {
					googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomIn());
					break;
				}
				float zoom = aMap.getCameraPosition().zoom + 1;
				if (zoom > aMap.getMaxZoomLevel())
					zoom = aMap.getMaxZoomLevel();
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(aMap
						.getCameraPosition().target, zoom));
			}
			break;
		case R.id.imgZoomOut:
			if (cameraInitialized) {
				if (aMap == null) {
					googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomOut());
					break;
				}
				float zoom = aMap.getCameraPosition().zoom - 1;
				if (zoom < aMap.getMinZoomLevel())
					zoom = aMap.getMinZoomLevel();
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(aMap
						.getCameraPosition().target, zoom));
			}
			break;
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (locationChangedListener != null && amapLocation != null) {
			locationChangedListener.onLocationChanged(amapLocation);
			float bearing = aMap.getCameraPosition().bearing;
			aMap.setMyLocationRotateAngle(bearing);// 设置小蓝点旋转角度
		}
	}

	@Override
	public void onMapReady(GoogleMap map) {
		googleMap = map;
		mapWrapper.init(googleMap, Utils.dp2px(this, 44));
		googleMap.getUiSettings().setMyLocationButtonEnabled(false);
		googleMap.getUiSettings().setRotateGesturesEnabled(false); // 是否可旋转
		googleMap.getUiSettings().setZoomControlsEnabled(false); // 默认:左下角缩放按钮
		googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter(){
			@Override
			public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
				return null;
			}

			@Override
			public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
				MarkerInfo markerInfo = JSON.parseObject(marker.getSnippet(), MarkerInfo.class);
				return markerInfo.getMarkerType() == 1 ? buildGoogleHelpWindow(marker)
						: buildGoogleVoiceWindow(marker);
			}
		});
		googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(com.google.android.gms.maps.model.LatLng latLng) {
				for (MarkerAdapter markerAdapter : MicroPowerMapForVolunteerActivity.markerAdapters) {
					if (markerAdapter.isInfoWindowShown()) {
						markerAdapter.hideInfoWindow();
					}
				}
			}
		});
		googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				if (!cameraInitialized) {
					cameraInitialized = true;
					LatLng myLastLocation = PrefsUtils
							.getMyLastLocation();
					if (myLastLocation != null) {
						googleMap
								.moveCamera(com.google.android.gms.maps.CameraUpdateFactory
										.newLatLngZoom(Utils
												.getGoogleLatLng(myLastLocation),
												18));
					}
				}
			}
		});
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.point));
		myLocationStyle.strokeColor(getResources()
				.getColor(R.color.actionbar_bg));
		myLocationStyle.radiusFillColor(getResources().getColor(
				R.color.map_circle_color));
		myLocationStyle.strokeWidth(1);
		googleMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		googleMap.getUiSettings().setZoomControlsEnabled(false);
		googleMap.getUiSettings().setRotateGesturesEnabled(false); // 是否可旋转
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		orientationSensor = sensorManager
				.getDefaultSensor(Sensor.TYPE_ORIENTATION);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Stops any voice playing and raises the marker. Returning false keeps AMap's default
		// handling, which opens the info window.
		MicroPowerPopVoicePlayClickListener.stopPlay();
		marker.setToTop();
		return false;
	}

	@Override
	protected void onPause() {
		// Location updates and the sensor are released on every pause; onResume restores them.
		super.onPause();
		if (mMapView != null) {
			mMapView.onPause();
		}
		deactivate();
		unRegisterSensorListener();
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	protected void onResume() {
		// Reloads the help list on each resume, which refreshes the markers through a new location
		// broadcast. The AMap location layer is enabled here and nowhere else.
		super.onResume();
		loadNeedHelpList();
		if (mMapView != null) {
			mMapView.onResume();
		}
		registerSensorListener();
		if (aMap != null)
			aMap.setMyLocationEnabled(true);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Events arriving within 20 ms of the last applied rotation are dropped.
		if (System.currentTimeMillis() - lastSensorTime < minSensorInterval) {
			return;
		}
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ORIENTATION:
			// Heading plus screen rotation is wrapped into -180..180. For example, 350 at
			// ROTATION_90 gives 440 % 360 = 80, and 300 at ROTATION_0 gives 300 - 360 = -60.
			// Changes under 3 degrees are ignored, and the dot is turned by the negated angle.
			float degree = (event.values[0] + getScreenRotationOnPhone(this))
					% 360;
			if (degree > 180) {
				degree -= 360;
			} else if (degree < -180) {
				degree += 360;
			}
			if (Math.abs(lastRotation - degree) < 3) {
				return;
			}
			lastRotation = degree;
			if (aMap != null)
				aMap.setMyLocationRotateAngle(-lastRotation);
			lastSensorTime = System.currentTimeMillis();
		}

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * 开启方向传感器
	 */
	public void registerSensorListener() {
		// Does nothing while sensorManager is null, which in Google mode is the case until
		// onMapReady has run.
		if (sensorManager != null)
			sensorManager.registerListener(this, orientationSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
	}

	/**
	 * 关闭方向传感器
	 */
	public void unRegisterSensorListener() {
		// Same null guard as registration, so pausing before the map is ready does not fail.
		if (sensorManager != null)
			sensorManager.unregisterListener(this, orientationSensor);
	}

	/**
	 * Message 1 requests locations for the current id list and then schedules itself again in 60
	 * s. Every message first removes pending message 1 entries, so at most one cycle is queued.
	 * Once the activity has been collected, nothing is rescheduled and the loop ends.
	 */
	private static class LocationRefreshHandler extends Handler {
		private WeakReference activityRef;

		public LocationRefreshHandler(WeakReference activity) {
			activityRef = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MicroPowerMapForVolunteerActivity activity = (MicroPowerMapForVolunteerActivity) activityRef
					.get();
			if (activity != null) {
				if (activity.refreshHandler.hasMessages(1))
					activity.refreshHandler.removeMessages(1);
				switch (msg.what) {
				case 1:
					new LocationRefresher().refreshLocationStatus(activity,
							activity.getDisableIds());
					activity.refreshHandler.sendEmptyMessageDelayed(1,
							60000L);
					break;
				}
			}
		}
	}

}
