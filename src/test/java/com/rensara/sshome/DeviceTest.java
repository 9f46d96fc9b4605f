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
}
