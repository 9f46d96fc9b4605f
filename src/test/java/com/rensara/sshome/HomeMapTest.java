package com.rensara.sshome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.Marker;
import com.rensara.sshome.location.LocationService;
import com.rensara.sshome.utils.PrefsUtils;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The home map: MainActivity over the AMap stand-in, MainActivityForGMap over the Google one. */
public class HomeMapTest extends AppTestBase {
	static String ak;

	/** Each test starts as after a logout: the home maps' shared lists hold nothing of an earlier account. */
	@org.junit.Before
	public void loggedOut() {
		MainActivity.clearLoginInfo();
		MainActivityForGMap.clearLoginInfo();
	}

	/** a backend call in the session of the last account set up (appSession: the app's own) */
	static String api(String action, String form) throws Exception {
		return post(action, form + "&ak=" + ak);
	}

	static void appSession() {
		ak = SafeCloudApp.getMyLoginInfo().getCAk();
	}

	static void waitTitle(final Activity home, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(title(home));
			}
		});
	}

	static String result(String reply) {
		return JSON.parseObject(reply).getString("result");
	}

	/** registers the account and opens a backend session for it; returns its id */
	static String account(String phone, String name) throws Exception {
		registerAccount(phone, name, "secret1");
		JSON r = JSON.parseObject(result(post("account/login.action", "loginname=" + phone + "&password=secret1")));
		ak = ((com.alibaba.fastjson.JSONObject) r).getString("cAk");
		return ((com.alibaba.fastjson.JSONObject) r).getString("id");
	}

	/** logs in through LoginActivity and returns the home screen it opens, AMap or Google */
	static <T extends Activity> ActivityController<T> loginTo(Class<T> type, String phone) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((android.widget.EditText) login.findViewById(R.id.username)).setText(phone);
		((android.widget.EditText) login.findViewById(R.id.password)).setText("secret1");
		login.findViewById(R.id.login_btn).performClick();
		return Robolectric.buildActivity(type, started(login, type)).setup();
	}

	/** the next activity of this type started from a for a result; others before it are passed over */
	static ShadowActivity.IntentForResult startedForResult(final Activity a, final Class<?> type) throws Exception {
		final ShadowActivity.IntentForResult[] r = new ShadowActivity.IntentForResult[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ShadowActivity.IntentForResult i;
				while (r[0] == null && (i = shadowOf(a).getNextStartedActivityForResult()) != null)
					if (i.intent.getComponent().getClassName().equals(type.getName()))
						r[0] = i;
				return r[0] != null;
			}
		});
		return r[0];
	}

	/** Ann owns group "Family" holding her watch MD5W1 (battery 57, network fix); returns {group, watch} */
	static String[] owner() throws Exception {
		account("13800000011", "Ann");
		String g = JSON.parseObject(result(api("friendgroup/addGroup.action", "groupName=Family&type=1&ids="))).getString("id");
		String d = JSON.parseObject(result(api("device/registerDevice.action",
				"md5=MD5W1&regType=1&cName=Watch&tel=13900000001&groupId=" + g))).getString("id");
		BackendServer.devicePosition("MD5W1", 39.9, 116.4, 57, false);
		return new String[] { g, d };
	}

	static Marker marker(final String id) throws Exception {
		final Marker[] m = new Marker[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Object o : MainActivity.markers)
					if (id.equals(((Bundle) ((Marker) o).getObject()).getString("id")))
						m[0] = (Marker) o;
				return m[0] != null;
			}
		});
		return m[0];
	}

	/** the next activity of this type (null: an implicit intent) started from a; others before it are passed over */
	static Intent started(final Activity a, final Class<?> type) throws Exception {
		final Intent[] found = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Intent i;
				while (found[0] == null && (i = shadowOf(a).getNextStartedActivity()) != null)
					if (type == null ? i.getComponent() == null
							: i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()))
						found[0] = i;
				return found[0] != null;
			}
		});
		return found[0];
	}

	static void waitToast(final int resId) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RuntimeEnvironment.getApplication().getString(resId).equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** the shown window (of the activity's, latest first) whose info text is that text, once it shows */
	static View waitPopup(final Activity activity, final String text) throws Exception {
		final View[] w = new View[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				for (View v : windows(activity)) {
					TextView t = (TextView) v.findViewById(R.id.info_text);
					if (t != null && text.equals(t.getText().toString())) w[0] = v;
				}
				return w[0] != null;
			}
		});
		return w[0];
	}

	/** the arc menu item with this label */
	static View arcItem(MainActivity home, int label) {
		ViewGroup menu = home.arcMenu;
		for (int i = 0; i < menu.getChildCount(); i++) {
			TextView t = (TextView) menu.getChildAt(i).findViewById(R.id.arc_item_tv_name);
			if (t != null && home.getString(label).equals(t.getText().toString()))
				return menu.getChildAt(i);
		}
		throw new AssertionError("no arc item " + home.getString(label));
	}

	static int myTrackPoints(String id) throws Exception {
		return JSON.parseArray(result(api("track/findHistoryTrackList.action", "id=" + id + "&secondsFromGMT=0&queryDate="
				+ new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())))).size();
	}

	static String title(Activity home) {
		return (home instanceof MainActivity ? ((MainActivity) home).titleView
				: ((MainActivityForGMap) home).titleView).getText().toString();
	}

	@Test
	public void membersShowWithPositionBatterySourceAlarmAndRefresh() throws Exception {
		final String[] s = owner();
		BackendServer.devicePosition("MD5W1", 39.9, 116.4, 57, true); // SOS
		here(39.91, 116.41);
		MainActivity home = login("13800000011", "secret1");
		waitTitle(home, "Family");
		final Marker m = marker(s[1]);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "100_3".equals(((Bundle) m.getObject()).getString("alarmType"));
			}
		});
		View w = home.getInfoWindow(m);
		assertEquals("Watch", ((TextView) w.findViewById(R.id.tv_address)).getText().toString());
		assertEquals("57%", ((TextView) w.findViewById(R.id.tv_battery)).getText().toString());
		// when it reported (just now), in the phone's zone
		long shown = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(new java.text.SimpleDateFormat("yyyy-")
				.format(new java.util.Date()) + ((TextView) w.findViewById(R.id.tv_time)).getText()).getTime();
		assertTrue(Math.abs(System.currentTimeMillis() - shown) < 120000);
		assertEquals(R.drawable.location_img_net,
				shadowOf(((ImageView) w.findViewById(R.id.iv_device_type)).getDrawable()).getCreatedFromResId());
		// the watch moves; the map asks again after the group's interval (BASE_FLUSH_TIME, 60 s)
		BackendServer.devicePosition("MD5W1", 39.95, 116.45, 40, false);
		Thread.sleep(10500); // the last answer stays cached for 10 s (BackeyPost)
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((Bundle) m.getObject()).getInt("iBattery") == 40 && m.getPosition().latitude > 39.94;
			}
		});
	}

	@Test
	public void memberWindowButtonsActOnDeviceAndAppUser() throws Exception {
		final String[] s = owner();
		String annKey = ak;
		String bob = account("13800000012", "Bob");
		api("track/uploadClientPositioning.action", "lat=39.8&lon=116.3&sos=0&optId=" + bob);
		ak = annKey;
		api("friendgroup/addGroupMember.action", "groupId=" + s[0] + "&ids=" + bob);
		// the watch's most used functions: remote listen (slot 8), then the track (slot 0)
		PrefsUtils.refresh("FuncUseFreqs_" + s[1], "[{\"index\":8,\"freq\":9},{\"index\":0,\"freq\":8}]");
		here(39.91, 116.41);
		MainActivity home = login("13800000011", "secret1");
		runStartedService(LocationService.class);
		View w = home.getInfoWindow(marker(s[1]));
		w.findViewById(R.id.llayout_left_button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return BackendServer.commandsSent(s[1]).contains("MONITOR");
			}
		});
		w.findViewById(R.id.llayout_middle_button).performClick();
		assertEquals(s[1], started(home, TrackMapActivity.class).getStringExtra("id"));
		final String me = SafeCloudApp.getMyLoginInfo().getId();
		appSession();
		final int before = myTrackPoints(me);
		w.findViewById(R.id.llayout_right_button).performClick(); // locate now: my position for the watch
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return myTrackPoints(me) == before + 1;
			}
		});
		// Bob's window: call (app function 3) after the confirm, track (0)
		View b = home.getInfoWindow(marker(bob));
		b.findViewById(R.id.llayout_left_button).performClick();
		waitPopup(home, home.getString(R.string.prompt_call_confirm)).findViewById(R.id.confirm_btn).performClick();
		assertEquals("tel:13800000012", started(home, null).getDataString());
		b.findViewById(R.id.llayout_middle_button).performClick();
		assertEquals(bob, started(home, TrackMapActivity.class).getStringExtra("id"));
	}

	@Test
	public void mapTypeSettingPicksGoogleHomeAndMenuExitLogsOut() throws Exception {
		final String[] s = owner();
		PrefsUtils.refresh("FuncUseFreqs_" + s[1], "[{\"index\":8,\"freq\":9},{\"index\":0,\"freq\":8}]");
		here(39.91, 116.41);
		ActivityController<MainActivity> c = loginTo(MainActivity.class, "13800000011");
		MainActivity home = c.get();
		View more = home.findViewById(R.id.img_drawer);
		more.performClick(); // the first tap shows the guide
		more.performClick();
		ShadowActivity.IntentForResult toMenu = startedForResult(home, MenuActivity.class);
		assertEquals(4, toMenu.requestCode);
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, toMenu.intent).setup().get();
		ListView items = (ListView) menu.findViewById(R.id.listView);
		shadowOf(items).performItemClick(4);
		ShadowActivity.IntentForResult toSet = startedForResult(menu, AppSetActivity.class);
		AppSetActivity set = Robolectric.buildActivity(AppSetActivity.class, toSet.intent).setup().get();
		set.findViewById(R.id.rlMapType).performClick();
		View wheel = popup().getContentView();
		((antistatic.spinnerwheel.WheelVerticalView) wheel.findViewById(R.id.male_or_female)).setCurrentItem(1);
		wheel.findViewById(R.id.queding).performClick();
		assertEquals(2, PrefsUtils.get("map_type", 1));
		// the home screen coming back gives way to the Google one
		ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
		started(again.get(), MainActivityForGMap.class);
		assertTrue(again.get().isFinishing());
		again.pause().stop().destroy();
		// settings "exit": the menu, then the home screen log out
		set.findViewById(R.id.rlOut).performClick();
		waitPopup(set, set.getString(R.string.iftoexit)).findViewById(R.id.confirm_btn).performClick();
		shadowOf(menu).receiveResult(toSet.intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
		assertTrue(menu.isFinishing());
		shadowOf(home).receiveResult(toMenu.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		started(home, LoginActivity.class);
		assertTrue(home.isFinishing());
		c.pause().stop().destroy();
		// logging in again opens the Google home: its member window listens and uploads my position
		Thread.sleep(3100); // the markers' 3-s throttle outlives the logout (a pref)
		MainActivityForGMap g = loginTo(MainActivityForGMap.class, "13800000011").get();
		runStartedService(LocationService.class);
		final com.google.android.gms.maps.model.Marker[] m = new com.google.android.gms.maps.model.Marker[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (com.google.android.gms.maps.model.Marker x : MainActivityForGMap.memberMarkers)
					if (x.getSnippet() != null && x.getSnippet().contains(s[1]))
						m[0] = x;
				return m[0] != null;
			}
		});
		View w = g.getInfoWindow(m[0]);
		w.findViewById(R.id.llayout_left_button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return BackendServer.commandsSent(s[1]).contains("MONITOR");
			}
		});
		final String me = SafeCloudApp.getMyLoginInfo().getId();
		appSession();
		final int before = myTrackPoints(me);
		w.findViewById(R.id.right_empty_layout).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return myTrackPoints(me) == before + 1;
			}
		});
	}

	@Test
	public void scanJoinsGroupAndTitlePopupSwitchesGroup() throws Exception {
		String[] s = owner();
		String token = JSON.parseObject(result(api("friendgroup/groupShare.action", "groupId=" + s[0]))).getString("tokenId");
		account("13800000012", "Bob");
		api("friendgroup/addGroup.action", "groupName=Mine&type=1&ids=");
		here(39.91, 116.41);
		final MainActivity home = login("13800000012", "secret1");
		waitTitle(home, "Mine");
		home.leftButton2.performClick();
		ShadowActivity.IntentForResult scan = startedForResult(home, ScanCodeActivity.class);
		shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("userId", "hello"));
		waitToast(R.string.unrecognised_code);
		shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("userId", "backey://MD5NEW1"));
		assertEquals("MD5NEW1", started(home, AddDeviceMd5Activity.class).getStringExtra("deviceId"));
		shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("userId", "backey://GROUP-" + token));
		waitToast(R.string.bind_success);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return com.rensara.sshome.cache.FileCache.getCacheGroupList().size() == 2;
			}
		});
		home.findViewById(R.id.iv_custom).performClick(); // the first tap shows the guide
		home.findViewById(R.id.iv_custom).performClick();
		ListView groups = (ListView) popup().getContentView().findViewById(R.id.lv_group);
		for (int i = 0; i < groups.getAdapter().getCount(); i++)
			if ("Family".equals(((com.rensara.sshome.model.GroupListItem) groups.getAdapter().getItem(i)).getGroupName()))
				shadowOf(groups).performItemClick(i);
		assertEquals("Family", title(home));
		final String watch = s[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return MainActivity.groupMemberIds.contains(watch);
			}
		});
		// the map takes a batch of positions at most every 3 s; the next poll comes after the interval
		Thread.sleep(3100);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
		marker(watch);
	}

	@Test
	public void targetNavigationAndPlacePicker() throws Exception {
		final String[] s = owner();
		api("friendgroup/updateGroupInfo.action", "groupId=" + s[0] + "&targetName=Park&lat=39.8&lon=116.3&cTargetAddress=Park");
		here(39.91, 116.41);
		MainActivity home = login("13800000011", "secret1");
		runStartedService(LocationService.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return MainActivity.targetMarker != null && "Park".equals(MainActivity.targetMarker.getTitle());
			}
		});
		View w = home.getInfoWindow(MainActivity.targetMarker);
		assertEquals(home.getString(R.string.km), ((TextView) w.findViewById(R.id.tv_distance_unit)).getText().toString());
		w.findViewById(R.id.llayout_middle_button).performClick();
		started(home, SimpleNaviActivity.class);
		w.findViewById(R.id.llayout_right_button).performClick();
		ShadowActivity.IntentForResult pick = startedForResult(home, PickAddrActivity.class);
		assertEquals(3, pick.requestCode);
		// picked where the phone is, as the AMap map gives it (GCJ-02): the window says a few metres
		com.amap.api.maps.model.LatLng at = com.rensara.sshome.utils.Utils.wgs84ToGcj02(new com.amap.api.maps.model.LatLng(39.91, 116.41));
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("targetName", "School")
				.putExtra("cTargetAddress", "School Road").putExtra("lat", at.latitude).putExtra("lon", at.longitude));
		appSession();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "School".equals(JSON.parseObject(result(api("friendgroup/findgroupDetailInfo.action",
						"groupId=" + s[0]))).getString("targetName")) && "School".equals(MainActivity.targetMarker.getTitle());
			}
		});
		w = home.getInfoWindow(MainActivity.targetMarker);
		assertEquals(home.getString(R.string.meters), ((TextView) w.findViewById(R.id.tv_distance_unit)).getText().toString());
		assertTrue(Integer.parseInt(((TextView) w.findViewById(R.id.tv_distance)).getText().toString()) <= 5);
	}

	@Test
	public void arcMenuChatAndForcedLogout() throws Exception {
		String[] s = owner();
		here(39.91, 116.41);
		MainActivity home = login("13800000011", "secret1");
		waitTitle(home, "Family");
		arcItem(home, R.string.action_groups_list).performClick();
		Intent detail = started(home, GroupDetailActivity.class);
		assertEquals(s[0], detail.getStringExtra("groupId"));
		assertTrue(detail.getBooleanExtra("isGroupHost", false));
		arcItem(home, R.string.lost_mode).performClick();
		assertEquals(s[0], started(home, ModifyGroupMemberActivity.class).getStringExtra("groupId"));
		arcItem(home, R.string.info_device).performClick(); // share the group
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return popup() != null && popup().isShowing() && popup().getContentView().findViewById(R.id.cancel_arrow) != null;
			}
		});
		popup().dismiss();
		home.messageButton.performClick(); // the first tap shows the guide
		home.messageButton.performClick();
		Intent chat = started(home, EaseConversationListActivity.class);
		assertEquals("hxgroup" + s[0].toLowerCase(), chat.getStringExtra("targetId"));
		// the account logs in elsewhere: the next request gets code 100 and the app logs out
		post("account/login.action", "loginname=13800000011&password=secret1");
		arcItem(home, R.string.info_device).performClick();
		waitPopup(home, home.getString(R.string.user_no_exist));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		started(home, LoginActivity.class);
	}

	@Test
	public void backgroundWorkFirstGroupNeedsNicknameAndDoubleBackExits() throws Exception {
		final String me = account("13800000013", "");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		here(30.2, 120.2);
		ActivityController<MainActivity> c = loginTo(MainActivity.class, "13800000013");
		MainActivity home = c.get();
		java.util.List<String> services = new java.util.ArrayList<String>();
		Intent i;
		Intent loc = null;
		while ((i = shadowOf(home).getNextStartedService()) != null) {
			services.add(i.getComponent().getClassName());
			if (loc == null && i.getComponent().getClassName().equals(LocationService.class.getName()))
				loc = i;
		}
		assertTrue(services.contains(com.rensara.sshome.sos.SOSService.class.getName()));
		assertEquals(60, loc.getIntExtra("interval", 0)); // the login's iInterval
		Robolectric.buildService(LocationService.class, loc).create().startCommand(0, 1);
		appSession();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return myTrackPoints(me) == 1;
			}
		});
		assertEquals("[]", result(api("track/findAlarmInfo.action", "ids=" + me))); // a plain upload is no SOS
		boolean ble = false;
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms())
			ble |= a.getIntervalMs() == 15000;
		assertTrue(ble);
		// no group yet: creating one needs a nickname
		home.findViewById(R.id.iv_custom).performClick(); // the first tap shows the guide
		home.findViewById(R.id.iv_custom).performClick();
		waitPopup(home, home.getString(R.string.empty_nickname));
		assertEquals(null, shadowOf(home).peekNextStartedActivity());
		api("user/modifyUserInfo.action", "cName=Dan");
		c.pause().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Dan".equals(SafeCloudApp.getMyInfo().getCName());
			}
		});
		home.findViewById(R.id.iv_custom).performClick();
		started(home, ChooseGroupTypeActivity.class);
		// Back twice leaves the app
		home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(home.getString(R.string.back_again_to_exit), ShadowToast.getTextOfLatestToast());
		assertTrue(!home.isFinishing());
		home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	/** LocationService keeps the address and city that the phone's Geocoder gives for its fix (check-in, offline maps). */
	@Test
	@org.robolectric.annotation.Config(shadows = AppTestBase.HostGeocoder.class)
	public void locationKeepsGeocodedAddress() throws Exception {
		here(30.2, 120.2, "1 Lake Road", "Hangzhou");
		Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
		assertEquals("1 Lake Road", PrefsUtils.getAddress());
		assertEquals("Hangzhou", PrefsUtils.getCity());
	}
}
