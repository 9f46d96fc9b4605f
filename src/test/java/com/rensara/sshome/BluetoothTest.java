package com.rensara.sshome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rensara.sshome.bluetooth.BLEDeviceScanService;
import com.rensara.sshome.utils.Utils;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** The Bluetooth screens and the background anti-lost, with Robolectric's Bluetooth shadows as the tags. */
public class BluetoothTest extends AppTestBase {

    /** AppTestBase.login, with time for the home screen's first start on a busy host. */
    static MainActivity signIn(String phone) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.username)).setText(phone);
        ((android.widget.EditText) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.login_btn).performClick();
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
                && shadowOf(login).peekNextStartedActivity() == null; Thread.sleep(20))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return next(login, MainActivity.class);
    }

    /** Registers a user owning one device with the given md5, and logs in through the app. */
    static String ownerWithDevice(String phone, String md5) throws Exception {
        registerAccount(phone, "Ann", "secret1");
        String ak = JSON.parseObject(JSON.parseObject(post("account/login.action", "loginname=" + phone
                + "&password=secret1&loginType=1")).getString("result")).getString("cAk");
        String id = JSON.parseObject(JSON.parseObject(post("device/registerDevice.action", "ak=" + ak + "&md5="
                + md5 + "&regType=1&cName=Grandpa")).getString("result")).getString("id");
        signIn(phone);
        final String m = md5;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Utils.getUserInfoByMd5(m) != null;
            }
        });
        SafeCloudApp.setLostMonitor(null);
        SafeCloudApp.getLastDeviceList().clear();
        return id;
    }

    /** Runs the scan service the app started; the given tags answer its LE scan until the period ends. */
    BLEDeviceScanService service;

    /** Runs the scan service the app started (one instance, as Android keeps it); the given tags answer its LE scan until the period ends. */
    void scan(BluetoothAdapter adapter, BluetoothDevice... tags) {
        Intent started = started(BLEDeviceScanService.class);
        if (service == null)
            service = Robolectric.buildService(BLEDeviceScanService.class, started).create().get();
        service.onStartCommand(started, 0, 1);
        inRange(adapter, tags);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(started.getIntExtra("scanPeriod", 10)));
    }

    static BLEDeviceScanActivity openScanScreen() throws Exception {
        // MainActivity's "more" button opens the menu (request 4); its Bluetooth row opens the scan screen
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ListView items = (ListView) menu.findViewById(R.id.listView);
        shadowOf(items).performItemClick(3);
        return next(menu, BLEDeviceScanActivity.class);
    }

    static TextView row(BLEDeviceScanActivity a, int list, int i) {
        ListView lv = (ListView) a.findViewById(list);
        return (TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.txt_md5);
    }

    @Test
    public void scanShowsMineAndOthersAndOpensMine() throws Exception {
        String id = ownerWithDevice("13800000021", "AB12CD34");
        BluetoothAdapter adapter = bluetoothOn();
        BLEDeviceScanActivity screen = openScanScreen();
        scan(adapter, tag("00:11:22:33:44:01", ":AB12CD34"), tag("00:11:22:33:44:02", ":FFEE0011"),
                tag("00:11:22:33:44:03", null));
        ListView mine = (ListView) screen.findViewById(R.id.lv_my_device);
        assertEquals(1, mine.getAdapter().getCount());
        assertEquals("Grandpa", row(screen, R.id.lv_my_device, 0).getText().toString());
        assertEquals(1, ((ListView) screen.findViewById(R.id.lv_other_device)).getAdapter().getCount());
        assertEquals("FFEE0011", row(screen, R.id.lv_other_device, 0).getText().toString());

        shadowOf(mine).performItemClick(0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getStringExtra("friendId"));
    }

    static android.view.View rowView(BLEDeviceScanActivity a, int list, int i, int id) {
        ListView lv = (ListView) a.findViewById(list);
        return lv.getAdapter().getView(i, null, lv).findViewById(id);
    }

    static String akOf(String phone) throws Exception {
        return JSON.parseObject(JSON.parseObject(post("account/login.action", "loginname=" + phone
                + "&password=secret1&loginType=1")).getString("result")).getString("cAk");
    }

    @Test
    public void bindOtherDevice() throws Exception {
        // a tag bound to another account answers 302: the bind request is refused with a toast
        registerAccount("13800000032", "Bob", "secret1");
        post("device/registerDevice.action", "ak=" + akOf("13800000032") + "&md5=BB000002&regType=1&cName=Rex");
        ownerWithDevice("13800000031", "AB000001");
        BluetoothAdapter adapter = bluetoothOn();
        BLEDeviceScanActivity screen = openScanScreen();
        scan(adapter, tag("00:11:22:33:45:01", ":FFEE0022"), tag("00:11:22:33:45:02", ":BB000002"));

        rowView(screen, R.id.lv_other_device, 1, R.id.imgBond).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.getString(R.string.bind_request_failed)
                        .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(screen.getString(R.string.bind_request_failed),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).peekNextStartedActivity());

        rowView(screen, R.id.lv_other_device, 0, R.id.imgBond).performClick();
        AddDeviceInfoActivity info = next(screen, AddDeviceInfoActivity.class);
        assertEquals("FFEE0022", info.getIntent().getStringExtra("md5"));
        assertTrue(info.getIntent().getBooleanExtra("showTel", false));
    }

    @Test
    public void antiLostMonitorNotifiesLostTag() throws Exception {
        ownerWithDevice("13800000041", "AB000004");
        BluetoothAdapter adapter = bluetoothOn();
        BLEDeviceScanActivity screen = openScanScreen();
        BluetoothDevice mine = tag("00:11:22:33:46:01", ":AB000004");
        scan(adapter, mine);
        rowView(screen, R.id.lv_my_device, 0, R.id.imgLost).performClick();
        assertTrue(SafeCloudApp.isLostMonitor(mine.getAddress()));

        // Bluetooth on: the receiver schedules the scan every 15 s; after a scan the connect service
        // keeps the monitored tag connected, and its loss is notified once
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlarmManager am = (android.app.AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ALARM_SERVICE);
        android.app.PendingIntent alarm = shadowOf(am).peekNextScheduledAlarm().operation;
        assertEquals(15000L, shadowOf(am).peekNextScheduledAlarm().interval);
        RuntimeEnvironment.getApplication().startService(shadowOf(alarm).getSavedIntent());
        scan(adapter, mine);
        Robolectric.buildService(com.rensara.sshome.bluetooth.BLEDeviceConnectService.class,
                started(com.rensara.sshome.bluetooth.BLEDeviceConnectService.class)).create().startCommand(0, 1);
        assertEquals(1, shadowOf(mine).getBluetoothGatts().size());
        shadowOf(mine).simulateGattConnectionChange(0, android.bluetooth.BluetoothProfile.STATE_CONNECTED);
        SafeCloudApp.setLostHintSilent(true); // LostAudioActivity: the alert's sound is off
        shadowOf(mine).simulateGattConnectionChange(0, android.bluetooth.BluetoothProfile.STATE_DISCONNECTED);
        android.app.NotificationManager nm = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        android.app.Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(screen.getString(R.string.lost_device, "Grandpa"), shadowOf(n).getContentText().toString());
        assertEquals(0, n.defaults & android.app.Notification.DEFAULT_SOUND);
        assertEquals(BLEDeviceScanActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertFalse(SafeCloudApp.isLostMonitor(mine.getAddress()));

        // Bluetooth off: the scan service is told to stop and the schedule is cancelled
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, started(BLEDeviceScanService.class).getIntExtra("stateOn", 0));
        assertEquals(null, shadowOf(am).peekNextScheduledAlarm());
    }

    @Test
    public void lostSoundAndBluetoothOffRequest() throws Exception {
        ownerWithDevice("13800000051", "AB000005");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BLEDeviceScanActivity screen = openScanScreen();
        org.robolectric.shadows.ShadowActivity.IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
        screen.findViewById(R.id.iv_topLost).performClick();
        LostAudioActivity sound = next(screen, LostAudioActivity.class);
        android.widget.ToggleButton toggle = (android.widget.ToggleButton) sound.findViewById(R.id.audio_toggle);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertTrue(SafeCloudApp.isLostHintSilent());
        // refusing to turn Bluetooth on closes the screen
        shadowOf(screen).receiveResult(ask.intent, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
    }

    static double lat(String id) throws Exception {
        com.alibaba.fastjson.JSONArray l = JSON.parseArray(lastPosition(id));
        return l.isEmpty() ? 0 : l.getJSONObject(0).getDoubleValue("iLat");
    }

    static String lastPosition(String id) throws Exception {
        return JSON.parseObject(post("track/findActiveTrackList.action", "ak=" + SafeCloudApp.getMyLoginInfo().getCAk()
                + "&ids=" + id)).getString("result");
    }

    @Test
    public void scansUploadPositionsOfSeenDevices() throws Exception {
        final String id = ownerWithDevice("13800000061", "AB000006");
        com.rensara.sshome.utils.PrefsUtils.setMyLastLocation(new com.amap.api.maps.model.LatLng(31.2, 121.4), null, null);
        BluetoothAdapter adapter = bluetoothOn();
        openScanScreen();
        BluetoothDevice mine = tag("00:11:22:33:47:01", ":AB000006");
        // every upload of the phone's position is converted to WGS-84
        final double wgs = com.rensara.sshome.utils.Utils.gcj02ToWgs84(new com.amap.api.maps.model.LatLng(31.2, 121.4)).latitude;
        for (int cycle = 1; cycle <= 20; cycle++) {
            if (cycle == 17) // the phone moves
                com.rensara.sshome.utils.PrefsUtils.setMyLastLocation(new com.amap.api.maps.model.LatLng(31.3, 121.4), null, null);
            if (cycle > 1) // the 15 s alarm
                RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(),
                        BLEDeviceScanService.class).putExtra("stateOn", 1));
            scan(adapter, mine);
            final int signs = cycle / 8; // every 8th scan: the phone's position, as a sign of the devices it saw (sos 3)
            if (cycle % 8 == 0)
                waitFor(new Callable<Boolean>() {
                    public Boolean call() throws Exception {
                        return lat(id) == wgs && JSON.parseArray(JSON.parseObject(post("device/findSignHistory.action", "ak="
                                + SafeCloudApp.getMyLoginInfo().getCAk() + "&optId=" + id)).getString("result")).size() == signs;
                    }
                });
            if (cycle == 19)
                assertEquals(wgs, lat(id), 0);
        }
        // the devices seen, at the phone's new position converted to WGS-84
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return lat(id) != 31.3 && Math.abs(lat(id) - 31.3) < 0.01;
            }
        });
    }

    @Test
    public void classicSearchListsAndWatchesTags() throws Exception {
        ownerWithDevice("13800000071", "AB000007");
        bluetoothOn();
        android.app.Application app = RuntimeEnvironment.getApplication();
        org.robolectric.android.controller.ActivityController<BTDevicesSearchActivity> search =
                Robolectric.buildActivity(BTDevicesSearchActivity.class).setup();
        BTDevicesSearchActivity screen = search.get();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        BluetoothDevice mine = tag("00:11:22:33:48:01", "backey://AB000007");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, mine));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, tag("00:11:22:33:48:02", "Speaker")));
        shadowOf(Looper.getMainLooper()).idle();
        ListView my = (ListView) screen.findViewById(R.id.lv_my_device);
        ListView other = (ListView) screen.findViewById(R.id.lv_other_device);
        assertEquals(1, my.getAdapter().getCount());
        assertEquals("Grandpa", ((TextView) my.getAdapter().getView(0, null, my).findViewById(R.id.txt_md5)).getText().toString());
        assertEquals("Speaker", ((TextView) other.getAdapter().getView(0, null, other).findViewById(R.id.txt_md5)).getText().toString());
        my.getAdapter().getView(0, null, my).findViewById(R.id.imgLost).performClick();
        assertTrue(SafeCloudApp.isLostMonitor(mine.getAddress()));

        // discovery over: the watched tag is connected; when it drops, the user is told
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(mine).getBluetoothGatts().size());
        // a new search closes the last one's connections before it connects again
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, mine));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(shadowOf(mine).getBluetoothGatts().get(0)).isClosed());
        assertEquals(2, shadowOf(mine).getBluetoothGatts().size());
        shadowOf(mine).simulateGattConnectionChange(0, android.bluetooth.BluetoothProfile.STATE_DISCONNECTED);
        android.app.NotificationManager nm = (android.app.NotificationManager) app
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        android.app.Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(screen.getString(R.string.lost_device, "Grandpa"), shadowOf(n).getContentText().toString());
        assertFalse(SafeCloudApp.isLostMonitor(mine.getAddress()));

        // a search that finds nothing says so
        BTDevicesSearchActivity empty = Robolectric.buildActivity(BTDevicesSearchActivity.class).setup().get();
        search.pause().stop().destroy();
        assertTrue(shadowOf(shadowOf(mine).getBluetoothGatts().get(1)).isClosed());
        org.robolectric.shadows.ShadowToast.reset();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(empty.getString(R.string.nosearchdevice), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
