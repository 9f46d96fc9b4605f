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
        // the home screen keeps the shown group in statics; the next test's app starts without it
        MainActivity.currentGroupId = "";
        MainActivity.currentGroup = new com.rensara.sshome.model.GroupListItem();
        MainActivity.groupMemberItems.clear();
        MainActivity.groupMemberIds.clear();
        MainActivity.groupUserInfos.clear();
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
        BluetoothTest.signIn(phone);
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
                return "0".equals(helps().getJSONObject(0).getString("state"));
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

    /** Another user's phone: its own request to the backend stand-in. */
    static JSONObject as(String phone, String action, String form) throws Exception {
        return JSON.parseObject(post(action, "ak=" + akOf(phone) + "&" + form));
    }

    static <T extends Activity> T opened(Activity from, Class<T> type) throws Exception {
        T a = next(from, type);
        shown = a;
        return a;
    }

    @Test
    public void checkInTellsTheGroup() throws Exception {
        registerAccount("13800000141", "Ann", "secret1");
        registerAccount("13800000142", "Bob", "secret1");
        String bob = idOf("13800000142");
        String group = JSON.parseObject(as("13800000141", "friendgroup/addGroup.action", "groupName=Family&ids=" + bob)
                .getString("result")).getString("id");
        BluetoothTest.signIn("13800000141");
        // MainActivity's arc menu (item 3) starts it with these extras, request 101
        MicroPowerCheckInActivity checkIn = Robolectric.buildActivity(MicroPowerCheckInActivity.class,
                new android.content.Intent().putExtra("userId", group).putExtra("name", "Family").putExtra("type", "2")
                        .putExtra("latitude", 31.2).putExtra("longitude", 121.4).putExtra("address", "Main St"))
                .setup().get();
        shown = checkIn;
        EditText text = (EditText) checkIn.findViewById(R.id.edt_message);
        assertEquals(checkIn.getString(R.string.micro_power_in_prefix, "Main St"), text.getText().toString());
        text.setText("");
        checkIn.findViewById(R.id.btn_submit).performClick();
        waitPopup(checkIn.getString(R.string.micro_power_content_empty));
        tapPopup(R.id.close_btn);

        text.setText("Safe at the station");
        checkIn.findViewById(R.id.btn_submit).performClick();
        waitPopup(checkIn.getString(R.string.micro_power_check_in_run_out));
        assertTrue(backend.BackendServer.messagesFor(bob).contains("Ann: Safe at the station"));
        tapPopup(R.id.close_btn2);
        assertTrue(checkIn.isFinishing());

        // signed in on another phone meanwhile (code 100): told so, then back to the login screen
        akOf("13800000141");
        final MicroPowerCheckInActivity again = Robolectric.buildActivity(MicroPowerCheckInActivity.class,
                checkIn.getIntent()).setup().get();
        shown = again;
        again.findViewById(R.id.btn_submit).performClick();
        waitPopup(again.getString(R.string.out_of_date));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
                return shadowOf(again).peekNextStartedActivity() != null;
            }
        });
        assertEquals(LoginActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void volunteerMapOpensRequestAndAccepts() throws Exception {
        registerAccount("13800000151", "Ann", "secret1");
        registerAccount("13800000152", "Vic", "secret1");
        BluetoothTest.signIn("13800000152");
        PrefsUtils.setMyLastLocation(new LatLng(31.2, 121.4), "Main St", null);
        // nobody asks: nothing to show
        MicroPowerMapForVolunteerActivity map = Robolectric.buildActivity(MicroPowerMapForVolunteerActivity.class)
                .setup().get();
        shown = map;
        waitPopup(map.getString(R.string.noData));
        tapPopup(R.id.close_btn2);
        assertTrue(map.isFinishing());

        as("13800000151", "track/uploadClientPositioning.action", "lat=31.2&lon=121.4&sos=0");
        String help = JSON.parseObject(as("13800000151", "microPower/seekHelp.action",
                "content=Flat+tyre&lat=31.2&lon=121.4&radius=1000&traitId=4&voiceTime=0&contentType=1")
                .getString("result")).getString("helpId");
        // the menu's "Help nearby" row opens the map, only where micro-power is on
        String abilities = SafeCloudApp.getConfigValue();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals(5, ((android.widget.ListView) menu.findViewById(R.id.listView)).getCount());
        SafeCloudApp.setConfigValue("1111111111111");
        final MicroPowerMapForVolunteerActivity map2;
        try {
            menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
            android.widget.ListView rows = (android.widget.ListView) menu.findViewById(R.id.listView);
            assertEquals(menu.getString(R.string.micro_power), ((java.util.Map) rows.getItemAtPosition(5)).get("title"));
            rows.performItemClick(null, 5, 5);
            map2 = next(menu, MicroPowerMapForVolunteerActivity.class);
        } finally {
            SafeCloudApp.setConfigValue(abilities);
        }
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return request(map2) != null;
            }
        });
        View window = map2.getInfoWindow(request(map2));
        assertEquals("Flat tyre", ((TextView) window.findViewById(R.id.tvHelpContent)).getText().toString());
        window.performClick();
        final MicroPowerHelpDetailActivity detail = opened(map2, MicroPowerHelpDetailActivity.class);
        assertEquals(help, detail.getIntent().getStringExtra("id"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Flat tyre".equals(detail.contentText.getText().toString());
            }
        });
        assertEquals(detail.getString(R.string.waiting_for_you), detail.answerText.getText().toString());
        detail.answerText.performClick();
        EaseChatGroupAppActivity chat = next(detail, EaseChatGroupAppActivity.class);
        assertEquals("hxid" + idOf("13800000151").toLowerCase(), chat.getIntent().getStringExtra("userId"));

        // the accepted request stays on his map: reopened, it offers the complaint
        final MicroPowerMapForVolunteerActivity map3 = Robolectric.buildActivity(MicroPowerMapForVolunteerActivity.class)
                .setup().get();
        shown = map3;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return request(map3) != null;
            }
        });
        map3.getInfoWindow(request(map3)).performClick();
        final MicroPowerHelpDetailActivity again = opened(map3, MicroPowerHelpDetailActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return again.getString(R.string.complain_to_helpMeUser).equals(again.complainText.getText().toString());
            }
        });
    }

    /** The help request marker on the volunteer map, once shown. */
    static com.amap.api.maps.model.Marker request(MicroPowerMapForVolunteerActivity map) {
        for (com.amap.api.maps.model.Marker m : map.aMap.getMapScreenMarkers())
            if (m.getObject() != null)
                return m;
        return null;
    }

    static MicroPowerHelpDetailActivity detail(String helpId) throws Exception {
        final MicroPowerHelpDetailActivity d = Robolectric.buildActivity(MicroPowerHelpDetailActivity.class,
                new android.content.Intent().putExtra("id", helpId)).setup().get();
        shown = d;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return d.contentText.getText().length() > 0;
            }
        });
        return d;
    }

    @Test
    public void afterHelpComplainEvaluateAndBefriend() throws Exception {
        registerAccount("13800000161", "Ann", "secret1");
        registerAccount("13800000162", "Vic", "secret1");
        String ann = idOf("13800000161");
        String help = JSON.parseObject(as("13800000161", "microPower/seekHelp.action",
                "content=Lost+keys&lat=31.2&lon=121.4&radius=1000&traitId=1&voiceTime=0&contentType=1")
                .getString("result")).getString("helpId");
        as("13800000162", "microPower/acceptHelp.action", "helpId=" + help);

        // the helper complains about the one he helped (not empty), then adds her as a friend
        BluetoothTest.signIn("13800000162");
        MicroPowerHelpDetailActivity d = detail(help);
        assertEquals(d.getString(R.string.complain_to_helpMeUser), d.complainText.getText().toString());
        d.complainText.performClick();
        MicroPowerComplainActivity complain = opened(d, MicroPowerComplainActivity.class);
        complain.findViewById(R.id.btn_h_complain).performClick();
        waitPopup(complain.getString(R.string.part_error_info));
        tapPopup(R.id.close_btn);
        ((EditText) complain.findViewById(R.id.edt_h_complain)).setText("Rude");
        complain.findViewById(R.id.btn_h_complain).performClick();
        waitPopup(complain.getString(R.string.sure_complain));
        tapPopup(R.id.confirm_btn);
        final MicroPowerComplainActivity c = complain;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return c.isFinishing();
            }
        });
        shown = d;
        assertEquals(View.VISIBLE, d.findViewById(R.id.right_text).getVisibility());
        d.findViewById(R.id.right_text).performClick();
        final MicroPowerHelpDetailActivity dd = d;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dd.isFinishing();
            }
        });
        assertTrue(backend.BackendServer.messagesFor(ann).contains("Vic asks to add Ann"));

        // the one helped sees the complaint and rates the helper (a score is needed)
        BluetoothTest.signIn("13800000161");
        d = detail(help);
        assertEquals(d.getString(R.string.check_complain), d.complainText.getText().toString());
        d.complainText.performClick();
        MicroPowerCheckComplainActivity seen = opened(d, MicroPowerCheckComplainActivity.class);
        assertEquals("Rude", ((TextView) seen.findViewById(R.id.txt_h_complain)).getText().toString());
        shown = d;
        d.startCommentText.performClick();
        final MicroPowerEvaluation rate = opened(d, MicroPowerEvaluation.class);
        rate.findViewById(R.id.btn_evaluate).performClick();
        waitPopup(rate.getString(R.string.micro_power_evaluation_empty));
        tapPopup(R.id.close_btn);
        rate.findViewById(R.id.star4).performClick();
        ((EditText) rate.findViewById(R.id.edt_comment)).setText("Thanks");
        rate.findViewById(R.id.btn_evaluate).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rate.isFinishing();
            }
        });
        JSONObject h = helps().getJSONObject(0);
        assertEquals("1", h.getString("appraisalState"));
        assertEquals(4, h.getIntValue("iScore"));
    }

    @Test
    public void voiceRequestIsFetchedAndPlayed() throws Exception {
        registerAccount("13800000171", "Ann", "secret1");
        registerAccount("13800000172", "Vic", "secret1");
        String help = JSON.parseObject(as("13800000171", "microPower/seekHelp.action",
                "content=2026-01-01-help.amr&lat=31.2&lon=121.4&radius=1000&traitId=1&voiceTime=3&contentType=2")
                .getString("result")).getString("helpId");
        BluetoothTest.signIn("13800000172");
        MicroPowerHelpDetailActivity d = detail(help);
        assertEquals(View.VISIBLE, d.voiceLayout.getVisibility());
        assertEquals("3\"", d.voiceSecondText.getText().toString());
        // the detail has DownloadManager fetch the voice to where the player reads it
        android.app.DownloadManager dm = (android.app.DownloadManager) d.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        long id = 0;
        while (shadowOf(dm).getRequest(id) == null)
            id++;
        org.robolectric.shadows.ShadowDownloadManager.ShadowRequest r = shadowOf(shadowOf(dm).getRequest(id));
        assertEquals(com.rensara.sshome.http.HomeClient.getImageUrl() + "2026-01-01-help.amr", r.getUri().toString());
        String saved = r.getDestination().getPath();
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource(saved),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        org.robolectric.shadows.ShadowToast.reset();
        d.voiceImage.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        com.rensara.sshome.adapter.MessageVoicePlayClickListener.stopPlay();
    }
}
