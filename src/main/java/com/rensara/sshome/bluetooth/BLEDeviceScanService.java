/*
 * Runs timed Bluetooth LE scans and hands the results to the rest of the app. A start command
 * turns scanning on or off and sets the scan length; an enabled start clears the collected
 * devices, starts a scan and schedules scanRunnable after the scan period. The scan callback
 * collects named devices into a static list. When the period ends, the runnable stops the scan,
 * publishes the list as the app's last device list, broadcasts the stop and starts the reconnect
 * service. Every few periods it also uploads the current location for recognised devices.
 */
package com.rensara.sshome.bluetooth;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.amap.api.maps.model.LatLng;
import com.orhanobut.logger.Logger;
import com.rensara.sshome.BLEDeviceScanActivity;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.BackeyPost;
import com.rensara.sshome.http.RequestManager;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.BLEDeviceInfo;
import com.rensara.sshome.model.BTDeviceSearchResult;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.utils.BluetoothUtils;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BLEDeviceScanService extends Service {
    public BLEDeviceScanService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        return null;
    }
    /**
     * Shared by the scan callback and scanRunnable; every access in this class locks on the class
     * object.
     */
    static ArrayList<BLEDeviceInfo> scannedDevices=new ArrayList<BLEDeviceInfo>();

    @Override
    public void onCreate() {
        bluetoothUtils = new BluetoothUtils(this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.i("tkwan","onStartCommand");
        // Use this check to determine whether BLE is supported on the
        // device.
        // Then you can selectively disable BLE-related features.
        if (!(this.bluetoothUtils.isBluetoothLeSupported())) {
            L.i("tkwan","not support ble");
        }
        else {
            if (intent != null) {
                // stateOn 1 enables scanning and 2 disables it; any other value, including a
                // missing extra, keeps the current setting.
                int on = intent.getIntExtra("stateOn", 0);
                if (on == 1) {
                    scanEnabled = true;
                } else if (on == 2)
                    scanEnabled = false;
                // The extra is in seconds and defaults to 10, so any non-null intent without it
                // resets the period to 10000 ms.
                scanPeriod = intent.getIntExtra("scanPeriod", 10) * 1000;
            }

            if (scanEnabled) {
                // If Bluetooth is off, an enabled start does nothing and no end-of-scan callback
                // is scheduled.
                if (bluetoothUtils.isBluetoothOn())// check bluetooth on point.
                {
                    // Any running scan is stopped before the list is cleared, so results from an
                    // earlier scan cannot land in the new round. Removing the pending runnable
                    // keeps a single end-of-scan callback.
                    bluetoothUtils.getBluetoothAdapter().stopLeScan(leScanCallback);
                    synchronized (BLEDeviceScanService.class) {
                        scannedDevices.clear();
                    }
                    bluetoothUtils.getBluetoothAdapter().startLeScan(leScanCallback);
                    this.handler.removeCallbacks(scanRunnable);
                    L.i("tkwan", "startLeScan");
                    this.handler.postDelayed(scanRunnable, scanPeriod);
                }
            }
            else {
                    // Disabling also empties the app's last device list so no stale devices
                    // remain, and drops the pending end-of-scan callback so it cannot republish
                    // results.
                    bluetoothUtils.getBluetoothAdapter().stopLeScan(leScanCallback);
                    SafeCloudApp.getLastDeviceList().clear();//清除上次扫描数据。
                    sendBroadcast(new Intent(BLEDeviceScanActivity.scanStopAction));
                    this.handler.removeCallbacks(scanRunnable);
                }
        }

        // The default result lets the system restart the service with a null intent, which is why
        // extras are read only from a non-null intent.
        return super.onStartCommand(intent, flags, startId);
    }

    BluetoothUtils bluetoothUtils;

    private BluetoothAdapter.LeScanCallback leScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                // Called for each advertisement received, so one device can be added several times
                // in a round; devices without a name are not collected.
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi,
                                     byte[] scanRecord) {
                    L.i("tkwan:onLeScan:"+ device.getAddress());
                    L.i("tkwan:onLeScan:" + device.getAddress());

                    BLEDeviceInfo ble=new BLEDeviceInfo();
                    ble.setDevice(device);

                    if (device != null) {
                        Logger.i("found Device: " + device.getAddress());

                        BTDeviceSearchResult result = new BTDeviceSearchResult();
                        if (device.getName() != null) {
                            synchronized (BLEDeviceScanService.class) {
                                scannedDevices.add(ble);
                            }
                        }
                    } else {
                        L.i("Could not get parcelable extra from device: " + BluetoothDevice.EXTRA_DEVICE);
                    }
                }
            };
    /**
     * Static and public, so other code can see the on/off state; it starts true, so a first start
     * with no stateOn extra scans.
     */
    static public boolean scanEnabled = true;

    private Handler handler = new Handler();
    private int scanPeriod = SCAN_PERIOD;
    private static final int SCAN_PERIOD = 1000 * 10;

    /**
     * Count completed scan periods; with the default 10 s period the client upload runs every 80 s
     * and the device upload every 200 s.
     */
    int clientTicks;
    int deviceTicks;
    /**
     * Sends the last known location, converted from GCJ-02 to WGS-84, with the keys of listed
     * devices whose name contains ':' and whose key (the name without its first character) matches
     * cached user info. Keys are joined with '|' and the leading separator is stripped, so keys A
     * and B send 'A|B'. With no match, nothing is sent.
     */
    final void uploadDevicePositioning(){
        if (PrefsUtils.getMyLastLocation() == null)
            return;
        final LatLng latLng = Utils.gcj02ToWgs84(PrefsUtils.getMyLastLocation());
        final ApiParams params=new ApiParams().with("lon", latLng.longitude).with("lat", latLng.latitude);
        StringBuilder md5Str=new StringBuilder();
        for (BLEDeviceInfo ble : (List<BLEDeviceInfo>) SafeCloudApp.getLastDeviceList()) {
            if (!TextUtils.isEmpty(ble.getDevice().getName()) && ble.getDevice().getName().contains(":")) {
                CacheUserInfo info = Utils.getUserInfoByMd5(ble.getDevice().getName().substring(":".length()));
                if (info != null)
                    md5Str.append("|" + ble.getDevice().getName().substring(":".length()));
            }
        }
        if (!TextUtils.isEmpty(md5Str.toString())) {
            params.with("md5s", md5Str.toString().substring(1));
            BackeyPost sendPositionPost = new BackeyPost("track/uploadDevicePositioning.action", new Response.Listener<APIResult>() {
                @Override
                public void onResponse(APIResult response) {
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                protected Map getParams() {
                    return params;
                }
            };
            // Caching is off so each upload goes out as a fresh request; the response and any
            // error are ignored.
            sendPositionPost.setShouldCache(false);
            RequestManager.addRequest(sendPositionPost, null);
        }

    }

    /**
     * Collects the ids of recognised devices whose cached info allows the bt_sign device function,
     * joined with '|' as in the device upload, and sends them with the location and an sos value
     * of 3.
     */
    final void uploadClientPositioning(){
        if (PrefsUtils.getMyLastLocation()!=null) {
            StringBuffer optId = new StringBuffer();
            for (BLEDeviceInfo ble : (List<BLEDeviceInfo>) SafeCloudApp.getLastDeviceList()) {
                if (ble.getDevice().getName().length()<= ":".length())
                    return;//名称不长于前缀时放弃整次上传
                else {
                    CacheUserInfo info = Utils.getUserInfoByMd5(ble.getDevice().getName().substring(":".length()));
                    if (ble.getDevice().getName().contains(":") && info != null && info.getId() != null&&SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.bt_sign,info))
                        optId.append("|" + info.getId());
                }
            }
            if (!TextUtils.isEmpty(optId)) {
                final LatLng latLng = Utils.gcj02ToWgs84(PrefsUtils.getMyLastLocation());
                final ApiParams params = new ApiParams().with("lon", latLng.longitude).with("lat", latLng.latitude).with("sos", 3).with("optId", optId.substring(1));
                BackeyPost sendPositionPost = new BackeyPost("track/uploadClientPositioning.action", new Response.Listener<APIResult>() {
                    @Override
                    public void onResponse(APIResult response) {
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
                    @Override
                    protected Map getParams() {
                        return params;
                    }
                };
                sendPositionPost.setShouldCache(false);
                RequestManager.addRequest(sendPositionPost, null);
            }
        }
    }

    /**
     * Runs once per scan period, holding the class lock so the scan callback cannot add to the
     * list during the hand-over. It does nothing if scanning was disabled in the meantime, and it
     * never starts a new scan itself.
     */
    private final Runnable scanRunnable = new Runnable() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void run() {
            synchronized (BLEDeviceScanService.class) {
                L.i("tkwan", "run");
                if (scanEnabled) {
                    bluetoothUtils.getBluetoothAdapter().stopLeScan(leScanCallback);
                    SafeCloudApp.setLastDeviceList(scannedDevices);
                    BLEDeviceScanService.this.sendBroadcast(new Intent(BLEDeviceScanActivity.scanStopAction));
                    // Starting the connect service after publishing the list lets it reconnect
                    // monitored devices from this round.
                    BLEDeviceScanService.this.startService(new Intent(BLEDeviceScanService.this, BLEDeviceConnectService.class));
                    clientTicks++;
                    if (clientTicks >= 8) {
                        clientTicks = 0;
                        uploadClientPositioning();
                    }
                    deviceTicks++;
                    if (deviceTicks >= 20) {
                        deviceTicks = 0;
                        uploadDevicePositioning();
                    }
                }
            }
        }
    };

}
