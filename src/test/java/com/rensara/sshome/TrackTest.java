package com.rensara.sshome;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.rensara.sshome.model.FunctionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Tracks, fences, alarms and navigation of a device, the device played through the backend stand-in. */
public class TrackTest extends AppTestBase {
    static final String SN = "SN00000000TRACK1";

    /**
     * Each test starts as a new process would: no receivers or navigation listeners left over from
     * the screens of the test before (their static holders outlive a test).
     */
    @org.junit.Before
    public void freshProcess() throws Exception {
        java.lang.reflect.Field f = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
        com.amap.api.navi.AMapNavi.getInstance(RuntimeEnvironment.getApplication()).destroy();
    }

    /** Posts an action as the signed-in user; returns the reply's result. */
    static String call(String action, String form) throws Exception {
        return JSON.parseObject(post(action, "ak=" + SafeCloudApp.getMyLoginInfo().getCAk() + "&" + form))
                .getString("result");
    }

    MainActivity home;

    /** Registers and logs in Ann, who binds the device "Granny"; returns the device id. */
    String annWithDevice() throws Exception {
        registerAccount("13800000011", "Ann", "secret1");
        home = login("13800000011", "secret1");
        return JSON.parseObject(call("device/registerDevice.action", "sn=" + SN + "&regType=1&cName=Granny"))
                .getString("id");
    }

    /** The device screen as the group and home screens open it. */
    static DeviceDetailActivity openDevice(String dev) throws Exception {
        final DeviceDetailActivity d = Robolectric.buildActivity(DeviceDetailActivity.class,
                new Intent().putExtra("friendId", dev).putExtra("regType", 1)).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return d.userInfo != null && d.funcGrid.getAdapter() != null && d.funcGrid.getAdapter().getCount() > 0;
            }
        });
        return d;
    }

    /** Clicks the function button of the given index in a grid or list of FunctionButtons. */
    static void clickFunction(AdapterView<?> grid, int index) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (((FunctionButton) grid.getAdapter().getItem(i)).getIndex() == index) {
                grid.performItemClick(null, i, i);
                return;
            }
        fail("no function " + index);
    }

    static PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    static String popupText() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return popup() != null && popup().getContentView().findViewById(R.id.info_text) != null;
            }
        });
        String s = ((TextView) popup().getContentView().findViewById(R.id.info_text)).getText().toString();
        popup().dismiss();
        return s;
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.title)).getText().toString();
    }

    /** What the map stand-in holds besides markers: lines, areas, circles. */
    @SuppressWarnings("unchecked")
    static List<Object> overlays(Object map) throws Exception {
        java.lang.reflect.Field f = map.getClass().getDeclaredField("overlays");
        f.setAccessible(true);
        return new ArrayList<Object>((List<Object>) f.get(map));
    }

    /** Picks a day in the track screen's date picker as a user does. */
    static void pickDay(final TrackMapActivity map, Calendar day) throws Exception {
        map.findViewById(R.id.img_date_line).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return map.datePickerDialog.getView() != null;
            }
        });
        DatePickerDialog d = map.datePickerDialog;
        d.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        d.getView().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
    }

    @Test
    public void dayTrackOnMapAndAsList() throws Exception {
        String dev = annWithDevice();
        BackendServer.devicePosition(SN, 30.0, 120.0, 80, false);
        BackendServer.devicePosition(SN, 30.01, 120.01, 79, false);
        BackendServer.devicePosition(SN, 30.02, 120.03, 78, false);
        DeviceDetailActivity detail = openDevice(dev);
        clickFunction(detail.funcGrid, 0);
        final TrackMapActivity map = next(detail, TrackMapActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return map.markers.size() == 3 && map.aMap.getMapScreenMarkers().size() == 3;
            }
        });
        assertTrue(title(map).endsWith(new java.text.SimpleDateFormat("MM-dd").format(new java.util.Date())));
        assertEquals(2, map.polylines.size());
        assertEquals(3, map.aMap.getMapScreenMarkers().size());

        map.findViewById(R.id.right_button).performClick();
        final TrackListActivity list = next(map, TrackListActivity.class);
        final ListView rows = (ListView) list.findViewById(R.id.listView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter() != null;
            }
        });
        assertEquals(3, rows.getAdapter().getCount());
        assertTrue(map.isFinishing());
        list.findViewById(R.id.right_button).performClick();
        assertEquals(dev, next(list, TrackMapActivity.class).targetId);
    }

    @Test
    public void trackDayRules() throws Exception {
        String dev = annWithDevice();
        BackendServer.devicePosition(SN, 30.0, 120.0, 80, false);
        DeviceDetailActivity detail = openDevice(dev);
        clickFunction(detail.funcGrid, 0);
        final TrackMapActivity map = next(detail, TrackMapActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return map.markers.size() == 1;
            }
        });
        String today = title(map);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        pickDay(map, day);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_future_day), popupText());
        assertEquals(today, title(map));

        day.add(Calendar.DAY_OF_MONTH, -2);
        pickDay(map, day);
        assertEquals("Granny did not move on this day", popupText());
        assertEquals(0, map.markers.size());
        assertNotEquals(today, title(map));

        // the account signs in elsewhere: the next load logs this one out
        post("account/login.action", "loginname=13800000011&password=secret1");
        day.add(Calendar.DAY_OF_MONTH, 1);
        pickDay(map, day);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_login_fail_logout_later), popupText());
        next(map, LoginActivity.class);
    }

    /** A group of Ann's with the device and a target: the device's fence. */
    static String fence(String dev, String name, double lat, double lon) throws Exception {
        return JSON.parseObject(call("friendgroup/addGroup.action", "groupName=" + name + "&ids=" + dev + "&targetName="
                + name + "&cTargetAddress=1+" + name + "+Road&lat=" + lat + "&lon=" + lon)).getString("id");
    }

    /** Mean of an area's corners. */
    static double[] centre(Object polygon) {
        double lat = 0, lon = 0;
        List<com.amap.api.maps.model.LatLng> l = ((com.amap.api.maps.model.Polygon) polygon).getPoints();
        for (com.amap.api.maps.model.LatLng p : l) {
            lat += p.latitude / l.size();
            lon += p.longitude / l.size();
        }
        return new double[] { lat, lon };
    }

    @Test
    public void fencesOfADevice() throws Exception {
        String dev = annWithDevice();
        fence(dev, "Home", 30.0, 120.0);
        fence(dev, "School", 30.05, 120.05);
        DeviceDetailActivity detail = openDevice(dev);
        clickFunction(detail.funcGrid, 1);
        SmartFenceListActivity list = next(detail, SmartFenceListActivity.class);
        final ListView rows = (ListView) list.findViewById(R.id.listView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter() != null;
            }
        });
        assertEquals(2, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        final SmartFenceMapActivity map = next(list, SmartFenceMapActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return overlays(map.aMap).size() == 1;
            }
        });
        assertEquals("Home", title(map));
        assertTrue(map.txtAddress.getText().toString().contains("1 Home Road"));
        com.amap.api.maps.model.LatLng home = com.rensara.sshome.utils.Utils.wgs84ToGcj02(
                new com.amap.api.maps.model.LatLng(30.0, 120.0));
        assertTrue(((com.amap.api.maps.model.Polygon) overlays(map.aMap).get(0)).getPoints().size() > 2);
        assertEquals(home.latitude, centre(overlays(map.aMap).get(0))[0], 1e-4);
        assertEquals(home.longitude, centre(overlays(map.aMap).get(0))[1], 1e-4);

        map.findViewById(R.id.mLayoutTriangle).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return map.fencePopup != null && map.fencePopup.isShowing();
            }
        });
        ListView fences = (ListView) map.fencePopup.getContentView().findViewById(R.id.mListView);
        assertEquals(2, fences.getAdapter().getCount());
        fences.performItemClick(null, 1, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return overlays(map.aMap).size() == 1 && centre(overlays(map.aMap).get(0))[0] > 30.04;
            }
        });
        assertEquals("School", title(map));
        assertFalse(map.fencePopup.isShowing());
    }

    /** The device screen's alarm row, once the home's alarm watch has reported the alarm. */
    AlarmDisplayActivity openAlarm(final DeviceDetailActivity detail, String text) throws Exception {
        runStartedService(com.rensara.sshome.sos.SOSService.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return detail.alarmInfoLayout.getVisibility() == android.view.View.VISIBLE;
            }
        });
        assertEquals(text, detail.alarmInfoText.getText().toString());
        detail.alarmInfoLayout.performClick();
        final AlarmDisplayActivity alarm = next(detail, AlarmDisplayActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return alarm.marker != null && (alarm.aMap == null || !alarm.aMap.getMapScreenMarkers().isEmpty());
            }
        });
        assertEquals(text, ((TextView) alarm.findViewById(R.id.alarm_content)).getText().toString());
        assertEquals("Granny", alarm.aMap == null ? alarm.marker.getGoogleItem().getTitle()
                : alarm.aMap.getMapScreenMarkers().get(0).getTitle());
        assertTrue(alarm.marker.isInfoWindowShown());
        return alarm;
    }

    static void assertAt(double lat, double lon, com.amap.api.maps.model.LatLng p) {
        com.amap.api.maps.model.LatLng g = com.rensara.sshome.utils.Utils.wgs84ToGcj02(
                new com.amap.api.maps.model.LatLng(lat, lon));
        assertEquals(g.latitude, p.latitude, 1e-5);
        assertEquals(g.longitude, p.longitude, 1e-5);
    }

    @Test
    public void fenceAlarmShowsPositionAndFence() throws Exception {
        String dev = annWithDevice();
        fence(dev, "Home", 30.0, 120.0);
        BackendServer.devicePosition(SN, 30.0, 120.0, 80, false);
        BackendServer.devicePosition(SN, 30.02, 120.0, 80, false);
        DeviceDetailActivity detail = openDevice(dev);
        final AlarmDisplayActivity alarm = openAlarm(detail, "Granny left Home");
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return overlays(alarm.aMap).size() == 1;
            }
        });
        assertAt(30.02, 120.0, alarm.marker.getPosition().getAMapItem());
        com.amap.api.maps.model.Circle c = (com.amap.api.maps.model.Circle) overlays(alarm.aMap).get(0);
        assertAt(30.0, 120.0, c.getCenter());
        assertEquals(500, c.getRadius(), 0);
        // seen: the backend marks the alarm's message read
        assertTrue(BackendServer.messagesFor(SafeCloudApp.getMyLoginInfo().getId()).contains("\"iReadState\":\"2\""));
    }

    @Test
    public void fenceAlarmIsPushedAndOpensMessageCentre() throws Exception {
        ChatTest.bindPush("pushAnn");
        String dev = annWithDevice();
        fence(dev, "Home", 30.0, 120.0);
        BackendServer.devicePosition(SN, 30.0, 120.0, 80, false);
        BackendServer.devicePosition(SN, 30.02, 120.0, 80, false);
        final android.app.NotificationManager nm = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !shadowOf(nm).getAllNotifications().isEmpty();
            }
        });
        android.app.Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Granny left Home", n.extras.getString(android.app.Notification.EXTRA_TEXT));
        assertEquals(MessageCenterActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void sosRaisesEmergencyAndAlarm() throws Exception {
        String dev = annWithDevice();
        DeviceDetailActivity detail = openDevice(dev);
        BackendServer.devicePosition(SN, 30.03, 120.04, 15, true);
        AlarmDisplayActivity alarm = openAlarm(detail, "Granny asks for help (SOS)");
        assertAt(30.03, 120.04, alarm.marker.getPosition().getAMapItem());
        assertEquals(0, overlays(alarm.aMap).size());

        EmergencyActivity sos = next(detail, EmergencyActivity.class);
        assertTrue(((TextView) sos.findViewById(R.id.tv_emergency)).getText().toString().startsWith("Granny asks for help!"));
        sos.findViewById(R.id.btn_view).performClick();
        assertEquals(dev, next(sos, DeviceDetailActivity.class).deviceId);
    }

    @Test
    public void navigateToDevice() throws Exception {
        String dev = annWithDevice();
        BackendServer.devicePosition(SN, 30.05, 120.0, 80, false);
        // the phone's own fix, as the home's location service takes it
        android.location.LocationManager lm = (android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location me = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        me.setLatitude(30.0);
        me.setLongitude(120.0);
        me.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(me);
        runStartedService(com.rensara.sshome.location.LocationService.class);

        DeviceDetailActivity detail = openDevice(dev);
        detail.findViewById(R.id.func_group_basic).performClick();
        FuncListActivity funcs = next(detail, FuncListActivity.class);
        clickFunction(funcs.lvFuncs, 6);
        final SimpleNaviActivity navi = next(funcs, SimpleNaviActivity.class);
        List<com.amap.api.maps.model.LatLng> route = ((com.amap.api.maps.model.Polyline) overlays(
                navi.mapView.getMap()).get(0)).getPoints();
        assertAt(30.0, 120.0, route.get(0));
        assertAt(30.05, 120.0, route.get(route.size() - 1));
        assertAt(30.05, 120.0, navi.mapView.getMap().getMapScreenMarkers().get(0).getPosition());
        assertEquals("Distance: 5.6 km", ((TextView) navi.findViewById(R.id.navi_distance)).getText().toString());
    }

    /** Ann and her friend Bob, an app user; Ann logs in. Returns Bob's login (id, cAk). */
    JSONObject annWithFriendBob() throws Exception {
        registerAccount("13800000011", "Ann", "secret1");
        registerAccount("13800000012", "Bob", "secret2");
        JSONObject bob = JSON.parseObject(JSON.parseObject(post("account/login.action",
                "loginname=13800000012&password=secret2")).getString("result"));
        JSONObject ann = JSON.parseObject(JSON.parseObject(post("account/login.action",
                "loginname=13800000011&password=secret1")).getString("result"));
        post("friendship/sendFriendRequest.action", "ak=" + bob.getString("cAk") + "&addType=1&friendId=" + ann.getString("id"));
        post("friendship/addFriend.action", "ak=" + ann.getString("cAk") + "&friendId=" + bob.getString("id"));
        home = login("13800000011", "secret1");
        return bob;
    }

    /** An app user's alarm and track, through the friend screen's own row and function grid. */
    @Test
    public void friendsAlarmAndTrack() throws Exception {
        JSONObject bob = annWithFriendBob();
        // Bob's phone reports an SOS, as its location service uploads it
        post("track/uploadClientPositioning.action", "ak=" + bob.getString("cAk") + "&lat=30.01&lon=120.02&sos=1");
        final AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class,
                new Intent().putExtra("friendId", bob.getString("id"))).setup().get();
        runStartedService(com.rensara.sshome.sos.SOSService.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return detail.alarmLayout.getVisibility() == android.view.View.VISIBLE;
            }
        });
        next(detail, EmergencyActivity.class);
        detail.alarmLayout.performClick();
        final AlarmDisplayActivity alarm = next(detail, AlarmDisplayActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return alarm.marker != null && (alarm.aMap == null || !alarm.aMap.getMapScreenMarkers().isEmpty());
            }
        });
        assertEquals("Bob", alarm.aMap.getMapScreenMarkers().get(0).getTitle());
        assertAt(30.01, 120.02, alarm.marker.getPosition().getAMapItem());

        clickFunction(detail.allFuncsGrid, 0);
        final TrackMapActivity map = next(detail, TrackMapActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return map.markers.size() == 1;
            }
        });
    }

    @Test
    public void sharedLocationOnMap() throws Exception {
        JSONObject bob = annWithFriendBob();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return com.easemob.chat.EMChatManager.getInstance().getCurrentUser() != null;
            }
        });
        // Bob shares where he is
        String bobHx = "hxid" + bob.getString("id").toLowerCase();
        com.easemob.chat.EMMessage m = com.easemob.chat.EMMessage.createReceiveMessage(com.easemob.chat.EMMessage.Type.LOCATION);
        m.setFrom(bobHx);
        m.addBody(new com.easemob.chat.LocationMessageBody("1 Park Road", 30.0, 120.0));
        com.easemob.chat.ChatServer.deliver(m);

        EaseChatGroupAppActivity chat = Robolectric.buildActivity(EaseChatGroupAppActivity.class,
                new Intent().putExtra("chatType", 1).putExtra("userId", bobHx)).setup().get();
        chat.messageList.getAdapter().getView(0, null, chat.messageList).performClick();
        final AMapDisplayActivity where = next(chat, AMapDisplayActivity.class);
        assertEquals("Bob", where.marker.getTitle());
        assertEquals("1 Park Road", where.marker.getSnippet());
        assertAt(30.0, 120.0, where.marker.getPosition());
        // the map opens on Bob, with no location of the phone's own stored
        waitFor(() -> where.mapLoaded);
        assertAt(30.0, 120.0, where.map.getCameraPosition().target);
    }

    /** The same screens on the Google map, the other map the settings offer. */
    @Test
    public void trackAndFenceAlarmOnGoogleMap() throws Exception {
        String dev = annWithDevice();
        com.rensara.sshome.utils.PrefsUtils.put("map_type", 2);
        fence(dev, "Home", 30.0, 120.0);
        BackendServer.devicePosition(SN, 30.0, 120.0, 80, false);
        BackendServer.devicePosition(SN, 30.02, 120.0, 80, false);
        DeviceDetailActivity detail = openDevice(dev);
        clickFunction(detail.funcGrid, 0);
        final TrackMapActivity map = next(detail, TrackMapActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return map.markers.size() == 2 && map.googleMap != null;
            }
        });
        assertEquals(1, map.polylines.size());
        final AlarmDisplayActivity alarm = openAlarm(detail, "Granny left Home");
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return overlays(alarm.googleMap).size() == 1;
            }
        });
        com.google.android.gms.maps.model.Circle c = (com.google.android.gms.maps.model.Circle) overlays(alarm.googleMap).get(0);
        assertAt(30.0, 120.0, new com.amap.api.maps.model.LatLng(c.getCenter().latitude, c.getCenter().longitude));
        assertEquals(500, c.getRadius(), 0);
    }
}
