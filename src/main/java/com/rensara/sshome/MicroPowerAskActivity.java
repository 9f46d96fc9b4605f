/*
 * Lets the user ask nearby volunteers for help: pick one volunteer tag, send typed text or a
 * recorded voice clip, then wait on a map while the server is polled. Both send paths fill the
 * static SeekHelpSource and call sendSeekHelp. showWaitingState then either doubles the radius and
 * resends when nobody was reached, or starts the countdown. A static thread posts COUNT_DOWN to
 * the static countDownHandler about once a second. handleMessage counts waitingTime down, polls
 * every fifth second and opens a chat once someone answers. The map is either an AMap or a Google
 * fragment, chosen in onCreate.
 */
package com.rensara.sshome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.adapter.VoicePlayClickListener;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.easemob.chatuidemo.widget.PasteEditText;
import com.easemob.util.VoiceRecorder;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.orhanobut.logger.Logger;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.rensara.sshome.adapter.GridVolunteerTagsAdapter;
import com.rensara.sshome.cache.LocationRefresher;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.map.model.LatLngAdapter;
import com.rensara.sshome.map.model.MarkerAdapter;
import com.rensara.sshome.map.model.MarkerOptionsAdapter;
import com.rensara.sshome.map.model.standard.IMarkerOptions;
import com.rensara.sshome.model.ActiveTrackItem;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.HuanXinAccount;
import com.rensara.sshome.model.MicroAskResponse;
import com.rensara.sshome.model.MicroPowerAnswer;
import com.rensara.sshome.model.VolunteerTag;
import com.rensara.sshome.ui.AvatarTransformer;
import com.rensara.sshome.ui.GetMarkerIcon;
import com.rensara.sshome.ui.GetMarkersIcon;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class MicroPowerAskActivity extends TopBannerActivity implements
		OnMapReadyCallback, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter,
		Handler.Callback {

	/**
	 * Request state shared by every instance because it is static: the send helpers fill it,
	 * sendSeekHelp reads it and stores the returned help id and push count, and the cancel and
	 * polling calls read that id back.
	 */
	static MicroPowerAskActivity.SeekHelpSource seekHelpSource = new MicroPowerAskActivity.SeekHelpSource();

	/**
	 * Static so the tick thread can reach the current screen; onCreate replaces it with a handler
	 * whose callback is the newest instance.
	 */
	static Handler countDownHandler;
	/**
	 * The one registered tick thread; a thread that finds it is no longer equal to this field
	 * leaves its loop.
	 */
	private static volatile Thread countDownThread;
	/**
	 * Remembers which handler this instance installed, so onDestroy stops the tick thread only
	 * while no newer instance has taken over countDownHandler.
	 */
	private Handler ownCountDownHandler;

	LinearLayout sendRequestLayout;

	RelativeLayout listeningLayout;

	TextView countDownText;

	TextView receiverText;

	GridView tagGrid;

	Button voiceModeButton;

	Button keyboardModeButton;

	LinearLayout pressToSpeakButton;

	RelativeLayout editTextLayout;

	PasteEditText contentEditText;

	Button sendButton;

	View recordingContainer;

	TextView recordingHint;

	ImageView zoomInImage;

	ImageView zoomOutImage;

	ImageView volunteerImage;

	MapView mapView;

	AMap aMap;
	GoogleMap googleMap;
	SupportMapFragment mapFragment;
	GridVolunteerTagsAdapter tagsAdapter;
	/**
	 * Tags loaded from the server; the single entry whose default flag is 1 is the user's choice,
	 * and every send path refuses to go on without one.
	 */
	List volunteerTags;
	PowerManager.WakeLock wakeLock;
	/**
	 * Own-position marker wrapping the marker of whichever map exists; addMyLocationMarker removes
	 * it and builds it again.
	 */
	MarkerAdapter myMarker;
	/**
	 * myLocation converted with gcj02ToWgs84; only this converted position is sent with a help
	 * request.
	 */
	LatLngAdapter wgs84Location;
	String voiceFileName;
	VoiceRecorder voiceRecorder;
	/**
	 * Set once the map reports it has loaded; until then, camera moves are deferred to a load
	 * listener.
	 */
	boolean mapLoaded;
	/**
	 * Static so the static recorderHandler, which has no instance to look them up from, can read
	 * this image and the drawables below.
	 */
	static ImageView volumeImage;

	static Drawable[] volumeDrawables;

	/**
	 * Seconds left in the current wait; startCountDown and stopCountDown both reset it to the
	 * configured time.
	 */
	private int waitingTime = SafeCloudApp.getWaitingForHelpTime();
	private boolean waitingForHelp;
	/**
	 * Gate for COUNT_DOWN ticks: the tick thread keeps posting, and ticks that arrive while this
	 * is false are ignored.
	 */
	private boolean countingDown = false;
	/**
	 * AMap markers for the locations from onLocationBroadcast; each broadcast removes them and
	 * builds them again.
	 */
	private List markers = new ArrayList<>();

	private LatLngAdapter myLocation;

	/**
	 * Forwards onCreate to the MapView and configures the AMap; the null check keeps the settings
	 * and listeners from being applied a second time.
	 */
	private void initMap(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.ask_map_view);
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.getUiSettings().setMyLocationButtonEnabled(false);
			aMap.getUiSettings().setRotateGesturesEnabled(false);
			aMap.getUiSettings().setZoomControlsEnabled(false);
			aMap.setOnMarkerClickListener(this);
			aMap.setInfoWindowAdapter(this);

			aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
				@Override
				public void onMapClick(LatLng latLng) {
					// Tapping empty map closes the own-marker info window; this expects
					// addMyLocationMarker to have set myMarker already.
					myMarker.hideInfoWindow();
				}
			});

			aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

				@Override
				public void onMapLoaded() {
					// The flag makes the first load the only one that moves the camera, to the
					// last stored position at zoom level 18.
					if (!mapLoaded) {
						mapLoaded = true;
						if (PrefsUtils.getMyLastLocation() != null) {
							aMap.moveCamera(CameraUpdateFactory
									.newLatLngZoom(PrefsUtils
											.getMyLastLocation(), 18));
						}
					}
				}
			});

			aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

				@Override
				public void onCameraChange(CameraPosition cameraPosition) {

				}

				@Override
				public void onCameraChangeFinish(CameraPosition cameraPosition) {
					// The zoom buttons follow the exact zoom level: at the maximum only zoom-out
					// stays enabled, at the minimum only zoom-in, and at any level in between
					// both.
					if (cameraPosition.zoom == aMap.getMaxZoomLevel()) {
						zoomInImage.setEnabled(false);
						zoomOutImage.setEnabled(true);
					} else if (cameraPosition.zoom == aMap.getMinZoomLevel()) {
						zoomInImage.setEnabled(true);
						zoomOutImage.setEnabled(false);
					} else {
						zoomInImage.setEnabled(true);
						zoomOutImage.setEnabled(true);
					}
				}

			});
		}
	}

	/**
	 * Fetches this user's chat account from the server, logs in to EMChatManager with it, and on
	 * success opens the chat with the user named in microPowerAnswer.
	 */
	private void requestEasemobUsers(final MicroPowerAnswer microPowerAnswer){
		ApiParams apiParams = new ApiParams().with("ids", this.getMyInfo().getId());
		this.executeRequest("easemob/findEasemobUsers.action",
				apiParams, -1,
				new Response.Listener<APIResult>() {
					public void onResponse(APIResult response) {
						hideProgressPopup();
						// Result states in this call: 0 shows the server message, 1 handles a
						// locked account, 2 carries the account list, and anything else counts as
						// service unavailable.
						if (response == null) {
							showInfoPopup(
									getString(R.string.err_service_not_available),
									null);
						} else if (response.state == 0) {
							showInfoPopup(response.message, null);
						} else if (response.state == 1) {
							// Lock handling applies only to a request made after the stored login
							// time. Code 100 shows the lock message and, after 2000 ms, clears the
							// login and opens the login screen.
							if(lastRequestTime > getMyLoginTime()) {
								if(response.code == 100) {
									showInfoPopup(getString(R.string.err_account_locked), null);
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											MainActivity.clearLoginInfo();
											Intent intent = new Intent(getApplication(), LoginActivity.class);
											MicroPowerAskActivity.this.startActivity(intent);
											finish();
										}
									}, 2000);
								}else {
									showInfoPopup(response.message, null);
								}
							}
						} else if (response.state == 2) {
							SafeCloudApp.toast(response.message);
							List<HuanXinAccount> accounts = JSONArray
									.parseArray(response.result,
											HuanXinAccount.class);
							// An empty account list ends here silently, without any login attempt.
							if (accounts.size() == 0) {
								return;
							}

							// Only the first account is used; its id and password are stored on
							// the app instance and read back for the login call below.
							SafeCloudApp
									.getInstance()
									.setUserName(
											accounts.get(0).getEasemobId());
							SafeCloudApp
									.getInstance()
									.setPassword(
											accounts.get(0).getEasemobPwd());
							L.i("huanxin account: "
									+ accounts.get(0).getEasemobId());

							SafeCloudApp.serverUrl = getMyInfo()
									.getCName();

							// The stored values are checked again, so a first account with an
							// empty id or password stops before login and shows the only_server
							// message.
							if (TextUtils.isEmpty(SafeCloudApp
									.getInstance().getUserName())
									|| TextUtils.isEmpty(SafeCloudApp
											.getInstance().getPassword())) {
								showInfoPopup(
										getString(R.string.only_server),
										null);
								return;
							}
							EMChatManager
									.getInstance()
									.login(SafeCloudApp.getInstance()
													.getUserName(),
											SafeCloudApp.getInstance()
													.getPassword(),
											new EMCallBack() {

												@Override
												public void onSuccess() {

													// A failed nickname update is only logged; the chat
													// still opens.
													if (!EMChatManager
															.getInstance()
															.updateCurrentUserNick(
																	SafeCloudApp.serverUrl
																			.trim())) {
														Log.e("LoginActivity",
																"update current user nick fail");
													}
													final String userId = microPowerAnswer.getEasemobId();
													// The login callback is not assumed to run on the UI
													// thread, so starting the chat screen and showing
													// the error toast are both posted with
													// runOnUiThread.
													runOnUiThread(new Runnable() {

														@Override
														public void run() {
															startActivity(new Intent(
																	currentActivity,
																	EaseChatGroupAppActivity.class)
																	.putExtra(
																			"chatType",
																			1).putExtra("userId", userId));
														}
													});
												}

												@Override
												public void onProgress(
														int progress,
														String status) {

												}

												@Override
												public void onError(
														final int code,
														final String message) {
													runOnUiThread(new Runnable() {

														@Override
														public void run() {
															hideProgressPopup();
															Toast.makeText(
																	getApplicationContext(),
																	getString(R.string.Login_failed)
																			+ message,
																	Toast.LENGTH_SHORT)
																	.show();
														}
													});
												}
											});
						} else {
							showInfoPopup(
									getString(R.string.err_service_not_available),
									null);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						L.handleException(error);
						hideProgressPopup();
					}
				});
	}

	@Override
	protected void onLocationBroadcast(List result) {
		// An empty result leaves the existing markers as they are, and a non-empty one replaces
		// all of them. Without an AMap nothing happens, so under Google Maps these markers are not
		// drawn.
		if (result.size() > 0 && aMap != null) {
			// Old markers are removed from the map and destroyed before the list is cleared, so
			// each broadcast leaves only its own markers.
			for (com.amap.api.maps.model.Marker marker: (List<com.amap.api.maps.model.Marker>) markers) {
				marker.remove();
				marker.destroy();
			}
			markers.clear();

			for (ActiveTrackItem track : (List<ActiveTrackItem>) result) {
				LatLng latLng = new LatLng(track.getILat(), track.getILon());
				// Track coordinates go through Utils.wgs84ToGcj02 before being placed on the AMap,
				// the reverse of the conversion used for wgs84Location.
				latLng = Utils.wgs84ToGcj02(latLng);

				MarkerOptions options = new MarkerOptions().anchor(0.5f, 1)
						.position(latLng)
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.ic_place_marker))
						.draggable(false);

				com.amap.api.maps.model.Marker marker = aMap
						.addMarker(options);
				markers.add(marker);
			}

			// When a volunteer avatar path is set, the avatar loads asynchronously into
			// GetMarkersIcon along with the markers list, so the icons may change after
			// zoomToMarkers has run.
			if (!TextUtils.isEmpty(SafeCloudApp.getVolunteerAvatar())) {
				Logger.i("Volunteer Avatar: " + SafeCloudApp.getVolunteerAvatar());
				Picasso.with(this)
						.load(HomeClient.getImageUrl()
								+ SafeCloudApp.getVolunteerAvatar())
						.into(new GetMarkersIcon(SafeCloudApp.getVolunteerAvatar(), markers));
			}

			zoomToMarkers();
		}
	}

	/**
	 * Sets up the banner buttons, volume images, tag selection and voice recorder; it uses the
	 * view fields that ButterKnife.inject filled in onCreate.
	 */
	private void initViews() {
		showLeftButton();
		setLeftButtonImage(R.drawable.ic_action_back);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		if (SafeCloudApp.getVolunteerAvatar() != null) {
			// The placeholder and error drawables keep the place marker image on volunteerImage
			// while the avatar loads or if it fails.
			Picasso.with(this)
					.load(HomeClient.getImageUrl() + SafeCloudApp.getVolunteerAvatar())
					.placeholder(R.drawable.ic_place_marker)
					.error(R.drawable.ic_place_marker)
					.into(volunteerImage);
		}

		setRightText(R.string.btn_cancel_help, R.color.lite_red);
		setRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCancelDialog();
			}
		});

		volumeImage = (ImageView) findViewById(R.id.imgVolumeLevel);

		// Index i shows volume level i, so a msg.what that recorderHandler receives must lie
		// between 0 and 13.
		volumeDrawables = new Drawable[] {
				getResources().getDrawable(R.drawable.ic_volume_0),
				getResources().getDrawable(R.drawable.ic_volume_1),
				getResources().getDrawable(R.drawable.ic_volume_2),
				getResources().getDrawable(R.drawable.ic_volume_3),
				getResources().getDrawable(R.drawable.ic_volume_4),
				getResources().getDrawable(R.drawable.ic_volume_5),
				getResources().getDrawable(R.drawable.ic_volume_6),
				getResources().getDrawable(R.drawable.ic_volume_7),
				getResources().getDrawable(R.drawable.ic_volume_8),
				getResources().getDrawable(R.drawable.ic_volume_9),
				getResources().getDrawable(R.drawable.ic_volume_10),
				getResources().getDrawable(R.drawable.ic_volume_11),
				getResources().getDrawable(R.drawable.ic_volume_12),
				getResources().getDrawable(R.drawable.ic_volume_13) };

		tagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view,
					int position, long id) {
				// Single choice: every flag is cleared and only the tapped tag gets 1. For
				// example, tapping position 2 after position 0 leaves only tag 2 selected.
				if (volunteerTags != null) {
					for (VolunteerTag tag : (List<VolunteerTag>) volunteerTags) {
						tag.setIDefaultFlag(0);
					}

					VolunteerTag volunteerTag = (VolunteerTag) volunteerTags.get(position);
					volunteerTag.setIDefaultFlag(1);
					tagsAdapter.notifyDataSetChanged();
				}
			}
		});

		pressToSpeakButton
				.setOnTouchListener(new MicroPowerAskActivity.PressToSpeakListen(this));

		// The recorder reports volume through the static recorderHandler, which swaps the volume
		// image.
		voiceRecorder = new VoiceRecorder(recorderHandler);

		// The listening panel starts hidden; showWaitingState shows it once a request has reached
		// someone.
		listeningLayout.setVisibility(View.GONE);
	}

	/**
	 * On confirm, the waiting state and countdown stop and the screen finishes. After that, the
	 * cancel request for the stored help id is still sent, and its response is ignored.
	 */
	final void showCancelDialog() {
		showInfoTwoBtnPopup(getString(R.string.quest_are_you_sure_to_exit),
				null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideInfoTwoBtnPopup();
						hideWaitingState();
						finish();

						ApiParams apiParams = new ApiParams().with("helpId", seekHelpSource.getId());

						MicroPowerAskActivity.this.executeRequest(
								"microPower/cancelHelp.action",
								apiParams,
								0,
								new Response.Listener<APIResult>() {
									public void onResponse(APIResult response) {

									}
								});
					}
				});
	}

	/**
	 * Draws the ic_place drawable into a bitmap, places it as the own-position marker on whichever
	 * map exists, centres the camera on it, and swaps in the user's avatar when one is set. It
	 * runs on every onResume, so any earlier marker is removed first to avoid a duplicate.
	 */
	private void addMyLocationMarker() {
		Drawable locationDrawable = getResources().getDrawable(
				R.drawable.ic_place);
		// A drawable without an intrinsic size reports zero or less; falling back to 1 keeps
		// Bitmap.createBitmap from being given a size it rejects.
		int width = locationDrawable.getIntrinsicWidth() > 0 ? locationDrawable
				.getIntrinsicWidth() : 1;

		int height = locationDrawable.getIntrinsicHeight() > 0 ? locationDrawable
				.getIntrinsicHeight() : 1;

		if (myMarker != null) {
			if (myMarker.isInfoWindowShown()) {
				myMarker.hideInfoWindow();
			}
			myMarker.remove();
			myMarker = null;
		}

		Bitmap locationBits = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas myCanvas = new Canvas(locationBits);
		locationDrawable.setBounds(0, 0, myCanvas.getWidth(),
				myCanvas.getHeight());
		locationDrawable.draw(myCanvas);

		IMarkerOptions markerOptions = new MarkerOptionsAdapter()
				.anchor(0.5f, 1)
				.position(myLocation)
				.title(this.getMyInfo().getCName())
				.snippet(PrefsUtils.getAddress())
				.icon(locationBits)
				.draggable(false);

		// The marker for the map that is not in use is passed as null.
		myMarker = new MarkerAdapter(
				aMap == null ? null : aMap.addMarker(markerOptions.getAMapItem()),
				googleMap == null ? null : googleMap.addMarker(
						markerOptions.getGoogleItem()));

		// Once the map has loaded, the camera moves straight to myLocation at zoom 18. Before
		// that, the move is registered as an AMap load listener that acts only if no earlier load
		// has set mapLoaded.
		if (mapLoaded) {
			if(Utils.isAMapSelected()) {
				aMap.moveCamera(CameraUpdateFactory
						.newLatLngZoom(myLocation.getAMapItem(), 18));
			}else {
				googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory
						.newLatLngZoom(myLocation.getGoogleItem(), 18));
			}
		} else if (aMap != null) {
			aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

				@Override
				public void onMapLoaded() {
					if (!mapLoaded) {
						mapLoaded = true;
						if (PrefsUtils.getMyLastLocation() != null) {
							if(Utils.isAMapSelected()) {
								aMap.moveCamera(CameraUpdateFactory
										.newLatLngZoom(myMarker.getPosition().getAMapItem(),
												18));
							}else {
								googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory
										.newLatLngZoom(myMarker.getPosition().getGoogleItem(),
												18));
							}
						}
					}
				}
			});
		}

		// The avatar is requested at the marker width in both dimensions through addLitSuffix,
		// rounded by AvatarTransformer, and handed to GetMarkerIcon for this marker.
		if (!TextUtils.isEmpty(getMyInfo().getCAvatar())) {
			Picasso.with(this)
					.load(HomeClient.getImageUrl()
							+ Utils.addLitSuffix(getMyInfo().getCAvatar(),
							width, width))
					.transform(new AvatarTransformer(this, 5, "A"))
					.into(new GetMarkerIcon(getMyInfo().getId(), myMarker));
		}
	}

	/**
	 * Loads the tag list and clears every default flag, so a reload on resume drops any earlier
	 * selection and the user must pick again.
	 */
	private void loadVolunteerTags() {
		this.executeRequest("traitType/findTraitTypeList.action",
				new ApiParams(), -1, new Response.Listener<APIResult>() {
					public void onResponse(APIResult response) {
						if (response == null) {
							SafeCloudApp
									.toast(R.string.err_service_not_available);
						} else if (response.state == 1) {
							showInfoPopup(response.message, null);
						} else if (response.state == 0) {
							showInfoPopup(response.message, null);
						} else {
							SafeCloudApp.toast(response.message);
							volunteerTags = JSONArray.parseArray(
									response.result, VolunteerTag.class);

							for (VolunteerTag tag: (List<VolunteerTag>) volunteerTags) {
								tag.setIDefaultFlag(0);
							}
							tagsAdapter = new GridVolunteerTagsAdapter(
									currentActivity, volunteerTags);
							tagGrid.setAdapter(tagsAdapter);
						}
					}
				});
	}

	/**
	 * Posts the current SeekHelpSource; on success it stores the help id and push count, which
	 * later calls read, and moves on to showWaitingState.
	 */
	final void sendSeekHelp() {
		showProgressPopup();
		this.executeRequest(
				"microPower/seekHelp.action",
				new ApiParams()
						.with("content", seekHelpSource.getContent())
						.with("lon", seekHelpSource.getLon())
						.with("lat", seekHelpSource.getLat())
						.with("radius", seekHelpSource.getRadius())
						.with("traitId", seekHelpSource.getTraitId())
						.with("voiceTime", seekHelpSource.getVoiceTime())
						.with("contentType", seekHelpSource.getContentType()),
				0,
				new Response.Listener<APIResult>() {
					public void onResponse(APIResult response) {
						hideProgressPopup();
						if (response == null) {
							SafeCloudApp
									.toast(R.string.err_service_not_available);
						} else if (response.state == 1) {
							showInfoPopup(response.message, null);
						} else if (response.state == 0) {
							showInfoPopup(response.message, null);
						} else {
							MicroAskResponse askResponse = JSONObject.parseObject(
									response.result, MicroAskResponse.class);
							seekHelpSource.setId(askResponse.getHelpId());
							seekHelpSource.setPushNum(askResponse.getPushNum());

							// With at least one push, getGuardianIds is split on commas, so "a,b"
							// becomes [a, b], and the list goes to
							// LocationRefresher.refreshLocationStatus.
							if (askResponse.getPushNum() > 0){
								String [] split = askResponse.getGuardianIds().split(",");
								List<String> guardianIds = new ArrayList<>();

								for(int i = 0; i < split.length; i ++){
									guardianIds.add(split[i]);
								}

								new LocationRefresher().refreshLocationStatus(currentActivity, guardianIds);
							}
							showWaitingState();
						}
					}
				});
	}

	final void showWaitingState() {
		// A push count of zero means nobody was reached, so the request is resent with a wider
		// radius instead of waiting.
		if (seekHelpSource.getPushNum() == 0) {
			expandSeekRadius();
		} else {
			waitingForHelp = true;
			// Swaps the send panel for the listening panel and the back button for the cancel
			// text, so leaving goes through the cancel dialog.
			sendRequestLayout.setVisibility(View.INVISIBLE);
			listeningLayout.setVisibility(View.VISIBLE);
			receiverText.setText(getString(R.string.label_seek_help_sent,
					seekHelpSource.getPushNum()));
			showRightText();
			hideLeftButton();
			startCountDown();
		}
	}

	/**
	 * Reverses showWaitingState and stops the countdown, which also resets waitingTime.
	 */
	final void hideWaitingState() {
		waitingForHelp = false;
		sendRequestLayout.setVisibility(View.VISIBLE);
		listeningLayout.setVisibility(View.GONE);
		showLeftButton();
		hideRightText();
		stopCountDown();
	}

	final void expandSeekRadius() {
		// Doubles the radius and resends while the radius is under 8000 and content is set. From
		// the starting 1000 that gives 2000, 4000 and 8000, after which a no-response popup
		// finishes the screen on confirm. Content is null after clear, so a cleared request is not
		// resent.
		if (seekHelpSource.getContent() != null && seekHelpSource.getRadius() < 8000) {
			seekHelpSource.setRadius(seekHelpSource.getRadius() * 2);
			sendSeekHelp();
		} else {
			showInfoPopup(getString(R.string.err_sos_no_response),
					null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					}, false);
		}
	}

	/**
	 * Asks the server for the state of the stored help id; answer state 1 means someone responded,
	 * and any other state leaves the countdown running.
	 */
	private void pollHelpStatus() {
		ApiParams apiParams = new ApiParams().with("helpId", seekHelpSource.getId());

		this.executeRequest("microPower/seekHelpListener.action", apiParams,
				0,
				new Response.Listener<APIResult>() {
					public void onResponse(APIResult response) {
						if (response == null) {
							SafeCloudApp.toast(R.string.err_service_not_available);
						} else if (response.state == 1) {
							showInfoPopup(response.message, null);
						} else if (response.state == 0) {
							showInfoPopup(response.message, null);
						} else {
							MicroPowerAnswer microPowerAnswer = JSONObject
									.parseObject(response.result,
											MicroPowerAnswer.class);
							if (microPowerAnswer.getState() == 1) {
								stopCountDown();
								// The responder goes into the app contact list under their chat
								// id, with name and avatar, before the chat screen opens.
								User user = new User();
								user.setUsername(microPowerAnswer.getEasemobId());
								user.setAvatar(microPowerAnswer.getcAvatar());
								user.setNick(microPowerAnswer.getcName());
								SafeCloudApp
										.getInstance()
										.getContactList()
										.put(microPowerAnswer.getEasemobId(),
												user);

								// When already connected to the chat service, the chat opens
								// directly. Otherwise requestEasemobUsers logs in first and opens
								// the chat from its login callback, which still runs after the
								// finish below.
								if (EMChatManager.getInstance().isConnected()) {
									startActivity(new Intent(currentActivity, EaseChatGroupAppActivity.class)
													.putExtra(
															"chatType",
															1)
													.putExtra("userId",
															microPowerAnswer.getEasemobId()));
								} else {
									requestEasemobUsers(microPowerAnswer);
								}
								finish();
							}
						}
					}
				});
	}

	/**
	 * msg.what from the recorder indexes volumeDrawables directly, so it must stay within the 14
	 * entries.
	 */
	private static Handler recorderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			volumeImage.setImageDrawable(volumeDrawables[msg.what]);
		}
	};

	/**
	 * Runs on the UI thread for every message sent to countDownHandler; returning false lets the
	 * Handler's own handleMessage run as well.
	 */
	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		case MicroPowerAskActivity.CountDownHandler.COUNT_DOWN:
			// Ticks arriving while countingDown is false are dropped; this is how stopping works,
			// since the thread keeps posting.
			if (countingDown) {
				if (waitingTime > 0) {
					waitingTime--;
					countDownText.setText("" + waitingTime);
					// Polls whenever the remaining time is a multiple of 5; with a wait of 30 that
					// is at 25, 20, 15, 10, 5 and 0.
					if(waitingTime % 5 == 0){
						pollHelpStatus();
					}
				} else {
					// At zero the countdown stops and the user chooses between giving up, which
					// clears the request and finishes, and waiting on, which restarts the
					// countdown and widens the radius.
					stopCountDown();
					showInfoTwoBtnPopup(
							getString(R.string.quest_are_you_waiting),
							null, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									hideInfoTwoBtnPopup();
									hideWaitingState();

									seekHelpSource.clear();
									finish();
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									hideInfoTwoBtnPopup();
									startCountDown();

									expandSeekRadius();
								}
							}, false);
				}
			}
			break;

		case MicroPowerAskActivity.CountDownHandler.START_COUNT_DOWN:
			countingDown = true;
			break;

		case MicroPowerAskActivity.CountDownHandler.STOP_COUNT_DOWN:
			countingDown = false;
			break;

		case MicroPowerAskActivity.CountDownHandler.STOP_RECORDING_VOICE:
			// STOP_RECORDING_VOICE can be queued both by the 30 second timer and by a finger lift;
			// removing the pending one here keeps a recording from being stopped twice.
			if (countDownHandler
					.hasMessages(MicroPowerAskActivity.CountDownHandler.STOP_RECORDING_VOICE)) {
				countDownHandler
						.removeMessages(MicroPowerAskActivity.CountDownHandler.STOP_RECORDING_VOICE);
			}
			String st1 = getResources().getString(R.string.Recording_without_permission);
			String st2 = getResources().getString(R.string.The_recording_time_is_too_short);
			String st3 = getResources().getString(R.string.currentNetworkNotAvailablePerformThelocalAnalysis);

			try {
				int length = voiceRecorder.stopRecoding();
				// stopRecoding returns the length: a positive value uploads the file, -1011 shows
				// the no-permission text, and any other value shows the too-short text.
				if (length > 0) {
					uploadVoiceSeekHelp(voiceRecorder.getVoiceFilePath(), length);
				} else if (length == -1011) {
					Toast.makeText(getApplicationContext(), st1,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), st2,
							Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				// Any exception while stopping or starting the upload shows the network text
				// instead.
				e.printStackTrace();
				Toast.makeText(currentActivity, st3,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		return false;
	}

	/**
	 * Holds only the message codes shared by the tick thread, the touch listener and
	 * handleMessage; the handler actually used is a plain Handler with this activity as its
	 * callback.
	 */
	static class CountDownHandler extends Handler {
		static final int COUNT_DOWN = 1;
		static final int START_COUNT_DOWN = 2;
		static final int STOP_COUNT_DOWN = 3;
		static final int STOP_RECORDING_VOICE = 4;
	}

	/**
	 * Runs on its own thread and posts one COUNT_DOWN message about every second for as long as
	 * the static running flag is true and it is still the current tick thread. Ticks only matter
	 * while countingDown is set. Exceptions are swallowed, so the loop only ends through the flag
	 * or a newer tick thread.
	 */
	public static class CountDownThread implements Runnable {
		/**
		 * Static and shared: onCreate sets it to true, and onDestroy of the owning instance sets
		 * it to false.
		 */
		static volatile boolean running = true;

		@Override
		public void run() {
			// The identity check lets a replaced thread leave at its next pass without being
			// interrupted.
			while (running && Thread.currentThread() == countDownThread) {
				try {
					Message msg = new Message();
					msg.what = CountDownHandler.COUNT_DOWN;
					countDownHandler.sendMessage(msg);
					// The sleep comes after the send, so the first tick goes out as soon as the
					// thread starts.
					Thread.sleep(1000);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Resets the time at once, but ticks only stop when the STOP message is handled, so a tick
	 * already queued before it can still count down.
	 */
	final void stopCountDown() {
		waitingTime = SafeCloudApp.getWaitingForHelpTime();
		countDownText.setVisibility(View.INVISIBLE);
		countDownHandler.sendEmptyMessage(CountDownHandler.STOP_COUNT_DOWN);
	}

	/**
	 * Shows the full time and enables ticks through the START message; the thread needs no restart
	 * because it posts ticks all the time.
	 */
	final void startCountDown() {
		waitingTime = SafeCloudApp.getWaitingForHelpTime();
		countDownText.setText("" + waitingTime);
		countDownText.setVisibility(View.VISIBLE);
		countDownHandler.sendEmptyMessage(CountDownHandler.START_COUNT_DOWN);
	}

	@Override
	public void onBackPressed() {
		// While waiting, back opens the cancel dialog instead of leaving.
		if (waitingForHelp) {
			showCancelDialog();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Zoom steps are one level, clamped to the map's range; for example, 19.5 with a maximum
		// of 20 goes to 20 instead of 20.5. Clicks before the map has loaded, or without an AMap,
		// do nothing.
		case R.id.imgZoomIn:
			if (mapLoaded && aMap != null) {
				float currentZoom = aMap.getCameraPosition().zoom;
				float nextZoom = currentZoom + 1 > aMap.getMaxZoomLevel() ?
						aMap.getMaxZoomLevel() : (currentZoom + 1);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						aMap.getCameraPosition().target, nextZoom));
			}
			break;

		case R.id.imgZoomOut:
			if (mapLoaded && aMap != null) {
				float currentZoom = aMap.getCameraPosition().zoom;
				float nextZoom = currentZoom - 1 < aMap.getMinZoomLevel() ?
						aMap.getMinZoomLevel() : (currentZoom - 1);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						aMap.getCameraPosition().target, nextZoom));
			}
			break;

		case R.id.btn_send:
			String content = contentEditText.getText().toString();
			// Empty text sends nothing and shows no message.
			if (!TextUtils.isEmpty(content)) {
				sendTextSeekHelp(content);
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_micro_ask,
				R.string.label_micro_ask_title);
		super.onCreate(savedInstanceState);

		// Must come before initViews below, which uses the fields this fills.
		ButterKnife.inject(this);

		CountDownThread.running = true;
		// A new thread starts only when none is registered. After onDestroy has cleared the field,
		// the next instance starts a fresh thread, while the old one leaves through its identity
		// check.
		if(countDownThread == null) {
			countDownThread = new Thread(new CountDownThread());
			countDownThread.start();
		}

		// Each new instance takes over the static handler, so ticks and recording messages go to
		// the newest screen.
		countDownHandler = new Handler(this);
		ownCountDownHandler = countDownHandler;

		// The last stored position is read without a null check, so this screen needs one to
		// exist; wgs84Location is derived from it through gcj02ToWgs84 for requests.
		myLocation = new LatLngAdapter(PrefsUtils.getMyLastLocation().latitude,
										PrefsUtils.getMyLastLocation().longitude);

		wgs84Location = new LatLngAdapter(Utils.gcj02ToWgs84(myLocation.getAMapItem()));

		// Only one map is set up: the AMap through initMap, or the Google fragment, whose map
		// arrives later in onMapReady; with Google, aMap stays null.
		if(Utils.isAMapSelected()) {
			initMap(savedInstanceState);
		}else {
			mapView.removeAllViews();
			mapFragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map);
			mapFragment.getMapAsync(this);
		}

		initViews();
	}

	/**
	 * 销毁地图
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mapView != null) {
			mapView.onDestroy();
		}
		// Only the instance whose handler is still installed stops the thread; clearing
		// countDownThread also makes the running thread leave its loop on its next pass.
		if (countDownHandler == ownCountDownHandler) {
			CountDownThread.running = false;
			if(countDownThread != null){
				countDownThread = null;
			}
		}
	}

	@Override
	public void onMapReady(GoogleMap map) {
		googleMap = map;
		googleMap.getUiSettings().setMyLocationButtonEnabled(false);
		googleMap.getUiSettings().setRotateGesturesEnabled(false);
		googleMap.getUiSettings().setZoomControlsEnabled(false);

		googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
			@Override
			public View getInfoWindow(Marker marker) {
				View infoWindow = LayoutInflater.from(SafeCloudApp.getContext())
						.inflate(R.layout.info_window, null);

				TextView title = (TextView) infoWindow.findViewById(R.id.info_window_title);

				title.setText(marker.getTitle());

				TextView snippet = (TextView) infoWindow.findViewById(R.id.info_window_snippet);
				snippet.setText(marker.getSnippet());

				return infoWindow;
			}

			@Override
			public View getInfoContents(Marker marker) {
				return null;
			}
		});

		googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(com.google.android.gms.maps.model.LatLng latLng) {
				myMarker.hideInfoWindow();
			}
		});

		googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				if (!mapLoaded) {
					mapLoaded = true;
					if (PrefsUtils.getMyLastLocation() != null) {
						// Utils.getGoogleLatLng converts the stored position for the Google map
						// before the move.
						googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory
								.newLatLngZoom(Utils.getGoogleLatLng(PrefsUtils.getMyLastLocation()), 18));
					}
				}
			}
		});
	}

	@Override
	public boolean onMarkerClick(com.amap.api.maps.model.Marker marker) {
		return false;
	}

	@Override
	public View getInfoWindow(com.amap.api.maps.model.Marker marker) {
		View infoWindow = LayoutInflater.from(SafeCloudApp.getContext()).inflate(
				R.layout.info_window, null);

		TextView title = (TextView) infoWindow.findViewById(R.id.info_window_title);

		title.setText(marker.getTitle());

		TextView snippet = (TextView) infoWindow.findViewById(R.id.info_window_snippet);
		snippet.setText(marker.getSnippet());

		return infoWindow;
	}

	@Override
	public View getInfoContents(com.amap.api.maps.model.Marker marker) {
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
		PowerManager pm = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");

		loadVolunteerTags();
		addMyLocationMarker();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
		}
		// Releases the wake lock if a press left it held.
		if (wakeLock.isHeld())
			wakeLock.release();
		// Stops chat voice playback started through VoicePlayClickListener so that it does not
		// continue behind this screen.
		if (VoicePlayClickListener.isPlaying&&VoicePlayClickListener.currentPlayListener!=null) {
			// 停止语音播放
			VoicePlayClickListener.currentPlayListener.stopPlayVoice();
		}
		
		// A recording in progress is discarded along with its pending auto-stop, and any exception
		// while doing so is ignored.
		try {
			// 停止录音
			if (voiceRecorder.isRecording()) {
				voiceRecorder.discardRecording();
				countDownHandler.removeMessages(MicroPowerAskActivity.CountDownHandler.STOP_RECORDING_VOICE);
				recordingContainer.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the map view's state with the activity state, to match the onCreate forwarded in
		// initMap.
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * Switches the input row to text: the clicked button hides, the voice button shows, and the
	 * edit field gets focus along with the send button.
	 */
	public void setModeKeyboard(View view) {
		editTextLayout.setVisibility(View.VISIBLE);
		view.setVisibility(View.GONE);
		voiceModeButton.setVisibility(View.VISIBLE);
		contentEditText.requestFocus();
		sendButton.setVisibility(View.VISIBLE);
		pressToSpeakButton.setVisibility(View.GONE);
	}

	public void setModeVoice(View view) {
		// The voice row is offered only once a tag has been chosen; without one the user is told
		// to select a volunteer type and the row stays as it is.
		String tagId = null;
		if (volunteerTags != null) {
			for (VolunteerTag volunteerTag : (List<VolunteerTag>) volunteerTags) {
				if (volunteerTag.getIDefaultFlag() == 1) {
					tagId = volunteerTag.getId();
					break;
				}
			}
		}

		if (TextUtils.isEmpty(tagId)) {
			showInfoPopup(getString(R.string.err_ask_select_volunteer), null);
		} else {
			Utils.hideInput(this);
			editTextLayout.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			keyboardModeButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
			pressToSpeakButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Gets an upload token from the server, uploads the recorded file through the Qiniu
	 * UploadManager under a new name, and sends the request with the returned key as content type
	 * 2 at radius 1000. The tag is looked up again here, so a selection lost in the meantime stops
	 * the upload with the select message.
	 */
	private void uploadVoiceSeekHelp(final String filePath, final int duration) {
		String tagId = null;
		for (VolunteerTag volunteerTag : (List<VolunteerTag>) volunteerTags) {
			if (volunteerTag.getIDefaultFlag() == 1) {
				tagId = volunteerTag.getId();
				break;
			}
		}

		if (TextUtils.isEmpty(tagId)) {
			showInfoPopup(getString(R.string.err_ask_select_volunteer), null);
		} else {
			L.d("filePath", filePath);
			final String finalTagId = tagId;
			uploadFile("qnUpload/getToken.action", new ApiParams(),
					new Response.Listener<APIResult>() {
						@Override
						public void onResponse(APIResult response) {
							if (response == null) {
								showInfoPopup(
										getString(R.string.err_service_not_available),
										null);
							} else if (response.state == 1) {
								// Code 100 is acted on only for requests made after the login; a
								// code 100 on an older request shows nothing.
								if(lastRequestTime > getMyLoginTime() && response.code == 100) {
									showInfoPopup(getString(R.string.err_account_locked), null);
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											MainActivity.clearLoginInfo();
											Intent intent = new Intent(getApplication(), LoginActivity.class);
											MicroPowerAskActivity.this.startActivity(intent);
											finish();
										}
									}, 2000);
								} else if (response.code != 100) {
									showInfoPopup(response.message, null);
								}
							} else if (response.state == 0) {
								showInfoPopup(response.message, null);
							} else {
								String token = response.result;
								Date currentTime = new Date(System.currentTimeMillis());
								Random random = new Random();
								// The name is the local time in the given pattern, then an 8 digit
								// zero-padded random number, then .amr; for example, random 42
								// gives 00000042. nextInt(99999999) never yields 99999999 itself.
								String newFileName = Utils.getStringDate("yyyy-MM-dd-hh-mm-ss-", currentTime) +
										String.format("%08d", random.nextInt(99999999)) + ".amr";

								UploadManager uploadManager = new UploadManager();
								uploadManager.put(
										filePath,
										newFileName,
										token,
										new UpCompletionHandler() {
											@Override
											public void complete(
													String key,
													ResponseInfo info,
													org.json.JSONObject res) {
												// A missing or failed upload result stops here with
												// the service message, and no request is sent.
												if (info == null || !info.isOK()) {
													showInfoPopup(getString(R.string.err_service_not_available), null);
													return;
												}
												// clear wipes the previous request, including its
												// id, before the new fields are set; voiceTime and
												// contentType are set explicitly because clear
												// leaves them alone.
												seekHelpSource.clear();
												seekHelpSource.setContent(key);
												seekHelpSource.setLat(wgs84Location.latitude);
												seekHelpSource.setLon(wgs84Location.longitude);
												seekHelpSource.setRadius(1000);
												seekHelpSource.setTraitId(finalTagId);
												seekHelpSource.setVoiceTime(duration);
												seekHelpSource.setContentType(2);

												sendSeekHelp();
											}
										}, null);


							}
						}
					});
		}
	}

	/**
	 * Builds a text request with content type 1, no voice time, the WGS84 position and a starting
	 * radius of 1000, then sends it and hides the keyboard.
	 */
	private void sendTextSeekHelp(String content){
		String tagId = null;
		if (volunteerTags != null) {
			for (VolunteerTag volunteerTag : (List<VolunteerTag>) volunteerTags) {
				if (volunteerTag.getIDefaultFlag() == 1) {
					tagId = volunteerTag.getId();
					break;
				}
			}
		}

		if (TextUtils.isEmpty(tagId)) {
			showInfoPopup(getString(R.string.err_ask_select_volunteer), null);
		} else {
			seekHelpSource.clear();
			seekHelpSource.setContent(content);
			seekHelpSource.setLat(wgs84Location.latitude);
			seekHelpSource.setLon(wgs84Location.longitude);
			seekHelpSource.setRadius(1000);
			seekHelpSource.setTraitId(tagId);
			seekHelpSource.setVoiceTime(0);
			seekHelpSource.setContentType(1);

			sendSeekHelp();

			Utils.hideInput(this);
		}
	}

	/**
	 * Request fields sent to seekHelp.action, plus the help id and push count the server returns
	 * for it.
	 */
	static class SeekHelpSource {
		private String id;
		private String content;
		private String traitId;
		private int radius;
		private double lon;
		private double lat;
		private int pushNum;
		private int voiceTime;
		private int contentType;

		/**
		 * Leaves voiceTime and contentType untouched; both senders set those after calling clear.
		 */
		public void clear(){
			this.id = null;
			this.content = null;
			this.traitId = null;
			this.radius = 0;
			this.lon = 0;
			this.lat = 0;
			this.pushNum = 0;
		}

		public String getContent() {
			return content;
		}

		public int getContentType() {
			return contentType;
		}

		public String getId() {
			return id;
		}

		public double getLat() {
			return lat;
		}

		public double getLon() {
			return lon;
		}

		public int getPushNum() {
			return pushNum;
		}

		public int getRadius() {
			return radius;
		}

		public String getTraitId() {
			return traitId;
		}

		public int getVoiceTime() {
			return voiceTime;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setContentType(int contentType) {
			this.contentType = contentType;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}

		public void setLon(double lon) {
			this.lon = lon;
		}

		public void setPushNum(int pushNum) {
			this.pushNum = pushNum;
		}

		public void setRadius(int radius) {
			this.radius = radius;
		}

		public void setTraitId(String traitId) {
			this.traitId = traitId;
		}

		public void setVoiceTime(int voiceTime) {
			this.voiceTime = voiceTime;
		}
	}

	/**
	 * Fits the camera to a box around myLocation and every marker, with 100 px padding. For
	 * example, an own position of (30.00, 120.00) and one marker at (30.01, 120.02) give corners
	 * (30.00, 120.00) and (30.01, 120.02).
	 */
	private void zoomToMarkers(){
		if (markers.size() == 0) {
			return;
		}

		double minLat = myLocation.latitude, maxLat = myLocation.latitude,
				minLon = myLocation.longitude, maxLon = myLocation.longitude;

		for (com.amap.api.maps.model.Marker marker : (List<com.amap.api.maps.model.Marker>) markers) {
			LatLng position = marker.getPosition();
			minLat = Math.min(minLat, position.latitude);
			maxLat = Math.max(maxLat, position.latitude);

			minLon = Math.min(minLon, position.longitude);
			maxLon = Math.max(maxLon, position.longitude);
		}

		// If the box has no extent in latitude or in longitude, the bounds branch is skipped and
		// the AMap camera centres on its corner at zoom 18.
		if (minLat != maxLat && minLon != maxLon) {
			final LatLngAdapter swLatLng = new LatLngAdapter(minLat, minLon);
			final LatLngAdapter neLatLng = new LatLngAdapter(maxLat, maxLon);

			if (mapLoaded) {
				if(Utils.isAMapSelected()) {
					aMap.animateCamera(CameraUpdateFactory
							.newLatLngBounds(
									new LatLngBounds(swLatLng.getAMapItem(),
											neLatLng.getAMapItem()), 100));
				}else {
					googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory
							.newLatLngBounds(
									new com.google.android.gms.maps.model.LatLngBounds(swLatLng.getGoogleItem(),
											neLatLng.getGoogleItem()), 100));
				}
			} else {
				// Before the map has loaded, the move is deferred to an AMap load listener, which
				// also sets mapLoaded.
				aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
					@Override
					public void onMapLoaded() {
						mapLoaded = true;
						if(Utils.isAMapSelected()) {
							aMap.animateCamera(CameraUpdateFactory
									.newLatLngBounds(
											new LatLngBounds(swLatLng.getAMapItem(),
													neLatLng.getAMapItem()), 100));
						}else {
							googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory
									.newLatLngBounds(
											new com.google.android.gms.maps.model.LatLngBounds(
													swLatLng.getGoogleItem(),
													neLatLng.getGoogleItem()), 100));
						}
					}
				});
			}
		} else {
			if (mapLoaded) {
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(minLat, minLon), 18));
			} else {
				final LatLng swLatLng = new LatLng(minLat, minLon);
				aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
					@Override
					public void onMapLoaded() {
						mapLoaded = true;
						aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
								swLatLng, 18));
					}
				});
			}
		}
	}

	/**
	 * Drives voice recording from the press-to-speak view. Pressing starts recording with a 30
	 * second auto-stop, dragging above the view's top edge marks it for cancel, and lifting either
	 * discards the recording or queues the stop that uploads it.
	 */
	class PressToSpeakListen implements View.OnTouchListener {
		final MicroPowerAskActivity activity;

		PressToSpeakListen(MicroPowerAskActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Without external storage no recording starts and the touch is not consumed.
				if (!CommonUtils.isExitsSdcard()) {
					String st4 = getResources().getString(R.string.Send_voice_need_sdcard_support);
					Toast.makeText(currentActivity, st4, Toast.LENGTH_SHORT).show();
					return false;
				}

				try {
					v.setPressed(true);
					// The wake lock is created in onResume, so this needs a resume to have
					// happened first.
					activity.wakeLock.acquire();
					if (VoicePlayClickListener.isPlaying)
						VoicePlayClickListener.currentPlayListener.stopPlayVoice();
					// The recording's file name is the current time in milliseconds.
					voiceFileName = System.currentTimeMillis() + "";
					recordingContainer.setVisibility(View.VISIBLE);
					recordingHint.setText(getString(R.string.move_up_to_cancel));
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
					voiceRecorder.startRecording(null, voiceFileName,
							activity.getApplicationContext());

					// stop the recording automatically after 30 seconds
					countDownHandler.sendEmptyMessageDelayed(
							MicroPowerAskActivity.CountDownHandler.STOP_RECORDING_VOICE,
							30000L);
					return true;
				} catch (Exception e) {
					// If starting fails, everything begun so far is undone: pressed state, wake
					// lock, recording and its pending stop.
					e.printStackTrace();
					v.setPressed(false);
					if (activity.wakeLock.isHeld())
						activity.wakeLock.release();
					if (voiceRecorder != null){
						voiceRecorder.discardRecording();
						countDownHandler.removeMessages(MicroPowerAskActivity.CountDownHandler.STOP_RECORDING_VOICE);
					}

					recordingContainer.setVisibility(View.INVISIBLE);
					Toast.makeText(currentActivity, R.string.recoding_fail,
							Toast.LENGTH_SHORT).show();
					return false;
				}

			case MotionEvent.ACTION_MOVE:
				// A negative y means the finger is above the view's top edge, where lifting
				// cancels; the hint changes to say so.
				if (event.getY() < 0) {
					recordingHint.setText(getString(R.string.release_to_cancel));
					recordingHint
							.setBackgroundResource(R.drawable.recording_text_hint_bg);
				} else {
					recordingHint.setText(getString(R.string.move_up_to_cancel));
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
				}
				return true;

			case MotionEvent.ACTION_UP:
				v.setPressed(false);
				recordingContainer.setVisibility(View.INVISIBLE);
				if (activity.wakeLock.isHeld())
					activity.wakeLock.release();
				// Lifting above the top discards the recording; lifting inside queues the stop at
				// once, and handleMessage then removes the 30 second one.
				if (event.getY() < 0) {
					// discard the recorded audio.
					voiceRecorder.discardRecording();
					countDownHandler.removeMessages(MicroPowerAskActivity.CountDownHandler.STOP_RECORDING_VOICE);
				} else {
					// stop recording and send voice file
					if(voiceRecorder.isRecording()) {
						countDownHandler.sendEmptyMessage(MicroPowerAskActivity.CountDownHandler.STOP_RECORDING_VOICE);
					}
				}
				return true;

			default:
				// Any other action, such as a cancel, hides the container, releases the wake lock
				// and discards the recording.
				recordingContainer.setVisibility(View.INVISIBLE);
				if (activity.wakeLock.isHeld())
					activity.wakeLock.release();
				if (voiceRecorder != null) {
					voiceRecorder.discardRecording();
					countDownHandler.removeMessages(MicroPowerAskActivity.CountDownHandler.STOP_RECORDING_VOICE);
				}
				return false;
			}
		}
	}
}
