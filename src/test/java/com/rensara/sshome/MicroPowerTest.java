package com.rensara.sshome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.rensara.sshome.utils.PrefsUtils;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

/** Volunteer help: check-in, asking for help, the volunteer's side. */
public class MicroPowerTest extends AppTestBase {

    /** The ask screen's count-down thread runs until the screen is destroyed. */
    @org.junit.After
    public void stopCountDown() {
        MicroPowerAskActivity.CountDownThread.running = false;
    }

    static String akOf(String phone) throws Exception {
        return JSON.parseObject(JSON.parseObject(post("account/login.action", "loginname=" + phone
                + "&password=secret1&loginType=1")).getString("result")).getString("cAk");
    }

    static String idOf(String phone) throws Exception {
        return JSON.parseObject(JSON.parseObject(post("account/login.action", "loginname=" + phone
                + "&password=secret1&loginType=1")).getString("result")).getString("id");
    }

    static Activity shown;

    /** The info popup (one or two buttons) the screen now shows, or null. */
    static PopupWindow popupWindow() throws Exception {
        for (String f : new String[] { "secondPopup", "fourthPopup" }) {
            java.lang.reflect.Field pf = com.rensara.sshome.ui.TopBannerActivity.class.getDeclaredField(f);
            pf.setAccessible(true);
            PopupWindow w = (PopupWindow) pf.get(shown);
            if (w != null && w.isShowing())
                return w;
        }
        return null;
    }

    static String popup() throws Exception {
        PopupWindow w = popupWindow();
        return w == null ? null : ((TextView) w.getContentView().findViewById(R.id.info_text)).getText().toString();
    }

    static void tapPopup(int button) throws Exception {
        popupWindow().getContentView().findViewById(button).performClick();
    }

    static void waitPopup(final String text) throws Exception {
        try {
            waitFor(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return text.equals(popup());
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("popup: " + popup() + " instead of " + text);
        }
    }

    /** The help requests the backend holds for the logged-in user (asked or answered). */
    static JSONArray helps() throws Exception {
        return JSON.parseArray(JSON.parseObject(post("microPower/findHelpHistory.action", "ak="
                + SafeCloudApp.getMyLoginInfo().getCAk())).getString("result"));
    }

    /** Logs in (position known, as the location service keeps it) and opens the ask screen from the micro-power screen. */
    static MicroPowerAskActivity openAsk(String phone) throws Exception {
        login(phone, "secret1");
        PrefsUtils.setMyLastLocation(new LatLng(31.2, 121.4), "Main St", null);
        // MainActivity.checkMicroPower starts it (request 101) for a user who may need help
        MicroPowerForWeakActivity weak = Robolectric.buildActivity(MicroPowerForWeakActivity.class).setup().get();
        weak.findViewById(R.id.btn_ask_help).performClick();
        final MicroPowerAskActivity ask = next(weak, MicroPowerAskActivity.class);
        shown = ask;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((GridView) ask.findViewById(R.id.grid_tag)).getAdapter() != null;
            }
        });
        return ask;
    }

    static void pickTag(MicroPowerAskActivity ask, int i) {
        GridView g = (GridView) ask.findViewById(R.id.grid_tag);
        g.performItemClick(null, i, i);
    }

    static void send(MicroPowerAskActivity ask, String text) {
        ((EditText) ask.findViewById(R.id.mEditTextContent)).setText(text);
        ask.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void askByTextAcceptedOpensChat() throws Exception {
        registerAccount("13800000101", "Ann", "secret1");
        registerAccount("13800000102", "Vic", "secret1");
        final MicroPowerAskActivity ask = openAsk("13800000101");
        pickTag(ask, 1);
        send(ask, "My car broke down");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ask.findViewById(R.id.rl_listening).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(ask.getString(R.string.label_seek_help_sent, 1),
                ((TextView) ask.findViewById(R.id.txt_des_receiver)).getText().toString());
        JSONObject h = helps().getJSONObject(0);
        assertEquals("My car broke down", h.getString("cHelpContent"));
        assertEquals("2", h.getString("cTraitId"));

        // the volunteer accepts; the next poll opens the chat with him
        post("microPower/acceptHelp.action", "ak=" + akOf("13800000102") + "&helpId=" + h.getString("id"));
        EaseChatGroupAppActivity chat = next(ask, EaseChatGroupAppActivity.class);
        assertEquals("hxid" + idOf("13800000102").toLowerCase(), chat.getIntent().getStringExtra("userId"));
        assertTrue(ask.isFinishing());
    }

    @Test
    public void askNeedsTagAndWidensToNoAnswer() throws Exception {
        registerAccount("13800000111", "Ann", "secret1");
        final MicroPowerAskActivity ask = openAsk("13800000111");
        send(ask, "Help");
        waitPopup(ask.getString(R.string.err_ask_select_volunteer));
        assertEquals(0, helps().size());
        tapPopup(R.id.close_btn);

        // nobody near: 1000, 2000, 4000, 8000 m, then "no response"
        pickTag(ask, 0);
        send(ask, "Help");
        waitPopup(ask.getString(R.string.err_sos_no_response));
        assertEquals(4, helps().size());
        tapPopup(R.id.close_btn2);
        assertTrue(ask.isFinishing());
    }

    @Test
    public void askCancelWhileWaiting() throws Exception {
        registerAccount("13800000121", "Ann", "secret1");
        registerAccount("13800000122", "Vic", "secret1");
        final MicroPowerAskActivity ask = openAsk("13800000121");
        pickTag(ask, 0);
        send(ask, "Lost my way");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ask.findViewById(R.id.rl_listening).getVisibility() == View.VISIBLE;
            }
        });
        ask.onBackPressed();
        waitPopup(ask.getString(R.string.quest_are_you_sure_to_exit));
        tapPopup(R.id.confirm_btn);
        assertTrue(ask.isFinishing());
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "2".equals(helps().getJSONObject(0).getString("state"));
            }
        });
    }

    @Test
    public void askByVoice() throws Exception {
        registerAccount("13800000131", "Ann", "secret1");
        registerAccount("13800000132", "Vic", "secret1");
        final MicroPowerAskActivity ask = openAsk("13800000131");
        ask.findViewById(R.id.btn_set_mode_voice).performClick();
        waitPopup(ask.getString(R.string.err_ask_select_volunteer));
        pickTag(ask, 2);
        ask.findViewById(R.id.btn_set_mode_voice).performClick();
        View speak = ask.findViewById(R.id.btn_press_to_speak);
        assertEquals(View.VISIBLE, speak.getVisibility());

        // hold to speak (the phone has its SD card); the host has no microphone, so the test writes
        // what it would have recorded
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        java.nio.file.Files.write(java.nio.file.Paths.get(ask.voiceRecorder.getVoiceFilePath()),
                "#!AMR\n0123456789".getBytes("UTF-8"));
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(3));
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return helps().size() == 1;
            }
        });
        JSONObject h = helps().getJSONObject(0);
        assertEquals(2, h.getIntValue("iHelpContentType"));
        assertEquals("3", h.getString("iVoiceTime"));
        assertTrue(h.getString("cHelpContent").endsWith(".amr"));
    }
}
