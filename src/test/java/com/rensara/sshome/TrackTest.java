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

    /** Posts an action as the signed-in user; returns the reply's result. */
    static String call(String action, String form) throws Exception {
        return JSON.parseObject(post(action, "ak=" + SafeCloudApp.getMyLoginInfo().getCAk() + "&" + form))
                .getString("result");
    }

    /**
     * The version check that login makes goes to port 80, which test runs on this machine share:
     * waits until this run's backend stand-in holds it.
     */
    void ownPort80() throws Exception {
        java.lang.reflect.Field f = BackendServer.class.getDeclaredField("server80");
        f.setAccessible(true);
        for (int i = 0; f.get(null) == null; i++) {
            assertTrue("port 80 is busy", i < 100);
            Thread.sleep(300);
            pointAppAtBackend();
        }
    }

    /** Registers and logs in Ann, who binds the device "Granny"; returns the device id. */
    String annWithDevice() throws Exception {
        ownPort80();
        registerAccount("13800000011", "Ann", "secret1");
        login("13800000011", "secret1");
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
    static List<Object> overlays(AMap map) throws Exception {
        java.lang.reflect.Field f = AMap.class.getDeclaredField("overlays");
        f.setAccessible(true);
        return new ArrayList<Object>((List<Object>) f.get(map));
    }

    /** Picks a day in the track screen's date picker as a user does. */
    static void pickDay(TrackMapActivity map, Calendar day) throws Exception {
        map.findViewById(R.id.img_date_line).performClick();
        final DatePickerDialog d = (DatePickerDialog) map.getSupportFragmentManager().findFragmentByTag("datepicker");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return d != null && d.getView() != null;
            }
        });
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
                return map.markers.size() == 3;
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
}
