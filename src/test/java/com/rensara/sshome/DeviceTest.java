package com.rensara.sshome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.model.CacheUserInfo;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Test;
import backend.BackendServer;
import com.alibaba.fastjson.JSONArray;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.Robolectric;

/** The device jobs: adding a device, its detail screen, its functions and settings screens. */
public class DeviceTest extends AppTestBase {

    /** Registers and logs in a user, binds a device to it on the server; returns the device id. */
    static String ownDevice(String phone, String sn, int regType, String name) throws Exception {
        registerAccount(phone, "Ann", "secret1");
        login(phone, "secret1");
        JSONObject r = JSON.parseObject(post("device/registerDevice.action", "ak="
                + SafeCloudApp.getMyLoginInfo().getCAk() + "&sn=" + sn + "&regType=" + regType + "&cName=" + name
                + "&tel=13900000099"));
        BackendServer.devicePosition(sn, 31.23, 121.47, 80, false); // the device is on
        return JSON.parseObject(r.getString("result")).getString("id");
    }

    /** The server's record of a user or device. */
    static JSONObject serverUser(String id) throws Exception {
        JSONObject r = JSON.parseObject(post("user/findUserInfoV2.action", "ak="
                + SafeCloudApp.getMyLoginInfo().getCAk() + "&accounts=" + id));
        return JSON.parseArray(r.getString("result")).getJSONObject(0);
    }

    /** The texts of the popups the screen shows (TopBannerActivity's popup windows). */
    static String popupText(Activity a) throws Exception {
        StringBuilder b = new StringBuilder();
        for (Class<?> c = a.getClass(); c != Activity.class; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (f.getType() == PopupWindow.class) {
                    f.setAccessible(true);
                    PopupWindow w = (PopupWindow) f.get(a);
                    if (w != null && w.isShowing())
                        texts(w.getContentView(), b);
                }
        return b.toString();
    }

    private static void texts(View v, StringBuilder b) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE)
            b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texts(((ViewGroup) v).getChildAt(i), b);
    }

    static void waitPopup(final Activity a, final String text) throws Exception {
        try {
            waitFor(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return popupText(a).contains(text);
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("no popup \"" + text + "\"; shown: " + popupText(a));
        }
    }


    /** Clicks the view with the given id in the popup the screen shows. */
    static void clickInPopup(Activity a, int id) throws Exception {
        for (Class<?> c = a.getClass(); c != Activity.class; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (f.getType() == PopupWindow.class) {
                    f.setAccessible(true);
                    PopupWindow w = (PopupWindow) f.get(a);
                    if (w != null && w.isShowing() && w.getContentView().findViewById(id) != null) {
                        w.getContentView().findViewById(id).performClick();
                        return;
                    }
                }
        throw new AssertionError("no popup with that view");
    }

    /** The device screen as the friend list opens it, once it shows the device. */
    static DeviceDetailActivity openDetail(final String id, int regType) throws Exception {
        final DeviceDetailActivity d = Robolectric.buildActivity(DeviceDetailActivity.class,
                new Intent().putExtra("friendId", id).putExtra("regType", regType)).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return d.userInfo != null && d.md5Text.getText().length() > 0;
            }
        });
        return d;
    }

    /** Taps the row of a function (by its function index) in a function list. */
    static void tapFunction(FuncListActivity f, int index) {
        for (int i = 0; i < f.lvFuncs.getAdapter().getCount(); i++)
            if (((com.rensara.sshome.model.FunctionButton) f.lvFuncs.getAdapter().getItem(i)).getIndex() == index) {
                f.lvFuncs.performItemClick(null, i, i);
                return;
            }
        throw new AssertionError("no function " + index);
    }

    static String lastSms() {
        org.robolectric.shadows.ShadowSmsManager.TextSmsParams p = shadowOf(android.telephony.SmsManager.getDefault())
                .getLastSentTextMessageParams();
        return p == null ? null : p.getDestinationAddress() + ":" + p.getText();
    }

    static JSONArray commands(String id) {
        return JSON.parseArray(BackendServer.commandsSent(id));
    }

    @Test
    public void addDeviceBySerial() throws Exception {
        registerAccount("13800000021", "Ann", "secret1");
        MainActivity home = login("13800000021", "secret1");
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class,
                new Intent(home, AddDeviceActivity.class)).setup().get();
        add.findViewById(R.id.rl_pet_device).performClick();
        EditText serial = (EditText) add.findViewById(R.id.edt_device_num);
        serial.setText("abcd0123456789ef");
        add.findViewById(R.id.right_text).performClick();
        RegistDeviceActivity reg = next(add, RegistDeviceActivity.class);
        assertEquals("ABCD0123456789EF", ((TextView) reg.findViewById(R.id.bind_device_no)).getText().toString());
        ((EditText) reg.findViewById(R.id.bind_name)).setText("Rex");
        reg.findViewById(R.id.bind_confirm).performClick();
        final RegistDeviceActivity r = reg;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return r.isFinishing();
            }
        });
        JSONObject check = JSON.parseObject(post("device/checkDevice.action", ak() + "&sn=ABCD0123456789EF"));
        assertEquals(302, check.getIntValue("code"));
        CacheUserInfo dev = FileCache.getCacheUserInfo(JSON.parseObject(check.getString("result")).getString("id"));
        assertEquals("Rex", dev.getCName());
        assertEquals(2, dev.getIRegType()); // pet
    }

    /** Quick bind before login: the bind logs in the device's own account; its number and the default password log in later. */
    @Test
    public void quickBindBeforeLoginLogsInTheDeviceAccount() throws Exception {
        SafeCloudApp.clearMyLoginInfo(); // a new install: no login yet
        FastBindActivity fast = Robolectric.buildActivity(FastBindActivity.class).setup().get();
        fast.findViewById(R.id.btn_quick_scan).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(fast).getNextStartedActivityForResult();
        shadowOf(fast).getNextStartedActivity();
        shadowOf(fast).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("userId", "backey://SN0000000000QB"));
        AddDeviceMd5Activity add = next(fast, AddDeviceMd5Activity.class);
        ((EditText) add.findViewById(R.id.bind_name)).setText("Grandpa");
        add.findViewById(R.id.bind_confirm).performClick();
        next(add, MainActivity.class);
        assertEquals(302, JSON.parseObject(post("device/checkDeviceV2.action", "md5=SN0000000000QB")).getIntValue("code"));
        waitFor(() -> "SN0000000000QB".equals(com.rensara.sshome.utils.PrefsUtils.getLoginedName()));
        login("SN0000000000QB", SafeCloudApp.defaultPassword);
    }

    @Test
    public void editDeviceProfileAsOwner() throws Exception {
        final String id = ownDevice("13800000022", "SN00000000000022", 1, "Grandpa");
        org.robolectric.android.controller.ActivityController<DeviceDetailActivity> screen = Robolectric.buildActivity(
                DeviceDetailActivity.class, new Intent().putExtra("friendId", id).putExtra("regType", 1)).setup();
        final DeviceDetailActivity d = screen.get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Grandpa".equals(d.getTitleString()) && d.name1Edit.isEnabled();
            }
        });
        assertEquals("SN00000000000022", d.md5Text.getText().toString());
        // an area picked in its own screen stays picked when this screen resumes and reloads
        d.areaText.performClick();
        shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("Area", "Dongcheng").putExtra("areaid", "11,1101,"));
        screen.pause().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return windows(d).size() == 1;
            }
        });
        assertEquals("Dongcheng", d.areaText.getText().toString());
        d.name1Edit.setText("Grandma");
        assertTrue(d.findViewById(R.id.right_text).isClickable());
        d.findViewById(R.id.right_text).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "Grandma".equals(serverUser(id).getString("cName"));
            }
        });
        assertEquals("1101", serverUser(id).getString("cAd"));
    }

    @Test
    public void shutdownFromOwnerCentreSendsSmsFallback() throws Exception {
        String id = ownDevice("13800000023", "SN00000000000023", 1, "Grandpa");
        DeviceDetailActivity d = openDetail(id, 1);
        d.findViewById(R.id.other_func_layout).performClick();
        FuncListActivity f = next(d, FuncListActivity.class);
        tapFunction(f, 13);
        waitPopup(f, f.getString(R.string.confirm_shutdown));
        clickInPopup(f, R.id.confirm_btn);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lastSms() != null && lastSms().contains("POWEROFF");
            }
        });
        String cmd = commands(id).getJSONObject(0).getString("cmd");
        assertEquals("13900000099:" + cmd, lastSms());
        assertTrue(cmd.contains("POWEROFF"));
    }

    /** The device's own-centre or basic function list, opened from its device screen. */
    static FuncListActivity openFunctions(String id, int row) throws Exception {
        DeviceDetailActivity d = openDetail(id, 1);
        d.findViewById(row).performClick();
        return next(d, FuncListActivity.class);
    }

    @Test
    public void positioningFrequencyNeedsSimThenSendsSms() throws Exception {
        final String id = ownDevice("13800000024", "SN00000000000024", 1, "Grandpa");
        FuncListActivity f = openFunctions(id, R.id.func_group_basic);
        tapFunction(f, 2);
        final ChooseLocatingFrequent c = next(f, ChooseLocatingFrequent.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return c.lvFreqMode.getAdapter().getCount() == 5;
            }
        });
        // 300 s is the device's current frequency
        assertTrue(((com.rensara.sshome.model.PositionStatus) c.positions.get(1)).isbSelected());
        String before = lastSms();
        c.lvFreqMode.performItemClick(null, 3, 3);
        waitPopup(c, "30");
        clickInPopup(c, R.id.confirm_btn);
        // no SIM card in this phone: nothing is sent
        waitPopup(c, c.getString(R.string.app_none_SIM_card_warning));
        assertEquals(before, lastSms());
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) c
                .getSystemService(android.content.Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number("13800000024");
        c.lvFreqMode.performItemClick(null, 3, 3);
        waitPopup(c, "30");
        clickInPopup(c, R.id.confirm_btn);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return c.isFinishing();
            }
        });
        assertTrue(lastSms().startsWith("13900000099:") && lastSms().contains("1800"));
        JSONObject st = JSON.parseObject(post("device/findDeviceStatus.action", "ak="
                + SafeCloudApp.getMyLoginInfo().getCAk() + "&optId=" + id));
        assertEquals(1800, JSON.parseObject(st.getString("result")).getIntValue("interval"));
    }

    @Test
    public void accuratePositioningModeFromPicker() throws Exception {
        final String id = ownDevice("13800000025", "SN00000000000025", 1, "Grandpa");
        FuncListActivity f = openFunctions(id, R.id.func_group_basic);
        final String before = lastSms();
        tapFunction(f, 3);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return org.robolectric.shadows.ShadowDialog.getLatestDialog() != null;
            }
        });
        android.app.Dialog wheel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((com.rensara.sshome.ui.widget.WheelView) wheel.findViewById(R.id.idWheel)).setCurrentItem(2);
        wheel.findViewById(R.id.id_button_ok).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return commands(id).size() > 0 && lastSms() != before;
            }
        });
        assertTrue(lastSms().startsWith("13900000099:") && lastSms().contains("MODE,3"));
        assertTrue(commands(id).getJSONObject(0).getString("cmd").contains("MODE,3"));
    }

    /** Finishes a picker the screen started for a result, handing its result back as Android would. */
    static void returnResult(Activity child, Activity parent) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    /** Picks weekdays (1 = Monday) in the MonToSunActivity the screen opened and returns them. */
    static void pickWeekdays(Activity parent, int... days) throws Exception {
        MonToSunActivity m = next(parent, MonToSunActivity.class);
        android.widget.ListView l = (android.widget.ListView) m.findViewById(R.id.listView);
        for (int d : days)
            l.setItemChecked(d - 1, true);
        m.findViewById(R.id.right_text).performClick();
        returnResult(m, parent);
    }

    static String ak() {
        return "ak=" + SafeCloudApp.getMyLoginInfo().getCAk();
    }

    @Test
    public void silenceTimeNeedsWeekdaysThenSaves() throws Exception {
        final String id = ownDevice("13800000026", "SN00000000000026", 1, "Grandpa");
        FuncListActivity f = openFunctions(id, R.id.other_func_layout);
        tapFunction(f, 12);
        final SetSilenceTimeActivity s = next(f, SetSilenceTimeActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "22:00".equals(s.tvStartTime.getText().toString());
            }
        });
        s.tbSilenceState.performClick();
        s.findViewById(R.id.right_text).performClick();
        waitPopup(s, s.getString(R.string.plz_set_completely));
        s.rlFrequency.performClick();
        pickWeekdays(s, 1, 3);
        s.findViewById(R.id.right_text).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return s.isFinishing();
            }
        });
        assertTrue(lastSms(), lastSms().equals("13900000099:SILENCE,1,22:00-07:00,1|3#"));
    }

    @Test
    public void alarmClockNeedsAllSetThenSaves() throws Exception {
        // a device without voice alarms (function digit 28): the owner centre opens the single clock
        System.setProperty("backend.cSensorV2", "3333333333333333333333333333033333333333");
        final String id;
        try {
            id = ownDevice("13800000027", "SN00000000000027", 1, "Grandpa");
        } finally {
            System.clearProperty("backend.cSensorV2");
        }
        FuncListActivity f = openFunctions(id, R.id.other_func_layout);
        tapFunction(f, 15);
        final AlarmClockActivity a = next(f, AlarmClockActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "07:00".equals(a.tvAlarmTime.getText().toString());
            }
        });
        a.tbAlarmClock.performClick();
        a.findViewById(R.id.right_text).performClick();
        waitPopup(a, a.getString(R.string.pleasesetallinfo));
        a.rlFrequency.performClick();
        pickWeekdays(a, 6, 7);
        a.findViewById(R.id.right_text).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
        assertEquals("13900000099:REMIND,1,07:00,6|7#", lastSms());
    }

    @Test
    public void voiceClocksUpToTheLimit() throws Exception {
        final String id = ownDevice("13800000028", "SN00000000000028", 1, "Grandpa");
        FuncListActivity f = openFunctions(id, R.id.other_func_layout);
        tapFunction(f, 15);
        final ClockListActivity list = next(f, ClockListActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.listView.getAdapter() != null;
            }
        });
        list.findViewById(R.id.right_text).performClick();
        final VoiceClockActivity v = next(list, VoiceClockActivity.class);
        ((EditText) v.findViewById(R.id.et_remark)).setText("Pills");
        v.findViewById(R.id.right_text).performClick();
        waitPopup(v, v.getString(R.string.voice_clock_need_time));
        v.findViewById(R.id.tv_weeks).performClick();
        pickWeekdays(v, 1, 2, 3, 4, 5);
        v.findViewById(R.id.right_text).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return v.isFinishing();
            }
        });
        returnResult(v, list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.listView.getAdapter().getCount() == 1;
            }
        });
        assertTrue(commands(id).getJSONObject(0).getString("cmd").contains("1|2|3|4|5"));
        assertTrue(list.findViewById(R.id.right_text).isClickable());
        // four more clocks reach the limit (5): adding is disabled
        for (int i = 0; i < 4; i++)
            post("clock/saveClockV2.action", ak() + "&cGuardianId=" + id + "&iState=1&cTime=08:00&cWeek=1");
        tapFunction(f, 15);
        final ClockListActivity full = next(f, ClockListActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return full.listView.getAdapter() != null && full.listView.getAdapter().getCount() == 5;
            }
        });
        assertFalse(full.findViewById(R.id.right_text).isClickable());
    }

    @Test
    public void remoteVibrateDurationAndVibrateNow() throws Exception {
        final String id = ownDevice("13800000029", "SN00000000000029", 1, "Grandpa");
        // the owner's quick function 14 opens it with these extras
        final RemoteVibrateActivity r = Robolectric.buildActivity(RemoteVibrateActivity.class,
                new Intent().putExtra("id", id).putExtra("cTel", "13900000099")).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return r.gvVibrate.getAdapter() != null && r.gvVibrate.getAdapter().getCount() == 5;
            }
        });
        r.gvVibrate.performItemClick(null, 1, 1); // 10 s
        r.findViewById(R.id.right_text).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return commands(id).size() == 1 && r.isFinishing(); // saved, sent to the device, closed
            }
        });
        final RemoteVibrateActivity again = Robolectric.buildActivity(RemoteVibrateActivity.class,
                new Intent().putExtra("id", id).putExtra("cTel", "13900000099")).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return again.gvVibrate.getAdapter() != null && again.gvVibrate.getAdapter().getCount() == 5;
            }
        });
        again.btnVibrate.performClick();
        waitPopup(again, again.getString(R.string.vibrate_content));
        clickInPopup(again, R.id.confirm_btn);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "13900000099:VIBRATE,10#".equals(lastSms());
            }
        });
    }

    @Test
    public void healthReadingsFromDeviceScreen() throws Exception {
        String id = ownDevice("13800000030", "SN00000000000030", 1, "Grandpa");
        BackendServer.deviceReport("SN00000000000030",
                "{\"heart_rate\":\"85\",\"systolic_pressure\":\"120\",\"diastolic_pressure\":\"80\"}");
        DeviceDetailActivity d = openDetail(id, 1);
        d.findViewById(R.id.health_layout).performClick();
        final HealthInfoActivity h = next(d, HealthInfoActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "120".equals(h.sysPressureView.getText().toString());
            }
        });
        assertEquals("80", h.diaPressureView.getText().toString());
        assertEquals("085", h.healthRateView.getText().toString());
    }

    @Test
    public void editProfileRules() throws Exception {
        final String id = ownDevice("13800000031", "SN00000000000031", 1, "Grandpa");
        final DeviceDetailActivity d = openDetail(id, 1);
        // the name may not be cleared
        d.name1Edit.setText("");
        d.findViewById(R.id.right_text).performClick();
        waitPopup(d, d.getString(R.string.name_cannot_empty));
        clickInPopup(d, R.id.close_btn);
        d.name1Edit.setText("Grandpa");
        // no birthday after today
        d.birthdayText1.performClick();
        d.onDateSet(d.datePickerDialog, java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1, 0, 1);
        waitPopup(d, d.getString(R.string.birthday_after_today));
        clickInPopup(d, R.id.close_btn);
        assertEquals("", d.birthdayText1.getText().toString());
        d.onDateSet(d.datePickerDialog, 1950, 4, 6);
        assertEquals("1950-05-06", d.birthdayText1.getText().toString());
        // Back with unsaved changes asks first; leaving without saving keeps the server's record
        d.name1Edit.setText("Grandma");
        d.findViewById(R.id.left_button).performClick();
        waitPopup(d, d.getString(R.string.save_before_leave));
        clickInPopup(d, R.id.confirm_btn);
        assertTrue(d.isFinishing());
        assertEquals("Grandpa", serverUser(id).getString("cName"));
        assertEquals(null, serverUser(id).getString("dBirthday"));
    }

    @Test
    public void whiteListAddAndRemove() throws Exception {
        final String id = ownDevice("13800000033", "SN00000000000033", 1, "Grandpa");
        DeviceDetailActivity d = openDetail(id, 1);
        d.findViewById(R.id.white_list_layout).performClick();
        final DeviceWhiteListActivity w = next(d, DeviceWhiteListActivity.class);
        final android.widget.ListView l = (android.widget.ListView) w.findViewById(R.id.device_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return l.getAdapter().getCount() == 1; // the add row
            }
        });
        l.performItemClick(null, 0, 0);
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_name)).setText("Bob");
        ((EditText) dialog.findViewById(R.id.dialog_tel)).setText("13700000001");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return l.getAdapter().getCount() == 2;
            }
        });
        assertEquals("13900000099:WHITELIST,13700000001#", lastSms());
        l.performItemClick(null, 0, 0);
        waitPopup(w, "13700000001");
        clickInPopup(w, R.id.confirm_btn);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return l.getAdapter().getCount() == 1;
            }
        });
        JSONObject r = JSON.parseObject(post("device/findWhiteList.action", ak() + "&optId=" + id));
        assertEquals("[]", r.getString("result"));
    }

    @Test
    public void familyNumbersAdd() throws Exception {
        final String id = ownDevice("13800000034", "SN00000000000034", 1, "Grandpa");
        DeviceDetailActivity d = openDetail(id, 1);
        d.findViewById(R.id.love_tels_layout).performClick();
        final LoveTelsActivity w = next(d, LoveTelsActivity.class);
        final android.widget.ListView l = (android.widget.ListView) w.findViewById(R.id.device_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return l.getAdapter().getCount() == 1;
            }
        });
        l.performItemClick(null, 0, 0);
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_name)).setText("Son");
        ((EditText) dialog.findViewById(R.id.dialog_tel)).setText("13700000002");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "13900000099:SOS,13700000002#".equals(lastSms());
            }
        });
        JSONObject r = JSON.parseObject(post("device/findLoveTels.action", ak() + "&optId=" + id));
        assertEquals("Son", JSON.parseArray(r.getString("result")).getJSONObject(0).getString("cName"));
    }

    @Test
    public void qrCardSignHistoryFriendsAndRecharge() throws Exception {
        final String id = ownDevice("13800000035", "SN00000000000035", 1, "Grandpa");
        // the phone saw the device over Bluetooth (a Bluetooth sign)
        post("track/uploadClientPositioning.action", ak() + "&lat=31.2&lon=121.5&sos=3&optId=" + id);
        DeviceDetailActivity d = openDetail(id, 1);
        d.findViewById(R.id.device_qrcode_layout).performClick();
        DeviceQRCodeActivity q = next(d, DeviceQRCodeActivity.class);
        assertEquals("Grandpa", ((TextView) q.findViewById(R.id.qr_name)).getText().toString());
        assertTrue(((android.widget.ImageView) q.findViewById(R.id.qr_image)).getDrawable() != null);

        d.findViewById(R.id.sign_history_layout).performClick();
        SignHistoryActivity h = next(d, SignHistoryActivity.class);
        final android.widget.ListView l = (android.widget.ListView) h.findViewById(R.id.device_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return l.getAdapter() != null;
            }
        });
        assertEquals(1, l.getAdapter().getCount());
        assertTrue(l.getAdapter().getItem(0).toString().contains("Ann\n31.20000,121.50000"));

        d.findViewById(R.id.friend_list_layout).performClick();
        final DeviceFriendListActivity f = next(d, DeviceFriendListActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return f.friendItems.size() == 1;
            }
        });
        View row = f.friendListView.getAdapter().getView(0, null, f.friendListView);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.mTxtName)).getText().toString());

        d.findViewById(R.id.recharge_layout).performClick();
        DeviceRechargeActivity r = next(d, DeviceRechargeActivity.class);
        assertEquals(serverUser(id).getString("dValidity"), r.validText.getText().toString());
        r.findViewById(R.id.recharge_pay).performClick();
        assertEquals(r.getString(R.string.dd_recharge_unpaid), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    static AddDeviceActivity openAddDevice(String phone) throws Exception {
        registerAccount(phone, "Ann", "secret1");
        MainActivity home = login(phone, "secret1");
        return Robolectric.buildActivity(AddDeviceActivity.class, new Intent(home, AddDeviceActivity.class))
                .setup().get();
    }

    @Test
    public void addDeviceByQrScan() throws Exception {
        AddDeviceActivity add = openAddDevice("13800000036");
        add.findViewById(R.id.ll_scan).performClick();
        Intent scan = shadowOf(add).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // the camera read the device's serial
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("userId", "sn00000000000036"));
        RegistDeviceActivity reg = next(add, RegistDeviceActivity.class);
        assertEquals("SN00000000000036", ((TextView) reg.findViewById(R.id.bind_device_no)).getText().toString());
    }

    @Test
    public void addDeviceByBluetooth() throws Exception {
        AddDeviceActivity add = openAddDevice("13800000037");
        shadowOf(add.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        android.bluetooth.BluetoothAdapter bt = ((android.bluetooth.BluetoothManager) add
                .getSystemService(android.content.Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(bt).setEnabled(true);
        add.findViewById(R.id.ll_blue_tooth).performClick();
        final BluetoothSign sign = next(add, BluetoothSign.class);
        // a tag nearby advertises its md5
        android.bluetooth.BluetoothDevice tag = bt.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(tag).setName(":ABCDEF0123456789");
        for (android.bluetooth.BluetoothAdapter.LeScanCallback c : shadowOf(bt).getLeScanCallbacks())
            c.onLeScan(tag, -40, new byte[0]);
        final android.widget.ListView l = (android.widget.ListView) sign.findViewById(R.id.device_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return l.getAdapter().getCount() == 1;
            }
        });
        l.performItemClick(null, 0, 0);
        returnResult(sign, add);
        assertEquals("ABCDEF0123456789", ((EditText) add.findViewById(R.id.edt_device_num)).getText().toString());
        assertTrue(add.findViewById(R.id.right_text).isClickable());
    }

    @Test
    public void addDeviceChecks() throws Exception {
        AddDeviceActivity add = openAddDevice("13800000038");
        // no serial: a prompt
        add.findViewById(R.id.right_text).performClick();
        waitPopup(add, add.getString(R.string.pls_input_serial_num));
        clickInPopup(add, R.id.close_btn);
        // Next only at 16 characters
        EditText serial = (EditText) add.findViewById(R.id.edt_device_num);
        serial.setText("SN0000000000003");
        assertFalse(add.findViewById(R.id.right_text).isClickable());
        // a device someone already bound: the server's message
        post("device/registerDevice.action", ak() + "&sn=SN00000000000038&regType=1&cName=X");
        serial.setText("SN00000000000038");
        assertTrue(add.findViewById(R.id.right_text).isClickable());
        add.findViewById(R.id.right_text).performClick();
        waitPopup(add, "already bound");
        assertEquals(null, shadowOf(add).getNextStartedActivity());
        // no Bluetooth LE on this phone
        add.findViewById(R.id.ll_blue_tooth).performClick();
        assertEquals(add.getString(R.string.your_mobile_dont_support_BLE),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // logged in on another phone: code 100 sends the user back to the login screen
        clickInPopup(add, R.id.close_btn);
        post("account/login.action", "loginname=13800000038&password=secret1");
        add.findViewById(R.id.right_text).performClick();
        waitPopup(add, add.getString(R.string.your_need_to_relogin));
        next(add, LoginActivity.class);
    }

    @Test
    public void stepsInSportsGroup() throws Exception {
        String id = ownDevice("13800000039", "SN00000000000039", 1, "Grandpa");
        BackendServer.deviceReport("SN00000000000039", "{\"steps\":4321}");
        final FuncListActivity f = openFunctions(id, R.id.remote_func_layout);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "4321".equals(((TextView) f.findViewById(R.id.tvStepStatics)).getText().toString());
            }
        });
    }

    @Test
    public void nicknameAsNonOwner() throws Exception {
        registerAccount("13800000042", "Ann", "secret1");
        String annAk = "ak=" + JSON.parseObject(JSON.parseObject(post("account/login.action",
                "loginname=13800000042&password=secret1")).getString("result")).getString("cAk");
        final String id = JSON.parseObject(JSON.parseObject(post("device/registerDevice.action", annAk
                + "&sn=SN00000000000042&regType=1&cName=Grandpa")).getString("result")).getString("id");
        BackendServer.devicePosition("SN00000000000042", 31.23, 121.47, 80, false);
        registerAccount("13800000043", "Bob", "secret2");
        login("13800000043", "secret2");
        post("friendship/sendFriendRequest.action", ak() + "&friendId=" + id + "&addType=1");
        post("friendship/addFriend.action", annAk + "&friendId=" + SafeCloudApp.getMyLoginInfo().getId());
        final DeviceDetailActivity d = openDetail(id, 1);
        assertFalse(d.name1Edit.isEnabled());
        d.nicknameEdit.setText("Grandpa Li");
        d.findViewById(R.id.right_text).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "Grandpa Li".equals(serverUser(id).getString("friendNickname"));
            }
        });
        assertEquals("Grandpa", serverUser(id).getString("cName"));
    }

    @Test
    public void unbindDevice() throws Exception {
        final String id = ownDevice("13800000050", "SN00000000000050", 1, "Grandpa");
        final DeviceDetailActivity d = openDetail(id, 1);
        d.actionText.performClick();
        waitPopup(d, d.getString(R.string.delete_device_prefix) + "Grandpa");
        clickInPopup(d, R.id.confirm_btn);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return d.isFinishing();
            }
        });
        assertFalse(com.rensara.sshome.utils.Utils.isFriend(id));
        assertFalse(post("friendship/findfriendsListV2.action", ak()).contains(id));
    }

    @Test
    public void sharePosition() throws Exception {
        String id = ownDevice("13800000044", "SN00000000000044", 1, "Grandpa");
        final DeviceDetailActivity d = openDetail(id, 1);
        assertEquals(View.VISIBLE, d.findViewById(R.id.share_device_layout).getVisibility());
        d.findViewById(R.id.share_device_layout).performClick();
        final Field token = com.rensara.sshome.ui.TopBannerActivity.class.getDeclaredField("tokenId");
        token.setAccessible(true);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return d.findViewById(R.id.share_device_layout).isClickable() && token.get(d) != null;
            }
        });
        final Field sheet = com.rensara.sshome.ui.TopBannerActivity.class.getDeclaredField("sharePopup");
        sheet.setAccessible(true);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return sheet.get(d) != null && ((PopupWindow) sheet.get(d)).isShowing();
            }
        });
        // the shared link shows the device's position
        java.net.URLConnection c = new java.net.URL(BackendServer.baseUrl() + "share/index.html?token="
                + token.get(d)).openConnection();
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("Grandpa"));
        }
    }

    @Test
    public void changeAvatar() throws Exception {
        final String id = ownDevice("13800000045", "SN00000000000045", 1, "Grandpa");
        DeviceDetailActivity d = openDetail(id, 1);
        d.avatarImage.performClick();
        Intent gallery = shadowOf(d).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        java.io.File photo = new java.io.File(d.getCacheDir(), "photo.jpg");
        java.io.FileOutputStream out = new java.io.FileOutputStream(photo);
        android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(d).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("uri", photo.getPath()));
        Intent crop = shadowOf(d).getNextStartedActivity();
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        shadowOf(d).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("uri", photo.getPath()));
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return serverUser(id).getString("cAvatar").length() > 0;
            }
        });
        java.net.URLConnection c = new java.net.URL(BackendServer.baseUrl() + serverUser(id).getString("cAvatar"))
                .openConnection();
        assertEquals(photo.length(), c.getContentLength());
    }

    @Test
    public void listenAndCallDevice() throws Exception {
        final String id = ownDevice("13800000046", "SN00000000000046", 1, "Grandpa");
        final FuncListActivity f = openFunctions(id, R.id.func_group_safety);
        tapFunction(f, 8);
        waitPopup(f, f.getString(R.string.confirm_roland));
        clickInPopup(f, R.id.confirm_btn);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "13900000099:MONITOR,13800000046#".equals(lastSms());
            }
        });
        tapFunction(f, 9);
        waitPopup(f, f.getString(R.string.call_device_tips));
        clickInPopup(f, R.id.confirm_btn);
        Intent call = shadowOf(f).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000099", call.getData().toString());
    }

    @Test
    public void accurateModeFromQuickFunctions() throws Exception {
        final String id = ownDevice("13800000047", "SN00000000000047", 1, "Grandpa");
        DeviceDetailActivity d = openDetail(id, 1);
        d.findViewById(R.id.func_group_basic).performClick();
        org.robolectric.android.controller.ActivityController<FuncListActivity> c = Robolectric.buildActivity(
                FuncListActivity.class, shadowOf(d).getNextStartedActivity()).setup();
        tapFunction(c.get(), 3); // used once: now among the most used
        c.pause();
        final DeviceDetailActivity d2 = openDetail(id, 1);
        final String before = lastSms();
        final android.app.Dialog old = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        for (int i = 0; i < d2.funcGrid.getAdapter().getCount(); i++)
            if (((com.rensara.sshome.model.FunctionButton) d2.funcGrid.getAdapter().getItem(i)).getIndex() == 3)
                d2.funcGrid.performItemClick(null, i, i);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return org.robolectric.shadows.ShadowDialog.getLatestDialog() != old;
            }
        });
        android.app.Dialog wheel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((com.rensara.sshome.ui.widget.WheelView) wheel.findViewById(R.id.idWheel)).setCurrentItem(2);
        wheel.findViewById(R.id.id_button_ok).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lastSms() != before && lastSms().contains("MODE,3");
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return commands(id).size() == 1; // updateModel saved the mode
            }
        });
    }

    @Test
    public void addDeviceByMd5FromHomeScan() throws Exception {
        registerAccount("13800000048", "Ann", "secret1");
        MainActivity home = login("13800000048", "secret1");
        new MainActivity$MenuClickListener(home, 2).onClick(null); // the home menu's scan item
        final MainActivity h = home;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(h).peekNextStartedActivityForResult() != null;
            }
        });
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).getNextStartedActivity(); // the scan screen (the camera's side is played below)
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("userId", "backey://md5tag0048"));
        AddDeviceMd5Activity bind = next(home, AddDeviceMd5Activity.class);
        assertEquals("md5tag0048", ((TextView) bind.findViewById(R.id.bind_device_no)).getText().toString());
        ((android.widget.RadioButton) bind.findViewById(R.id.bind_type_pet)).setChecked(true);
        bind.findViewById(R.id.bind_confirm).performClick();
        waitPopup(bind, bind.getString(R.string.dd_name_empty)); // a name is needed
        clickInPopup(bind, R.id.close_btn);
        ((EditText) bind.findViewById(R.id.bind_name)).setText("Kitty");
        bind.findViewById(R.id.bind_confirm).performClick();
        GroupSelectActivity groups = next(bind, GroupSelectActivity.class);
        String id = groups.getIntent().getStringExtra("deviceId");
        assertEquals("Kitty", serverUser(id).getString("cName"));
        assertEquals(2, serverUser(id).getIntValue("iRegType"));
    }

    /** "Add device" of the member picker: the device's scanned backey:// code is bound to the user */
    @Test
    public void addDeviceFromMemberPickerScans() throws Exception {
        registerAccount("13800000049", "Ann", "secret1");
        MainActivity home = login("13800000049", "secret1");
        FriendListActivity list = Robolectric.buildActivity(FriendListActivity.class,
                new Intent(home, FriendListActivity.class).putExtra("FRIEND_TYPE", 3)).setup().get();
        list.findViewById(R.id.tvOtherMethods).performClick();
        AddDeviceMd5Activity bind = next(list, AddDeviceMd5Activity.class);
        Intent scan = shadowOf(bind).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // the camera read the device's code (the host's side of the scan, played here)
        shadowOf(bind).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("userId", "backey://md5tag0049"));
        assertEquals("md5tag0049", ((TextView) bind.findViewById(R.id.bind_device_no)).getText().toString());
        ((EditText) bind.findViewById(R.id.bind_name)).setText("Kitty");
        bind.findViewById(R.id.bind_confirm).performClick();
        final AddDeviceMd5Activity b = bind;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return b.isFinishing();
            }
        });
        assertEquals("Kitty", com.rensara.sshome.utils.Utils.getUserInfoByMd5("md5tag0049").getCName());
    }
}
