/*
 * Drives the main map screen: it shows the selected group's members as markers, the group's
 * destination as a target marker, and a horizontal avatar strip, and it updates them from location
 * and alarm broadcasts. Group, member and chat state lives in static fields, so a group id set by
 * start() or by a shortcut bundle is picked up by the next refresh. onCreate starts the location
 * and SOS services, registers receivers, requests the map asynchronously and calls
 * refreshGroupList2, which leads to refreshCurrentGroup and loadGroupMembers. Chat setup looks up
 * chat accounts and groups for server ids over HTTP, then fetches chat groups and saves contacts
 * locally. Each marker's snippet holds MarkerInfo JSON, and getInfoWindow parses it to choose
 * between a destination window and a member window.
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMapUtils;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.capricorn.ArcRayMenu;
import com.easemob.EMCallBack;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.HanziToPinyin;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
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
import com.rensara.sshome.map.MapWrapperLayout;
import com.rensara.sshome.map.OnInfoWindowElemTouchListener;
import com.rensara.sshome.model.ALARM_INFO;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.ActiveTrackItem;
import com.rensara.sshome.model.BackeyScanResult;
import com.rensara.sshome.model.CacheFriendListItem;
import com.rensara.sshome.model.CacheGroupMemberListItem;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.FuncUseFreq;
import com.rensara.sshome.model.FunctionButton;
import com.rensara.sshome.model.GroupListItem;
import com.rensara.sshome.model.GroupMemberListItem;
import com.rensara.sshome.model.HasBondResponse;
import com.rensara.sshome.model.HuanXinAccount;
import com.rensara.sshome.model.HuanXinGroupAccount;
import com.rensara.sshome.model.MarkerInfo;
import com.rensara.sshome.model.MyLocation;
import com.rensara.sshome.model.PositionStatus;
import com.rensara.sshome.sos.SOSService;
import com.rensara.sshome.ui.AvatarTransformer;
import com.rensara.sshome.ui.GetMarkerIcon;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.ui.WheelSelector;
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
import java.util.List;
import java.util.Map;

/**
 * Acts as its own info-window adapter, marker click listener and location source for the map, and
 * as listener for the arc menu's first click and for sensor events.
 */
public class MainActivityForGMap extends TopBannerActivity implements
		SensorEventListener, ArcRayMenu.FirstClickListener, GoogleMap.InfoWindowAdapter,
		GoogleMap.OnMarkerClickListener, LocationSource {

	/**
	 * Destination marker of the current group, or null when the group has no complete destination.
	 * It is static, so it outlives one activity instance; updateTargetMarker removes it and builds
	 * it again.
	 */
	static Marker targetMarker;
	/**
	 * Chat accounts found for the contact ids. They are replaced by each findEasemobUsers
	 * response, and getHxFriendList fills them from a preference cache while they are still null.
	 */
	static List<HuanXinAccount> hxFriendList;
	/**
	 * Chat groups found for the cached server groups. They are replaced by the findEasemobGroups
	 * response, and getHxGroupList fills them lazily from preferences.
	 */
	static List<HuanXinGroupAccount> hxGroupList;

	public static MyLocation myLocation = new MyLocation();

	/**
	 * Id of the shown group. An empty string means none is chosen yet, which refreshGroupList2 and
	 * refreshCurrentGroup turn into the first cached group. start() sets it before launching this
	 * screen.
	 */
	static String currentGroupId = "";
	/**
	 * Group shown on screen. refreshCurrentGroup replaces it with an empty item before choosing,
	 * and clearLoginInfo sets it to null.
	 */
	static GroupListItem currentGroup = new GroupListItem();
	/**
	 * Backing list of the avatar strip adapter. Its first entry is an empty placeholder; a
	 * trailing placeholder follows while the group is under its size limit. Real members sit
	 * between the two.
	 */
	static List<GroupMemberListItem> memberAvatarItems = new ArrayList<GroupMemberListItem>();
	/**
	 * Member markers now on the map. refreshTrackMarkers adds, updates and removes them;
	 * clearMarkers and refreshCurrentGroup empty the list.
	 */
	static List<Marker> memberMarkers = new ArrayList<Marker>();
	/**
	 * Latest member list from the cache for the current group. Names, avatars, registration types
	 * and alarm types are read from it.
	 */
	static List<CacheUserInfo> cachedMembers = new ArrayList<CacheUserInfo>();
	/**
	 * Ids of cachedMembers in the same order. Markers whose id is not in this list are removed on
	 * the next track refresh.
	 */
	static List<String> memberIds = new ArrayList<String>();

	/**
	 * Set in onCreate and cleared after the first location broadcast, so the camera fits all
	 * markers only once per creation.
	 */
	boolean needsInitialZoom;
	PopupWindow groupPopup;
	/**
	 * Set by the map-loaded callback from initMap. zoomToFitMarkers uses it to choose between
	 * moving the camera now and waiting for the map to load.
	 */
	boolean isMapLoaded;

	private MainActivityForGMap$NewMessageBroadcastReceiver newMessageReceiver;

	@InjectView(R.id.left_button_3)
	ImageView leftButton3;
	@InjectView(R.id.avatar_list)
	HListView avatarList;
	@InjectView(R.id.message_button)
	ImageView messageButton;
	@InjectView(R.id.title)
	TextView titleView;
	ImageView triangleView;
	@InjectView(R.id.arc_menu)
	ArcRayMenu arcMenu;
	ImageView shortcutIcon;
	@InjectView(R.id.share_toggle)
	ToggleButton shareToggle;
	@InjectView(R.id.top_layout)
	RelativeLayout topLayout;

	SupportMapFragment mapFragment;
	MapWrapperLayout mapWrapper;

	LatLng lastLatLng;

	private MainActivityForGMap$LocationReceiver locationReceiver;
	/**
	 * Time of the last back press that showed the exit toast. A second press within 2000 ms of it
	 * closes the app.
	 */
	private long lastBackPressTime;

	GoogleMap googleMap;

	/**
	 * Set by a long press on a real member avatar. The next back press only clears this flag and
	 * does not count toward the exit.
	 */
	boolean pendingBack;

	private GroupListPopAdapter groupListAdapter;
	HlvAvatarAdapter avatarAdapter;

	private SensorManager sensorManager;
	private Sensor compassSensor;

	private HashMap markerMap = new HashMap();

	private GeocodeSearch geocodeSearch = null;

	// 电量图标，按电量每10%一档
	protected int[] markerIcons = { R.drawable.battery_0, R.drawable.battery_10, R.drawable.battery_20,
			R.drawable.battery_30, R.drawable.battery_40, R.drawable.battery_50, R.drawable.battery_60, R.drawable.battery_70,
			R.drawable.battery_80, R.drawable.battery_90, R.drawable.battery_100 };

	private long lastUpdateTime = 0L;

	private final int countLimit = 20;

	/**
	 * True on a fresh start. onResume runs the version check once and then clears it. It is saved
	 * to instance state, and a restored bundle without the key gives false.
	 */
	private boolean shouldUpgrade = true;
	boolean resumeHandled = false;
	boolean firstLoad = true;
	/**
	 * When either flag is set, onResume skips reconnecting chat. Both are saved in
	 * onSaveInstanceState and make onCreate log out when the activity is restored.
	 */
	public boolean isConflict = false;
	private boolean isCurrentAccountRemoved = false;

	/**
	 * Reloads the current group's members whenever a "REFRESH_GROUP_MEMBER" broadcast arrives. It
	 * is registered at the end of onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver refreshMemberReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			loadGroupMembers(currentGroup.getId());
		}
	};

	/**
	 * Navigation callback. onResume installs it on the shared navigation instance on every resume,
	 * so route results reach this activity.
	 */
	private AMapNaviListener naviListener = new MainActivityForGMap$19(this);
	/**
	 * Holds the activity only through a WeakReference, so queued messages do not keep a destroyed
	 * activity reachable. loadGroupMembers sends it message 1, and MoveDriver uses it for marker
	 * animation.
	 */
	MainActivityForGMap$LocationRefreshHandler refreshHandler = new MainActivityForGMap$LocationRefreshHandler(
			new WeakReference<MainActivityForGMap>(this));

	/**
	 * Handles chat read receipts: it finds the conversation of the sender and sets isAcked on the
	 * message with the given id. If the conversation or message is missing, nothing changes.
	 */
	private BroadcastReceiver ackReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The chat ack broadcast is ordered and registered with priority 3, so aborting it
			// stops lower-priority receivers from getting it.
			abortBroadcast();
			String msgid = intent.getStringExtra("msgid");
			String from = intent.getStringExtra("from");

			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(from);
			if (conversation != null) {
				EMMessage msg = conversation.getMessage(msgid);
				if (msg != null) {
					msg.isAcked = true;
				}
			}
		}
	};

	private BroadcastReceiver cmdReceiver = new MainActivityForGMap$39(this);

	/**
	 * Asks the server for chat accounts for the signed-in user's own id only. Both the success
	 * path and the error path end in refreshAll, so the unread label, contact accounts and group
	 * accounts are refreshed whether or not this request works.
	 */
	final void loadEasemobUsers() {
		final ApiParams apiParams = new ApiParams();
		apiParams.with("ids", getMyInfo().getId());

		executeRequest("easemob/findEasemobUsers.action", apiParams, -1,
				new Response.Listener<APIResult>() {
					@Override
					public void onResponse(APIResult response) {
						// This list holds only the user's own account until loadContactUsers,
						// started by refreshAll, replaces it with the full contact set.
						hxFriendList = JSONArray.parseArray(response.result,
								HuanXinAccount.class);
						new MainActivityForGMap$32(MainActivityForGMap.this).onResponse(response);
						refreshAll();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						refreshAll();
					}
				});
	}

	/**
	 * Updates the unread label first, then starts the two account lookups. Both lookups are
	 * asynchronous, so their responses may arrive in either order.
	 */
	final void refreshAll() {
		updateUnreadLabel();
		loadContactUsers();
		loadEasemobGroups();
	}

	/**
	 * The new-message receiver is created and registered only once; the ack and command receivers
	 * are registered on every call. All three use priority 3 on the chat SDK's ordered broadcast
	 * actions.
	 */
	private void registerMessageReceivers() {
		if (newMessageReceiver == null) {
			newMessageReceiver = new MainActivityForGMap$NewMessageBroadcastReceiver(this);
			IntentFilter intentFilter = new IntentFilter(
					EMChatManager.getInstance().getNewMessageBroadcastAction());
			intentFilter.setPriority(3);
			registerReceiver(newMessageReceiver, intentFilter);
		}

		IntentFilter ackMessageIntentFilter = new IntentFilter(
				EMChatManager.getInstance().getAckMessageBroadcastAction());
		ackMessageIntentFilter.setPriority(3);
		registerReceiver(ackReceiver, ackMessageIntentFilter);

		IntentFilter cmdIntentFilter = new IntentFilter(EMChatManager
				.getInstance().getCmdMessageBroadcastAction());
		cmdIntentFilter.setPriority(3);
		registerReceiver(cmdReceiver, cmdIntentFilter);
		EMChat.getInstance().setAppInited();
	}

	/**
	 * Collects the ids of every member of every cached group plus every cached friend, without
	 * duplicates, joins them with "|" and appends the user's own id last. For example, members a
	 * and b and friend c give "a|b|c|me". The response replaces hxFriendList, and no error handler
	 * is given.
	 */
	private void loadContactUsers() {
		List<String> contactIds = new ArrayList<String>();

		for (GroupListItem cg : (List<GroupListItem>) FileCache
				.getCacheGroupList()) {
			List<CacheGroupMemberListItem> cgmlist = (List<CacheGroupMemberListItem>) FileCache
					.getCacheGroupMemberList(cg.getId());
			for (CacheGroupMemberListItem cgm : cgmlist) {
				// List.contains keeps each id once. For example, a member who is in two groups and
				// is also a friend appears a single time.
				if (!contactIds.contains(cgm.getId())) {
					contactIds.add(cgm.getId());
				}
			}
		}

		List<CacheFriendListItem> friendList = (List<CacheFriendListItem>) FileCache
				.getCacheFriendList();

		for (CacheFriendListItem cf : friendList) {
			if (!contactIds.contains(cf.getCFriendId())) {
				contactIds.add(cf.getCFriendId());
			}
		}

		StringBuffer idsBuffer = new StringBuffer();

		for (String cgmi : contactIds) {
			idsBuffer.append(cgmi).append("|");
		}
		idsBuffer.append(getMyInfo().getId());

		final ApiParams apiParams = new ApiParams();
		apiParams.with("ids", idsBuffer.toString());

		executeRequest("easemob/findEasemobUsers.action", apiParams, -1,
				new Response.Listener<APIResult>() {
					@Override
					public void onResponse(APIResult response) {
						hxFriendList = JSONArray.parseArray(response.result,
								HuanXinAccount.class);
					}
				});
	}

	/**
	 * Sends the ids of all cached groups, joined by "|", to get their chat groups. It returns
	 * early when no groups are cached, which also keeps deleteCharAt from running on an empty
	 * buffer.
	 */
	final void loadEasemobGroups() {
		List<String> groupIds = new ArrayList<String>();
		if (FileCache.getCacheGroupList().size() == 0) {
			return;
		}

		List<GroupListItem> groupList = (List<GroupListItem>) FileCache
				.getCacheGroupList();

		for (GroupListItem g : groupList) {
			groupIds.add(g.getId());
		}

		// For example, ids g1 and g2 build "g1|g2|", and the deletion below cuts the buffer to
		// "g1|g2".
		StringBuffer idsBuffer = new StringBuffer();

		for (String id : groupIds) {
			idsBuffer.append(id).append("|");
		}

		// 删掉最后一个|
		idsBuffer.deleteCharAt(idsBuffer.length() - 1);

		final ApiParams apiParams = new ApiParams();
		apiParams.with("ids", idsBuffer.toString());

		executeRequest("easemob/findEasemobGroups.action", apiParams, -1,
				new Response.Listener<APIResult>() {
					@Override
					public void onResponse(APIResult response) {
						hxGroupList = JSONArray.parseArray(response.result,
								HuanXinGroupAccount.class);
						// Only after the server-to-chat group mapping is stored are the chat
						// groups fetched from the chat server, so later steps can resolve group
						// ids.
						loadGroupsFromServer();
					}
				});
	}

	/**
	 * Fetches the user's chat groups asynchronously. On success it runs the group handler and then
	 * saveContacts; errors are ignored.
	 */
	final void loadGroupsFromServer() {
		EMGroupManager.getInstance().asyncGetGroupsFromServer(
				new EMValueCallBack<List<EMGroup>>() {
					@Override
					public void onSuccess(List<EMGroup> value) {
						new MainActivityForGMap$36(MainActivityForGMap.this).onSuccess(value);
						try {
							saveContacts();
						} catch (EaseMobException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(int code, String error) {
					}
				});
	}

	/**
	 * Turns every cached user with a non-empty id into a chat contact named "hxid" plus the
	 * lowercased id; for example, id "AB12" becomes "hxidab12". The map is keyed by that name, so
	 * repeated ids collapse into one entry. The contacts go to the application and to the local
	 * contact table, and then chat groups are fetched from the server again, which may throw
	 * EaseMobException to the caller.
	 */
	final void saveContacts() throws EaseMobException {
		Map<String, User> userlist = new HashMap<String, User>();

		for (CacheUserInfo user : (List<CacheUserInfo>) FileCache
				.getAllCacheUserInfoList()) {

			if (!TextUtils.isEmpty(user.getId())) {
				String username = "hxid" + user.getId().toLowerCase();

				User u = new User();
				u.setUsername(username);
				String avatar = user.getCAvatar();
				u.setAvatar(avatar);
				// The header letter is computed before setNick in this loop, from whatever the new
				// User holds at that moment.
				assignHeaderLetter(username, u);
				u.setNick(user.getFriendNickname());
				userlist.put(username, u);
			}
		}

		SafeCloudApp.getInstance().setContactList(userlist);

		UserDao dao = new UserDao(currentActivity);
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);

		EMGroupManager.getInstance()
				.getGroupsFromServer();
	}

	/**
	 * On API 18 and above, and only while Bluetooth is enabled, schedules BLEDeviceScanService
	 * with extra stateOn=1. The repeating RTC_WAKEUP alarm fires now and then every 15000 ms.
	 */
	private void startBluetoothScan() {
		if (Build.VERSION.SDK_INT >= 18) {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter.isEnabled()) {
				if (Build.VERSION.SDK_INT >= 18) {
					AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
					Intent alarmIntent = new Intent(this,
							BLEDeviceScanService.class);
					PendingIntent bluetoothScanIntent = PendingIntent
							.getService(this, 0,
									alarmIntent.putExtra("stateOn", 1), 0);

					// Cancelling the matching PendingIntent first means repeated calls replace the
					// alarm instead of stacking a second schedule.
					alarmManager.cancel(bluetoothScanIntent);
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
							System.currentTimeMillis(), 15000,
							bluetoothScanIntent);
				}
			}
		}
	}

	/**
	 * Fetches the current group's detail and takes its "groupInfo" object as the new currentGroup,
	 * then rebuilds the destination marker from it. A response without groupInfo keeps the old
	 * group.
	 */
	final void loadGroupDetail() {
		if (currentGroupId != null) {
			ApiParams apiParams = new ApiParams();
			apiParams.put("groupId", currentGroupId);

			showProgressPopup();
			executeRequest("friendgroup/findgroupDetailInfo.action", apiParams,
					2, new Response.Listener<APIResult>() {
						@Override
						public void onResponse(APIResult response) {
							hideProgressPopup();
							JSONObject apiResult = JSONObject
									.parseObject(response.result);
							GroupListItem item = JSON.parseObject(
									apiResult.getString("groupInfo"),
									GroupListItem.class);
							if (item != null) {
								currentGroup = item;
								updateTargetMarker();
							}
						}
					});
		}
	}

	/**
	 * Checks once, when the info window is built, whether remote chat and remote voice are
	 * available for this user. The returned listener carries these results together with the
	 * button, the frequency list, the member position and the label it may update.
	 */
	private View.OnClickListener createFunctionClickListener(
			final CacheUserInfo cacheUserInfo,
			final FunctionButton functionButton, final List list,
			final LatLng endPoint, final TextView textView) {
		final boolean remoteChatAvailable = SafeCloudApp
				.checkDevFuncAvailabilityOf(
						SafeCloudApp.DeviceFunc.remote_chat, cacheUserInfo);
		final boolean remoteVoiceAvailable = SafeCloudApp
				.checkDevFuncAvailabilityOf(
						SafeCloudApp.DeviceFunc.remote_voice, cacheUserInfo);
		return new MainActivityForGMap$41(this, list, functionButton, cacheUserInfo, remoteChatAvailable,
				remoteVoiceAvailable, textView, endPoint);
	}

	/**
	 * Builds the info window for the destination marker. Group owners (isMine == 1) get the target
	 * layout with a visible navigation button; others get the chat layout with that button hidden.
	 * The detail button opens the address picker with request code 3, and its result updates the
	 * destination in onActivityResult.
	 */
	private View buildTargetInfoWindow(Marker marker) {
		View infoWindow;

		if (currentGroup.getIsMine() != 1) {
			infoWindow = (View) LayoutInflater.from(SafeCloudApp.getContext())
					.inflate(R.layout.layout_new_info_chat, null);
		} else {
			infoWindow = (View) LayoutInflater.from(SafeCloudApp.getContext())
					.inflate(R.layout.layout_new_info_target, null);
		}

		TextView name = (TextView) infoWindow
				.findViewById(R.id.info_window_username);
		TextView address = (TextView) infoWindow
				.findViewById(R.id.info_window_address);
		TextView distance = (TextView) infoWindow
				.findViewById(R.id.info_window_distance);
		TextView unit = (TextView) infoWindow
				.findViewById(R.id.info_window_unit);
		TextView time = (TextView) infoWindow.findViewById(R.id.info_window_rcv_time);

		ImageView batteryImg = (ImageView) infoWindow
				.findViewById(R.id.info_window_battery_img);
		LinearLayout btnToDetail = (LinearLayout) infoWindow.findViewById(R.id.info_window_sec_function_layout);
		
		LinearLayout btnToNavigate = (LinearLayout) infoWindow.findViewById(R.id.right_empty_layout);

		if (currentGroup.getIsMine() != 1) {
			btnToNavigate.setVisibility(View.GONE);
		} else {
			btnToNavigate.setVisibility(View.VISIBLE);
		}

		LatLng myLatLng = null;
		// Falls back to the last saved location when the map has no live location fix, so the
		// distance can still be computed.
		if (googleMap.getMyLocation() == null) {
			myLatLng = Utils.getGoogleLatLng(PrefsUtils.getMyLastLocation());
		} else {
			myLatLng = new LatLng(googleMap.getMyLocation().getLatitude(),
					googleMap.getMyLocation().getLongitude());
		}
		final LatLng targetLatLng = marker.getPosition();

		name.setText(marker.getTitle());

		String snippet = marker.getSnippet();
		MarkerInfo markerInfo = JSON
				.parseObject(snippet, MarkerInfo.class);
		String roadName = markerInfo.getAddress();
		
		final String locationTxt = Utils.getLocation(roadName,
				Utils.getAmapLatLng(marker.getPosition()));
		address.setText(locationTxt);

		// Integer metres are shown in three ranges. For example, 999 becomes "999" m, 1234 becomes
		// "1.2" km (1234/1000 = 1, then 234/100 = 2), and 25678 becomes "25" km. Integer division
		// truncates, so 1999 shows "1.9".
		int rect = (int) AMapUtils.calculateLineDistance(
				Utils.getAmapLatLng(myLatLng),
				Utils.getAmapLatLng(targetLatLng));

		if (rect < 1000) {
			distance.setText("" + rect);
			unit.setText(R.string.meter);
		} else if (rect < 20000) {
			distance.setText((rect / 1000) + "." + (rect % 1000) / 100);
			unit.setText(R.string.kilometer);
		} else {
			distance.setText("" + rect / 1000);
			unit.setText(R.string.kilometer);
		}

		batteryImg.setVisibility(View.GONE);
		btnToDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivityForGMap.this,
						PickAddrActivity.class);
				intent.putExtra("groupId", currentGroupId)
						.putExtra("lat", targetLatLng.latitude)
						.putExtra("lon", targetLatLng.longitude);
				startActivityForResult(intent, 3);
			}
		});
		
		btnToNavigate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Navigation starts only when a last location has been saved; startNavigation
				// itself also requires the AMap provider to be selected.
				if (PrefsUtils.getMyLastLocation() != null) {
					LatLng startPoint = Utils.getGoogleLatLng(PrefsUtils
							.getMyLastLocation());
					startNavigation(startPoint.latitude, startPoint.longitude,
							targetLatLng.latitude, targetLatLng.longitude);
				}
			}
		});

		// Registers the window with the wrapper layout so taps on its buttons reach their
		// listeners.
		mapWrapper.setMarkerWithInfoWindow(marker, infoWindow);
		return infoWindow;
	}

	/**
	 * Builds a member's info window from the MarkerInfo in the marker's snippet and the member's
	 * cached profile. It returns null and starts a group refresh when the member is not in the
	 * cache; getInfoContents also returns null, so the map then falls back to its default window.
	 */
	private View buildMemberInfoWindow(Marker marker) {
		View infoWindow = LayoutInflater.from(SafeCloudApp.getContext())
				.inflate(R.layout.component_amap_friend_popinfo, null);

		TextView name = (TextView) infoWindow
				.findViewById(R.id.info_window_username);
		TextView address = (TextView) infoWindow
				.findViewById(R.id.info_window_address);
		TextView distance = (TextView) infoWindow
				.findViewById(R.id.info_window_distance);
		TextView unit = (TextView) infoWindow
				.findViewById(R.id.info_window_unit);
		TextView time = (TextView) infoWindow.findViewById(R.id.info_window_rcv_time);
		ImageView batteryImg = (ImageView) infoWindow
				.findViewById(R.id.info_window_battery_img);
		LinearLayout firstFuncLayout = (LinearLayout) infoWindow.findViewById(R.id.llayout_left_button);
		LinearLayout secondFuncLayout = (LinearLayout) infoWindow.findViewById(R.id.info_window_sec_function_layout);
		LinearLayout moreLayout = (LinearLayout) infoWindow.findViewById(R.id.right_empty_layout);
		TextView relativeDistance = (TextView) infoWindow.findViewById(R.id.tv_relative_distance);
		ImageView gpsFlagImg = (ImageView) infoWindow.findViewById(R.id.img_gps_flag);
		TextView batteryText = (TextView) infoWindow.findViewById(R.id.tv_battery);

		MarkerInfo markerInfo = JSON.parseObject(marker.getSnippet(),
				MarkerInfo.class);
		final int regType = markerInfo.getRegType();
		final String id = markerInfo.getId();
		markerInfo.getDRcvTime();
		String nickName = markerInfo.getCNickName();
		markerInfo.getCName();
		if (TextUtils.isEmpty(nickName)) {
		}
		String rcvTime = Utils.getStringDate("MM-dd HH:mm:ss",
				markerInfo.getDRcvTime());
		String timeToTag = markerInfo.getTimeToTag();
		markerInfo.getAlarmType();
		String gpsFlag = markerInfo.getCGpsFlag();
		int battery = markerInfo.getIBattery();

		LatLng myLatLng = null;
		if (googleMap.getMyLocation() == null) {
			myLatLng = Utils.getGoogleLatLng(PrefsUtils.getMyLastLocation());
		} else {
			myLatLng = new LatLng(googleMap.getMyLocation().getLatitude(),
					googleMap.getMyLocation().getLongitude());
		}
		LatLng targetLatLng = marker.getPosition();

		// Registration type 5 hides battery and fix-source icons. Otherwise battery/10 picks one
		// of the 11 images; for example, 47 picks index 4 and 100 picks index 10.
		if (regType == 5) {
			batteryImg.setVisibility(View.GONE);
			gpsFlagImg.setVisibility(View.GONE);
		} else {
			batteryImg.setVisibility(View.VISIBLE);
			batteryText.setText(battery + "%");
			batteryImg.setImageResource(markerIcons[battery / 10]);
			gpsFlagImg.setVisibility(View.VISIBLE);
			// The fix-source flag "A", "G" and "B" picks the gps, net and bts images; any other
			// value shows the wifi image.
			if (gpsFlag.equals("A")) {
				gpsFlagImg.setImageResource(R.drawable.location_img_gps);
			} else if (gpsFlag.equals("G")) {
				gpsFlagImg.setImageResource(R.drawable.location_img_net);
			} else if (gpsFlag.equals("B")) {
				gpsFlagImg.setImageResource(R.drawable.location_img_bts);
			} else {
				gpsFlagImg.setImageResource(R.drawable.location_img_wifi);
			}
		}

		CacheUserInfo cacheUserInfo = FileCache.getCacheUserInfo(id);
		// The window cannot be filled without cached user info. Refreshing the group list reloads
		// members, and the next tap can then build the window.
		if (cacheUserInfo == null) {
			refreshGroupList2();
			infoWindow = null;
		} else {
			name.setText(TextUtils.isEmpty(cacheUserInfo.getCName()) ? ""
					: cacheUserInfo.getCName());
			address.setText(JSON.parseObject(marker.getSnippet(),
					MarkerInfo.class).getAddress());

			int rect = (int) AMapUtils.calculateLineDistance(
					Utils.getAmapLatLng(myLatLng),
					Utils.getAmapLatLng(targetLatLng));

			if (rect < 1000) {
				distance.setText("" + rect);
				unit.setText(R.string.meter);
			} else if (rect < 20000) {
				distance.setText((rect / 1000) + "." + (rect % 1000) / 100);
				unit.setText(R.string.kilometer);
			} else {
				distance.setText("" + rect / 1000);
				unit.setText(R.string.kilometer);
			}

			// 与目的地之间的距离
			if (targetMarker != null && targetMarker.isVisible()) {
				int targetRect = (int) AMapUtils.calculateLineDistance(
						Utils.getAmapLatLng(targetMarker.getPosition()),
						Utils.getAmapLatLng(targetLatLng));
				// In Chinese the distance tag comes before the number; in other languages it
				// follows after a space. A non-empty time-to-target text is appended at the end.
				// The formatting uses the same metre and kilometre ranges as the distance above.
				StringBuffer distanceText = new StringBuffer();
				if (AndroidConfig.getInstance().isChinese()) {
					distanceText.append(getString(R.string.distance_tag));
				}
				if (targetRect < 1000) {
					distanceText.append(targetRect + getString(R.string.meter));
				} else if (targetRect < 20000) {
					distanceText.append(targetRect / 1000 + "."
							+ targetRect % 1000 / 100
							+ getString(R.string.kilometer));
				} else {
					distanceText.append(targetRect / 1000
							+ getString(R.string.kilometer));
				}
				if (!AndroidConfig.getInstance().isChinese()) {
					distanceText.append(" ");
					distanceText.append(getString(R.string.distance_tag));
				}
				if (TextUtils.isEmpty(timeToTag)) {
					relativeDistance.setText(distanceText.toString());
				} else {
					relativeDistance.setText(distanceText.toString() + timeToTag);
				}
			} else {
				relativeDistance.setVisibility(View.GONE);
			}

			ImageView firstFuncIcon = (ImageView) infoWindow.findViewById(R.id.iv_left_button);
			ImageView secondFuncIcon = (ImageView) infoWindow.findViewById(R.id.iv_middle_button);
			ImageView moreIcon = (ImageView) infoWindow.findViewById(R.id.iv_right_button);
			TextView firstFuncText = (TextView) infoWindow.findViewById(R.id.tv_left_button);
			TextView secondFuncText = (TextView) infoWindow.findViewById(R.id.txtSecond);
			TextView moreText = (TextView) infoWindow.findViewById(R.id.tv_right_button);

			// Members whose type is not 5 show their two most used functions from getFuncFreqs.
			// Index 5 gets its label from whether loss prevention is on for this member's md5.
			// With fewer than two frequency entries, the remaining buttons stay as the layout
			// defines them.
			if (cacheUserInfo.getIRegType() != 5) {
				List funcFreqs = SafeCloudApp.getFuncFreqs(cacheUserInfo);
				List<FunctionButton> buttons = new ArrayList<FunctionButton>();
				// This writes into the shared static label array, so the change also affects every
				// later lookup of index 5 anywhere.
				if (!SafeCloudApp.isLostMonitorByMd5(cacheUserInfo.getCMd5())) {
					FuncInfos.stringResIds[5] = R.string.no_open_loss_prevention;
				} else {
					FuncInfos.stringResIds[5] = R.string.loss_prevention;
				}
				for (int i = 0; i < 2 && i < funcFreqs.size(); i++) {
					int index = ((FuncUseFreq) funcFreqs.get(i)).getIndex();
					FunctionButton button = new FunctionButton();
					button.setIndex(index);
					button.setText(FuncInfos.stringResIds[index]);
					button.setResId(FuncInfos.drawableResIds[index]);
					buttons.add(button);
					if (i == 0) {
						firstFuncIcon.setImageResource(FuncInfos.drawableResIds[buttons.get(0).getIndex()]);
						firstFuncText.setText(FuncInfos.stringResIds[buttons.get(0).getIndex()]);
						firstFuncLayout.setOnClickListener(createFunctionClickListener(
								cacheUserInfo, buttons.get(0), funcFreqs,
								targetLatLng, firstFuncText));
					} else if (i == 1) {
						secondFuncIcon.setImageResource(FuncInfos.drawableResIds[buttons.get(1).getIndex()]);
						secondFuncText.setText(FuncInfos.stringResIds[buttons.get(1).getIndex()]);
						secondFuncLayout.setOnClickListener(createFunctionClickListener(
								cacheUserInfo, buttons.get(1), funcFreqs,
								targetLatLng, secondFuncText));
					}
				}
			} else {
				// Type 5 members use this own five-entry function set. Exactly two frequency
				// entries are read, so getAppFuncFreqs must return at least two, with indexes from
				// 0 to 4.
				int[] appFuncIcons = { R.drawable.more_chat, R.drawable.more_move, R.drawable.more_call,
						R.drawable.more_announcement, R.drawable.more_security };
				int[] appFuncTexts = { R.string.remote_chat, R.string.feiji, R.string.phone_call,
						R.string.chat_roast, R.string.security_query };
				List appFuncFreqs = SafeCloudApp.getAppFuncFreqs(cacheUserInfo);
				List<FunctionButton> buttons = new ArrayList<FunctionButton>();
				for (int i = 0; i < 2; i++) {
					int index = ((FuncUseFreq) appFuncFreqs.get(i)).getIndex();
					FunctionButton button = new FunctionButton();
					button.setIndex(index);
					button.setText(appFuncTexts[index]);
					button.setResId(appFuncIcons[index]);
					buttons.add(button);
				}
				firstFuncIcon.setImageResource(appFuncIcons[buttons.get(0).getIndex()]);
				secondFuncIcon.setImageResource(appFuncIcons[buttons.get(1).getIndex()]);
				firstFuncText.setText(appFuncTexts[buttons.get(0).getIndex()]);
				secondFuncText.setText(appFuncTexts[buttons.get(1).getIndex()]);
				// This branch uses touch listeners built by createFunctionTouchListener, not click
				// listeners, to handle presses inside the info window.
				firstFuncLayout.setOnTouchListener(createFunctionTouchListener(
						firstFuncLayout, cacheUserInfo, buttons.get(0),
						appFuncFreqs, targetLatLng));
				secondFuncLayout.setOnTouchListener(createFunctionTouchListener(
						secondFuncLayout, cacheUserInfo, buttons.get(1),
						appFuncFreqs, targetLatLng));
			}

			// The third button always uploads the user's own position for this member, whatever
			// the member's type.
			moreIcon.setImageResource(R.drawable.more_fbox);
			moreText.setText(R.string.func_location);
			final CacheUserInfo member = cacheUserInfo;
			moreLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					uploadClientPosition(member);
				}
			});
			time.setText(rcvTime);
			mapWrapper.setMarkerWithInfoWindow(marker, infoWindow);
		}
		return infoWindow;
	}

	/**
	 * Wraps the given layout in the custom info-window touch listener for one function button. The
	 * list, button, user and end point are passed through to its handler.
	 */
	private OnInfoWindowElemTouchListener createFunctionTouchListener(
			View vw, final CacheUserInfo cacheUserInfo,
			final FunctionButton functionButton, final List list,
			final LatLng endPoint) {
		return new MainActivityForGMap$40(this, vw, null, null, list, functionButton, cacheUserInfo, endPoint);
	}

	/**
	 * Removes the current destination marker if it is visible. A new one is added only when the
	 * group has a target name and address and both coordinates are non-zero. The stored position
	 * is treated as WGS-84 and converted to GCJ-02 before it goes on the map.
	 */
	final void updateTargetMarker() {
		if (targetMarker != null && targetMarker.isVisible()) {
			if (targetMarker.isInfoWindowShown()) {
				targetMarker.hideInfoWindow();
			}

			targetMarker.setVisible(false);
			targetMarker.remove();
			targetMarker = null;
		}

		if (!TextUtils.isEmpty(currentGroup.getTargetName())
				&& !TextUtils.isEmpty(currentGroup.getCTargetAddress())
				&& currentGroup.getILon() != 0.0 && currentGroup.getILat() != 0.0) {

			// 坐标转换
			MarkerInfo markerInfo = new MarkerInfo();
			markerInfo.setMarkerType(1);

			LatLng gcjConverted = Utils.getGoogleLatLng(Utils
					.wgs84ToGcj02(new com.amap.api.maps.model.LatLng(
							currentGroup.getILat(), currentGroup.getILon())));

			Drawable marker = getResources().getDrawable(
					R.drawable.ic_destination);
			int width = marker.getIntrinsicWidth();
			// Bitmap.createBitmap rejects a zero width or height, so a drawable without intrinsic
			// size is drawn into a 1 by 1 bitmap.
			width = width > 0 ? width : 1;
			int height = marker.getIntrinsicHeight();
			height = height > 0 ? height : 1;
			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			marker.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			marker.draw(canvas);

			// Anchor (0.5, 1) puts the bottom centre of the flag icon on the destination point.
			targetMarker = googleMap
					.addMarker(new MarkerOptions()
							.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
							.title(currentGroup.getTargetName())
							.snippet(currentGroup.getCTargetAddress())
							.anchor(0.5f, 1f).position(gcjConverted)
							.draggable(false));

			// The snippet first holds the address but is replaced with MarkerInfo JSON of type 1;
			// getInfoWindow needs that type to choose the destination window.
			targetMarker.setSnippet(JSON.toJSONString(markerInfo));
		}
	}

	/**
	 * Chooses the current group from the cache. With no groups it shows the add-group title, hides
	 * the strip and removes all member markers. Otherwise it takes the group whose id matches
	 * currentGroupId, or the first group when none matches, and updates the title, strip and share
	 * toggle. Only the group's guardian can tap the share toggle.
	 */
	final void refreshCurrentGroup() {
		currentGroup = new GroupListItem();
		if (FileCache.getCacheGroupList().size() == 0) {
			setTitle(R.string.add_group);
			avatarList.setVisibility(View.GONE);

			for (Marker marker : memberMarkers) {
				if (marker.isInfoWindowShown()) {
					marker.hideInfoWindow();
				}
				marker.remove();
			}
			memberMarkers.clear();
		} else {
			for (GroupListItem group : (List<GroupListItem>) FileCache.getCacheGroupList()) {
				if (group.getId().equals(currentGroupId)) {
					currentGroup = group;
				}
			}

			if (TextUtils.isEmpty(currentGroup.getId())) {
				currentGroup = (GroupListItem) FileCache.getCacheGroupList().get(0);
			}
			currentGroupId = currentGroup.getId();
			setTitle(currentGroup.getGroupName());
			avatarList.setVisibility(View.VISIBLE);
			updateToggleState(currentGroup.getIRescueType());

			if (getMyInfo().getId() != null
					&& getMyInfo().getId().equals(
							currentGroup.getCGuardianId())) {
				shareToggle.setClickable(true);
			} else {
				shareToggle.setClickable(false);
			}
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
	}

	/**
	 * Redraws markers at most once per quiet gap: it refreshes when the stored stamp is 0 or more
	 * than 3000 ms old. The stamp is updated on every broadcast, even skipped ones. For example,
	 * broadcasts at 0 s, 2 s and 4 s refresh only at 0 s, and one arriving 5 s after the previous
	 * one refreshes again.
	 */
	@Override
	protected void onLocationBroadcast(List resultList) {
		L.i("MainActivityForGMap onLocationReceived");
		super.onLocationBroadcast(resultList);
		hideProgressPopup();

		if (PrefsUtils.get("marker_last_move_time", 0L) == 0) {
			refreshTrackMarkers(resultList);
		} else if (System.currentTimeMillis()
				- PrefsUtils.get("marker_last_move_time", 0L) > 3000) {
			refreshTrackMarkers(resultList);
		}
		// This stamp is kept in preferences across launches; the exit path in onKeyUp resets it to
		// 0, so the first broadcast after a restart always redraws.
		PrefsUtils.put("marker_last_move_time", System.currentTimeMillis());

		if (needsInitialZoom) {
			zoomToFitMarkers();
			needsInitialZoom = false;
		}
	}

	/**
	 * Loads the scanned user into the cache and then refreshes the group list, which reloads
	 * members and markers.
	 */
	@Override
	public void addApp(String id) {
		SafeCloudApp.getmCache().getCacheUserInfo(currentActivity, id, -1,
				new UserInfoCallback() {
					@Override
					public void onSuccess(CacheUserInfo userInfo) {
						refreshGroupList2();
					}
				});
	}

	/**
	 * Copies alarm types from the broadcast onto avatar items, cached members and marker snippets.
	 * Avatar items without a matching alarm keep their old type, while cached members without one
	 * are reset to an empty string. Marker snippets are changed only for members that have an
	 * alarm in this broadcast.
	 */
	@Override
	protected void onAlarmBroadcast(List resultList) {
		super.onAlarmBroadcast(resultList);
		for (ALARM_INFO a : (List<ALARM_INFO>) resultList) {
			for (GroupMemberListItem gm : memberAvatarItems) {
				if (!TextUtils.isEmpty(gm.getCGuardianId())
						&& gm.getCGuardianId().equals(a.getUserId())) {
					if (TextUtils.isEmpty(a.getAlarmType())) {
						gm.setAlarmType("");
					} else {
						gm.setAlarmType(a.getAlarmType());
					}
					break;
				}
			}
		}

		for (CacheUserInfo cacheUserInfo : cachedMembers) {
			boolean findCurrent = false;
			for (ALARM_INFO alarmInfo : (List<ALARM_INFO>) resultList) {
				if (cacheUserInfo.getId().equals(alarmInfo.getUserId())) {
					cacheUserInfo.setAlarmType(alarmInfo.getAlarmType());
					findCurrent = true;
					break;
				}
			}
			if (!findCurrent) {
				cacheUserInfo.setAlarmType("");
			}
		}
		applyAlarmTypes(resultList);
	}

	@Override
	public void deactivate() {
	}

	@Override
	public void firstClickArcRay() {
		if (!GuideManager.getGuideShownState(GuideManager.GuideItem.shortcuts)) {
			GuideManager.showGuide(this, GuideManager.GuideItem.shortcuts);
		}
	}

	/**
	 * Returns the live static list, not a copy, so callers see later reloads.
	 */
	public List getGroupMemberIds() {
		return memberIds;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * Chooses the window by the MarkerInfo type in the snippet: 1 is the destination, 0 is a
	 * member, and any other type returns null.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		String snippet = marker.getSnippet();
		MarkerInfo markerInfo = JSON
				.parseObject(snippet, MarkerInfo.class);

		int markerType = markerInfo.getMarkerType();
		if (markerType == 1) {
			return buildTargetInfoWindow(marker);
		} else if (markerType == 0) {
			return buildMemberInfoWindow(marker);
		}
		return null;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Only results with RESULT_OK are handled. Request 1 is a scan that adds a group, app user or
	 * device; 3 is a new destination picked on the map; 4 logs out; 101 refreshes groups after the
	 * micro-power screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1: {
				if (resultCode == RESULT_OK) {
					String targetId = data.getStringExtra("userId");
					// The scheme is matched in four spellings, and anywhere in the string rather
					// than only at the start.
					if (((targetId.contains("backey://"))
							|| (targetId.contains("Backey://"))
							|| (targetId.contains("BACKEY://"))
							|| (targetId.contains("BACKEY-ID://")))
							&& targetId.split("://").length > 1) {
						String[] extra = targetId.split("://");

						if (extra[1].contains("GROUP-")) {
							String targetGroupId = extra[1]
									.substring("GROUP-".length());
							addGroup(targetGroupId);
						} else {
							// The ID scheme must match case exactly to add an app user; the plain
							// scheme is matched ignoring case and adds a device, with binding
							// confirmation set to true.
							if (extra[0].equals("BACKEY-ID")) {
								addApp(extra[1]);
							} else if (extra[0].equalsIgnoreCase("backey")) {
								addDevice(extra[1], true);
							}
						}
					} else {
						// Other scans must contain the app's QR header. An md5 means a device,
						// type "1" means an app user and type "2" means a group joined by token;
						// anything else is ignored silently.
						if (targetId.contains(HomeClient.getQRHeader())) {
							BackeyScanResult scanResult = BackeyScanResult
									.parse(targetId);
							if (!TextUtils.isEmpty(scanResult.getMd5())) {
								addDevice(scanResult.getMd5(), true);
							} else if (!TextUtils.isEmpty(scanResult.getType())
									&& scanResult.getType().equals("1")) {
								addApp(scanResult.getId());
							} else if (!TextUtils.isEmpty(scanResult.getType())
									&& scanResult.getType().equals("2")) {
								addGroup(scanResult.getToken());
							}
						} else {
							SafeCloudApp.toast(R.string.invalid_result);
						}
					}

				} else {
					SafeCloudApp.toast(R.string.invalid_result);
				}
				break;
			}
			case 3: {
				final String targetName = data.getExtras().getString("targetName");
				com.amap.api.maps.model.LatLng amapPos = new com.amap.api.maps.model.LatLng(
						data.getExtras().getDouble("lat"), data.getExtras()
								.getDouble("lon"));
				// The picker returns GCJ-02, so the point is converted back to WGS-84 for the
				// server. updateTargetMarker converts it forward again for display.
				final LatLng googlePos = Utils.getGoogleLatLng(Utils
						.gcj02ToWgs84(amapPos));

				final String roadName = data.getExtras().getString(
						"cTargetAddress");

				showProgressPopup();
				executeRequest(
						"friendgroup/updateGroupInfo.action",
						new ApiParams().with("groupId", currentGroupId)
								.with("targetName", targetName)
								.with("lat", googlePos.latitude + "")
								.with("lon", googlePos.longitude + "")
								.with("cTargetAddress", roadName),
						0,
						new Response.Listener<APIResult>() {
							@Override
							public void onResponse(APIResult response) {
								hideProgressPopup();
								// The local group and the marker change only after the server
								// accepts the update, so on failure the old destination stays on
								// screen.
								currentGroup
										.setTargetName(targetName);
								currentGroup.setCTargetAddress(roadName);
								currentGroup.setILat(googlePos.latitude);
								currentGroup.setILon(googlePos.longitude);

								updateTargetMarker();

								SafeCloudApp.toast(R.string.update_success);
							}
						},
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								hideProgressPopup();
								SafeCloudApp.toast(R.string.failed);
							}
						});
				break;
			}
			case 4:
				logout();
				break;
			case 101:
				L.i("GOTO_MICRO_POWER");
				refreshGroupList2();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The message button shows its guide once and afterwards opens the group chat, logging in to
	 * chat first with stored credentials when it is not connected. The group title shows its guide
	 * once and afterwards toggles the group popup, or sends the user to login or group creation
	 * when no groups exist.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.message_button:
			if (!GuideManager.getGuideShownState(GuideManager.GuideItem.message_center)) {
				GuideManager.showGuide(this, GuideManager.GuideItem.message_center);
			} else {
				AnimationUtils.loadAnimation(this, R.anim.flash_animation)
						.setAnimationListener(null);

				if (getMyInfo().getCName() != null) {
					SafeCloudApp.serverUrl = getMyInfo().getCName();
				}

				// 连接到环信服务器，如环信已登录，则直接进入消息页面
				if (EMChatManager.getInstance().isConnected()) {
					openGroupChat();
				} else {
					if (SafeCloudApp.getInstance().getUserName() != null
							&& SafeCloudApp.getInstance().getPassword() != null) {

						// The login result is moved to the UI thread with runOnUiThread before the
						// chat screen starts. Login errors are ignored, and nothing happens when
						// credentials are missing.
						EMChatManager.getInstance().login(
								SafeCloudApp.getInstance().getUserName(),
								SafeCloudApp.getInstance().getPassword(),
								new EMCallBack() {
									@Override
									public void onSuccess() {
										runOnUiThread(new Runnable() {
											public void run() {
												openGroupChat();
											}
										});
									}

									@Override
									public void onProgress(int progress,
											String status) {
									}

									@Override
									public void onError(final int code,
											final String message) {
									}
								});
					}
				}
			}
			break;
		case R.id.name_groupdetail_layout:
			if (!GuideManager.getGuideShownState(GuideManager.GuideItem.about_group)) {
				GuideManager.showGuide(this, GuideManager.GuideItem.about_group);
			} else {
				if (groupPopup != null && groupPopup.isShowing()) {
					dismissGroupPopup();
				} else {
					if (FileCache.getCacheGroupList().size() == 0) {
						if (TextUtils.isEmpty(getMyInfo().getCName())) {
							showInfoPopup(
									getString(R.string.please_login_before),
									null);
						} else {
							startActivity(new Intent(MainActivityForGMap.this,
									ChooseGroupTypeActivity.class));
						}
					} else {
						showGroupPopup();
					}
				}
			}
			break;
		case R.id.arc_menu:
			arcMenu.animateSwitch();
			break;
		default:
			break;
		}
	}

	/**
	 * The order of setup matters: views are injected before any listener is attached, services and
	 * the local broadcast receiver start before the early return, and a restored conflict or
	 * removed account logs out before the map or menus are built.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		super.setContentView(R.layout.activity_main_google);
		PrefsUtils.setIsLogout(false);

		ShareSDK.initSDK(this);
		ShareSDK.setConnTimeout(5000);
		ShareSDK.setReadTimeout(10000);

		ButterKnife.inject(this);

		// The location service is started with the login's polling interval when login info
		// exists; otherwise it starts without an interval extra.
		Intent avatarPollingService = new Intent(this, LocationService.class);
		if (getMyLoginInfo() != null) {
			avatarPollingService.putExtra("interval", getMyLoginInfo()
					.getIInterval());
		}
		startService(avatarPollingService);
		startService(new Intent(this, SOSService.class));

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.safecloud.sandbox.gotNewLocation");
		// 重新加载群组列表/好友列表/未读消息数
		intentFilter.addAction("com.safecloud.sandbox.reloadGroupList");
		intentFilter.addAction("com.safecloud.sandbox.reloadFriendList");
		intentFilter.addAction("com.safecloud.sandbox.reloadMessageNum");
		this.locationReceiver = new MainActivityForGMap$LocationReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				this.locationReceiver, intentFilter);

		if (bundle != null)
			shouldUpgrade = bundle.getBoolean("shouldUpgrade", false);

		// 判断程序是否在别处登陆
		if (bundle != null && bundle.getBoolean("account_removed", false)) {
			logout();
			return;
		}
		else if (bundle != null && bundle.getBoolean("isConflict", false)) {
			logout();
			return;
		}

		if (this.getIntent().getBooleanExtra("short_binding", false)) {
			Intent qrCodeIntent = new Intent(currentActivity,
					ScanActivity.class);
			qrCodeIntent.putExtra("is_from_activity", true);
			startActivityForResult(qrCodeIntent, 5);
		}

		initMenu();
		initViews();

		mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);

		mapWrapper = (MapWrapperLayout) findViewById(R.id.map_relative_layout);

		// googleMap stays null until this callback runs, which is why refreshTrackMarkers checks
		// for null before touching markers.
		mapFragment.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap gMap) {
				googleMap = gMap;
				initMap();
			}
		});

		loadEasemobUsers();
		registerMessageReceivers();

		// A shortcut may name a group; it must be set before refreshGroupList2 so that group is
		// chosen instead of the first one.
		Bundle shortcutBundle = getIntent().getBundleExtra("shortcut");
		if (shortcutBundle != null) {
			currentGroupId = shortcutBundle.getString("groupId");
		}

		// Marker lists are static, so markers left over from an earlier instance are removed
		// before this instance fills them.
		for (Marker marker : memberMarkers) {
			marker.remove();
		}

		memberMarkers.clear();
		needsInitialZoom = true;

		startBluetoothScan();

		refreshGroupList2();

		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction("REFRESH_GROUP_MEMBER");
		registerReceiver(refreshMemberReceiver, refreshFilter);
	}

	/**
	 * All unregistering is inside one try whose exceptions are ignored; this covers receivers
	 * never registered because onCreate returned early. The ack receiver is registered together
	 * with the new-message receiver, so it is removed under the same check.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.locationReceiver);

		try {
			if (newMessageReceiver != null) {
				unregisterReceiver(newMessageReceiver);
				L.i("unregister msgReceiver");
			}
			if (newMessageReceiver != null) {
				unregisterReceiver(ackReceiver);
				L.i("unregister ackMessageReceiver");
			}
			if (cmdReceiver != null) {
				unregisterReceiver(cmdReceiver);
				L.i("unregister cmdMessageReceiver");
			}
			if (refreshMemberReceiver != null) {
				unregisterReceiver(refreshMemberReceiver);
				L.i("unregister refreshMemberReceiver");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Back first closes an open arc menu, then uses up a pending long-press flag, then needs two
	 * presses within 2000 ms to exit. For example, presses at t and t+1.5 s exit; a press at t+2.5
	 * s shows the toast again and restarts the window. Exiting clears notifications, markers and
	 * all activities and resets the marker throttle stamp.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (arcMenu.isExpanded()) {
				arcMenu.animateSwitch();
				return handled;
			}
			if (pendingBack) {
				pendingBack = !pendingBack;
			} else {
				if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
					SafeCloudApp.toast(R.string.exit_safecloud);
					lastBackPressTime = System.currentTimeMillis();
					return handled;
				} else {
					clearNotificationsAndEmergency();
					clearMarkers();
					ActivityManager.getInstance().exit();
					PrefsUtils.put("marker_last_move_time", 0L);
					finish();
				}
			}
			break;
		// The menu key is consumed here and not passed to the superclass.
		case KeyEvent.KEYCODE_MENU:
			break;
		default:
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}

	/**
	 * Returning false keeps the map's default behaviour of centring on the marker and opening its
	 * info window.
	 */
	@Override
	public boolean onMarkerClick(Marker paramMarker) {
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (mapFragment != null) {
			mapFragment.onPause();
		}

		deactivate();

		if (groupPopup != null && groupPopup.isShowing()) {
			dismissGroupPopup();
		}

		this.unRegisterSensorListener();
	}

	/**
	 * If the AMap provider is selected, this screen hands over to MainActivity and finishes, and
	 * the isFinishing check then skips the rest. The version check is posted to a Handler so it
	 * runs after onResume returns, and only once per shouldUpgrade.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (Utils.isAMapSelected()) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
		if (!this.isFinishing()) {
			AMapNavi.getInstance(this).setAMapNaviListener(naviListener);
			resumeHandled = false;

			// Chat is resumed only while neither the conflict nor the removed flag is set.
			if (!isConflict && !isCurrentAccountRemoved) {
				reconnectChat();
				EMChatManager.getInstance().activityResumed();
			}

			SafeCloudApp.getmCache().refreshCacheUserInfo(getMyInfo().getId());

			if (mapFragment != null) {
				mapFragment.onResume();
			}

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
	 * Saves the flags onCreate reads back, so a recreated activity skips a repeated version check
	 * and logs out after a conflict or account removal.
	 */
	@Override
	protected void onSaveInstanceState(Bundle saveInstance) {
		super.onSaveInstanceState(saveInstance);
		if (mapFragment != null) {
			mapFragment.onSaveInstanceState(saveInstance);
		}
		saveInstance.putBoolean("shouldUpgrade", shouldUpgrade);
		saveInstance.putBoolean("isConflict", isConflict);
		saveInstance.putBoolean("account_removed", isCurrentAccountRemoved);
	}

	@Override
	public void onSensorChanged(SensorEvent paramSensorEvent) {
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Needs initMap to have run, since that assigns sensorManager and compassSensor. The rate 3 is
	 * SensorManager.SENSOR_DELAY_NORMAL.
	 */
	public void registerSensorListener() {
		this.sensorManager.registerListener(this, this.compassSensor, 3);
	}

	@Override
	public void setTitle(int title) {
		titleView.setText(title);
	}

	@Override
	public void setTitle(String title) {
		titleView.setText(title);
	}

	@Override
	public void showTriangle(int id) {
		triangleView.setImageResource(id);
	}

	public void unRegisterSensorListener() {
	}

	/**
	 * When the stored unread flag is set, swaps in the new-message icon and starts the flash
	 * animation. On the first repeat it restores the normal icon, stops the animation and sets the
	 * green background. With no unread messages any running animation is cleared.
	 */
	public void updateUnreadLabel() {
		if (getUnreadState()) {
			messageButton.setImageResource(R.drawable.new_message);
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.flash_animation);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					messageButton.setImageResource(R.drawable.ic_sms);
					messageButton.clearAnimation();
					messageButton
							.setBackgroundResource(R.drawable.tab_item_bg_green);
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});
			messageButton.startAnimation(animation);
		} else {
			messageButton.clearAnimation();
		}
	}

	/**
	 * Reverse lookup from a chat group id to the server group id. Returns null when there is no
	 * match or the list is empty.
	 */
	public static String getBackeyGroupId(String hxGroupId) {
		for (HuanXinGroupAccount account : (List<HuanXinGroupAccount>) getHxGroupList()) {
			if (account.getEasemobGroupId().equals(hxGroupId)) {
				return account.getId();
			}
		}
		return null;
	}

	/**
	 * Forward lookup from a server group id to its chat group id. Returns null when the mapping
	 * has not been loaded.
	 */
	public static String getHXGroupId(String groupId) {
		for (HuanXinGroupAccount account : (List<HuanXinGroupAccount>) getHxGroupList()) {
			if (account.getId().equals(groupId)) {
				return account.getEasemobGroupId();
			}
		}
		return null;
	}

	/**
	 * Checks for null twice, once outside and once inside the class lock, so only one thread
	 * builds the list. An empty or missing preference entry gives an empty list, not null.
	 */
	public static List getHxFriendList() {
		if (hxFriendList == null) {
			synchronized (MainActivityForGMap.class) {
				if (hxFriendList == null) {
					String cached = PrefsUtils.load("cache_hx_friend_list", null);
					if (TextUtils.isEmpty(cached)) {
						hxFriendList = new ArrayList<HuanXinAccount>();
					} else {
						hxFriendList = JSONArray.parseArray(cached,
								HuanXinAccount.class);
					}
				}
			}
		}
		return hxFriendList;
	}

	public static List getHxGroupList() {
		if (hxGroupList == null) {
			synchronized (MainActivityForGMap.class) {
				if (hxGroupList == null) {
					String cached = PrefsUtils.load("cache_hx_group_list", null);
					if (TextUtils.isEmpty(cached)) {
						hxGroupList = new ArrayList<HuanXinGroupAccount>();
					} else {
						hxGroupList = JSONArray.parseArray(cached,
								HuanXinGroupAccount.class);
					}
				}
			}
		}
		return hxGroupList;
	}

	/**
	 * Maps the display rotation constants 0 to 3 to degrees 0, 90, 180 and -90; 270 degrees is
	 * written as -90, and unknown values give 0.
	 */
	public static int getScreenRotationOnPhone(Context context) {
		int degrees;
		switch (((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getRotation()) {
		case 0:
			degrees = 0;
			break;
		case 1:
			degrees = 90;
			break;
		case 2:
			degrees = 180;
			break;
		case 3:
			degrees = -90;
			break;
		default:
			degrees = 0;
			break;
		}
		return degrees;
	}

	public static boolean getUnreadState() {
		return PrefsUtils.loadBoolean("hasUnreadMsg", false);
	}

	public static void setUnreadState(boolean hasUnread) {
		PrefsUtils.refreshBoolean("hasUnreadMsg", hasUnread);
	}

	/**
	 * Sets the static group id before launching, so the next refreshGroupList2 shows that group.
	 */
	public static void start(Activity activity, String groupId) {
		currentGroupId = groupId;
		activity.startActivity(new Intent(activity, MainActivityForGMap.class));
	}

	/**
	 * Hides the avatar strip while the popup is open; refreshCurrentGroup shows it again on
	 * dismiss when groups exist. The current group is highlighted in the list, and the popup is
	 * shown below the top bar over a half-transparent black background.
	 */
	private void showGroupPopup() {
		avatarList.setVisibility(View.INVISIBLE);

		View popupWindowLayout = View.inflate(this, R.layout.pop_group_list,
				null);
		ListView listView = (ListView) popupWindowLayout
				.findViewById(R.id.llist);
		groupListAdapter = new GroupListPopAdapter(this,
				FileCache.getCacheGroupList());
		listView.setAdapter(groupListAdapter);
		for (int i = 0; i < FileCache.getCacheGroupList().size(); i++) {
			if (((GroupListItem) FileCache.getCacheGroupList().get(i)).getId()
					.equals(currentGroupId)) {
				groupListAdapter.setSeleted(i);
				break;
			}
		}

		listView.setDividerHeight(0);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup is dismissed before the new id is assigned. The dismiss listener sets
				// currentGroupId back to currentGroup's id, and the assignment that follows then
				// puts the newly chosen id in place.
				MainActivityForGMap.this.dismissGroupPopup();
				currentGroupId = ((GroupListItem) FileCache
						.getCacheGroupList().get(position)).getId();
				groupListAdapter.setSeleted(position);

				refreshCurrentGroup();
				updateTargetMarker();

				loadGroupMembers(currentGroupId);
			}
		});

		popupWindowLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MainActivityForGMap.this.dismissGroupPopup();
			}
		});
		popupWindowLayout.findViewById(R.id.relative).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MainActivityForGMap.this.dismissGroupPopup();
					}
				});

		View blankView = popupWindowLayout.findViewById(R.id.blank);
		blankView.setFocusable(true);
		blankView.setFocusableInTouchMode(true);
		blankView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0) {
					MainActivityForGMap.this.dismissGroupPopup();
					return true;
				}
				return false;
			}
		});

		groupPopup = new PopupWindow(popupWindowLayout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		groupPopup.setAnimationStyle(R.style.group_popup_anim);
		groupPopup.setFocusable(true);
		groupPopup.setTouchable(true);
		groupPopup.setBackgroundDrawable(new PaintDrawable(0x80000000));
		groupPopup.setOutsideTouchable(false);

		groupPopup.showAsDropDown(findViewById(R.id.top_layout));

		// Updating or changing the popup while the activity is finishing is skipped.
		if (!isFinishing()) {
			groupPopup.update();
			showTriangle(R.drawable.triangle_pointing_up);
		}

		groupPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Closing without choosing restores the id of the group already shown, so a partly
				// changed selection does not remain.
				currentGroupId = currentGroup.getId();

				refreshCurrentGroup();
				if (currentGroup != null) {
					setTitle(currentGroup.getGroupName());
				}

				showTriangle(R.drawable.triangle_pointing_down);
			}
		});
	}

	final void dismissGroupPopup() {
		this.groupPopup.dismiss();
	}

	/**
	 * Reorders the strip: the placeholders with empty ids stay at the ends, and between them come
	 * the user's own entry, then normal members, then type 5 members whose show flag is 2. For
	 * example, [blank, B, me, H, blank] becomes [blank, me, B, H, blank].
	 */
	private synchronized void sortGroupMembers() {
		List<GroupMemberListItem> myList = new ArrayList<GroupMemberListItem>();
		List<GroupMemberListItem> normalList = new ArrayList<GroupMemberListItem>();
		List<GroupMemberListItem> hidedList = new ArrayList<GroupMemberListItem>();

		for (GroupMemberListItem groupMemberListItem : memberAvatarItems) {
			String memberId = groupMemberListItem.getCGuardianId();
			CacheUserInfo cacheUserInfo = FileCache.getCacheUserInfo(memberId);

			if (!TextUtils.isEmpty(memberId)) {
				if (memberId.equals(getMyInfo().getId())) {
					myList.add(groupMemberListItem);
				} else {
					if (cacheUserInfo != null
							&& cacheUserInfo.getIRegType() == 5
							&& cacheUserInfo.getIShowFlag() == 2) {
						hidedList.add(groupMemberListItem);
					} else {
						normalList.add(groupMemberListItem);
					}
				}
			}
		}

		memberAvatarItems.removeAll(myList);
		memberAvatarItems.removeAll(normalList);
		memberAvatarItems.removeAll(hidedList);

		// The size check keeps addAll at index 1 off an empty list. With at least the leading
		// placeholder left, index 1 is always valid.
		if (memberAvatarItems.size() != 0) {
			memberAvatarItems.addAll(1, myList);
			memberAvatarItems.addAll(myList.size() + 1, normalList);
			memberAvatarItems.addAll(myList.size() + 1 + normalList.size(),
					hidedList);

			// The adapter is notified on the UI thread because this method may be called from
			// other threads.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					avatarAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Builds a bounding box over every member marker, including hidden ones, plus the destination
	 * if it is visible. If the box has no width or no height, the camera centres on its corner at
	 * zoom 18; otherwise it fits the box with 100 px padding.
	 */
	final void zoomToFitMarkers() {
		if (memberMarkers.size() == 0) {
			return;
		}
		L.i("marker--->mMarkerList.size()=" + memberMarkers.size());
		for (Marker marker : memberMarkers) {
			L.i("marker--->Lat=" + marker.getPosition().latitude + "Lng="
					+ marker.getPosition().longitude);
		}

		LatLng firstPos = memberMarkers.get(0).getPosition();

		double minLatitude = firstPos.latitude;
		double minLongtitude = firstPos.longitude;
		double maxLatitude = firstPos.latitude;
		double maxLongtitude = firstPos.longitude;

		for (Marker marker : memberMarkers) {
			LatLng markerPos = marker.getPosition();
			minLatitude = Math.min(minLatitude, markerPos.latitude);
			maxLatitude = Math.max(maxLatitude, markerPos.latitude);

			minLongtitude = Math.min(minLongtitude, markerPos.longitude);
			maxLongtitude = Math.max(maxLongtitude, markerPos.longitude);
		}

		if (targetMarker != null && targetMarker.isVisible()) {
			LatLng targetPos = targetMarker.getPosition();
			minLatitude = Math.min(minLatitude, targetPos.latitude);
			maxLatitude = Math.max(maxLatitude, targetPos.latitude);

			minLongtitude = Math.min(minLongtitude, targetPos.longitude);
			maxLongtitude = Math.max(maxLongtitude, targetPos.longitude);
		}

		L.i("zoom--->minLat=" + minLatitude + "maxLat" + maxLatitude
				+ "minLng" + minLongtitude + "maxLng" + maxLongtitude);

		// For example, markers at (30.1, 120.2) and (30.1, 120.5) share a latitude, so the camera
		// zooms to 18 at (30.1, 120.2).
		if (minLatitude == maxLatitude || minLongtitude == maxLongtitude) {
			L.i("zoom--->zoom18");
			if (isMapLoaded) {
				googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(minLatitude, minLongtitude), 18));
			} else {
				final LatLng latLng = new LatLng(minLatitude, minLongtitude);
				googleMap
						.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
							@Override
							public void onMapLoaded() {
								googleMap.animateCamera(CameraUpdateFactory
										.newLatLngZoom(latLng, 18));
							}
						});
			}
		} else {

			final LatLng minSouthWest = new LatLng(minLatitude, minLongtitude);
			final LatLng maxNorthEast = new LatLng(maxLatitude, maxLongtitude);

			if (isMapLoaded) {

				googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
						new LatLngBounds(minSouthWest, maxNorthEast), 100));
			} else {
				// newLatLngBounds needs a laid-out map, so before loading the move is deferred to
				// the map-loaded callback, which takes the place of the earlier one.
				googleMap
						.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
							@Override
							public void onMapLoaded() {
								googleMap.animateCamera(CameraUpdateFactory
										.newLatLngBounds(new LatLngBounds(
												minSouthWest, maxNorthEast),
												100));
							}
						});
			}

		}
	}

	/**
	 * Rebuilds the strip items and id list from cachedMembers, adds a leading placeholder and,
	 * while the group is below the maximum member count, a trailing one, then sorts. For example,
	 * with a limit of 10 and 10 members, no trailing placeholder is added.
	 */
	final void rebuildMemberList() {
		memberAvatarItems.clear();
		memberIds.clear();
		for (CacheUserInfo cacheUserInfo : cachedMembers) {
			GroupMemberListItem groupMember = new GroupMemberListItem();
			groupMember.setCGuardianId(cacheUserInfo.getId());
			groupMember.setCNickname(cacheUserInfo.getCName());
			groupMember.setCAvatar(cacheUserInfo.getCAvatar());
			groupMember.setIRegType(cacheUserInfo.getIRegType());
			groupMember.setIState(cacheUserInfo.getIState());
			memberAvatarItems.add(groupMember);
			memberIds.add(cacheUserInfo.getId());
		}

		GroupMemberListItem first = new GroupMemberListItem();
		GroupMemberListItem last = new GroupMemberListItem();
		memberAvatarItems.add(0, first);
		if (memberIds.size() < SafeCloudApp.getGroupMaxMember()) {
			memberAvatarItems.add(last);
		}
		avatarAdapter.setGroupType(currentGroup);
		L.i("Hlv.size==" + memberAvatarItems.size());
		sortGroupMembers();
	}

	/**
	 * Sets the contact's index header from its nickname, or its username when the nickname is
	 * empty. "item_new_friends" gets an empty header and a leading digit gets "#". Otherwise the
	 * first token's pinyin target gives the uppercased first letter, and anything outside a to z
	 * becomes "#". For example, username "hxid42" gives "H".
	 */
	protected void assignHeaderLetter(String hxId, User user) {
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		if (hxId.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			user.setHeader(((HanziToPinyin.Token) HanziToPinyin.getInstance()
					.get(headerName.substring(0, 1)).get(0)).target
					.substring(0, 1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}

	/**
	 * After a bind response, loads the bound user's info into the cache with mode 1 and then
	 * reloads the current group's members, so the new device appears.
	 */
	@Override
	protected void handleBindResponse(String url, APIResult result) {
		HasBondResponse response = JSONObject.parseObject(result.result, HasBondResponse.class);
		if (currentGroup != null) {
			if (response != null) {
				SafeCloudApp.getmCache().getCacheUserInfo(currentActivity,
						response.getId(), 1, new UserInfoCallback() {
					@Override
					public void onSuccess(CacheUserInfo userInfo) {
						loadGroupMembers(currentGroupId);
					}
				});
			}
		}
	}

	/**
	 * Refreshes the group list, then refreshes chat groups, picks the current group, syncs the
	 * share toggle to that group's rescue type and loads its members.
	 */
	final void refreshGroupList2() {
		L.i("MainActivityForGMap resume");
		showProgressPopup();

		SafeCloudApp.getmCache().refreshGroupList(1,
				new GroupListCallback() {
					@Override
					public void onSuccess(List<GroupListItem> groupList) {
						hideProgressPopup();
						loadEasemobGroups();
						refreshCurrentGroup();
						if (currentGroupId.equals("")
								&& groupList.size() != 0) {
							currentGroupId = groupList.get(0).getId();
						}

						for (int i = 0; i < groupList.size(); i++) {
							String id = groupList.get(i).getId();
							if (id.equals(currentGroupId)) {
								updateToggleState(groupList.get(i)
										.getIRescueType());
								break;
							}
						}
						loadGroupMembers(currentGroupId);
					}
				});
	}

	/**
	 * When the chat group for the current group is unknown, either locally or in the chat SDK, a
	 * group reload is started. The chat screen still opens at once with whatever id the lookup
	 * returns now, with chat type 2.
	 */
	final void openGroupChat() {
		Intent intent = new Intent(currentActivity,
				EaseConversationListActivity.class);
		// 环信id
		if (getHXGroupId(currentGroupId) == null || EMGroupManager.getInstance().getGroup(getHXGroupId(currentGroupId))==null)
			loadEasemobGroups();
		startActivity(intent.putExtra("targetId",
				getHXGroupId(currentGroupId)).putExtra(
				"chatType", 2));
	}

	/**
	 * Adds six arc menu items in fixed order. Item 3 is skipped unless report_safe is available,
	 * and item 5 unless sharing is available. Each listener gets the array index, not the shown
	 * position, so actions stay tied to the same item when some are skipped.
	 */
	private void initMenu() {
		int[] arcImagesSrc = { R.drawable.gotohome_icon,
				R.drawable.grouplist_icon, R.drawable.group_share_icon,
				R.drawable.photo_upload_icon, R.drawable.position_exception_02,
				R.drawable.mypath_icon };

		int[] arcTextsSrc = { R.string.gotohome, R.string.shortcut,
				R.string.one_key_share_group, R.string.complain,
				R.string.send_msg, R.string.mypath_sender };

		int size = arcImagesSrc.length;

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		arcMenu.setOpenListener(new MainActivityForGMap$3(this));

		for (int i = 0; i < size; i++) {
			if ((i == 3 && !SafeCloudApp
					.checkAvailabilityOf(
							SafeCloudApp.Func.report_safe))
					|| (i == 5 && !SafeCloudApp
							.isShareAvailable())) {
				continue;
			}
			View item = layoutInflater.inflate(R.layout.arc_item, null);

			ImageView icon = (ImageView) item.findViewById(R.id.icon);
			icon.setImageResource(arcImagesSrc[i]);
			TextView text = (TextView) item.findViewById(R.id.text);
			text.setText(arcTextsSrc[i]);
			arcMenu.addItem(item, new MainActivityForGMap$MenuClickListener(this, i));
		}
	}

	/**
	 * Finishes first, then sends the server logout without waiting for its reply, clears local
	 * login data and markers, logs out of chat and opens the login screen.
	 */
	private void logout() {
		finish();

		ApiParams apiParams = new ApiParams();
		apiParams.put("loginname", getMyInfo().getCTel());
		apiParams.put("loginType", "1");
		executeRequest("account/logout.action", apiParams, 0,
				new Response.Listener<APIResult>() {
					@Override
					public void onResponse(APIResult response) {
					}
				});
		clearLoginInfo();
		clearMarkers();
		performServerLogout();
		startActivity(new Intent(this, LoginActivity.class));
	}

	/**
	 * The placeholders are added before the adapter is created so the strip has its end items from
	 * the start. A long press on a real member sets pendingBack before the shared long-press
	 * handler runs.
	 */
	private void initViews() {
		leftButton3.setOnClickListener(new MainActivityForGMap$6(this));

		messageButton.setVisibility(View.VISIBLE);
		messageButton.setOnClickListener(this);

		findViewById(R.id.name_groupdetail_layout).setOnClickListener(this);

		GroupMemberListItem first = new GroupMemberListItem();
		GroupMemberListItem last = new GroupMemberListItem();
		memberAvatarItems.add(0, first);
		memberAvatarItems.add(last);

		avatarAdapter = new HlvAvatarAdapter(MainActivityForGMap.this,
				memberAvatarItems);
		avatarList.setAdapter(avatarAdapter);
		avatarList.setChoiceMode(HListView.CHOICE_MODE_NONE);
		avatarList.setDividerWidth(0);

		avatarList.setOnItemLongClickListener(new it.sephiroth.android.library.widget.AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(
					it.sephiroth.android.library.widget.AdapterView<?> parent,
					View view, int position, long id) {
				if (!TextUtils
						.isEmpty(memberAvatarItems.get(position).getCGuardianId())) {
					pendingBack = true;
				}
				return new MainActivityForGMap$7(MainActivityForGMap.this).onItemLongClick(parent, view, position, id);
			}
		});

		avatarList.setOnItemClickListener(new MainActivityForGMap$8(this));

		L.i("initCustomSettings");
		maybeShowMicroPower();
	}

	/**
	 * Cancels all of the app's notifications and clears the stored emergency text when the user
	 * exits.
	 */
	private void clearNotificationsAndEmergency() {
		NotificationManager notificationManager = (NotificationManager) getApplicationContext()
				.getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancelAll();

		SafeCloudApp.setEmergencyContent("");
	}

	/**
	 * Starts the camera at zoom 18 on the last saved location, or on a fixed fallback coordinate.
	 * It then installs the load flag, the info-window adapter, marker and map click handling,
	 * disables the location button, zoom controls and rotation, and looks up the orientation
	 * sensor.
	 */
	final void initMap() {
		if (PrefsUtils.getMyLastLocation() != null) {
			LatLng googleLatLng = Utils.getGoogleLatLng(PrefsUtils
					.getMyLastLocation());
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					googleLatLng, 18));
		} else {
			googleMap
					.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
							30.266582, 120.162392), 18));
		}

		googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				isMapLoaded = true;
			}
		});

		googleMap.setInfoWindowAdapter(this);

		googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				mapWrapper.hideOtherInfoWindow();
			}
		});
		googleMap.setOnMarkerClickListener(this);
		googleMap.setLocationSource(this);

		googleMap.getUiSettings().setMyLocationButtonEnabled(false);
		googleMap.getUiSettings().setZoomControlsEnabled(false);
		googleMap.getUiSettings().setRotateGesturesEnabled(false);

		this.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		this.compassSensor = this.sensorManager
				.getDefaultSensor(Sensor.TYPE_ORIENTATION);
	}

	/**
	 * Rescue type 1 leaves the share toggle unchecked; any other value checks it.
	 */
	private void updateToggleState(int rescueType) {
		L.i("state===" + rescueType);
		if (rescueType == 1) {
			shareToggle.setChecked(false);
		} else {
			shareToggle.setChecked(true);
		}
	}

	/**
	 * Do-not-disturb for a contact: its chat messages are blocked.
	 */
	void SendSetDisturb(CacheUserInfo user) {
		try {
			// Uses the same "hxid" plus lowercased id form as saveContacts, so it names the same
			// chat contact.
			EMContactManager.getInstance().addUserToBlackList("hxid" + user.getId().toLowerCase(), false);
			SafeCloudApp.toast(R.string.Add_to_the_success);
		} catch (EaseMobException e) {
			e.printStackTrace();
			SafeCloudApp.toast(R.string.Add_to_the_failure);
		}
	}

	/**
	 * Opens the health screen for this member, passing the member id as optId.
	 */
	void vitalSignAlarmDialog(CacheUserInfo user) {
		startActivity(new Intent(this, HealthInfoActivity.class).putExtra("optId", user.getId()));
	}

	/**
	 * Sends the vibrate command for this member; the response handler receives the member.
	 */
	void sendVibrateCommand(final CacheUserInfo currentUserInfo) {
		showProgressPopup();
		executeRequest(
				"cmds/vibrate.action",
				new ApiParams().with("cGuardianId",
						currentUserInfo.getId()),
				0, new MainActivityForGMap$42(this, currentUserInfo));
	}

	/**
	 * The names array matches statusList by index, so the wheel's chosen index can be mapped back
	 * to its PositionStatus.
	 */
	void selectPositionStatus(final List statusList,
			final CacheUserInfo cacheUserInfo) {
		String[] statusNames = new String[statusList.size()];
		for (int i = 0; i < statusList.size(); i++) {
			statusNames[i] = ((PositionStatus) statusList.get(i)).getName();
		}
		WheelSelector.getText(this, new MainActivityForGMap$46(this, cacheUserInfo, statusList), statusNames,
				getString(R.string.select_timeheader), 1);
	}

	/**
	 * Converts the last saved location through AMap coordinates from GCJ-02 to WGS-84 and uploads
	 * it with sos 3 for the given member. The progress popup is hidden only on success; without a
	 * saved location an error popup is shown.
	 */
	final void uploadClientPosition(CacheUserInfo cacheUserInfo) {
		if (PrefsUtils.getMyLastLocation() != null) {
			showProgressPopup();
			LatLng wgsLatLng = Utils.getGoogleLatLng(Utils.gcj02ToWgs84(Utils
					.getAmapLatLng(Utils.getGoogleLatLng(PrefsUtils
							.getMyLastLocation()))));
			executeRequest("track/uploadClientPositioning.action",
					new ApiParams().with("lon", wgsLatLng.longitude)
							.with("lat", wgsLatLng.latitude).with("sos", 3)
							.with("optId", cacheUserInfo.getId()), 0,
					new Response.Listener<APIResult>() {
						@Override
						public void onResponse(APIResult response) {
							hideProgressPopup();
						}
					});
		} else {
			showInfoPopup(getString(R.string.cannot_get_location), null);
		}
	}

	/**
	 * Fails at once with a popup when no group is chosen. Otherwise it asks the server to share
	 * the group, and the handler gets the group name and share text.
	 */
	final void shareGroup() {
		showProgressPopup();

		ApiParams apiParams = new ApiParams();
		if (TextUtils.isEmpty(currentGroupId)) {
			showInfoPopup(getString(R.string.failed_group), null);
			hideProgressPopup();
		} else {
			apiParams.put("groupId", currentGroupId);
			final String groupName = currentGroup.getGroupName();
			final String shareText = getString(R.string.share_group_content);

			executeRequest("friendgroup/groupShare.action", apiParams, 0,
					new MainActivityForGMap$21(this, groupName, shareText, null));
		}
	}

	/**
	 * Sends the listen command for this member; the response handler receives the member.
	 */
	void sendListenCommand(final CacheUserInfo currentUserInfo) {
		showProgressPopup();
		executeRequest(
				"cmds/listen.action",
				new ApiParams().with("cGuardianId",
						currentUserInfo.getId()),
				0, new MainActivityForGMap$43(this, currentUserInfo));
	}

	/**
	 * Sends the shutdown command for this member; the response handler receives the member.
	 */
	private void sendShutdownCommand(final CacheUserInfo currentUserInfo) {
		showProgressPopup();
		executeRequest(
				"cmds/shutdown.action",
				new ApiParams().with("cGuardianId",
						currentUserInfo.getId()),
				0, new MainActivityForGMap$44(this, currentUserInfo));
	}

	/**
	 * Opens the micro-power screen with request code 101 when that feature is available and the
	 * user's help flag is 1; its result refreshes the group list.
	 */
	private void maybeShowMicroPower() {
		if (SafeCloudApp.checkAvailabilityOf(
				SafeCloudApp.Func.micropower)
				&& getMyInfo().getIHelpMeFlag() == 1) {
			startActivityForResult(new Intent(currentActivity,
					MicroPowerForWeakActivity.class), 101);
		}
	}

	/**
	 * Reloads a group's members, then rebuilds the strip. Alarm status is refreshed and the
	 * handler gets message 1 only when the group has members.
	 */
	private void loadGroupMembers(String groupId) {
		L.i("MainActivityForGMap loadGroupMember");

		showProgressPopup();
		SafeCloudApp.getmCache().refreshGroupMemberList(groupId,
				new MemberListCallback() {
					@Override
					public void onSuccess(List<CacheUserInfo> memberList) {
						hideProgressPopup();
						cachedMembers = memberList;
						rebuildMemberList();
						if (memberIds.size() > 0) {
							new AlarmRefresher().refreshAlarmStatus(MainActivityForGMap.this, memberIds);
							refreshHandler.sendEmptyMessage(1);
						}
					}
				});
	}

	// 环信连接检测
	private void reconnectChat() {
		// A live connection resumes chat state in a background task; otherwise the chat account
		// lookup chain starts again.
		if (EMChatManager.getInstance().isConnected()) {
			new MainActivityForGMap$ResumeHxTask(this).execute(new String[0]);
		} else {
			loadEasemobUsers();
		}
	}

	/**
	 * Asks the version endpoint with no parameters; the handler decides whether to offer an
	 * upgrade.
	 */
	final void checkVersion() {
		RequestParams params = new RequestParams();
		new AsyncHttpClient().get(HomeClient.getHttpVersionCheck(), params,
				new MainActivityForGMap$11(this));
	}

	/**
	 * Drops the popup reference without dismissing it, clears the chosen group id and removes all
	 * member markers from the map.
	 */
	private void clearMarkers() {
		if (groupPopup != null) {
			groupPopup = null;
		}
		currentGroupId = "";

		for (Marker marker : memberMarkers) {
			if (marker.isInfoWindowShown()) {
				marker.hideInfoWindow();
			}
			marker.remove();
		}
		memberMarkers.clear();
	}

	/**
	 * Static so it can be called without an instance. It marks the user as logged out, clears the
	 * cache and shared member state, sets currentGroup to null and resets the message center
	 * counts.
	 */
	public static void clearLoginInfo() {
		PrefsUtils.setIsLogout(true);
		SafeCloudApp.getmCache().clearCache();

		currentGroup = null;

		memberAvatarItems.clear();
		cachedMembers.clear();
		memberIds.clear();

		MessageCenterActivity.messageCounts = new HashMap<String, Map<String, Integer>>();
	}

	private void performServerLogout() {
		SafeCloudApp.getInstance().logout(null);
	}

	/**
	 * Brings member markers in line with a list of track items, in three passes: it removes
	 * markers of people no longer in the group, moves and updates markers that have a track item,
	 * and adds markers for members seen for the first time. Both the instance and the class lock
	 * are held, so concurrent calls run one at a time.
	 */
	private synchronized void refreshTrackMarkers(List originalList) {
		if (googleMap == null) {
			return;
		}
		synchronized (MainActivityForGMap.class) {
			// An empty track list removes every member marker and stops.
			if (originalList.size() == 0) {
				for (Marker marker : memberMarkers) {
					if (marker.isInfoWindowShown()) {
						marker.hideInfoWindow();
					}

					marker.remove();
				}
				memberMarkers.clear();
				return;
			}

			List<String> markerInfoList = new ArrayList<String>();
			List<Marker> toBeDeletedMarkers = new ArrayList<Marker>();
			for (Marker marker : memberMarkers) {
				if (marker.isInfoWindowShown()) {
					marker.hideInfoWindow();
				}

				String markerItemId = Utils.getMarkerInfo(marker)
						.getId();
				// Markers whose member left the group are removed from the map and collected, then
				// removed from the list after the loop so the list is not changed while it is
				// being read.
				boolean match = memberIds.contains(markerItemId);
				if (!match) {
					marker.remove();
					toBeDeletedMarkers.add(marker);
				} else {
					markerInfoList.add(markerItemId);
				}
			}

			memberMarkers.removeAll(toBeDeletedMarkers);

			for (Marker marker : memberMarkers) {
				MarkerInfo markerItem = Utils.getMarkerInfo(marker);

				String markerId = markerItem.getId();
				for (ActiveTrackItem item : (List<ActiveTrackItem>) originalList) {
					boolean match = markerId.equals(item.getId());
					if (!match) {
						continue;
					}

					// Track coordinates are WGS-84 and are converted to GCJ-02 for display, the
					// same conversion the destination marker uses.
					LatLng toAnimate = Utils.getGoogleLatLng(Utils
							.wgs84ToGcj02(Utils.getAmapLatLng(new LatLng(item
											.getILat(), item.getILon()))));

					markerItem.setBtsNum(item.getBtsNum());
					markerItem.setCGpsFlag(item.getCGpsFlag());
					markerItem.setDRcvTime(Utils
							.transformToDefaultZone(item
									.getDRcvTime()));
					markerItem.setILon(toAnimate.longitude);
					markerItem.setILat(toAnimate.latitude);
					markerItem.setIBattery(item.getIBattery());

					// The group nickname wins over the profile name when it is set. Type 5 and
					// empty values are defaults in case the member is not in cachedMembers.
					String markerName = "";
					String avatarUrl = "";
					int regType = 5;
					for (CacheUserInfo nameItem : cachedMembers) {
						if (!nameItem.getId().equals(markerId)) {
							continue;
						}
						if (TextUtils
								.isEmpty(nameItem.getGroupNickname())) {
							markerName = nameItem.getCName();
						} else {
							markerName = nameItem.getGroupNickname();
						}
						markerItem.setCName(markerName);
						markerItem
								.setAlarmType(TextUtils
										.isEmpty(nameItem
												.getAlarmType()) ? ""
										: nameItem.getAlarmType());

						if (!TextUtils.isEmpty(nameItem.getCAvatar()))
							avatarUrl = nameItem.getCAvatar();
						markerItem.setAvatar(avatarUrl);

						regType = nameItem.getIRegType();
						markerItem.setRegType(regType);
						break;
					}
					marker.setTitle(markerName);

					markerItem.setAddress(Utils.getLocation(
							item.getCRoad(),
							Utils.getAmapLatLng(toAnimate)));
					Utils.setMarkerInfo(marker, markerItem);

					// Animates the marker from its current position to the new one instead of
					// jumping; the animation runs through refreshHandler.
					MoveDriver.drive(this.refreshHandler).move(
							marker, marker.getPosition(),
							toAnimate);

					// The user's own marker is always hidden, and so is a type 5 member with show
					// flag 2; every other updated marker is shown.
					if (markerId.equals(getMyInfo()
							.getId())) {
						L.i("markerItem_1");
						marker.setVisible(false);
					} else {
						CacheUserInfo td = FileCache.getCacheUserInfo(item.getId());

						if ((td != null)
								&& (td.getIRegType() == 5)
								&& (td.getIShowFlag() == 2))
							marker.setVisible(false);
						else {
							marker.setVisible(true);
						}
					}
					// With an avatar URL, Picasso loads a thumbnail sized to the transparent
					// marker background and sets it as the icon through GetMarkerIcon. Type 5
					// members use the device image as placeholder and on error, others the default
					// avatar.
					if (!TextUtils.isEmpty(avatarUrl)) {
						Drawable markerDrawable = getResources()
								.getDrawable(
										R.drawable.bg_transparent);
						int markerDrawableWidth = markerDrawable
								.getIntrinsicWidth();

						if (regType == 5) {
							Picasso.with(this)
									.load(HomeClient
											.getImageUrl()
											+ Utils.addLitSuffix(
											avatarUrl,
											markerDrawableWidth,
											markerDrawableWidth))
									.placeholder(
											R.drawable.new_device_normal)
									.error(R.drawable.new_device_normal)
									.transform(
											new AvatarTransformer(this,
													regType,
													markerItem.getCGpsFlag()))
									.into(
											new GetMarkerIcon(markerId,
													marker));
						} else {
							Picasso.with(this)
									.load(HomeClient
											.getImageUrl()
											+ Utils.addLitSuffix(
											avatarUrl,
											markerDrawableWidth,
											markerDrawableWidth))
									.placeholder(
											R.drawable.default_avatar)
									.error(R.drawable.default_avatar)
									.transform(
											new AvatarTransformer(this,
													regType,
													markerItem.getCGpsFlag()))
									.into(
											new GetMarkerIcon(markerId,
													marker));
						}
					} else {
						// Without an avatar the default image is drawn into a bitmap of at least 1
						// by 1, because createBitmap rejects a zero size.
						Drawable markerDrawable;
						if (regType == 5) {
							markerDrawable = getResources()
									.getDrawable(
											R.drawable.new_device_normal);
						} else {
							markerDrawable = getResources()
									.getDrawable(
											R.drawable.default_avatar);
						}

						int width = markerDrawable
								.getIntrinsicWidth();
						width = width > 0 ? width : 1;
						int height = markerDrawable
								.getIntrinsicHeight();
						height = height > 0 ? height : 1;
						Bitmap bitmap = Bitmap.createBitmap(width,
								height,
								Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(bitmap);
						markerDrawable.setBounds(0, 0, canvas
								.getWidth(), canvas
								.getHeight());
						markerDrawable.draw(canvas);
						marker.setIcon(BitmapDescriptorFactory
								.fromBitmap(bitmap));
					}
				}

			}

			// Adds markers only for group members that have no marker yet and have a receive time;
			// items with an empty time are skipped.
			for (ActiveTrackItem item : (List<ActiveTrackItem>) originalList) {
				String markerId = item.getId();

				if (!markerInfoList.contains(markerId)) {
					if (TextUtils.isEmpty(item.getDRcvTime())) {
						continue;
					}

					if (memberIds.contains(markerId)) {
						LatLng transformedPos = Utils.getGoogleLatLng(Utils
								.wgs84ToGcj02(Utils.getAmapLatLng(new LatLng(
										item.getILat(), item.getILon()))));

						MarkerInfo markerItem = new MarkerInfo();
						markerItem.setMarkerType(0);
						markerItem.setId(item.getId());
						markerItem.setBtsNum(item.getBtsNum());
						markerItem.setCGpsFlag(item.getCGpsFlag());
						// 时区转换
						markerItem.setDRcvTime(Utils
								.transformToDefaultZone(item
										.getDRcvTime()));
						markerItem.setILon(transformedPos.longitude);
						markerItem.setILat(transformedPos.latitude);
						markerItem.setIBattery(item.getIBattery());
						String markerName = "";
						boolean match = false;
						int regType = 5;
						String avatarUrl = "";
						for (CacheUserInfo nameItem : cachedMembers) {
							if (nameItem.getId().equals(markerId)) {
								if (TextUtils
										.isEmpty(nameItem.getGroupNickname())) {
									markerName = nameItem.getCName();
								} else {
									markerName = nameItem
											.getGroupNickname();
								}
								markerItem.setCName(markerName);

								markerItem
										.setAlarmType(TextUtils
												.isEmpty(nameItem
														.getAlarmType()) ? ""
												: nameItem.getAlarmType());
								regType = nameItem.getIRegType();
								markerItem.setRegType(regType);
								if (!TextUtils.isEmpty(nameItem.getCAvatar()))
									avatarUrl = nameItem.getCAvatar();
								markerItem.setAvatar(avatarUrl);
								match = true;
								break;
							}
						}
						// A member missing from cachedMembers ends this loop, so later track items
						// in the same list wait for the next broadcast.
						if (match == false) {
							L.i("CANT FIND " + markerName
									+ " in cache");
							break;
						} else {
							String markerItemId = item.getId();

							Drawable markerDrawable;
							if (regType == 5) {
								markerDrawable = getResources()
										.getDrawable(
												R.drawable.new_device_normal);
							} else {
								markerDrawable = getResources().getDrawable(
										R.drawable.default_avatar);
							}

							int width = markerDrawable.getIntrinsicWidth();
							width = width > 0 ? width : 1;
							int height = markerDrawable.getIntrinsicHeight();
							height = height > 0 ? height : 1;
							Bitmap bitmap = Bitmap.createBitmap(width, height,
									Bitmap.Config.ARGB_8888);
							Canvas canvas = new Canvas(bitmap);
							markerDrawable.setBounds(0, 0, canvas.getWidth(),
									canvas.getHeight());
							markerDrawable.draw(canvas);

							// The snippet first holds the road text; setMarkerInfo then stores the
							// MarkerInfo of type 0 that getInfoWindow reads.
							MarkerOptions markerOption = new MarkerOptions()
									.anchor(0.5f, 1f)
									.position(transformedPos)
									.title(markerName)
									.snippet(
											Utils.getLocation(item.getCRoad(),
													Utils.getAmapLatLng(transformedPos)))
									.icon(BitmapDescriptorFactory
											.fromBitmap(bitmap)).draggable(false);
							Marker marker = googleMap.addMarker(markerOption);
							Utils.setMarkerInfo(marker, markerItem);
							memberMarkers.add(marker);
							L.i("add marker " + marker.getId());

							// A new marker is hidden for the user's own id, for a member missing
							// from the cache and for show flag 2, whatever the member's type;
							// otherwise it is shown.
							if (markerId.equals(getMyInfo().getId())) {
								marker.setVisible(false);
							} else if (FileCache.getCacheUserInfo(item.getId()) != null
									&& FileCache.getCacheUserInfo(item.getId())
											.getIShowFlag() != 2)
								marker.setVisible(true);
							else {
								marker.setVisible(false);
							}

							// Avatars of new markers load without placeholder or error image, so
							// the default bitmap stays if the load fails.
							if (!TextUtils.isEmpty(avatarUrl)) {
								Picasso.with(this)
										.load(HomeClient.getImageUrl()
												+ Utils
												.addLitSuffix(avatarUrl,
														width,
														width))
										.transform(
												new AvatarTransformer(this,
														regType, markerItem
														.getCGpsFlag()))
										.into(
												new GetMarkerIcon(markerItemId,
														marker));
							}
						}
					}
				}
			}
			// Logs each member id with its marker id, separated by "|".
			String topString1 = "";
			for (Marker marker : memberMarkers) {
				topString1 += Utils.getMarkerInfo(marker).getId()
						+ "," + marker.getId() + "|";
			}
			L.i("markerlist size = " + memberMarkers.size()
					+ "  " + topString1);
		}
	}

	/**
	 * Routing needs the AMap provider; otherwise a tip popup is shown. It asks for a driving route
	 * with the default strategy from one start to one end, and the result arrives through
	 * naviListener.
	 */
	void startNavigation(double startLat, double startLon, double endLat, double endLon) {
		if (!Utils.isAMapSelected()) {
			showInfoPopup(getString(R.string.map_tip), null);
		} else {
			NaviLatLng mStartPoint = new NaviLatLng(startLat, startLon);
			NaviLatLng mEndPoint = new NaviLatLng(endLat, endLon);

			ArrayList<NaviLatLng> startPoints = new ArrayList<NaviLatLng>();
			ArrayList<NaviLatLng> endPoint = new ArrayList<NaviLatLng>();

			startPoints.add(mStartPoint);
			endPoint.add(mEndPoint);

			AMapNavi.getInstance(MainActivityForGMap.this)
					.calculateDriveRoute(startPoints, endPoint, null,
							AMapNavi.DrivingDefault);

			L.i("mPointStart=="
					+ startPoints.get(0).getLatitude()
					+ "-" + startPoints.get(0).getLongitude());

			L.i("mPointEnd=="
					+ endPoint.get(0).getLatitude() + "-"
					+ endPoint.get(0).getLongitude());
			showProgressPopup();
		}
	}

	/**
	 * The first run uses the normal update time; later runs use the base update time.
	 */
	private void startAlarm(boolean isFirst) {
		L.i("doAlarm-" + isFirst);
		if (isFirst == true) {
			scheduleLocationAlarm(SafeCloudApp.getUpdateTime());
		} else {
			scheduleLocationAlarm(SafeCloudApp.getBaseUpdateTime());
		}
	}

	/**
	 * The interval is in seconds and becomes milliseconds for the alarm; for example, 30 gives
	 * 30000 ms. Any earlier alarm is cancelled before the repeating one starts now, and the
	 * location service is restarted with the same interval.
	 */
	private void scheduleLocationAlarm(int interval) {
		L.i("start alarm" + interval);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(SafeCloudApp.getInstance().getCollectSender());
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis(),
				interval * 1000, SafeCloudApp.getInstance()
						.getCollectSender());
		startService(new Intent(this, LocationService.class).putExtra(
				"interval", interval));
	}

	/**
	 * For each marker, stores the alarm type of the first alarm whose user id matches the marker's
	 * member. Markers without a match keep their old type, and nothing happens when either list is
	 * empty.
	 */
	private void applyAlarmTypes(List originAlarmList) {
		if (originAlarmList.size() != 0 && memberMarkers.size() != 0) {
			for (Marker marker : memberMarkers) {
				MarkerInfo markerItem = Utils.getMarkerInfo(marker);
				String markerId = markerItem.getId();
				for (ALARM_INFO alarmInfo : (List<ALARM_INFO>) originAlarmList) {
					if (markerId.equals(alarmInfo.getUserId())) {
						markerItem.setAlarmType(alarmInfo.getAlarmType());
						Utils.setMarkerInfo(marker, markerItem);
						break;
					}
				}
			}
		}
	}

}
