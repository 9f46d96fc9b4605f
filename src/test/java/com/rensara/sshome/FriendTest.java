package com.rensara.sshome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

/** Friend, contact and user jobs (jobs.md §2.4). */
public class FriendTest extends AppTestBase {

    /** registers an account and returns its session key */
    static String account(String phone, String name) throws Exception {
        post("verify/getVerifyCode.action", "account=" + phone + "&verifyType=1");
        String r = post("account/register.action", "registerName=" + phone + "&userName=" + name
                + "&password=secret1&verifyCode=" + backend.BackendServer.lastVerifyCode(phone));
        JSONObject u = JSON.parseObject(JSON.parseObject(r).getString("result"));
        ids.put(u.getString("cAk"), u.getString("id"));
        return u.getString("cAk");
    }

    static final java.util.Map<String, String> ids = new java.util.HashMap<String, String>();

    /** an action as the account with this session key; returns the reply's result */
    static String call(String ak, String action, String form) throws Exception {
        JSONObject r = JSON.parseObject(post(action, "ak=" + ak + "&" + form));
        if (r.getIntValue("state") == 1)
            throw new AssertionError(action + ": " + r.getString("message"));
        return r.getString("result");
    }

    static String idOf(String ak) {
        return ids.get(ak);
    }

    static String akA, akB;

    /** A (the app's user) with a bound watch; B an app user; returns the watch's id */
    static String twoUsersAndAWatch(boolean friends) throws Exception {
        akA = account("13900000001", "Ann");
        akB = account("13900000002", "Bob");
        String dev = JSON.parseObject(call(akA, "device/registerDevice.action",
                "md5=SN0001&regType=1&cName=Watch")).getString("id");
        if (friends) {
            call(akB, "friendship/sendFriendRequest.action", "addType=1&friendId=" + idOf(akA));
            call(akA, "friendship/addFriend.action", "friendId=" + idOf(akB));
        }
        return dev;
    }

    static JSONObject user(String ak, String id) throws Exception {
        return JSON.parseArray(call(ak, "user/findUserInfoV2.action", "accounts=" + id)).getJSONObject(0);
    }

    static PopupWindow popup() {
        PopupWindow p = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    static String popupText() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return popup() != null;
            }
        });
        return ((TextView) popup().getContentView().findViewById(R.id.info_text)).getText().toString();
    }

    static void confirm() throws Exception {
        popupText();
        popup().getContentView().findViewById(R.id.confirm_btn).performClick();
    }

    static <T extends Activity> T start(Class<T> type, Intent extras) {
        return Robolectric.buildActivity(type, extras.setClass(org.robolectric.RuntimeEnvironment.getApplication(),
                type)).setup().get();
    }

    static void until(Callable<Boolean> c) throws Exception {
        waitFor(c);
    }

    /** FuncListActivity's "transfer owner" row → friend list → add app by phone → confirm → B owns the watch */
    @Test
    public void transferOwnerToUserFoundByPhone() throws Exception {
        final String dev = twoUsersAndAWatch(false);
        login("13900000001", "secret1");
        FriendListActivity list = start(FriendListActivity.class, new Intent().putExtra("FRIEND_TYPE", 1)
                .putExtra(FriendInfoActivity.OPERATE_TYPE_EXTRA, FriendInfoActivity.OPERATE_UPDATE_OWNER)
                .putExtra("optId", dev));
        list.findViewById(R.id.tvOtherMethods).performClick();
        AddAppActivity add = next(list, AddAppActivity.class);
        ((EditText) add.findViewById(R.id.edt_app_num)).setText("13900000002");
        add.findViewById(R.id.right_text).performClick();
        FriendInfoActivity info = next(add, FriendInfoActivity.class);
        assertEquals("Bob", ((TextView) info.findViewById(R.id.user_name)).getText().toString());
        info.findViewById(R.id.ensure).performClick();
        confirm();
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return idOf(akB).equals(user(akB, dev).getString("cGuardianId"));
            }
        });
        assertTrue(info.isFinishing());
    }
}
