/*
 * Shows a check-in location on a map and lets the user post a check-in message for it. onCreate
 * reads the caller's extras and keeps the coordinates twice: as given, treated as GCJ-02, for
 * display, and converted to WGS-84 for upload. It then builds the form and either prepares AMap in
 * the injected MapView or asks the Google fragment for its map, depending on Utils.isAMapSelected.
 * rebuildCheckInMarker runs on every onResume and again from onMapReady, and the locationCentered
 * flag, shared with the map-loaded listeners, decides where the camera goes. Submitting sends the
 * message with the WGS-84 position to track/uploadClientPositioning.action.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.map.model.LatLngAdapter;
import com.rensara.sshome.map.model.MarkerAdapter;
import com.rensara.sshome.map.model.MarkerOptionsAdapter;
import com.rensara.sshome.map.model.standard.IMarkerOptions;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.ui.AvatarTransformer;
import com.rensara.sshome.ui.GetMarkerIcon;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.Utils;
import com.squareup.picasso.Picasso;

public class MicroPowerCheckInActivity extends TopBannerActivity implements
		AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, OnMapReadyCallback {

	String userId;
	String address;
	String title;
	String type;

	MapView mMapView;
	/**
	 * aMap stays null until initMap and googleMap until onMapReady; onCreate takes only one of
	 * those two paths, so only one of them is ever set.
	 */
	AMap aMap;
	GoogleMap googleMap;
	SupportMapFragment mapFragment;

	/**
	 * Coordinates from the latitude and longitude extras, used as given for the marker and the
	 * camera.
	 */
	private LatLngAdapter location;

	/**
	 * The same point converted from GCJ-02 to WGS-84; only this copy is sent to the server.
	 */
	LatLngAdapter wgsLocation;

	EditText contentEdit;

	TextView submitButton;
	/**
	 * Wraps the marker on whichever map exists and holds null for the other; each
	 * rebuildCheckInMarker removes it and replaces it.
	 */
	MarkerAdapter myMarker;

	/**
	 * Set once the camera has been positioned; it decides how rebuildCheckInMarker and later map-loaded
	 * callbacks move the camera.
	 */
	boolean locationCentered;

	private void setUpCheckInForm() {
		showLeftButton();
		setLeftButtonImage(R.drawable.btn_icon_return);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The title-bar back button reports RESULT_OK, the same as the hardware back key
				// in onKeyUp.
				setResult(RESULT_OK);
				finish();
			}
		});
		setTitle(title);
		contentEdit = (EditText) findViewById(R.id.edt_message);
		submitButton = (TextView) findViewById(R.id.btn_submit);
		// The message is prefilled from the address, so the empty check below only triggers if the
		// user clears it.
		contentEdit.setText(getString(R.string.micro_power_in_prefix, address));
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The button is disabled while a tap is handled, which blocks double submissions;
				// every branch below, including both network callbacks, enables it again.
				submitButton.setEnabled(false);
				// Visitors must complete their details first: the popup's button opens
				// VisitorCompleteActivity, and nothing is sent.
				if (isVisitor()) {
					showInfoTwoBtnPopup(
							getString(R.string.complete_visitor_info),
							null,
							new View.OnClickListener() {
								@Override
								public void onClick(final View v) {
									hideInfoTwoBtnPopup();
									startActivity(new Intent(currentActivity,
											VisitorCompleteActivity.class));
								}
							});
					submitButton.setEnabled(true);
				} else if (TextUtils.isEmpty(contentEdit.getText().toString())) {
					showInfoPopup(
							getString(R.string.micro_power_content_empty),
							null);
					submitButton.setEnabled(true);
				} else {
					Utils.hideInput(currentActivity);
					showProgressPopup();
					// The coordinates come from wgsLocation as decimal strings, with sos fixed at
					// "2", and the intent's type and userId go along as type and optId.
					executeRequest(
							"track/uploadClientPositioning.action",
							new ApiParams()
									.with("lon", wgsLocation.longitude + "")
									.with("lat", wgsLocation.latitude + "")
									.with("sos", "2")
									.with("content",
											contentEdit.getText().toString())
									.with("type", type).with("optId", userId),
							0, new Response.Listener<APIResult>() {
								@Override
								public void onResponse(APIResult arg0) {
									submitButton.setEnabled(true);

									hideProgressPopup();
									// A null result is shown as a server error.
									if (arg0 == null) {
										showInfoPopup(
												getString(R.string.error_server),
												null);
									} else if (arg0.state == 1) {
										// State 1 replies are shown only if lastRequestTime is
										// later than getMyLoginTime(); otherwise the reply is
										// dropped with no message.
										if (lastRequestTime > getMyLoginTime()) {
											// Code 100 shows the out-of-date notice. After 2
											// seconds MainActivity.clearLoginInfo runs,
											// LoginActivity is started and this screen finishes.
											if (arg0.code == 100) {
												showInfoPopup(
														getString(R.string.out_of_date),
														null);
												new Handler()
														.postDelayed(
																new Runnable() {
																	@Override
																	public void run() {
																		MainActivity
																				.clearLoginInfo();
																		Intent intent = new Intent(
																				getApplication(),
																				LoginActivity.class);
																		startActivity(intent);
																		finish();
																	}
																},
																2 * 1000);
											} else {
												showInfoPopup(arg0.message,
														null);
											}
										}
									} else if (arg0.state == 2
											|| arg0.state == 0) {
										// States 2 and 0 use the run-out message, and closing that
										// popup also finishes the screen.
										showInfoPopup(
												getString(R.string.micro_power_check_in_run_out),
												null, new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														hideInfoPopup();
														finish();
													}
												}, false);
									} else {
										// Any other state falls back to the server-error message.
										showInfoPopup(
												getString(R.string.error_server),
												null);
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									// Network failures are only logged; the progress popup closes
									// and the button is enabled again so the user can resubmit.
									L.handleException(error);
									hideProgressPopup();
									submitButton.setEnabled(true);
								}
							});
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_micro_power_checkin,
				R.string.micro_power_check_in);
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);

		// userId is uploaded as optId, address fills the prefilled message and the marker snippet,
		// name becomes the title, and type is passed straight through to the upload.
		userId = getIntent().getStringExtra("userId");
		address = getIntent().getStringExtra("address");
		title = getIntent().getStringExtra("name");
		type = getIntent().getStringExtra("type");
		// A missing latitude or longitude extra defaults to 0.
		location = new LatLngAdapter(getIntent().getDoubleExtra("latitude", 0),
				getIntent().getDoubleExtra("longitude", 0));
		wgsLocation = new LatLngAdapter(
				Utils.gcj02ToWgs84(location.getAMapItem()));
		setUpCheckInForm();

		// With Google selected, the injected AMap view is emptied and the map arrives later
		// through onMapReady; with AMap, initMap sets the map up directly.
		if (Utils.isAMapSelected()) {
			initMap(savedInstanceState);
		} else {
			mMapView.removeAllViews();
			mapFragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.google_map_top);
			mapFragment.getMapAsync(this);
		}
	}

	private void initMap(Bundle savedInstanceState) {
		// The MapView gets the saved state here, and the lifecycle overrides below forward pause,
		// resume, destroy and state saving to it.
		mMapView.onCreate(savedInstanceState);
		// The null check keeps the settings and listeners from being registered a second time.
		if (aMap == null) {
			aMap = mMapView.getMap();
			aMap.getUiSettings().setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示
			aMap.getUiSettings().setRotateGesturesEnabled(false);
			aMap.setOnMarkerClickListener(this);
			aMap.setInfoWindowAdapter(this);

			// Tapping the map outside the marker closes the marker's info window; myMarker is
			// first set by the rebuild in onResume.
			aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
				@Override
				public void onMapClick(com.amap.api.maps.model.LatLng latLng) {
					myMarker.hideInfoWindow();
				}
			});
			// On the first load, if nothing has centered the camera yet, it moves to the last
			// stored location at zoom 18. While the camera is not yet centered,
			// rebuildCheckInMarker installs its own loaded listener through the same setter.
			aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
				@Override
				public void onMapLoaded() {
					if (!locationCentered) {
						locationCentered = true;
						if (PrefsUtils.getMyLastLocation() != null) {
							aMap.moveCamera(CameraUpdateFactory
									.newLatLngZoom(
											PrefsUtils.getMyLastLocation(), 18));
						}
					}
				}
			});

		}
	}

	private void rebuildCheckInMarker() {
		Drawable drawable = getResources().getDrawable(
				R.drawable.icon_titlenotice);
		// Bitmap.createBitmap rejects sizes of zero or less, so a drawable with no intrinsic size
		// is drawn into a 1x1 bitmap instead.
		int width = drawable.getIntrinsicWidth();
		if (width <= 0) {
			width = 1;
		}
		int height = drawable.getIntrinsicHeight();
		if (height <= 0) {
			height = 1;
		}
		// The old marker is removed first, so repeated resumes leave only one marker on the map.
		if (myMarker != null) {
			if (myMarker.isInfoWindowShown()) {
				myMarker.hideInfoWindow();
			}
			myMarker.remove();
			myMarker = null;
		}
		// The drawable is rendered into a bitmap of its intrinsic size, and that bitmap becomes
		// the marker icon.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		// Anchor (0.5, 1) puts the icon's bottom centre on the location; the title (the user's
		// name) and snippet (the address) are what both info windows display.
		IMarkerOptions markerOptions = new MarkerOptionsAdapter()
				.anchor(0.5f, 1).position(location).title(getMyInfo().getCName())
				.snippet(address).icon(bitmap)
				.draggable(false);
		// A marker is added only to a map that exists; the adapter holds null for the other.
		myMarker = new MarkerAdapter(aMap == null ? null : aMap
				.addMarker(markerOptions.getAMapItem()), googleMap == null ? null : googleMap
				.addMarker(markerOptions.getGoogleItem()));
		// Once the camera is centered, each rebuild moves the selected map to the check-in
		// location at zoom 18. Otherwise, on AMap only, centering waits for the map to load and
		// then targets the marker's position.
		if (locationCentered) {
			if (Utils.isAMapSelected()) {
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
						location.getAMapItem(), 18));
			} else {
				googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(
						location.getGoogleItem(), 18));
			}
		} else {
		if (Utils.isAMapSelected()) {
			aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
				@Override
				public void onMapLoaded() {
					if (!locationCentered) {
						locationCentered = true;
						if (myMarker != null) {
							aMap.moveCamera(CameraUpdateFactory
									.newLatLngZoom(
											myMarker.getPosition().getAMapItem(), 18));
						}
					}
				}
			});
		}}
		// If the user has an avatar, Picasso loads it at width by width (the icon's width, at
		// least 1), runs it through AvatarTransformer and hands the image to GetMarkerIcon
		// together with the new marker.
		if (!TextUtils.isEmpty(getMyInfo().getCAvatar())) {
			Picasso.with(this)
					.load(HomeClient.getImageUrl()
							+ Utils.addLitSuffix(getMyInfo().getCAvatar(), width,
									width))
					.transform(new AvatarTransformer(this, 5, "A"))
					.into(new GetMarkerIcon(getMyInfo().getId(), myMarker));
		}
	}

	@Override
	public View getInfoContents(com.amap.api.maps.model.Marker marker) {
		return null;
	}

	/**
	 * Builds the whole info window from map_info, filling name and address from the marker's title
	 * and snippet; the Google adapter in onMapReady does the same.
	 */
	@Override
	public View getInfoWindow(com.amap.api.maps.model.Marker marker) {
		View view = LayoutInflater.from(SafeCloudApp.getContext()).inflate(R.layout.map_info, null);
		TextView name = (TextView)view.findViewById(R.id.txt_name);
		name.setText(marker.getTitle());
		TextView address = (TextView)view.findViewById(R.id.txt_address);
		address.setText(marker.getSnippet());
		return view;
	}

	/**
	 * Returning false leaves the map's default marker-click behaviour in place.
	 */
	@Override
	public boolean onMarkerClick(com.amap.api.maps.model.Marker marker) {
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMapView != null)
			mMapView.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mMapView != null)
			mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mMapView != null)
			mMapView.onResume();
		// The marker is rebuilt on every resume, after the MapView itself has resumed.
		rebuildCheckInMarker();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Passes the saved state to the MapView, which is how initMap can restore it.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back consumes the key, reports RESULT_OK and finishes, like the title-bar back button.
		case KeyEvent.KEYCODE_BACK:
			setResult(RESULT_OK);
			finish();
			return true;
		default:
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public void onMapReady(GoogleMap map) {
		googleMap = map;
		// Set before the marker exists so the next rebuildCheckInMarker centers the camera on the check-in
		// location.
		locationCentered = true;
		// The camera first jumps to the last stored location, converted with
		// Utils.getGoogleLatLng. The rebuild at the end then moves it to the check-in location,
		// because locationCentered is already true.
		if (PrefsUtils.getMyLastLocation() != null) {
			googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(
					Utils.getGoogleLatLng(PrefsUtils.getMyLastLocation()), 18));
		}
		googleMap.getUiSettings().setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示
		googleMap.getUiSettings().setRotateGesturesEnabled(false);
		googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
			@Override
			public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
				View view = LayoutInflater.from(SafeCloudApp.getContext()).inflate(R.layout.map_info, null);
				TextView name = (TextView)view.findViewById(R.id.txt_name);
				name.setText(marker.getTitle());
				TextView address = (TextView)view.findViewById(R.id.txt_address);
				address.setText(marker.getSnippet());
				return view;
			}

			@Override
			public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
				return null;
			}
		});
		googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				// The info window is hidden only when the marker has a Google counterpart.
				if (myMarker.getGoogleItem() != null) {
					myMarker.hideInfoWindow();
				}
			}
		});
		rebuildCheckInMarker();
	}
}
