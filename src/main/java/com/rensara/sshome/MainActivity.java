/*
 * Runs the home map: it loads the user's groups, picks a current group, draws a marker per member
 * and one for the group's target, and lets the user act on members from marker info windows.
 * resumeLocationAndGroups refreshes the cached groups, then refreshGroupUi settles currentGroupId,
 * loadGroupDetail fetches the target and loadGroupMemberMarkers rebuilds the member lists.
 * Location lists later reach onLocationBroadcast and updateMarkers, which mark only ids in
 * groupMemberIds. The group, member and marker collections are static and outlive an instance.
 * Server calls go through executeRequest, and Easemob chat login and receivers are set up beside
 * the map.
 */
package com.rensara.sshome;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.capricorn.ArcRayMenu;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.HanziToPinyin;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rensara.sshome.adapter.GroupListPopAdapter;
import com.rensara.sshome.adapter.HlvAvatarAdapter;
import com.rensara.sshome.bluetooth.BLEDeviceScanService;
import com.rensara.sshome.cache.AlarmRefresher;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.cache.FuncInfos;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.location.LocationService;
import com.rensara.sshome.model.ALARM_INFO;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.ActiveTrackItem;
import com.rensara.sshome.model.BackeyScanResult;
import com.rensara.sshome.model.CacheFriendListItem;
import com.rensara.sshome.model.CacheGroupMemberListItem;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.FuncUseFreq;
import com.rensara.sshome.model.FunctionButton;
import com.rensara.sshome.model.GroupDetailInfo;
import com.rensara.sshome.model.GroupListItem;
import com.rensara.sshome.model.GroupMemberListItem;
import com.rensara.sshome.model.HasBondResponse;
import com.rensara.sshome.model.HuanXinAccount;
import com.rensara.sshome.model.HuanXinGroupAccount;
import com.rensara.sshome.model.MyLocation;
import com.rensara.sshome.model.PositionStatus;
import com.rensara.sshome.sos.SOSService;
import com.rensara.sshome.ui.AvatarTransformer;
import com.rensara.sshome.ui.GetMarkerIcon;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.ui.WheelSelector;
import com.rensara.sshome.utils.AMapUtil;
import com.rensara.sshome.utils.ActivityManager;
import com.rensara.sshome.utils.AndroidConfig;
import com.rensara.sshome.utils.GuideManager;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.MoveDriver;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.Utils;
import com.squareup.picasso.Picasso;

import it.sephiroth.android.library.widget.HListView;

import org.apache.http.Header;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own AMap plumbing: as LocationSource it feeds the my-location dot from a
 * LocationManagerProxy, as InfoWindowAdapter it builds every marker popup, as the marker click
 * listener it starts reverse geocoding for the target, and as SensorEventListener it turns the dot
 * with the compass heading.
 */
public class MainActivity extends TopBannerActivity implements SensorEventListener, AMapLocationListener, AMap.InfoWindowAdapter,
		AMap.OnMarkerClickListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener, ArcRayMenu.FirstClickListener {

	/**
	 * The group's destination marker, or null when the current group has no complete target;
	 * member info windows measure their distance tag against it, and zoomToMarkers includes it
	 * while it is visible.
	 */
	static Marker targetMarker;
	/**
	 * Easemob account lists, filled lazily from preferences by getHxFriendList and getHxGroupList
	 * and replaced by each successful findEasemob reply.
	 */
	static List hxFriendList;
	static List hxGroupList;
	public static String extraText;
	/** The push service's user id, sent with each login. */
	public static String pushUserId;
	public static MyLocation myLocation = new MyLocation();
	/**
	 * Id of the group shown on the map; start() and a launcher shortcut set it before the group
	 * list loads, and refreshGroupUi falls back to the first cached group when it matches none.
	 */
	static String currentGroupId = "";
	/**
	 * Becomes null after clearLoginInfo, which is why several callbacks test it before use.
	 */
	static GroupListItem currentGroup = new GroupListItem();
	/**
	 * Backing list of the avatar strip: a blank placeholder at index 0, then the members, then a
	 * blank add entry at the end while the group has room.
	 */
	static List groupMemberItems = new ArrayList();
	/**
	 * Every member marker on the map. Being static, the list outlives an activity instance, so
	 * onCreate removes whatever is left in it before the first load.
	 */
	static List markers = new ArrayList();
	/**
	 * Cached user records of the current group's members, rebuilt by loadGroupMemberMarkers;
	 * marker names, avatars, alarm types and registration types are read from it.
	 */
	static List<CacheUserInfo> groupUserInfos = new ArrayList<CacheUserInfo>();
	/**
	 * Ids of the members in groupUserInfos; updateMarkers removes any marker whose id is missing
	 * here and creates none for such an id.
	 */
	static List groupMemberIds = new ArrayList();

	private Sensor orientationSensor;
	/**
	 * Last applied compass heading in degrees, kept within -180 to 180 by onSensorChanged.
	 */
	private float azimuth;
	/**
	 * Set in onCreate so the first location broadcast after start fits the camera to all markers;
	 * onLocationBroadcast clears it afterwards.
	 */
	boolean needFitBounds;
	PopupWindow groupPopup;
	/**
	 * While false, zoomToMarkers waits for a map-loaded callback before moving the camera.
	 */
	boolean mapLoaded;
	private MainActivity$NewMessageBroadcastReceiver newMessageReceiver;
	@InjectView(R.id.btn_left_2)
	ImageView leftButton2;
	@InjectView(R.id.hlv_avatar)
	HListView hlvAvatar;
	@InjectView(R.id.map)
	MapView mapView;
	@InjectView(R.id.iv_message)
	ImageView messageButton;
	@InjectView(R.id.tv_title)
	TextView titleView;
	@InjectView(R.id.iv_triangle)
	ImageView triangleView;
	@InjectView(R.id.arc_menu)
	ArcRayMenu arcMenu;
	@InjectView(R.id.iv_custom)
	ImageView customButton;
	@InjectView(R.id.toggle_sos)
	ToggleButton rescueToggle;
	@InjectView(R.id.map_container)
	RelativeLayout mapContainer;
	ImageView bgMenu;
	RelativeLayout rlTopBanner;
	LatLng lastLatLng;
	private MainActivity$LocationReceiver locationReceiver;
	/**
	 * Time of the back press that armed the two-press exit in onKeyUp.
	 */
	private long lastBackPressTime;
	AMap aMap;
	/**
	 * While set, a back press only clears this flag and does nothing else.
	 */
	boolean exitArmed;
	private GroupListPopAdapter groupListAdapter;
	HlvAvatarAdapter avatarAdapter;
	private LocationManagerProxy mAMapLocationManager;
	private LocationSource.OnLocationChangedListener mListener;
	private SensorManager sensorManager;
	private HashMap map = new HashMap();
	private GeocodeSearch geocodeSearch = null;
	/**
	 * Eleven battery icons picked by battery level divided by ten: 0 to 9 percent gives marker1,
	 * 50 to 59 gives marker6, and 100 gives marker0 at index 10.
	 */
	protected int[] markerIconResIds = { R.drawable.marker1, R.drawable.marker2, R.drawable.marker3, R.drawable.marker4,
			R.drawable.marker5, R.drawable.marker6, R.drawable.marker7, R.drawable.marker8, R.drawable.marker9,
			R.drawable.marker10, R.drawable.marker0 };
	private long lastSensorTime = 0L;
	/**
	 * Minimum milliseconds between applied compass updates; lastSensorTime only advances when a
	 * rotation is actually applied.
	 */
	private final int sensorInterval = 20;
	/**
	 * Makes onResume run the version check once. It is saved with the instance state and restored
	 * in onCreate, so a recreated activity checks only if the previous instance had not.
	 */
	private boolean shouldUpgrade = true;
	boolean resumeHandled = false;
	boolean firstRun = true;
	/**
	 * Together with accountRemoved it keeps onResume from resuming the chat session, and both are
	 * saved so onCreate can log out after the activity is recreated.
	 */
	public boolean isConflict = false;
	private boolean accountRemoved = false;

	/**
	 * Registered in onCreate for the REFRESH_GROUP_MEMBER broadcast; reloads the current group's
	 * members and their markers.
	 */
	private BroadcastReceiver refreshMemberReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadGroupMemberMarkers(currentGroupId);
		}
	};

	/**
	 * Registered in onResume and removed in onPause and onDestroy.
	 */
	private AMapNaviListener naviListener = new NaviListener(this);
	/**
	 * The handler holds the activity only through a WeakReference, so messages still queued do not
	 * keep a finished activity alive.
	 */
	MainActivity$LocationRefreshHandler refreshHandler = new MainActivity$LocationRefreshHandler(new WeakReference<MainActivity>(this));

	/**
	 * Both this and the command receiver are registered at priority 3 in registerMessageReceivers.
	 */
	private BroadcastReceiver ackMessageReceiver = new HxAckReceiver(this);

	private BroadcastReceiver cmdMessageReceiver = new CmdMessageReceiver(this);

	/**
	 * Refreshes the unread badge, then re-fetches the Easemob user and group mappings from the
	 * server.
	 */
	final void refreshAll() {
		updateUnreadLabel();
		requestEasemobUsers();
		requestEasemobGroups();
	}

	/**
	 * The new-message receiver is created and registered once per instance; the ack and command
	 * receivers are registered on every call. All three are registered before setAppInited is
	 * called, and onDestroy unregisters them inside a try.
	 */
	private void registerMessageReceivers() {
		if (newMessageReceiver == null) {
			newMessageReceiver = new MainActivity$NewMessageBroadcastReceiver(this);
			IntentFilter messageIntentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
			messageIntentFilter.setPriority(3);
			registerReceiver(newMessageReceiver, messageIntentFilter);
		}

		IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getAckMessageBroadcastAction());
		ackMessageIntentFilter.setPriority(3);
		registerReceiver(ackMessageReceiver, ackMessageIntentFilter);

		IntentFilter cmdMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getCmdMessageBroadcastAction());
		cmdMessageIntentFilter.setPriority(3);
		registerReceiver(cmdMessageReceiver, cmdMessageIntentFilter);

		EMChat.getInstance().setAppInited();
	}

	/**
	 * Collects each distinct member id of every cached group plus every cached friend id, joins
	 * them with '|' and appends the user's own id last, e.g. members a, b and friend c give
	 * 'a|b|c|me'. The reply replaces both the stored preference and hxFriendList; loadHxUsers
	 * writes the same key with only the user's own account, so whichever reply arrives last wins.
	 */
	private void requestEasemobUsers() {
		List<String> easemobList = new ArrayList<String>();
		for (Object item : FileCache.getCacheGroupList()) {
			GroupListItem groupItem = (GroupListItem) item;
			for (Object o : FileCache.getCacheGroupMemberList(groupItem.getId())) {
				CacheGroupMemberListItem memberItem = (CacheGroupMemberListItem) o;
				if (!easemobList.contains(memberItem.getId()))
					easemobList.add(memberItem.getId());
			}
		}
		for (Object object : FileCache.getCacheFriendList()) {
			CacheFriendListItem item = (CacheFriendListItem) object;
			if (!easemobList.contains(item.getCFriendId()))
				easemobList.add(item.getCFriendId());
		}
		StringBuffer sb = new StringBuffer();
		for (String item : easemobList) {
			sb.append(item).append("|");
		}
		sb.append(getMyInfo().getId());

		ApiParams p = new ApiParams().with("ids", sb.toString());
		executeRequest("easemob/findEasemobUsers.action", p, -1, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// A reply that fails to parse is printed and leaves both hxFriendList and the
					// stored preference as they were.
					APIResult result = JSONObject.parseObject(new String(responseBody), APIResult.class);
					List<HuanXinAccount> list = JSONObject.parseArray(result.result, HuanXinAccount.class);
					PrefsUtils.save("cache_hx_friend_list", result.result);
					hxFriendList = list;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Failures are ignored, so the previously loaded list stays in use.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}

	/**
	 * Sends every cached group id joined by '|', e.g. 'g1|g2', to get each group's Easemob
	 * counterpart; the stored result feeds getHXGroupId and getBackeyGroupId.
	 */
	final void requestEasemobGroups() {
		List<String> easemobList = new ArrayList<String>();
		// Returning on an empty list also keeps deleteCharAt below from running on an empty
		// buffer.
		if (FileCache.getCacheGroupList().size() == 0)
			return;
		for (Object item : FileCache.getCacheGroupList()) {
			GroupListItem groupItem = (GroupListItem) item;
			easemobList.add(groupItem.getId());
		}

		StringBuffer sb = new StringBuffer();
		for (String item : easemobList) {
			sb.append(item).append("|");
		}
		// Drops the trailing separator left by the loop, so two groups give 'g1|g2' rather than
		// 'g1|g2|'.
		sb.deleteCharAt(sb.length() - 1);
		ApiParams p = new ApiParams().with("ids", sb.toString());
		executeRequest("easemob/findEasemobGroups.action", p, -1, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					APIResult result = JSONObject.parseObject(new String(responseBody), APIResult.class);
					List<HuanXinGroupAccount> list = JSONObject.parseArray(result.result, HuanXinGroupAccount.class);
					PrefsUtils.save("cache_hx_group_list", result.result);
					hxGroupList = list;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
				L.i("onFailure:" + statusCode + ",\nresponse:" + (response == null ? "null" : new String(response)));
			}
		});
	}

	/**
	 * Asks Easemob for the user's groups asynchronously; the outcome is handled by
	 * HxGroupSyncCallback.
	 */
	final void loadHxGroupsFromServer() {
		EMGroupManager.getInstance().asyncGetGroupsFromServer(new HxGroupSyncCallback(this));
	}

	/**
	 * Builds an Easemob contact for every cached user that has an id, keyed by 'hxid' plus the
	 * lowercased id, stores the map in the app and in the UserDao database, then fetches groups
	 * from the server. An EaseMobException from that fetch propagates to the caller.
	 */
	final void syncContactList() throws EaseMobException {
		Map<String, User> users = new HashMap<String, User>();
		for (Object object : FileCache.getAllCacheUserInfoList()) {
			CacheUserInfo item = (CacheUserInfo) object;
			if (!TextUtils.isEmpty(item.getId())) {
				String username = "hxid" + item.getId().toLowerCase();
				User user = new User();
				user.setUsername(username);
				user.setAvatar(item.getCAvatar());
				assignHeader(username, user);
				user.setNick(item.getFriendNickname());
				users.put(username, user);
			}
		}
		SafeCloudApp.getInstance().setContactList(users);
		UserDao dao = new UserDao(currentActivity);
		dao.saveContactList(new ArrayList<User>(users.values()));
		EMGroupManager.getInstance().getGroupsFromServer();
	}

	/**
	 * Schedules BLEDeviceScanService to start now and every 15 seconds after, only on API 18 or
	 * later with Bluetooth enabled. Cancelling the identical PendingIntent first means repeated
	 * calls leave a single alarm rather than a growing set.
	 */
	private void startBleScanAlarm() {
		if (Build.VERSION.SDK_INT >= 18) {
			if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
					Intent i = new Intent(this, BLEDeviceScanService.class);
					i.putExtra("stateOn", 1);
					PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
					am.cancel(pi);

					long firstBleScan = System.currentTimeMillis();
					am.setRepeating(AlarmManager.RTC_WAKEUP, firstBleScan, 15 * 1000, pi);
				}
			}
		}
	}

	/**
	 * Fetches the current group's details behind a progress popup. A reply without a group id is
	 * dropped. Otherwise the group replaces currentGroup, the avatar adapter and target marker are
	 * refreshed, and the camera is refitted only when the target latitude or longitude differs
	 * from the old one.
	 */
	final void loadGroupDetail() {
		if (currentGroupId != null) {
			ApiParams p = new ApiParams();
			p.put("groupId", currentGroupId);
			showProgressPopup();
			executeRequest("friendgroup/findgroupDetailInfo.action", p, 2, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					hideProgressPopup();
					try {
						APIResult result = JSONObject.parseObject(new String(responseBody), APIResult.class);
						GroupListItem groupListItem = JSONObject.parseObject(result.result, GroupListItem.class);
						if (groupListItem == null || TextUtils.isEmpty(groupListItem.getId()))
							return;
						// A null currentGroup, left by clearLoginInfo, counts as a changed target.
						boolean isTargetChanged = currentGroup == null || currentGroup.getILat() != groupListItem.getILat()
								|| currentGroup.getILon() != groupListItem.getILon();
						currentGroup = groupListItem;
						avatarAdapter.setGroupType(currentGroup);
						updateTargetMarker();
						refreshHandler.sendEmptyMessage(1);
						if (isTargetChanged)
							zoomToMarkers();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
					hideProgressPopup();
				}
			});
		}
	}

	private View.OnClickListener createFuncClickListener(final CacheUserInfo user, final FunctionButton button,
			final List freqList, final LatLng latLng) {
		return new FuncClickListener(this, freqList, button, user, latLng);
	}

	private View.OnClickListener createFuncClickListenerWithView(final CacheUserInfo user, final FunctionButton button,
			final List freqList, final LatLng latLng, final TextView v) {
		// Both capability flags are read once, when the info window is built, and handed to the
		// click listener.
		final boolean isWeakSupport = SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.remote_chat, user);
		final boolean isListenSupport = SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.remote_voice, user);

		return new MainActivity$39(this, freqList, button, user, isWeakSupport, isListenSupport, v, latLng);
	}

	/**
	 * Info window for the group target marker (markerType 1). Owners, with getIsMine 1, get the
	 * second layout with the right button visible, which opens an address picker for this
	 * position; everyone gets a drive-route button and the distance from the user.
	 */
	private View buildMyMarkerInfoWindow(Marker marker) {
		View infoWindow;
		if (currentGroup.getIsMine() != 1) {
			infoWindow = LayoutInflater.from(SafeCloudApp.getContext()).inflate(R.layout.layout_marker_maker_view, null);
		} else {
			infoWindow = LayoutInflater.from(SafeCloudApp.getContext()).inflate(R.layout.layout_marker_maker_view_2, null);
		}
		TextView markerTitle = ((TextView) infoWindow.findViewById(R.id.tv_address));
		TextView markerAddress = ((TextView) infoWindow.findViewById(R.id.tv_addr));
		TextView tvDistance = ((TextView) infoWindow.findViewById(R.id.tv_distance));
		TextView tvDistanceUnit = ((TextView) infoWindow.findViewById(R.id.tv_distance_unit));
		TextView btnGo = ((TextView) infoWindow.findViewById(R.id.tv_time));
		ImageView openTimeImg = ((ImageView) infoWindow.findViewById(R.id.iv_battery));
		LinearLayout markerBtnLeft = ((LinearLayout) infoWindow.findViewById(R.id.llayout_middle_button));
		LinearLayout markerBtnRight = ((LinearLayout) infoWindow.findViewById(R.id.llayout_right_button));
		if (currentGroup.getIsMine() != 1) {
			markerBtnRight.setVisibility(View.GONE);
		} else {
			markerBtnRight.setVisibility(View.VISIBLE);
		}
		LatLng myPosition;
		// Falls back to the last saved location while the map has no fix of its own.
		if (aMap.getMyLocation() == null) {
			myPosition = PrefsUtils.getMyLastLocation();
		} else {
			myPosition = new LatLng(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude());
		}
		final LatLng targetPosition = marker.getPosition();
		markerTitle.setText(marker.getTitle());
		final String address = Utils.getLocation(marker.getSnippet(), marker.getPosition());
		markerAddress.setText(address);
		int dis = (int) AMapUtils.calculateLineDistance(myPosition, targetPosition);
		// Distance text: under 1000 m it stays in meters; under 20 km it shows kilometers with one
		// truncated decimal, e.g. 2345 m gives '2.3'; from 20 km on only whole kilometers, e.g.
		// 25600 m gives '25'.
		if (dis < 1000) {
			tvDistance.setText("" + dis);
			tvDistanceUnit.setText(R.string.meters);
		} else if (dis < 20 * 1000) {
			tvDistance.setText(dis / 1000 + "." + dis % 1000 / 100);
			tvDistanceUnit.setText(R.string.km);
		} else {
			tvDistance.setText("" + dis / 1000);
			tvDistanceUnit.setText(R.string.km);
		}
		openTimeImg.setVisibility(View.GONE);
		markerBtnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The route starts from the saved last location, not from the map's live fix used
				// for the distance.
				if (PrefsUtils.getMyLastLocation() == null) {
					showInfoPopup(getString(R.string.cannot_get_location), null);
					return;
				}
				planDriveRoute(PrefsUtils.getMyLastLocation().latitude, PrefsUtils.getMyLastLocation().longitude,
						targetPosition.latitude, targetPosition.longitude);
			}
		});

		markerBtnRight.setOnClickListener(new PickAddressClickListener(this, targetPosition, marker.getTitle()));
		return infoWindow;
	}

	/**
	 * Asks AMapNavi for a default driving route between the two points; the result is delivered to
	 * naviListener, which onResume registers. The progress popup is shown after the request has
	 * been made.
	 */
	void planDriveRoute(double startLat, double startLng, double endLat, double endLng) {
		NaviLatLng mPointStart = new NaviLatLng(startLat, startLng);
		NaviLatLng mPointEnd = new NaviLatLng(endLat, endLng);
		ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
		ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
		mStartPoints.add(mPointStart);
		mEndPoints.add(mPointEnd);
		AMapNavi.getInstance(this).calculateDriveRoute(mStartPoints, mEndPoints, null, AMapNavi.DrivingDefault);
		L.i("mPointStart==" + mStartPoints.get(0).getLatitude() + "-" + mStartPoints.get(0).getLongitude());
		L.i("mPointEnd==" + mEndPoints.get(0).getLatitude() + "-" + mEndPoints.get(0).getLongitude());
		showProgressPopup();
	}

	/**
	 * Rescue type 1 shows the toggle unchecked; any other value shows it checked.
	 */
	private void setRescueState(int rescueState) {
		L.i("state===" + rescueState);
		if (rescueState == 1) {
			rescueToggle.setChecked(false);
		} else {
			rescueToggle.setChecked(true);
		}
	}

	/**
	 * Must run before anything touches aMap: it creates the map from the MapView, installs this
	 * activity as info window adapter, marker click listener and location source, styles the
	 * location dot and looks up the orientation sensor used by onSensorChanged. A tap on the map
	 * hides any open member info window.
	 */
	private void initMap(Bundle savedInstanceState) {
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		aMap.setOnMapLoadedListener(new MyLocationLoadedListener(this));
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				for (Object o : markers) {
					Marker marker = (Marker) o;
					if (marker.isInfoWindowShown())
						marker.hideInfoWindow();
				}
			}
		});
		aMap.setOnMarkerClickListener(this);
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_location_point));// 设置蓝点的图标
		myLocationStyle.strokeColor(getResources().getColor(R.color.amap_gray));// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(getResources().getColor(R.color.amap_white));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setRotateGesturesEnabled(false);
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
	}

	/**
	 * Sends a vibrate command to the member's device behind a progress popup. On success the
	 * parsed reply goes to a per-command listener object; on failure the popup closes and a toast
	 * reports the error.
	 */
	void sendVibrateCommand(CacheUserInfo user) {
		showProgressPopup();
		ApiParams p = new ApiParams().with("cGuardianId", user.getId());
		executeRequest("cmds/vibrate.action", p, 0, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				new MainActivity$40(MainActivity.this, user).onResponse(JSONObject.parseObject(new String(responseBody), APIResult.class));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				hideProgressPopup();
				SafeCloudApp.toast(R.string.error_failed);
			}
		});
	}

	/**
	 * Shows the status names in list order, so the picker's chosen index matches the same position
	 * in stList for the listener.
	 */
	void showStatusPicker(final List stList, final CacheUserInfo cacheUserInfo) {
		String[] hours = new String[stList.size()];
		for (int j = 0; j < stList.size(); j++) {
			PositionStatus position = (PositionStatus) stList.get(j);
			hours[j] = position.getName();
		}
		WheelSelector.getText(MainActivity.this, new MainActivity$44(this, cacheUserInfo, stList), hours,
				getString(R.string.choice_position_status), 1);
	}

	/**
	 * Do-not-disturb for a contact: its chat messages are blocked.
	 */
	void SendSetDisturb(CacheUserInfo user) {
		// The blacklisted name uses the same 'hxid' plus lowercased id form that syncContactList
		// gives contacts.
		try {
			EMContactManager.getInstance().addUserToBlackList("hxid" + user.getId().toLowerCase(), false);
			SafeCloudApp.toast(R.string.Add_to_the_success);
		} catch (EaseMobException e) {
			e.printStackTrace();
			SafeCloudApp.toast(R.string.Add_to_the_failure);
		}
	}

	void vitalSignAlarmDialog(CacheUserInfo user) {
		startActivity(new Intent(this, HealthInfoActivity.class).putExtra("optId", user.getId()));
	}

	/**
	 * While positioning the collection alarm uses the app's update interval, otherwise its base
	 * interval; both are seconds, as startLocationAlarm multiplies by 1000.
	 */
	private void setCollectAlarm(boolean isPositioning) {
		L.i("doAlarm-" + isPositioning);
		if (isPositioning)
			startLocationAlarm(SafeCloudApp.getUpdateTime());
		else
			startLocationAlarm(SafeCloudApp.getBaseUpdateTime());
	}

	/**
	 * Info window for a member marker (markerType 0), built from the Bundle that updateMarkers
	 * stores on the marker. If the member is no longer in the user cache it reloads groups and
	 * markers and returns null. Types other than 5 show battery and fix source; the first two
	 * buttons come from the member's most used functions, and the right one sends a locate
	 * request.
	 */
	private View buildMemberInfoWindow(Marker marker) {
		View infoWindow;
		infoWindow = LayoutInflater.from(SafeCloudApp.getContext()).inflate(R.layout.layout_marker_member_view, null);
		TextView markerTitle = ((TextView) infoWindow.findViewById(R.id.tv_address));
		TextView markerAddress = ((TextView) infoWindow.findViewById(R.id.tv_addr));
		TextView tvDistance = ((TextView) infoWindow.findViewById(R.id.tv_distance));
		TextView tvDistanceUnit = ((TextView) infoWindow.findViewById(R.id.tv_distance_unit));
		TextView updateTime = ((TextView) infoWindow.findViewById(R.id.tv_time));
		ImageView batteryIcon = ((ImageView) infoWindow.findViewById(R.id.iv_battery));
		LinearLayout markerBtnLeft = ((LinearLayout) infoWindow.findViewById(R.id.llayout_left_button));
		LinearLayout markerBtnMiddle = ((LinearLayout) infoWindow.findViewById(R.id.llayout_middle_button));
		LinearLayout markerBtnRight = ((LinearLayout) infoWindow.findViewById(R.id.llayout_right_button));
		TextView tvHxTag = ((TextView) infoWindow.findViewById(R.id.tv_hx_distance_tag));
		ImageView markerIcon = ((ImageView) infoWindow.findViewById(R.id.iv_device_type));
		TextView tvBattery = (TextView) infoWindow.findViewById(R.id.tv_battery);

		Bundle bundle = (Bundle) marker.getObject();
		final int rType = bundle.getInt("regType");
		final String md5 = bundle.getString("id");
		bundle.getString("dRcvTime");
		String cName = bundle.getString("cNickName");
		bundle.getString("cName");
		if (TextUtils.isEmpty(cName)) {
		}
		String updateDate = Utils.getStringDate("MM-dd HH:mm:ss", bundle.getString("dRcvTime"));
		final String timeToTag = bundle.getString("timeToTag");
		bundle.getString("alarmType");
		final String gpsFlag = bundle.getString("cGpsFlag");
		// A missing battery value reads as 100, which shows the full icon at index 10.
		final int battery = bundle.getInt("iBattery", 100);

		LatLng myPosition;
		if (aMap.getMyLocation() == null) {
			myPosition = PrefsUtils.getMyLastLocation();
		} else {
			myPosition = new LatLng(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude());
		}
		final LatLng targetPosition = marker.getPosition();
		// Registration type 5 shows neither battery nor fix-source icon.
		if (rType == 5) {
			batteryIcon.setVisibility(View.GONE);
			markerIcon.setVisibility(View.GONE);
		} else {
			batteryIcon.setVisibility(View.VISIBLE);
			tvBattery.setText(battery + "%");
			// battery / 10 picks the icon, e.g. 47 gives index 4 and 100 gives index 10.
			batteryIcon.setImageResource(markerIconResIds[battery / 10]);
			markerIcon.setVisibility(View.VISIBLE);
			// Fix source letter from the track item's cGpsFlag: A shows the GPS icon, G the
			// network icon, B the base-station icon, and anything else the Wi-Fi icon.
			if (gpsFlag.equals("A")) {
				markerIcon.setImageResource(R.drawable.location_img_gps);
			} else if (gpsFlag.equals("G")) {
				markerIcon.setImageResource(R.drawable.location_img_net);
			} else if (gpsFlag.equals("B")) {
				markerIcon.setImageResource(R.drawable.location_img_bts);
			} else {
				markerIcon.setImageResource(R.drawable.location_img_wifi);
			}
		}

		CacheUserInfo cacheUserInfo = FileCache.getCacheUserInfo(md5);
		if (cacheUserInfo == null) {
			resumeLocationAndGroups();
			return null;
		} else {
			markerTitle.setText(TextUtils.isEmpty(cacheUserInfo.getCName()) ? "" : cacheUserInfo.getCName());
			markerAddress.setText(marker.getSnippet());

			int dis = (int) AMapUtils.calculateLineDistance(myPosition, targetPosition);
			if (dis < 1000) {
				tvDistance.setText("" + dis);
				tvDistanceUnit.setText(R.string.meters);
			} else if (dis < 20 * 1000) {
				tvDistance.setText(dis / 1000 + "." + dis % 1000 / 100);
				tvDistanceUnit.setText(R.string.km);
			} else {
				tvDistance.setText("" + dis / 1000);
				tvDistanceUnit.setText(R.string.km);
			}
			// The second line gives the member's distance from the group target, worded by
			// language: Chinese puts the label first, other languages append it after a space;
			// timeToTag is added at the end when present.
			if (targetMarker != null && targetMarker.isVisible()) {
				dis = (int) AMapUtils.calculateLineDistance(targetMarker.getPosition(), targetPosition);
				StringBuffer sb = new StringBuffer();
				if (AndroidConfig.getInstance().isChinese()) {
					sb.append(getString(R.string.distance_tag));
				}
				if (dis < 1000) {
					sb.append(dis + getString(R.string.meters));
				} else if (dis < 20 * 1000) {
					sb.append(dis / 1000 + "." + dis % 1000 / 100 + getString(R.string.km));
				} else {
					sb.append(dis / 1000 + getString(R.string.km));
				}
				if (!AndroidConfig.getInstance().isChinese()) {
					sb.append(" ");
					sb.append(getString(R.string.distance_tag));
				}

				if (TextUtils.isEmpty(timeToTag))
					tvHxTag.setText(sb.toString());
				else
					tvHxTag.setText(sb.toString() + timeToTag);
			} else {
				tvHxTag.setVisibility(View.GONE);
			}
			ImageView imageLeft = (ImageView) infoWindow.findViewById(R.id.iv_left_button);
			ImageView imageMiddle = (ImageView) infoWindow.findViewById(R.id.iv_middle_button);
			ImageView imageRight = (ImageView) infoWindow.findViewById(R.id.iv_right_button);
			TextView textLeft = (TextView) infoWindow.findViewById(R.id.tv_left_button);
			TextView textMiddle = (TextView) infoWindow.findViewById(R.id.tv_middle_button);
			TextView textRight = (TextView) infoWindow.findViewById(R.id.tv_right_button);
			// Types other than 5 take their labels and icons from FuncInfos; with fewer than two
			// usage entries the remaining buttons keep what the layout shows.
			if (cacheUserInfo.getIRegType() != 5) {
				final List freqList = SafeCloudApp.getFuncFreqs(cacheUserInfo);
				final List buttonList = new ArrayList();
				// Slot 5 of the shared FuncInfos label array is rewritten here, so its text
				// follows whether the member is under lost monitoring; any later reader of that
				// slot sees the value set last.
				if (!SafeCloudApp.isLostMonitorByMd5(cacheUserInfo.getCMd5())) {
					FuncInfos.stringResIds[5] = R.string.func_positioning;
				} else {
					FuncInfos.stringResIds[5] = R.string.func_cancel_find;
				}
				// Only the first two usage entries are used: entry 0 fills the left button and
				// entry 1 the middle one.
				for (int i = 0; i < 2 && i < freqList.size(); i++) {
					int index = ((FuncUseFreq) freqList.get(i)).getIndex();
					FunctionButton button = new FunctionButton();
					button.setIndex(index);
					button.setText(FuncInfos.stringResIds[index]);
					button.setResId(FuncInfos.drawableResIds[index]);
					buttonList.add(button);
					switch (i) {
					case 0:
						imageLeft.setImageResource(FuncInfos.drawableResIds[((FunctionButton) buttonList.get(0)).getIndex()]);
						textLeft.setText(FuncInfos.stringResIds[((FunctionButton) buttonList.get(0)).getIndex()]);
						markerBtnLeft.setOnClickListener(createFuncClickListenerWithView(cacheUserInfo,
								(FunctionButton) buttonList.get(0), freqList, targetPosition, textLeft));
						break;
					case 1:
						imageMiddle.setImageResource(FuncInfos.drawableResIds[((FunctionButton) buttonList.get(1)).getIndex()]);
						textMiddle.setText(FuncInfos.stringResIds[((FunctionButton) buttonList.get(1)).getIndex()]);
						markerBtnMiddle.setOnClickListener(createFuncClickListenerWithView(cacheUserInfo,
								(FunctionButton) buttonList.get(1), freqList, targetPosition, textMiddle));
						break;
					}
				}
			} else {
				// Type 5 uses its own five labels and icons, indexed by the usage entries from
				// getAppFuncFreqs; the loop reads exactly two entries, so that list needs at least
				// two.
				int[] iconResId = new int[] { R.drawable.more_chat, R.drawable.more_move, R.drawable.more_call, R.drawable.more_announcement,
						R.drawable.more_security };
				int[] strResId = new int[] { R.string.remote_chat, R.string.feiji, R.string.phone_call, R.string.chat_roast,
						R.string.security_query };
				final List funcList = SafeCloudApp.getAppFuncFreqs(cacheUserInfo);
				final List buttons = new ArrayList();
				for (int i = 0; i < 2; i++) {
					int index = ((FuncUseFreq) funcList.get(i)).getIndex();
					FunctionButton button = new FunctionButton();
					button.setIndex(index);
					button.setText(strResId[index]);
					button.setResId(iconResId[index]);
					buttons.add(button);
				}
				imageLeft.setImageResource(iconResId[((FunctionButton) buttons.get(0)).getIndex()]);
				imageMiddle.setImageResource(iconResId[((FunctionButton) buttons.get(1)).getIndex()]);
				textLeft.setText(strResId[((FunctionButton) buttons.get(0)).getIndex()]);
				textMiddle.setText(strResId[((FunctionButton) buttons.get(1)).getIndex()]);
				markerBtnLeft.setOnClickListener(createFuncClickListener(cacheUserInfo, (FunctionButton) buttons.get(0), funcList,
						targetPosition));
				markerBtnMiddle.setOnClickListener(createFuncClickListener(cacheUserInfo, (FunctionButton) buttons.get(1), funcList,
						targetPosition));
			}

			imageRight.setImageResource(R.drawable.more_fbox);
			textRight.setText(R.string.func_location);
			// Registration type 0 is refused with a toast; others get a locate request, with the
			// member's record looked up again at click time.
			markerBtnRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int type = rType;
					String id = md5;
					if (type == 0) {
						SafeCloudApp.toast(R.string.define_position_no);
					} else
						sendLocateCommand(FileCache.getCacheUserInfo(id));
				}
			});

			updateTime.setText(updateDate);
		}

		return infoWindow;
	}

	/**
	 * Replaces the collection alarm with one firing now and every n seconds after, and restarts
	 * LocationService with the same interval; e.g. n = 60 gives a repeat of 60000 ms.
	 */
	private void startLocationAlarm(int n) {
		L.i("start alarm" + n);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.cancel(SafeCloudApp.getInstance().getCollectSender());
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), n * 1000, SafeCloudApp.getInstance().getCollectSender());
		Intent i = new Intent(this, LocationService.class);
		i.putExtra("interval", n);
		startService(i);
	}

	/**
	 * Same flow as sendVibrateCommand against the listen endpoint.
	 */
	void sendListenCommand(CacheUserInfo user) {
		showProgressPopup();
		ApiParams p = new ApiParams().with("cGuardianId", user.getId());
		executeRequest("cmds/listen.action", p, 0, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				new MainActivity$41(MainActivity.this, user).onResponse(JSONObject.parseObject(new String(responseBody), APIResult.class));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				hideProgressPopup();
				SafeCloudApp.toast(R.string.error_failed);
			}
		});
	}

	/**
	 * Same flow as sendVibrateCommand against the shutdown endpoint.
	 */
	private void sendShutdownCommand(CacheUserInfo user) {
		showProgressPopup();
		ApiParams p = new ApiParams().with("cGuardianId", user.getId());
		executeRequest("cmds/shutdown.action", p, 0, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				new MainActivity$42(MainActivity.this, user).onResponse(JSONObject.parseObject(new String(responseBody), APIResult.class));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				hideProgressPopup();
				SafeCloudApp.toast(R.string.error_failed);
			}
		});
	}

	/**
	 * Refreshes the member cache for the group, then rebuilds groupUserInfos from each member's
	 * cached record, skipping members without one. refreshMemberList must run before the alarm and
	 * position requests because it is what fills groupMemberIds. On failure only the progress
	 * popup is closed.
	 */
	private void loadGroupMemberMarkers(final String groupId) {
		L.i("MainActivity loadGroupMember");
		showProgressPopup();
		SafeCloudApp.getmCache().refreshGroupMemberList(groupId, new FileCache.RefreshCacheListener() {
			@Override
			public void onRefreshComplete(boolean success) {
				if (success) {
					groupUserInfos.clear();
					for (Object o : FileCache.getCacheGroupMemberList(groupId)) {
						CacheGroupMemberListItem item = (CacheGroupMemberListItem) o;
						CacheUserInfo userInfo = FileCache.getCacheUserInfo(item.getId());
						if (userInfo != null)
							groupUserInfos.add(userInfo);
					}
					refreshMemberList();
					// The members' alarms and positions are asked for once the members are known.
					if (groupMemberIds.size() > 0) {
						new AlarmRefresher().refreshAlarmStatus(MainActivity.this, groupMemberIds);
						refreshHandler.sendEmptyMessage(1);
					}
				} else {
					hideProgressPopup();
				}
			}
		});
	}

	/**
	 * Static so it can run without an instance: it marks the session as logged out, empties the
	 * file cache and the static group state, and resets the message map. currentGroup becomes
	 * null, which later callers check for.
	 */
	public static void clearLoginInfo() {
		PrefsUtils.setIsLogout(true);
		SafeCloudApp.getmCache().clearCache();
		currentGroup = null;
		groupMemberItems.clear();
		groupUserInfos.clear();
		groupMemberIds.clear();
		MessageCenterActivity.messageMap = new HashMap();
	}

	/**
	 * Reports the user's own last location for the member with sos 3. The saved location is
	 * converted from GCJ-02 to WGS-84 before sending. Without a saved location only an error popup
	 * is shown.
	 */
	final void sendLocateCommand(CacheUserInfo deviceUser) {
		if (PrefsUtils.getMyLastLocation() != null) {
			showProgressPopup();
			LatLng gcjLatLng = Utils.gcj02ToWgs84(PrefsUtils.getMyLastLocation());
			ApiParams p = new ApiParams().with("lon", gcjLatLng.longitude).with("lat", gcjLatLng.latitude).with("sos", 3)
					.with("optId", deviceUser.getId());
			executeRequest("track/uploadClientPositioning.action", p, 0, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					hideProgressPopup();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
					hideProgressPopup();
					showInfoPopup(getString(R.string.error_failed), null);
				}
			});
		} else {
			showInfoPopup(getString(R.string.error_get_current_location), null);
		}
	}

	/**
	 * Reconciles the markers with a location list. An empty list removes every marker. Otherwise
	 * markers whose id left groupMemberIds are removed, the rest move to their new position with
	 * fresh names, alarm types and icons, and members without a marker get one. Locking both the
	 * instance and the class keeps two updates from editing the static list at once.
	 */
	synchronized private void updateMarkers(List list) {
		synchronized (MainActivity.class) {
			if (list.size() == 0) {
				for (Object o : markers) {
					Marker item = (Marker) o;
					if (item.isInfoWindowShown())
						item.hideInfoWindow();
					item.remove();
					item.destroy();
				}
				markers.clear();
				return;
			}
			List idList = new ArrayList();
			List removes = new ArrayList();
			for (Object o : markers) {
				Marker marker = (Marker) o;
				if (marker.isInfoWindowShown())
					marker.hideInfoWindow();
				// Ids kept here are skipped when new markers are created below, so each member has
				// at most one marker.
				String id = ((Bundle) marker.getObject()).getString("id");
				if (groupMemberIds.contains(id)) {
					idList.add(id);
					continue;
				}
				marker.remove();
				marker.destroy();
				removes.add(marker);
			}

			markers.removeAll(removes);
			Iterator iterator = markers.iterator();
			while (iterator.hasNext()) {
				Marker marker = (Marker) iterator.next();
				Bundle bundle = (Bundle) marker.getObject();
				String id = bundle.getString("id");
				// A kept marker that has no entry in this list stays where it was.
				Iterator iterator2 = list.iterator();
				while (iterator2.hasNext()) {
					ActiveTrackItem activeTrackItem = (ActiveTrackItem) iterator2.next();
					if (id.equals(activeTrackItem.getId())) {
						LatLng latLng = new LatLng(activeTrackItem.getILat(), activeTrackItem.getILon());
						// Track positions arrive in WGS-84 and are shifted to GCJ-02 for the map;
						// only the shifted value goes into the bundle.
						LatLng gcjLatLng = Utils.wgs84ToGcj02(latLng);
						bundle.putInt("btsNum", activeTrackItem.getBtsNum());
						bundle.putString("cGpsFlag", activeTrackItem.getCGpsFlag());
						bundle.putString("dRcvTime", Utils.transformToDefaultZone(activeTrackItem.getDRcvTime()));
						bundle.putDouble("iLon", gcjLatLng.longitude);
						bundle.putDouble("iLat", gcjLatLng.latitude);
						bundle.putInt("iBattery", activeTrackItem.getIBattery());
						String cName = "";
						String cAvatar = "";
						// Defaults used when the member is not in groupUserInfos: no name, no
						// avatar, type 5.
						int iRegType = 5;
						Iterator iterator3 = groupUserInfos.iterator();
						while (iterator3.hasNext()) {
							CacheUserInfo localCacheUserInfo = (CacheUserInfo) iterator3.next();
							if (localCacheUserInfo.getId().equals(id)) {
								// The group nickname wins over the user's own name whenever it is
								// set.
								if (TextUtils.isEmpty(localCacheUserInfo.getGroupNickname())) {
									cName = localCacheUserInfo.getCName();
								} else {
									cName = localCacheUserInfo.getGroupNickname();
								}
								bundle.putString("cName", cName);
								String alarmType = TextUtils.isEmpty(localCacheUserInfo.getAlarmType()) ? "" : localCacheUserInfo
										.getAlarmType();
								bundle.putString("alarmType", alarmType);
								cAvatar = TextUtils.isEmpty(localCacheUserInfo.getCAvatar()) ? "" : localCacheUserInfo.getCAvatar();
								bundle.putString("avatar", cAvatar);
								iRegType = localCacheUserInfo.getIRegType();
								bundle.putInt("regType", iRegType);
								break;
							}
						}
						marker.setTitle(cName);
						if (AndroidConfig.getInstance().isChinese()) {
							marker.setSnippet(Utils.getLocation(activeTrackItem.getCRoad(), gcjLatLng));
						} else {
							marker.setSnippet(Utils.getLocation(
									TextUtils.isEmpty(activeTrackItem.getCRoadEn()) ? activeTrackItem.getCRoad() : activeTrackItem
											.getCRoadEn(), gcjLatLng));
						}
						marker.setObject(bundle);
						// MoveDriver animates the marker from its current position to the new one,
						// posting through refreshHandler.
						MoveDriver portableMarker = MoveDriver.drive(refreshHandler);
						portableMarker.move(marker, marker.getPosition(), gcjLatLng);

						// The user's own marker is always kept hidden.
						if (id.equals(getMyInfo().getId())) {
							L.i("markerItem_1");
							marker.setVisible(false);
						} else {
							// An existing marker is hidden only for a type 5 member whose show
							// flag is 2.
							CacheUserInfo cacheUserInfo = FileCache.getCacheUserInfo(activeTrackItem.getId());
							if (cacheUserInfo != null && cacheUserInfo.getIRegType() == 5 && cacheUserInfo.getIShowFlag() == 2)
								marker.setVisible(false);
							else
								marker.setVisible(true);
						}

						if (!TextUtils.isEmpty(cAvatar)) {
							// The avatar is requested at the width of the map_judge drawable;
							// GetMarkerIcon sets the marker icon once it loads, with the type's
							// default pin as placeholder and on error.
							int px = getResources().getDrawable(R.drawable.map_judge).getIntrinsicWidth();
							if (iRegType == 5) {
								Picasso.with(this).load(HomeClient.getImageUrl() + Utils.addLitSuffix(cAvatar, px, px))
										.placeholder(R.drawable.map_other_1).error(R.drawable.map_other_1)
										.transform(new AvatarTransformer(this, iRegType, bundle.getString("cGpsFlag")))
										.into(new GetMarkerIcon(id, marker));
							} else {
								Picasso.with(this).load(HomeClient.getImageUrl() + Utils.addLitSuffix(cAvatar, px, px))
										.placeholder(R.drawable.map_other_2).error(R.drawable.map_other_2)
										.transform(new AvatarTransformer(this, iRegType, bundle.getString("cGpsFlag")))
										.into(new GetMarkerIcon(id, marker));
							}
						} else {
							Drawable drawable;
							if (iRegType == 5) {
								drawable = getResources().getDrawable(R.drawable.map_other_1);
							} else {
								drawable = getResources().getDrawable(R.drawable.map_other_2);
							}
							// Intrinsic sizes of 0 or less become 1, because Bitmap.createBitmap
							// rejects a zero or negative width or height.
							int w = drawable.getIntrinsicWidth();
							if (w <= 0)
								w = 1;
							int h = drawable.getIntrinsicHeight();
							if (h <= 0)
								h = 1;
							Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
							Canvas canvas = new Canvas(bm);
							drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
							drawable.draw(canvas);
							marker.setIcon(BitmapDescriptorFactory.fromBitmap(bm));
						}
					}
				}
			}

			// An item gets a new marker only if it has none yet, carries a receive time, and
			// belongs to the current group.
			for (Object aList : list) {
				ActiveTrackItem item = (ActiveTrackItem) aList;
				String id = item.getId();
				if (idList.contains(id))
					continue;
				if (TextUtils.isEmpty(item.getDRcvTime()))
					continue;
				if (!groupMemberIds.contains(id))
					continue;
				LatLng latLng = new LatLng(item.getILat(), item.getILon());
				LatLng gcjLatLng = Utils.wgs84ToGcj02(latLng);
				Bundle bundle = new Bundle();
				bundle.putInt("markerType", 0);
				bundle.putString("id", item.getId());
				bundle.putInt("btsNum", item.getBtsNum());
				bundle.putString("cGpsFlag", item.getCGpsFlag());
				bundle.putString("dRcvTime", Utils.transformToDefaultZone(item.getDRcvTime()));
				bundle.putDouble("iLon", gcjLatLng.longitude);
				bundle.putDouble("iLat", gcjLatLng.latitude);
				bundle.putInt("iBattery", item.getIBattery());
				// Online state is judged from the raw receive time, before the zone conversion
				// used for display.
				bundle.putBoolean("isOnline", Utils.isOnline(item.getDRcvTime()));
				boolean flag = false;
				String name = "";
				String avatar = "";
				int rType = 5;

				Iterator iterator3 = groupUserInfos.iterator();
				while (iterator3.hasNext()) {
					CacheUserInfo userInfo = (CacheUserInfo) iterator3.next();
					if (userInfo.getId().equals(id)) {
						if (TextUtils.isEmpty(userInfo.getGroupNickname())) {
							name = userInfo.getCName();
						} else {
							name = userInfo.getGroupNickname();
						}
						bundle.putString("cName", name);
						String alarmType = TextUtils.isEmpty(userInfo.getAlarmType()) ? "" : userInfo.getAlarmType();
						bundle.putString("alarmType", alarmType);
						rType = userInfo.getIRegType();
						bundle.putInt("regType", rType);
						if (TextUtils.isEmpty(userInfo.getCAvatar())) {
							avatar = "";
						} else {
							avatar = userInfo.getCAvatar();
						}
						bundle.putString("avatar", avatar);
						flag = true;
						break;
					}
				}
				// An item whose member is missing from groupUserInfos ends the loop with break, so
				// later items in the list get no new marker during this call.
				if (!flag) {
					L.i("CANT FIND " + name + " in cache");
					break;
				}

				final String mark = item.getId();
				Drawable drawable;
				if (rType == 5) {
					drawable = getResources().getDrawable(R.drawable.map_other_1);
				} else {
					drawable = getResources().getDrawable(R.drawable.map_other_2);
				}
				int w = drawable.getIntrinsicWidth();
				if (w <= 0)
					w = 1;
				int h = drawable.getIntrinsicHeight();
				if (h <= 0)
					h = 1;
				Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bm);
				drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				drawable.draw(canvas);
				// Anchor (0.5, 1) puts the bottom centre of the pin on the position.
				MarkerOptions marker = new MarkerOptions().anchor(0.5f, 1f).position(gcjLatLng).title(name)
						.snippet(Utils.getLocation(item.getCRoad(), gcjLatLng)).icon(BitmapDescriptorFactory.fromBitmap(bm))
						.draggable(false);
				Marker markerItem = aMap.addMarker(marker);
				markerItem.setObject(bundle);
				markers.add(markerItem);
				L.i("add marker " + markerItem.getId());
				if (id.equals(getMyInfo().getId())) {
					markerItem.setVisible(false);
				} else {
					// A new marker is shown only when the cache has the user and its show flag is
					// not 2, whatever the registration type; an uncached user stays hidden.
					if (FileCache.getCacheUserInfo(item.getId()) != null
							&& FileCache.getCacheUserInfo(item.getId()).getIShowFlag() != 2)
						markerItem.setVisible(true);
					else
						markerItem.setVisible(false);
				}
				// Without an avatar the default pin drawn above stays; with one, the loaded image
				// replaces it.
				if (!TextUtils.isEmpty(avatar)) {
					Picasso.with(this).load(HomeClient.getImageUrl() + Utils.addLitSuffix(avatar, w, w))
							.transform(new AvatarTransformer(this, rType, bundle.getString("cGpsFlag")))
							.into(new GetMarkerIcon(mark, markerItem));
				}
			}

			// Logs each id and marker id pair for debugging.
			String message = "";
			for (Object o : markers) {
				Marker m = (Marker) o;
				Bundle bundle = (Bundle) m.getObject();
				String id = bundle.getString("id");
				message += id + "," + m.getId() + "|";
			}
			L.i("markerlist size = " + markers.size() + "  " + message);
		}
	}

	/**
	 * Copies each alarm type from the list into the Bundle of the matching member's marker, so the
	 * next info window sees it; markers with no entry keep their old type.
	 */
	private void applyAlarmInfo(List list) {
		if (list.size() == 0 || markers.size() == 0)
			return;
		for (Object o : markers) {
			Marker markerItem = (Marker) o;
			Bundle bundle = (Bundle) markerItem.getObject();
			String id = bundle.getString("id");
			for (Object value : list) {
				ALARM_INFO alarmInfo = (ALARM_INFO) value;
				if (id.equals(alarmInfo.getUserId())) {
					bundle.putString("alarmType", alarmInfo.getAlarmType());
					markerItem.setObject(bundle);
					break;
				}
			}
		}
	}

	/**
	 * Maps an Easemob group id back to the server group id through the cached group list; null
	 * when no entry matches.
	 */
	public static String getBackeyGroupId(String hxGroupId) {
		for (HuanXinGroupAccount item : (List<HuanXinGroupAccount>) getHxGroupList()) {
			if (item.getEasemobGroupId().equals(hxGroupId)) {
				return item.getId();
			}
		}
		return null;
	}

	/**
	 * Reverse of getBackeyGroupId; null when the group has no Easemob mapping yet.
	 */
	public static String getHXGroupId(String groupId) {
		for (HuanXinGroupAccount item : (List<HuanXinGroupAccount>) getHxGroupList()) {
			if (item.getId().equals(groupId)) {
				return item.getEasemobGroupId();
			}
		}
		return null;
	}

	/**
	 * The first call loads the list from preferences, or an empty list when nothing is stored;
	 * later network replies replace the field directly.
	 */
	public static List getHxFriendList() {
		if (hxFriendList == null) {
			synchronized (MainActivity.class) {
				if (hxFriendList == null) {
					String listData = PrefsUtils.load("cache_hx_friend_list", null);
					if (TextUtils.isEmpty(listData)) {
						hxFriendList = new ArrayList();
					} else {
						hxFriendList = JSONArray.parseArray(listData, HuanXinAccount.class);
					}
				}
			}
		}
		return hxFriendList;
	}

	public static List<HuanXinGroupAccount> getHxGroupList() {
		if (hxGroupList == null) {
			synchronized (MainActivity.class) {
				if (hxGroupList == null) {
					String listData = PrefsUtils.load("cache_hx_group_list", null);
					if (TextUtils.isEmpty(listData)) {
						hxGroupList = new ArrayList();
					} else {
						hxGroupList = JSONArray.parseArray(listData, HuanXinGroupAccount.class);
					}
				}
			}
		}
		return hxGroupList;
	}

	/**
	 * Converts display rotation to degrees for the compass; 270 is returned as -90, the same
	 * direction within the -180 to 180 range onSensorChanged uses.
	 */
	public static int getScreenRotationOnPhone(Context context) {
		final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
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

	static final String KEY_UNREAD_MSG_STATE = "hasUnreadMsg";

	/**
	 * Unread flag kept in preferences, read by updateUnreadLabel to decide whether the badge
	 * blinks.
	 */
	public static boolean getUnreadState() {
		return PrefsUtils.loadBoolean(KEY_UNREAD_MSG_STATE, false);
	}

	public static boolean isWechatInstalled(Context context) {
		return isInstalled(context, "com.tencent.mm");
	}

	public static boolean isSinaWeiboInstalled(Context context) {
		return isInstalled(context, "com.sina.weibo");
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
	 * to false.
	 */
	private static boolean isInstalled(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * An edited group detail: the home map's current group takes over its name, and its target
	 * when targetChanged.
	 */
	public static void addGroup(String groupId, GroupDetailInfo info) {
		addGroupWithInfoV2(groupId, info, false);
	}

	/**
	 * Applies only to the group currently shown and only while currentGroup is set; the group name
	 * is always copied, the target name only when targetChanged.
	 */
	public static void addGroupWithInfoV2(String groupId, GroupDetailInfo info, boolean targetChanged) {
		if (info == null || currentGroup == null || !groupId.equals(currentGroupId))
			return;
		currentGroup.setGroupName(info.getGroupName());
		if (targetChanged)
			currentGroup.setTargetName(info.getTargetName());
	}

	/**
	 * The home map's requests take a loopj handler: the app's request queue sends them and hands
	 * the reply over as JSON bytes.
	 */
	public void executeRequest(String url, ApiParams params, int policy, final AsyncHttpResponseHandler handler) {
		// Bridges to the listener overload: success is reported as status 200 with null headers
		// and the APIResult re-serialized to JSON bytes, which each handler parses again; failure
		// passes the HTTP status, or 0 when there was no response, with a null body.
		executeRequest(url, params, policy, new Response.Listener<APIResult>() {
			@Override
			public void onResponse(APIResult response) {
				handler.onSuccess(200, null, JSONObject.toJSONBytes(response));
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handler.onFailure(error.networkResponse == null ? 0 : error.networkResponse.statusCode, null, null, error);
			}
		});
	}

	/**
	 * When beforeRequest returns false nothing is sent and the handler is never called.
	 */
	public void executeRequest(String url, ApiParams params, int policy, AsyncHttpResponseHandler handler,
			RequestBeforeHandler beforeHandler) {
		if (beforeHandler.beforeRequest())
			executeRequest(url, params, policy, handler);
	}

	/**
	 * Builds the arc menu from six parallel icon and label arrays. Entry 3 is left out unless
	 * report_safe is available and entry 5 unless sharing is; each click listener keeps the array
	 * index, so handling keys off the original position even when an earlier entry was skipped.
	 */
	private void initMenu() {
		int[] iconResId = { R.drawable.arc_info, R.drawable.arc_security, R.drawable.arc_share, R.drawable.arc_inviting, //
				R.drawable.arc_groups, R.drawable.shar_wechat };
		int[] strResId = { R.string.report, R.string.lost_mode, R.string.share_app, R.string.more_help, //
				R.string.action_groups_list, R.string.info_device };
		int len = iconResId.length;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		arcMenu.setOpenListener(new ArcMenuOpenListener(this));
		for (int i = 0; i < len; i++) {
			if (i == 3 && !SafeCloudApp.checkAvailabilityOf(SafeCloudApp.Func.report_safe))
				continue;
			if (i == 5 && !SafeCloudApp.isShareAvailable())
				continue;
			View item = inflater.inflate(R.layout.layout_arc_item, null);
			ImageView imageView = (ImageView) item.findViewById(R.id.arc_item_icon);
			imageView.setImageResource(iconResId[i]);

			TextView textView = (TextView) item.findViewById(R.id.arc_item_tv_name);
			textView.setText(strResId[i]);
			arcMenu.addItem(item, new MainActivity$MenuClickListener(this, i));
		}
	}

	/**
	 * Rebuilds the target star from currentGroup. A target needs a name, an address and non-zero
	 * latitude and longitude; the stored WGS-84 position is shifted to GCJ-02. markerType 1 in the
	 * bundle routes clicks and info windows to the target handling.
	 */
	final void updateTargetMarker() {
		GroupListItem baseGrouplistitem = currentGroup;
		// Only a visible old marker is removed before the new one is added.
		if (targetMarker != null && targetMarker.isVisible()) {
			if (targetMarker.isInfoWindowShown()) {
				targetMarker.hideInfoWindow();
			}
			targetMarker.setVisible(false);
			targetMarker.remove();
			targetMarker = null;
		}
		if (!TextUtils.isEmpty(baseGrouplistitem.getTargetName()) && !TextUtils.isEmpty(baseGrouplistitem.getCTargetAddress())
				&& baseGrouplistitem.getILon() != 0 && baseGrouplistitem.getILat() != 0) {
			Bundle bundle = new Bundle();
			bundle.putInt("markerType", 1);
			LatLng targetLatLng = new LatLng(baseGrouplistitem.getILat(), baseGrouplistitem.getILon());
			LatLng gcjLatLng = Utils.wgs84ToGcj02(targetLatLng);
			Drawable drawable = getResources().getDrawable(R.drawable.map_star);
			int w = drawable.getIntrinsicWidth();
			if (w <= 0)
				w = 1;
			int h = drawable.getIntrinsicHeight();
			if (h <= 0)
				h = 1;
			Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bm);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			targetMarker = aMap.addMarker(new MarkerOptions().//
					icon(BitmapDescriptorFactory.fromBitmap(bm)).//
					title(baseGrouplistitem.getTargetName()).snippet(baseGrouplistitem.getCTargetAddress()).anchor(0.5f, 1f)
					.position(gcjLatLng).draggable(false));
			targetMarker.setObject(bundle);
		}
	}

	/**
	 * Reselects the current group from the cache: the one whose id equals currentGroupId, else the
	 * first. With no groups the title asks to add one and every marker is removed. The rescue
	 * toggle shows the group's state and is clickable only for the group's guardian.
	 */
	final void refreshGroupUi() {
		// Starting from an empty item lets the id check below detect that no cached group matched.
		currentGroup = new GroupListItem();
		if (FileCache.getCacheGroupList().size() == 0) {
			setTitle(R.string.group_add);
			hlvAvatar.setVisibility(View.GONE);
			for (Object aMarkers : markers) {
				Marker marker = (Marker) aMarkers;
				if (marker.isInfoWindowShown())
					marker.hideInfoWindow();
				marker.remove();
				marker.destroy();
				refreshHandler.sendEmptyMessage(1);
			}
			markers.clear();
		} else {
			for (Object aList3 : FileCache.getCacheGroupList()) {
				GroupListItem groupListItem = (GroupListItem) aList3;
				if (groupListItem.getId().equals(currentGroupId))
					currentGroup = groupListItem;
			}
			if (TextUtils.isEmpty(currentGroup.getId())) {
				currentGroup = (GroupListItem) FileCache.getCacheGroupList().get(0);
			}
			currentGroupId = currentGroup.getId();
			setTitle(currentGroup.getGroupName());
			hlvAvatar.setVisibility(View.VISIBLE);
			setRescueState(currentGroup.getIRescueType());
			if (getMyInfo().getId() != null && getMyInfo().getId().equals(currentGroup.getCGuardianId())) {
				rescueToggle.setClickable(true);
			} else {
				rescueToggle.setClickable(false);
			}
		}
	}

	/**
	 * Wires the title buttons and the avatar strip. The two blank items added here are
	 * placeholders: index 0 opens group details and a last item without an id opens the add-member
	 * screen.
	 */
	private void initViews() {
		leftButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(currentActivity, ScanCodeActivity.class), 1);
			}
		});

		findViewById(R.id.img_drawer).setOnClickListener(new MainActivity$5(this));
		messageButton.setVisibility(View.VISIBLE);
		messageButton.setOnClickListener(this);
		findViewById(R.id.iv_custom).setOnClickListener(this);
		GroupMemberListItem a = new GroupMemberListItem();
		GroupMemberListItem add = new GroupMemberListItem();
		groupMemberItems.add(0, a);
		groupMemberItems.add(add);
		avatarAdapter = new HlvAvatarAdapter(this, groupMemberItems);
		hlvAvatar.setAdapter(avatarAdapter);
		hlvAvatar.setChoiceMode(HListView.CHOICE_MODE_NONE);
		hlvAvatar.setDividerWidth(0);
		hlvAvatar.setOnItemLongClickListener(new MainActivity$6(this));
		hlvAvatar.setOnItemClickListener(new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> adapterView, View view, int i, long l) {
				GroupMemberListItem item = (GroupMemberListItem) adapterView.getAdapter().getItem(i);

				// The add entry is the last item with no guardian id; when the group is full
				// refreshMemberList adds no such entry, so the last item is a real member and
				// falls through to the marker lookup.
				if (groupMemberItems.size() - 1 == i && TextUtils.isEmpty(item.getCGuardianId())) {
					if (currentGroup.getIsMine() != 1) {
						SafeCloudApp.toast(R.string.group_member_prohibited);
						return;
					}
					startActivity(new Intent(MainActivity.this, FriendListActivity.class).putExtra("group_id", currentGroupId)
							.putExtra("FRIEND_TYPE", 3));
					return;
				}
				if (0 == i) {
					// Only the group's guardian may open group details; the check is skipped while
					// the user's own id is unknown.
					if (getMyInfo().getId() != null && !getMyInfo().getId().equals(currentGroup.getCGuardianId())) {
						SafeCloudApp.toast(R.string.permission_needed);
						return;
					}
					startActivity(new Intent(currentActivity, GroupDetailActivity.class).putExtra("groupId", currentGroupId).putExtra("isGroupHost", true));
					return;
				}

				// Tapping a member shows its marker's info window, making the marker visible first
				// even if it was hidden.
				for (Object o : markers) {
					Marker markerItem = (Marker) o;
					Bundle bundle = (Bundle) markerItem.getObject();
					if (bundle.getString("id").equals(item.getCGuardianId())) {
						markerItem.hideInfoWindow();
						markerItem.setVisible(true);
						markerItem.showInfoWindow();
						refreshHandler.sendEmptyMessage(1);
						break;
					}
				}
			}
		});

		L.i("initCustomSettings");
		checkMicroPower();
	}

	/**
	 * For users flagged with help-me 1 while micropower is available, opens the micropower screen;
	 * returning with request 101 reloads groups and markers.
	 */
	private void checkMicroPower() {
		if (SafeCloudApp.checkAvailabilityOf(SafeCloudApp.Func.micropower) && getMyInfo().getIHelpMeFlag() == 1) {
			Intent goMpIntent = new Intent(currentActivity, MicroPowerForWeakActivity.class);
			startActivityForResult(goMpIntent, 101);
		}
	}

	/**
	 * Finishes first, then sends the logout request without acting on its result, clears the
	 * static state and markers, logs out of the app and opens the login screen.
	 */
	private void logout() {
		finish();
		ApiParams p = new ApiParams();
		p.put("loginname", getMyInfo().getCTel());
		p.put("loginType", "1");
		executeRequest("account/logout.action", p, 0, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
			}
		});
		clearLoginInfo();
		clearMarkers();
		logoutSafeCloud();
		startActivity(new Intent(this, LoginActivity.class));
	}

	/**
	 * Cancels every notification of the app and also clears the stored emergency text.
	 */
	private void clearNotifications() {
		// 清除通知栏
		NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(
				Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		SafeCloudApp.setEmergencyContent("");
	}

	final void dismissGroupPopup() {
		groupPopup.dismiss();
	}

	/**
	 * If the Easemob mapping or group is missing it requests the mappings again, but that request
	 * is asynchronous, so this launch still passes the id as it is now, possibly null.
	 */
	final void openGroupChat() {
		Intent i = new Intent(currentActivity, EaseConversationListActivity.class);
		if (getHXGroupId(currentGroupId) == null || EMGroupManager.getInstance().getGroup(getHXGroupId(currentGroupId)) == null) {
			requestEasemobGroups();
		}
		startActivity(i.putExtra("targetId", getHXGroupId(currentGroupId)).putExtra("chatType", 2));
	}

	/**
	 * With a live chat connection a background task resumes the session; otherwise loadHxUsers
	 * fetches the user's own account and logs in through HxLoginResponseListener.
	 */
	private void resumeHxLogin() {
		if (EMChatManager.getInstance().isConnected()) {
			MainActivity$ResumeHxTask task = new MainActivity$ResumeHxTask(this);
			task.execute();
		} else {
			loadHxUsers();
		}
	}

	/**
	 * Uses its own AsyncHttpClient against the version-check URL rather than executeRequest;
	 * VersionCheckHandler handles the reply.
	 */
	final void checkVersion() {
		RequestParams p = new RequestParams();
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(HomeClient.getHttpVersionCheck(), p, new VersionCheckHandler(this));
	}

	/**
	 * Main reload: turns on the compass, refreshes the group list, then picks the current group,
	 * loads its detail and loads its member markers, in that order. The order matters because the
	 * last two read the currentGroupId that refreshGroupUi settles.
	 */
	final void resumeLocationAndGroups() {
		L.i("MainActivity resume");
		registerSensorListener();
		showProgressPopup();
		SafeCloudApp.getmCache().refreshGroupList(1, new FileCache.RefreshCacheListener() {
			@Override
			public void onRefreshComplete(boolean success) {
				if (success) {
					refreshGroupUi();
					loadGroupDetail();
					loadGroupMemberMarkers(currentGroupId);
				} else {
					hideProgressPopup();
				}
			}
		});
	}

	private void logoutSafeCloud() {
		SafeCloudApp.getInstance().logout(null);
	}

	public static void setUnreadState(boolean state) {
		PrefsUtils.refreshBoolean(KEY_UNREAD_MSG_STATE, state);
	}

	/**
	 * Sets the static group id before launching, so refreshGroupUi selects that group when the
	 * list loads.
	 */
	public static void start(Activity context, String groupId) {
		currentGroupId = groupId;
		context.startActivity(new Intent(context, MainActivity.class));
	}

	/**
	 * Resets the group selection and removes every member marker; groupPopup is only forgotten
	 * here, not dismissed.
	 */
	private void clearMarkers() {
		if (groupPopup != null)
			groupPopup = null;
		currentGroupId = "";
		for (Object o : markers) {
			Marker marker = (Marker) o;
			if (marker.isInfoWindowShown())
				marker.hideInfoWindow();
			marker.remove();
			marker.destroy();
		}
		markers.clear();
	}

	/**
	 * The share reply goes to ShareResponseListener with the group name as title and no image.
	 */
	final void shareGroup() {
		showProgressPopup();
		ApiParams p = new ApiParams();
		if (TextUtils.isEmpty(currentGroupId)) {
			showInfoPopup(getString(R.string.groupid_is_null), null);
			hideProgressPopup();
		} else {
			p.put("groupId", currentGroupId);
			final String shareImage = null;
			final String shareTitle = currentGroup.getGroupName();
			final String shareContent = getString(R.string.share_group_content);
			executeRequest("friendgroup/groupShare.action", p, 0, new ShareResponseListener(this, shareTitle, shareContent, shareImage));
		}
	}

	/**
	 * Drops the group list under the title bar and hides the avatar strip until it is dismissed.
	 * Choosing a group makes it current and reloads its member markers; its detail and target are
	 * not reloaded here. The popup is focusable, so the back key is handled on its root view.
	 */
	private void showGroupPopup() {
		hlvAvatar.setVisibility(View.INVISIBLE);

		View view = View.inflate(this, R.layout.layout_group_popup, null);
		ListView groupListView = (ListView) view.findViewById(R.id.lv_group);
		groupListAdapter = new GroupListPopAdapter(this, FileCache.getCacheGroupList());
		groupListView.setAdapter(groupListAdapter);
		for (int i = 0; i < FileCache.getCacheGroupList().size(); i++) {
			if (((GroupListItem) FileCache.getCacheGroupList().get(i)).getId().equals(currentGroupId)) {
				groupListAdapter.setSeleted(i);
				break;
			}
		}
		groupListView.setDividerHeight(0);
		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				GroupListItem groupItem = (GroupListItem) adapterView.getAdapter().getItem(i);
				currentGroup = groupItem;
				currentGroupId = groupItem.getId();
				groupListAdapter.setSeleted(i);
				setTitle(groupItem.getGroupName());
				setRescueState(groupItem.getIRescueType());
				dismissGroupPopup();
				loadGroupMemberMarkers(groupItem.getId());
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissGroupPopup();
			}
		});
		view.findViewById(R.id.iv_title_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissGroupPopup();
				startActivity(new Intent(currentActivity, ChooseGroupTypeActivity.class));
			}
		});
		View keyView = view.findViewById(R.id.ll_root);
		keyView.setFocusable(true);
		keyView.setFocusableInTouchMode(true);
		keyView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					dismissGroupPopup();
					return true;
				}
				return false;
			}
		});
		groupPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		groupPopup.setAnimationStyle(R.style.popup_window_animation);
		groupPopup.setFocusable(true);
		groupPopup.setTouchable(true);
		groupPopup.setBackgroundDrawable(new PaintDrawable(Color.argb(128, 0, 0, 0)));
		groupPopup.setOutsideTouchable(false);
		groupPopup.showAsDropDown(findViewById(R.id.title_container));
		// The update and the arrow change are skipped while the activity is finishing.
		if (!this.isFinishing()) {
			groupPopup.update();
			showTriangle(R.drawable.arrow_down);
		}
		groupPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				showTriangle(R.drawable.arrow_right);
				hlvAvatar.setVisibility(View.VISIBLE);
				L.i("PopupWindow dismiss");
			}
		});
	}

	/**
	 * Reorders the avatar strip around the blank placeholders: the user's own entry first, then
	 * ordinary members, then type 5 members with show flag 2. Items without an id stay put, so the
	 * result is placeholder, me, members, hidden members, add entry. The adapter is notified on
	 * the UI thread.
	 */
	synchronized private void sortGroupMembers() {
		List normalList = new ArrayList();
		List hiddenList = new ArrayList();
		List ownerList = new ArrayList();
		for (Object i : groupMemberItems) {
			GroupMemberListItem item = (GroupMemberListItem) i;
			String id = item.getCGuardianId();
			CacheUserInfo userInfo = FileCache.getCacheUserInfo(id);
			if (TextUtils.isEmpty(id))
				continue;
			if (id.equals(getMyInfo().getId())) {
				ownerList.add(item);
				continue;
			}
			if (userInfo != null && userInfo.getIRegType() == 5 && userInfo.getIShowFlag() == 2) {
				hiddenList.add(item);
				continue;
			}
			normalList.add(item);
		}
		groupMemberItems.removeAll(ownerList);
		groupMemberItems.removeAll(normalList);
		groupMemberItems.removeAll(hiddenList);
		// Returning here avoids inserting at index 1 of an empty list, which would throw.
		if (groupMemberItems.size() == 0)
			return;
		groupMemberItems.addAll(1, ownerList);
		groupMemberItems.addAll(ownerList.size() + 1, normalList);
		groupMemberItems.addAll(ownerList.size() + 1 + normalList.size(), hiddenList);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				avatarAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Fits the camera to all member markers plus a visible target with 100 px padding. If all
	 * points share a latitude or a longitude, e.g. a single marker, it zooms to level 18 on the
	 * minimum corner instead. Before the map has loaded the move is deferred to a map-loaded
	 * callback.
	 */
	final void zoomToMarkers() {
		if (markers.size() != 0) {
			L.i("marker--->mMarkerList.size()=" + markers.size());
			for (Object marker1 : markers) {
				Marker marker = (Marker) marker1;
				L.i("marker--->Lat=" + marker.getPosition().latitude + "Lng=" + marker.getPosition().longitude);
			}
			LatLng firstLatLng = ((Marker) markers.get(0)).getPosition();
			double minLat = firstLatLng.latitude;
			double minLng = firstLatLng.longitude;
			double maxLat = firstLatLng.latitude;
			double maxLng = firstLatLng.longitude;
			for (Object marker1 : markers) {
				Marker marker = (Marker) marker1;
				LatLng latLng = marker.getPosition();
				minLat = Math.min(minLat, latLng.latitude);
				maxLat = Math.max(maxLat, latLng.latitude);
				minLng = Math.min(minLng, latLng.longitude);
				maxLng = Math.max(maxLng, latLng.longitude);
			}
			if (targetMarker != null && targetMarker.isVisible()) {
				LatLng latLng = targetMarker.getPosition();
				minLat = Math.min(minLat, latLng.latitude);
				maxLat = Math.max(maxLat, latLng.latitude);
				minLng = Math.min(minLng, latLng.longitude);
				maxLng = Math.max(maxLng, latLng.longitude);
			}
			L.i("zoom--->minLat=" + minLat + "maxLat" + maxLat + "minLng" + minLng + "maxLng" + maxLng);
			if (minLat != maxLat && minLng != maxLng) {
				final LatLng min = new LatLng(minLat, minLng);
				final LatLng max = new LatLng(maxLat, maxLng);

				if (mapLoaded) {
					aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(min, max), 100));
				} else {
					aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
						@Override
						public void onMapLoaded() {
							aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(min, max), 100));
						}
					});
				}
			} else {
				L.i("zoom--->zoom18");
				if (mapLoaded) {
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(minLat, minLng), 18));
				} else {
					final LatLng latLng = new LatLng(minLat, minLng);
					aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
						@Override
						public void onMapLoaded() {
							aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
						}
					});
				}
			}
		}
	}

	/**
	 * Rebuilds the avatar items and groupMemberIds from groupUserInfos, puts the placeholder first
	 * and adds the add entry only while the member count is below the group maximum, e.g. 9
	 * members with a maximum of 10 get it and 10 do not. It ends by sorting.
	 */
	final void refreshMemberList() {
		groupMemberItems.clear();
		groupMemberIds.clear();
		for (Object aGroupUserInfos : groupUserInfos) {
			CacheUserInfo cacheUserInfo = (CacheUserInfo) aGroupUserInfos;
			GroupMemberListItem listItem = new GroupMemberListItem();
			listItem.setCGuardianId(cacheUserInfo.getId());
			listItem.setCNickname(cacheUserInfo.getCName());
			listItem.setCAvatar(cacheUserInfo.getCAvatar());
			listItem.setIRegType(cacheUserInfo.getIRegType());
			listItem.setIState(cacheUserInfo.getIState());
			groupMemberItems.add(listItem);
			groupMemberIds.add(cacheUserInfo.getId());
		}
		GroupMemberListItem me = new GroupMemberListItem();
		GroupMemberListItem add = new GroupMemberListItem();
		groupMemberItems.add(0, me);
		if (groupMemberIds.size() < SafeCloudApp.getGroupMaxMember())
			groupMemberItems.add(add);
		avatarAdapter.setGroupType(currentGroup);
		L.i("Hlv.size==" + groupMemberItems.size());
		sortGroupMembers();
	}

	/**
	 * Fetches only the user's own Easemob account, caches it under the same key as
	 * requestEasemobUsers, and hands the reply to HxLoginResponseListener. The before-handler
	 * skips the request while the user's id is empty.
	 */
	final void loadHxUsers() {
		ApiParams p = new ApiParams().with("ids", getMyInfo().getId());
		executeRequest("easemob/findEasemobUsers.action", p, -1, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					APIResult result = JSONObject.parseObject(new String(responseBody), APIResult.class);
					List<HuanXinAccount> list = JSONObject.parseArray(result.result, HuanXinAccount.class);
					PrefsUtils.save("cache_hx_friend_list", result.result);
					hxFriendList = list;
					new HxLoginResponseListener(MainActivity.this).onResponse(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		}, new RequestBeforeHandler() {
			@Override
			public boolean beforeRequest() {
				if (TextUtils.isEmpty(getMyInfo().getId()))
					return false;
				return true;
			}
		});
	}

	/**
	 * Sets the contact index letter from the nickname, or from the username without one:
	 * 'item_new_friends' gets none, a leading digit gives '#', otherwise the uppercased first
	 * letter of the first character's pinyin, e.g. 'zoe' gives 'Z'; anything outside a to z
	 * becomes '#'.
	 */
	protected void assignHeader(String hxId, User user) {
		String name;
		if (!TextUtils.isEmpty(user.getNick())) {
			name = user.getNick();
		} else {
			name = user.getUsername();
		}

		if (hxId.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(name.charAt(0))) {
			user.setHeader("#");
		} else {
			ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name.substring(0, 1));
			String header = tokens.get(0).target.substring(0, 1).toUpperCase();
			user.setHeader(header);
			char header2 = user.getHeader().toLowerCase().charAt(0);
			if (header2 < 'a' || header2 > 'z') {
				user.setHeader("#");
			}
		}
	}

	/**
	 * After a bind check, opens device adding for the current group unless the returned user is
	 * already bonded.
	 */
	@Override
	protected void handleBindResponse(String url, APIResult result) {
		HasBondResponse bondResponse = JSONObject.parseObject(result.result, HasBondResponse.class);
		if (currentGroup != null && bondResponse != null) {
			SafeCloudApp.getmCache().getCacheUserInfo(currentActivity, bondResponse.getId(), 1, new FileCache.CacheUserInfoListener() {
				@Override
				public void onCacheUserInfoComplete(CacheUserInfo cacheUserInfo) {
					if (cacheUserInfo.getBonded()) {
						SafeCloudApp.toast(getString(R.string.has_bonded));
						return;
					}
					startActivity(new Intent(currentActivity, AddDeviceActivity.class).putExtra(BACKEY_MD5, cacheUserInfo.getCMd5())
							.putExtra(BACKEY_ID, currentGroup.getId()));
				}
			});
		}
	}

	/**
	 * Marker updates are throttled: they run when the stored time is 0 or more than 3000 ms old.
	 * The time is stored on every broadcast, so broadcasts at 0, 2 and 4 s after a fresh start
	 * update only at 0. The first broadcast after start also fits the camera.
	 */
	@Override
	protected void onLocationBroadcast(List list) {
		L.i("MainActivity onLocationReceived");
		super.onLocationBroadcast(list);
		hideProgressPopup();
		if (PrefsUtils.get("marker_last_move_time", 0L) == 0 || System.currentTimeMillis() - PrefsUtils.get("marker_last_move_time", 0L) > 3000) {
			updateMarkers(list);
		}
		PrefsUtils.put("marker_last_move_time", System.currentTimeMillis());
		if (needFitBounds) {
			zoomToMarkers();
			needFitBounds = false;
		}
	}

	/**
	 * Requests network fixes at most every 15000 ms or 10 m and forwards them through
	 * onLocationChanged to the map's listener; a manager is created only when none exists.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			mAMapLocationManager.requestLocationUpdates(LocationProviderProxy.AMapNetwork, 15000, 10, this);
		}
	}

	/**
	 * Looks up the scanned user and opens the friend confirmation with the record as JSON and the
	 * inherited addMode.
	 */
	@Override
	public void addApp(final String result) {
		SafeCloudApp.getmCache().getCacheUserInfo(currentActivity, result, -1, new FileCache.CacheUserInfoListener() {
			@Override
			public void onCacheUserInfoComplete(CacheUserInfo cacheUserInfo) {
				startActivity(new Intent(currentActivity, FriendConfirmActivity.class).putExtra("userInfo", JSONObject.toJSONString(cacheUserInfo)).putExtra("type", addMode));
			}
		});
	}

	/**
	 * Spreads an alarm list over three views of the members: matching avatar items get the type,
	 * or '' when it is empty; every group user record gets its type, or '' when absent from the
	 * list; marker bundles get it through applyAlarmInfo. Avatar items without an entry keep their
	 * previous type.
	 */
	@Override
	protected void onAlarmBroadcast(List list) {
		super.onAlarmBroadcast(list);
		for (Object o1 : list) {
			ALARM_INFO item2 = (ALARM_INFO) o1;
			for (Object aGroupMemberItems : groupMemberItems) {
				GroupMemberListItem item1 = (GroupMemberListItem) aGroupMemberItems;
				if (!TextUtils.isEmpty(item1.getCGuardianId()) && item1.getCGuardianId().equals(item2.getUserId())) {
					if (TextUtils.isEmpty(item2.getAlarmType())) {
						item1.setAlarmType("");
					} else {
						item1.setAlarmType(item2.getAlarmType());
					}
					break;
				}
			}
		}
		for (Object aGroupUserInfos : groupUserInfos) {
			CacheUserInfo userInfo = (CacheUserInfo) aGroupUserInfos;
			boolean flag = false;
			for (Object o : list) {
				ALARM_INFO item = (ALARM_INFO) o;
				if (userInfo.getId().equals(item.getUserId())) {
					userInfo.setAlarmType(item.getAlarmType());
					flag = true;
					break;
				}
			}
			if (!flag) {
				userInfo.setAlarmType("");
			}
		}

		applyAlarmInfo(list);
	}

	/**
	 * Stops and destroys the location manager and drops the map's listener; activate creates a new
	 * manager next time.
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	@Override
	public void firstClickArcRay() {
		if (!GuideManager.getGuideShownState(GuideManager.GuideItem.shortcuts)) {
			GuideManager.showGuide(this, GuideManager.GuideItem.shortcuts);
		}
	}

	public List getGroupMemberIds() {
		return groupMemberIds;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * Dispatches on the markerType stored in the marker's Bundle: 1 is the group target, 0 a
	 * member, and anything else gets null.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		int type = ((Bundle) marker.getObject()).getInt("markerType");
		if (type == 1)
			return buildMyMarkerInfoWindow(marker);
		else if (type == 0)
			return buildMemberInfoWindow(marker);
		return null;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Only RESULT_OK replies are handled. Request 1 is the code scanner, 3 the target picker, 4
	 * logs out and 101 returns from the micropower screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				String userName = data.getStringExtra("userId");
				if ((userName.contains("backey://") || userName.contains("Backey://") || userName.contains("BACKEY://")
						|| userName.contains("BACKEY-ID://")) && userName.split("://").length > 1) {
					String[] username = userName.split("://");
					if (username[1].contains("GROUP-")) {
						addGroup(username[1].substring("GROUP-".length()));
					} else {
						if (username[0].equals("BACKEY-ID")) {
							this.addApp(username[1]);
						} else if (username[0].equalsIgnoreCase("backey")) {
							this.addDevice(username[1], true);
						}
					}
				} else if (userName.contains(HomeClient.getQRHeader())) {
					// Codes carrying the app's QR header are parsed: an md5 means a device, type
					// '1' a user and type '2' a group token.
					final BackeyScanResult scanResult = BackeyScanResult.parse(userName);
					if (!TextUtils.isEmpty(scanResult.getMd5())) {
						addDevice(scanResult.getMd5(), true);
					} else if (!TextUtils.isEmpty(scanResult.getType()) && scanResult.getType().equals("1")) {
						addApp(scanResult.getId());
					} else if (!TextUtils.isEmpty(scanResult.getType()) && scanResult.getType().equals("2")) {
						this.addGroup(scanResult.getToken());
					}
				} else {
					SafeCloudApp.toast(R.string.unrecognised_code);
				}
			} else {
				SafeCloudApp.toast(R.string.unrecognised_code);
			}
			break;
		case 3: {
			// The picker returns GCJ-02 coordinates; the server and currentGroup get WGS-84, while
			// the camera moves to the GCJ-02 point.
			final String targetName = data.getExtras().getString("targetName");
			final LatLng gcjLatLng = new LatLng(data.getExtras().getDouble("lat"), data.getExtras().getDouble("lon"));
			final LatLng wgsLatLng = Utils.gcj02ToWgs84(gcjLatLng);
			final String address = data.getExtras().getString("cTargetAddress");
			showProgressPopup();
			executeRequest("friendgroup/updateGroupInfo.action", new ApiParams().with("groupId", currentGroupId).with("targetName", targetName)
					.with("lat", "" + wgsLatLng.latitude).with("lon", "" + wgsLatLng.longitude).with("cTargetAddress", address), 0,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							hideProgressPopup();
							if (currentGroup == null)
								return;
							currentGroup.setTargetName(targetName);
							currentGroup.setCTargetAddress(address);
							currentGroup.setILat(wgsLatLng.latitude);
							currentGroup.setILon(wgsLatLng.longitude);
							updateTargetMarker();
							aMap.animateCamera(CameraUpdateFactory.changeLatLng(gcjLatLng));
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
							hideProgressPopup();
						}
					}, new RequestBeforeHandler() {
						@Override
						public boolean beforeRequest() {
							return true;
						}
					});
			break;
		}
		case 4:
			logout();
			break;
		case 101:
			L.i("GOTO_MICRO_POWER");
			resumeLocationAndGroups();
			break;
		default:
			break;
		}
	}

	/**
	 * The group and message buttons show their guide on first use and do nothing else that time.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()) {
		case R.id.arc_menu:
			arcMenu.animateSwitch();
			break;
		case R.id.iv_custom:
			if (!GuideManager.getGuideShownState(GuideManager.GuideItem.about_group)) {
				GuideManager.showGuide(this, GuideManager.GuideItem.about_group);
				return;
			}
			if (groupPopup != null && groupPopup.isShowing()) {
				dismissGroupPopup();
			} else {
				// With no groups, a user without a nickname is told to set one; otherwise the
				// group type chooser opens.
				if (FileCache.getCacheGroupList().size() == 0) {
					if (TextUtils.isEmpty(getMyInfo().getCName())) {
						showInfoPopup(getString(R.string.empty_nickname), null);
					} else
						startActivity(new Intent(this, ChooseGroupTypeActivity.class));
					return;
				}
				showGroupPopup();
			}
			break;
		case R.id.iv_message:
			if (!GuideManager.getGuideShownState(GuideManager.GuideItem.message_center)) {
				GuideManager.showGuide(this, GuideManager.GuideItem.message_center);
				return;
			}
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha_anim);
			anim.setAnimationListener(null);

			if (getMyInfo().getCName() != null)
				SafeCloudApp.serverUrl = getMyInfo().getCName();
			// Opens the group chat directly when connected; otherwise logs in with the stored
			// credentials first and opens it on the UI thread. Login errors are ignored.
			if (EMChatManager.getInstance().isConnected()) {
				openGroupChat();
			} else if (SafeCloudApp.getInstance().getUserName() != null && SafeCloudApp.getInstance().getPassword() != null) {
				EMChatManager.getInstance().login(SafeCloudApp.getInstance().getUserName(), SafeCloudApp.getInstance().getPassword(),
						new EMCallBack() {
							@Override
							public void onSuccess() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										openGroupChat();
									}
								});
							}

							@Override
							public void onProgress(int progress, String status) {
							}

							@Override
							public void onError(int code, String message) {
							}
						});
			}

			break;
		}
	}

	/**
	 * Starts the location and SOS services and the local broadcast receiver, then either logs out,
	 * when the saved state says the account was removed or conflicted, or builds menu, views and
	 * map, starts the chat login, clears markers left by an earlier instance and loads the groups.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_main);
		PrefsUtils.setIsLogout(false);
		ShareSDK.initSDK(this);
		ShareSDK.setConnTimeout(5000);
		ShareSDK.setReadTimeout(10000);

		ButterKnife.inject(this);
		Intent mainService = new Intent(this, LocationService.class);
		if (getMyLoginInfo() != null)
			mainService.putExtra("interval", getMyLoginInfo().getIInterval());
		this.startService(mainService);
		this.startService(new Intent(this, SOSService.class));

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.safecloud.sandbox.gotNewLocation");
		intentFilter.addAction("com.safecloud.sandbox.reloadGroupList");
		intentFilter.addAction("com.safecloud.sandbox.reloadFriendList");
		intentFilter.addAction("com.safecloud.sandbox.reloadMessageNum");
		locationReceiver = new MainActivity$LocationReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver, intentFilter);

		if (savedInstanceState != null) {
			shouldUpgrade = savedInstanceState.getBoolean("shouldUpgrade", false);
		}
		// 判断账号是否被移除
		if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
			logout();
		} else {
			if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
				logout();
			} else {
				initMenu();
				initViews();
				initMap(savedInstanceState);
				loadHxUsers();
				registerMessageReceivers();
				// A launcher shortcut's group id overrides the current group before the load
				// starts.
				Bundle shortcutExtra = getIntent().getBundleExtra("shortcut");
				if (shortcutExtra != null) {
					currentGroupId = shortcutExtra.getString("groupId");
				}
				for (Object marker1 : markers) {
					Marker marker = (Marker) marker1;
					marker.remove();
					marker.destroy();
				}
				markers.clear();
				needFitBounds = true;
				startBleScanAlarm();
				// aMap exists only after initMap, so enabling the location layer has to come after
				// it.
				aMap.setMyLocationEnabled(true);
				resumeLocationAndGroups();

				IntentFilter mIntentFilter = new IntentFilter();
				mIntentFilter.addAction("REFRESH_GROUP_MEMBER");
				registerReceiver(refreshMemberReceiver, mIntentFilter);
			}
		}
	}

	/**
	 * Receivers are unregistered inside a try because unregisterReceiver throws for a receiver
	 * that was never registered, as when onCreate took the logout path.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
		if (mapView != null)
			mapView.onDestroy();
		AMapNavi.getInstance(this).removeAMapNaviListener(naviListener);
		AMapNavi.getInstance(this).destroy();
		try {
			if (newMessageReceiver != null) {
				unregisterReceiver(newMessageReceiver);
				L.i("unregister msgReceiver");
			}
			if (newMessageReceiver != null) {
				unregisterReceiver(ackMessageReceiver);
				L.i("unregister ackMessageReceiver");
			}
			if (cmdMessageReceiver != null) {
				unregisterReceiver(cmdMessageReceiver);
				L.i("unregister cmdMessageReceiver");
			}
			if (refreshMemberReceiver != null) {
				unregisterReceiver(refreshMemberReceiver);
				L.i("unregister refreshMemberReceiver");
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		L.i("navigate==onGeocodeSearched");
	}

	/**
	 * Back closes the arc menu first; otherwise a first press shows a toast and a second within
	 * 2000 ms clears notifications and markers, exits all activities and resets the marker
	 * timestamp, so the next start updates markers at once.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (arcMenu.isExpanded()) {
				arcMenu.animateSwitch();
			} else if (exitArmed) {
				exitArmed = !exitArmed;
			} else if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
				SafeCloudApp.toast(R.string.back_again_to_exit);
				lastBackPressTime = System.currentTimeMillis();
			} else {
				clearNotifications();
				clearMarkers();
				ActivityManager.getInstance().exit();
				PrefsUtils.put("marker_last_move_time", 0L);
				finish();
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	/**
	 * Feeds the fix to the map's location dot and turns the dot to the camera bearing;
	 * onSensorChanged later overwrites that angle with the compass heading.
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		if (mListener != null && aLocation != null) {
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点
			float bearing = aMap.getCameraPosition().bearing;
			aMap.setMyLocationRotateAngle(bearing);// 设置小蓝点旋转角度
		}
	}

	/**
	 * For a target without an address, starts a reverse geocode within 200 m whose result fills
	 * the snippet; other markers are brought to the top. Returning false lets the map run its
	 * default click handling.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		int type = ((Bundle) marker.getObject()).getInt("markerType");
		if (type == 1) {
			if (TextUtils.isEmpty(targetMarker.getSnippet())) {
				RegeocodeQuery query = new RegeocodeQuery(AMapUtil.convertToLatLonPoint(marker.getPosition()), 200, GeocodeSearch.AMAP);
				geocodeSearch.getFromLocationAsyn(query);
			}
		} else {
			marker.setToTop();
		}
		return false;
	}

	/**
	 * Pauses the map, stops location and compass updates and closes the group popup if it is
	 * showing.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mapView != null)
			mapView.onPause();
		deactivate();
		if (groupPopup != null && groupPopup.isShowing()) {
			dismissGroupPopup();
		}
		unRegisterSensorListener();
		// Pairs with setAMapNaviListener in onResume: a route planned on another screen is not ours.
		AMapNavi.getInstance(this).removeAMapNaviListener(naviListener);
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	/**
	 * On code 0 with an address, joins province, city, district, street, optional house number and
	 * neighbourhood into the target snippet and re-shows its window so the text refreshes; other
	 * codes show an error toast, unknown ones with the code appended.
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		L.i("navigate==onRegeocodeSearched");
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
				String string = result.getRegeocodeAddress().getProvince() + result.getRegeocodeAddress().getCity() //
						+ result.getRegeocodeAddress().getDistrict() + //
						result.getRegeocodeAddress().getStreetNumber().getStreet() + //
						(TextUtils.isEmpty(result.getRegeocodeAddress().getStreetNumber().getNumber()) ? "" : result
								.getRegeocodeAddress().getStreetNumber().getNumber() + "号") + //
						result.getRegeocodeAddress().getNeighborhood();
				if (targetMarker != null) {
					targetMarker.setSnippet(string);
					targetMarker.hideInfoWindow();
					targetMarker.showInfoWindow();
				}
			} else {
				SafeCloudApp.toast(R.string.no_result);
			}
		} else if (rCode == 27 || rCode == 21) {
			SafeCloudApp.toast(R.string.error_network);
		} else if (rCode == 32) {
			SafeCloudApp.toast(R.string.error_key);
		} else {
			SafeCloudApp.toast(getString(R.string.error_other) + rCode);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When AMap is not the selected map, the Google Maps activity replaces this one (not while
		// this screen finishes or after a logout), and the isFinishing check skips the rest.
		if (!this.isFinishing() && !PrefsUtils.isLogout() && !Utils.isAMapSelected()) {
			Intent p = new Intent(this, MainActivityForGMap.class);
			startActivity(p);
			this.finish();
		}
		// Each resume re-registers the navigation listener, resumes the chat session unless a
		// conflict or removal was flagged, refreshes the user's own record and runs the version
		// check once, posted so it runs after this method returns.
		if (!this.isFinishing()) {
			AMapNavi.getInstance(this).setAMapNaviListener(naviListener);
			resumeHandled = false;
			if (!isConflict && !accountRemoved) {
				resumeHxLogin();
				EMChatManager.getInstance().activityResumed();
			}
			SafeCloudApp.getmCache().refreshCacheUserInfo(getMyInfo().getId());
			if (mapView != null)
				mapView.onResume();
			if (shouldUpgrade) {
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						checkVersion();
					}
				});
				shouldUpgrade = false;
			}
		}
	}

	/**
	 * The three flags saved here are read back in onCreate.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null) {
			mapView.onSaveInstanceState(outState);
		}
		outState.putBoolean("shouldUpgrade", shouldUpgrade);
		outState.putBoolean("isConflict", isConflict);
		outState.putBoolean("account_removed", accountRemoved);
	}

	/**
	 * Applies at most one heading per 20 ms. The raw azimuth plus screen rotation is folded into
	 * -180 to 180, e.g. 350 + 90 = 440 becomes 80, and 270 becomes -90. Changes under 3 degrees
	 * are ignored, and the dot turns by the negative heading.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (System.currentTimeMillis() - lastSensorTime < sensorInterval) {
			return;
		} else {
			switch (event.sensor.getType()) {
			case Sensor.TYPE_ORIENTATION:
				float curAzimuth = event.values[0];
				curAzimuth += getScreenRotationOnPhone(this);
				curAzimuth = curAzimuth % 360;
				if (curAzimuth > 180)
					curAzimuth -= 360;
				else if (curAzimuth < -180)
					curAzimuth += 360;
				if (Math.abs(azimuth - curAzimuth) < 3) {
					return;
				}
				azimuth = curAzimuth;
				aMap.setMyLocationRotateAngle(-azimuth);
				lastSensorTime = System.currentTimeMillis();
			}
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Called from resumeLocationAndGroups and undone by unRegisterSensorListener in onPause.
	 */
	public void registerSensorListener() {
		sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	@Override
	public void setTitle(String str) {
		titleView.setText(str);
	}

	@Override
	public void showTriangle(final int resId) {
		triangleView.setImageResource(resId);
	}

	public void unRegisterSensorListener() {
		sensorManager.unregisterListener(this, orientationSensor);
	}

	/**
	 * When unread, the fade animation restarts itself in onAnimationEnd, so it loops until
	 * clearAnimation runs.
	 */
	public void updateUnreadLabel() {
		if (getUnreadState()) {
			messageButton.setImageResource(R.drawable.page_message_alert_n_new);
			final Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha_anim);
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					messageButton.startAnimation(anim);
				}
			});
			messageButton.startAnimation(anim);
		} else {
			messageButton.clearAnimation();
		}
	}
}
