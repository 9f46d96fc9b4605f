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
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return popupText(a).contains(text);
            }
        });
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
        JSONObject check = JSON.parseObject(post("device/checkDevice.action", "sn=ABCD0123456789EF"));
        assertEquals(302, check.getIntValue("code"));
        CacheUserInfo dev = FileCache.getCacheUserInfo(JSON.parseObject(check.getString("result")).getString("id"));
        assertEquals("Rex", dev.getCName());
        assertEquals(2, dev.getIRegType()); // pet
    }

    @Test
    public void editDeviceProfileAsOwner() throws Exception {
        final String id = ownDevice("13800000022", "SN00000000000022", 1, "Grandpa");
        final DeviceDetailActivity d = Robolectric.buildActivity(DeviceDetailActivity.class,
                new Intent().putExtra("friendId", id).putExtra("regType", 1)).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Grandpa".equals(d.getTitleString()) && d.name1Edit.isEnabled();
            }
        });
        assertEquals("SN00000000000022", d.md5Text.getText().toString());
        d.name1Edit.setText("Grandma");
        assertTrue(d.findViewById(R.id.right_text).isClickable());
        d.findViewById(R.id.right_text).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "Grandma".equals(serverUser(id).getString("cName"));
            }
        });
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
        final String id = ownDevice("13800000027", "SN00000000000027", 1, "Grandpa");
        // FuncListActivity opens it (with these extras) for devices without voice alarms
        final AlarmClockActivity a = Robolectric.buildActivity(AlarmClockActivity.class,
                new Intent().putExtra("id", id).putExtra("cTel", "13900000099")).setup().get();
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
}
