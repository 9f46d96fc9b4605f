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

    /** logs A in through the login screen; A's session key is then the app's */
    static void loginA() throws Exception {
        signIn("13900000001");
        String ak = SafeCloudApp.getMyLoginInfo().getCAk();
        ids.put(ak, ids.get(akA));
        akA = ak;
    }

    /** logs in through the login screen up to its start of the home screen (which is not built here: its
     *  static group state outlives a test) */
    static void signIn(String phone) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.login_btn).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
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
                return popup() != null && popup().getContentView().findViewById(R.id.info_text) != null;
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
        loginA();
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
                return idOf(akB).equals(user(akB, dev).getString("cGuardianId")) && info.isFinishing();
            }
        });
        assertTrue(info.isFinishing());
    }

    /** friend list of type 1 shows app friends only; a tap makes that friend the device's owner */
    @Test
    public void friendListTapTransfersOwner() throws Exception {
        final String dev = twoUsersAndAWatch(true);
        loginA();
        final FriendListActivity list = start(FriendListActivity.class, new Intent().putExtra("FRIEND_TYPE", 1)
                .putExtra(FriendInfoActivity.OPERATE_TYPE_EXTRA, FriendInfoActivity.OPERATE_UPDATE_OWNER)
                .putExtra("optId", dev));
        final ListView lv = (ListView) list.findViewById(R.id.listview);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return rowWith(lv, "Bob") >= 0;
            }
        });
        assertEquals(-1, rowWith(lv, "Watch"));
        int row = rowWith(lv, "Bob");
        lv.performItemClick(lv.getChildAt(row), row, row);
        assertEquals(list.getString(R.string.send_message), popupText());
        confirm();
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return idOf(akB).equals(user(akB, dev).getString("cGuardianId"));
            }
        });
        until(new Callable<Boolean>() {
            public Boolean call() {
                return list.isFinishing();
            }
        });
    }

    /** the list row (laid out child) whose text holds the given string, or -1 */
    static int rowWith(ListView lv, String text) {
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 2000);
        for (int i = 0; i < lv.getChildCount(); i++)
            if (textOf(lv.getChildAt(i)).contains(text))
                return i;
        return -1;
    }

    static String textOf(View v) {
        if (v.getVisibility() != View.VISIBLE)
            return "";
        if (v instanceof TextView)
            return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                b.append(textOf(((android.view.ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** AddApp: a malformed account is refused (301), a number without account is offered an SMS invite,
     *  a scanned code that is not a user's is refused, a user's code opens the user's card */
    @Test
    public void addAppLookupAndScan() throws Exception {
        twoUsersAndAWatch(false);
        loginA();
        AddAppActivity add = start(AddAppActivity.class, new Intent());
        EditText num = (EditText) add.findViewById(R.id.edt_app_num);
        num.setText("12345");
        add.findViewById(R.id.right_text).performClick();
        assertEquals(add.getString(R.string.cellphone_incoorect), popupText());
        popup().dismiss();
        num.setText("13912345678");
        add.findViewById(R.id.right_text).performClick();
        assertEquals(add.getString(R.string.share_tip), popupText());
        confirm();
        cn.sharesdk.onekeyshare.OnekeyShare sms = cn.sharesdk.onekeyshare.OnekeyShare.lastShown;
        assertEquals("13912345678", sms.params.get("address"));
        assertEquals("ShortMessage", sms.params.get("platform"));
        assertTrue(String.valueOf(sms.params.get("text")).startsWith("Ann invites you"));

        add.findViewById(R.id.ll_scan).performClick();
        Intent scan = shadowOf(add).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("userId", "hello"));
        assertEquals(add.getString(R.string.addapp_code_invalid), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.ll_scan).performClick();
        scan = shadowOf(add).getNextStartedActivity();
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("userId",
                com.rensara.sshome.http.HomeClient.getQRHeader() + "?type=1&id=" + idOf(akB)));
        FriendInfoActivity info = next(add, FriendInfoActivity.class);
        assertEquals("Bob", ((TextView) info.findViewById(R.id.user_name)).getText().toString());
    }

    /** the phone's contacts, as the host's contacts provider holds them */
    static final String[][] PEOPLE = { { "1", "Bob", "139-0000-0002" }, { "2", "Carl", "13900000003" },
            { "3", "Me", "13900000001" }, { "4", "Office", "01088886666" } };

    /** AddApp's contacts: registered contacts may become the device's owner, others are invited; search filters */
    @Test
    public void contactsSetOwnerInviteAndSearch() throws Exception {
        final String dev = twoUsersAndAWatch(false);
        contacts(PEOPLE);
        loginA();
        AddAppActivity add = start(AddAppActivity.class, new Intent().putExtra("optId", dev)
                .putExtra(FriendInfoActivity.OPERATE_TYPE_EXTRA, FriendInfoActivity.OPERATE_UPDATE_OWNER));
        add.findViewById(R.id.ll_contact).performClick();
        final ContactListActivity contacts = next(add, ContactListActivity.class);
        final ListView lv = (ListView) contacts.findViewById(R.id.home_mListView);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return textOf(lv).contains("Bob") && rowWith(lv, "Carl") >= 0;
            }
        });
        String all = "";
        for (int i = 0; i < lv.getChildCount(); i++)
            all += textOf(lv.getChildAt(i)) + "\n";
        assertTrue(all, all.startsWith("B|\nBob|13900000002|" + contacts.getString(R.string.confirm)
                + "|\nC|\nCarl|13900000003|" + contacts.getString(R.string.send_msg)));
        assertEquals(4, lv.getChildCount());

        lv.getChildAt(rowWith(lv, "Carl")).findViewById(R.id.btn_action).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return cn.sharesdk.onekeyshare.OnekeyShare.lastShown != null;
            }
        });
        assertEquals("13900000003", cn.sharesdk.onekeyshare.OnekeyShare.lastShown.params.get("address"));
        // the invitation goes out as the phone's SMS
        until(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams() != null;
            }
        });
        assertEquals("13900000003", shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertTrue(shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getText().startsWith("Ann invites you"));

        contacts.findViewById(R.id.right_button).performClick();
        contacts.getSearchEdt().setText("Bo");
        assertEquals(-1, rowWith(lv, "Carl"));
        lv.getChildAt(rowWith(lv, "Bob")).findViewById(R.id.btn_action).performClick();
        confirm();
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return idOf(akB).equals(user(akB, dev).getString("cGuardianId")) && contacts.isFinishing();
            }
        });
    }

    /** a user's card opened from a scan or a group member: send a friend request, the user is told */
    @Test
    public void friendConfirmSendsRequest() throws Exception {
        twoUsersAndAWatch(false);
        loginA();
        JSONObject bob = user(akA, idOf(akB));
        final FriendConfirmActivity card = start(FriendConfirmActivity.class, new Intent()
                .putExtra("userInfo", bob.toJSONString()).putExtra("type", "adddirectly"));
        assertEquals("Bob", ((TextView) card.findViewById(R.id.txt_friend_confirm_friend_name)).getText().toString());
        card.findViewById(R.id.right_text).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return card.isFinishing();
            }
        });
        assertTrue(backend.BackendServer.messagesFor(idOf(akB)).contains("\"10_2\""));
    }

    /** a device's friend list; swiping a friend away deletes that friendship of the device */
    @Test
    public void deviceFriendListDeleteBySwipe() throws Exception {
        final String dev = twoUsersAndAWatch(false);
        call(akB, "friendship/sendFriendRequest.action", "addType=1&friendId=" + dev);
        call(akA, "friendship/addFriend.action", "friendId=" + idOf(akB));
        loginA();
        DeviceFriendListActivity list = start(DeviceFriendListActivity.class, new Intent().putExtra("id", dev));
        final ListView lv = (ListView) list.findViewById(R.id.friend_swipe_list);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return rowWith(lv, "Bob") >= 0 && rowWith(lv, "Ann") >= 0;
            }
        });
        android.view.ViewGroup row = (android.view.ViewGroup) lv.getChildAt(rowWith(lv, "Bob"));
        ((android.view.ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        assertTrue(popupText().endsWith("Bob"));
        confirm();
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return rowWith(lv, "Bob") < 0;
            }
        });
        String friends = call(akA, "friendship/findfriendsListV2.action", "dataVer=0&optId=" + dev);
        assertTrue(friends, !friends.contains(idOf(akB)) && friends.contains(idOf(akA)));
    }

    /** a friend's profile: rename (confirmed), then delete the friend */
    @Test
    public void appDetailNicknameAndDelete() throws Exception {
        twoUsersAndAWatch(true);
        loginA();
        final AppDetailActivity detail = start(AppDetailActivity.class, new Intent().putExtra("friendId", idOf(akB)));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "Bob".equals(((TextView) detail.findViewById(R.id.txtName)).getText().toString());
            }
        });
        ((EditText) detail.findViewById(R.id.edtNickName)).setText("Bobby");
        detail.findViewById(R.id.right_text).performClick();
        confirm();
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "Bobby".equals(user(akA, idOf(akB)).getString("friendNickname"));
            }
        });
        final AppDetailActivity again = start(AppDetailActivity.class, new Intent().putExtra("friendId", idOf(akB)));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "Bob".equals(((TextView) again.findViewById(R.id.txtName)).getText().toString());
            }
        });
        again.findViewById(R.id.txtFriendOp).performClick();
        assertTrue(popupText().endsWith("Bobby"));
        confirm();
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return again.isFinishing();
            }
        });
        assertTrue(!call(akA, "friendship/findfriendsListV2.action", "dataVer=0").contains(idOf(akB)));
    }

    /** my profile from the home screen's avatar bar (long press on slot 1): empty name refused, new name saved */
    @Test
    public void personalInfoRename() throws Exception {
        twoUsersAndAWatch(false);
        loginA();
        PersonalInfoActivity me = start(PersonalInfoActivity.class, new Intent());
        assertEquals("13900000001", ((TextView) me.findViewById(R.id.tv_tel)).getText().toString());
        EditText name = (EditText) me.findViewById(R.id.et_name);
        name.setText(" ");
        me.findViewById(R.id.right_text).performClick();
        assertEquals(me.getString(R.string.user_name_empty), popupText());
        popup().dismiss();
        name.setText("Annie");
        me.findViewById(R.id.right_text).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "Annie".equals(user(akB, idOf(akA)).getString("cName"));
            }
        });
    }

    /** scan and contacts need my name; a session ended elsewhere (code 100) logs out to the login screen */
    @Test
    public void nicknameNeededAndForcedLogout() throws Exception {
        akA = account("13900000001", "");
        loginA();
        FriendListActivity list = start(FriendListActivity.class, new Intent().putExtra("FRIEND_TYPE", 1));
        list.findViewById(R.id.right_btn).performClick();
        assertEquals(list.getString(R.string.input_nickname), popupText());
        popup().dismiss();
        list.findViewById(R.id.right_btn2).performClick();
        assertEquals(list.getString(R.string.input_nickname), popupText());
        popup().dismiss();
        assertEquals(null, shadowOf(list).getNextStartedActivity());

        post("account/login.action", "loginname=13900000001&password=secret1");
        AddAppActivity add = start(AddAppActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.edt_app_num)).setText("13900000002");
        add.findViewById(R.id.right_text).performClick();
        assertEquals(add.getString(R.string.login_expore), popupText());
        next(add, LoginActivity.class);
    }

    /** the home screen's "+" (add member) opens the list of my devices: tap opens one, swipe deletes one */
    @Test
    public void myDevicesOpenAndDelete() throws Exception {
        final String dev = twoUsersAndAWatch(true);
        loginA();
        final FriendListActivity list = start(FriendListActivity.class, new Intent().putExtra("group_id", "G1")
                .putExtra("FRIEND_TYPE", 3));
        final ListView lv = (ListView) list.findViewById(R.id.listview);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return rowWith(lv, "Watch") >= 0;
            }
        });
        assertEquals(-1, rowWith(lv, "Bob"));
        int row = rowWith(lv, "Watch");
        lv.performItemClick(lv.getChildAt(row), row, row);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(dev, open.getStringExtra("friendId"));
        assertEquals(1, open.getIntExtra("regType", 0));

        android.view.ViewGroup r = (android.view.ViewGroup) lv.getChildAt(row);
        ((android.view.ViewGroup) r.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(list.getString(R.string.delete_tip) + "Watch?", popupText());
        confirm();
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return rowWith(lv, "Watch") < 0;
            }
        });
        assertTrue(!call(akA, "friendship/findfriendsListV2.action", "dataVer=0").contains(dev));
        list.findViewById(R.id.tvOtherMethods).performClick();
        next(list, AddDeviceMd5Activity.class);
    }

    /** a friend's profile: last position, alarm row, function grid, home-screen shortcut */
    @Test
    public void appDetailAlarmAndFunctions() throws Exception {
        twoUsersAndAWatch(true);
        call(akB, "track/uploadClientPositioning.action", "lat=39.9&lon=116.4&sos=1");
        loginA();
        final AppDetailActivity detail = start(AppDetailActivity.class, new Intent().putExtra("friendId", idOf(akB)));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "Bob".equals(((TextView) detail.findViewById(R.id.txtName)).getText().toString());
            }
        });
        // the home map's alarm poll while the profile is shown
        new com.rensara.sshome.cache.AlarmRefresher().refreshAlarmStatus(detail, java.util.Collections.singletonList(idOf(akB)));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) detail.findViewById(R.id.txtAlarmType)).getText().toString().contains("Bob asks for help");
            }
        });
        assertTrue(((TextView) detail.findViewById(R.id.txtLocationTime)).getText().length() > 0);
        detail.findViewById(R.id.llAlarmInfo).performClick();
        Intent alarm = shadowOf(detail).getNextStartedActivity();
        assertEquals(AlarmDisplayActivity.class.getName(), alarm.getComponent().getClassName());
        assertEquals(idOf(akB), alarm.getStringExtra("targetId"));
        assertTrue(alarm.getStringExtra("alarmType").contains("100_3"));
        assertTrue(alarm.getStringExtra("userId").length() > 0);

        android.widget.GridView grid = (android.widget.GridView) detail.findViewById(R.id.gvAllFuncs);
        grid.performItemClick(null, 0, 0);
        Intent track = shadowOf(detail).getNextStartedActivity();
        assertEquals(TrackMapActivity.class.getName(), track.getComponent().getClassName());
        assertEquals("Bob", track.getStringExtra("name"));
        grid.performItemClick(null, 1, 1);
        Intent fences = shadowOf(detail).getNextStartedActivity();
        assertEquals(SmartFenceListActivity.class.getName(), fences.getComponent().getClassName());
        assertEquals("0", fences.getStringExtra("viewType"));
        grid.performItemClick(null, 3, 3);
        confirm();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000002", dial.getDataString());

        detail.findViewById(R.id.rlShareLoc).performClick();
        confirm();
        Intent shortcut = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents()
                .get(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
    }

    /** group member manager's "other methods": a user found by phone, or a registered contact, joins the group */
    @Test
    public void groupMemberByPhoneOrContact() throws Exception {
        twoUsersAndAWatch(false);
        String akC = account("13900000003", "Carl");
        final String group = JSON.parseObject(call(akA, "friendgroup/addGroup.action", "groupName=Home&type=1&ids="))
                .getString("id");
        contacts(PEOPLE);
        loginA();
        Intent fromGroup = new Intent().putExtra("groupId", group)
                .putExtra(FriendInfoActivity.OPERATE_TYPE_EXTRA, FriendInfoActivity.OPERATE_ADD_MEMBER);
        AddAppActivity add = start(AddAppActivity.class, fromGroup);
        ((EditText) add.findViewById(R.id.edt_app_num)).setText("13900000002");
        add.findViewById(R.id.right_text).performClick();
        final FriendInfoActivity info = next(add, FriendInfoActivity.class);
        assertEquals(info.getString(R.string.add_a_friend), ((TextView) info.findViewById(R.id.ensure)).getText().toString());
        info.findViewById(R.id.ensure).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return info.isFinishing() && FriendTest.call(akA, "friendgroup/findgroupMemberListV2.action",
                        "dataVer=0&groupId=" + group).contains(idOf(akB));
            }
        });

        add = start(AddAppActivity.class, fromGroup);
        add.findViewById(R.id.ll_contact).performClick();
        final ContactListActivity contacts = next(add, ContactListActivity.class);
        final ListView lv = (ListView) contacts.findViewById(R.id.home_mListView);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return rowWith(lv, "Carl") >= 0;
            }
        });
        android.widget.Button addCarl = (android.widget.Button) lv.getChildAt(rowWith(lv, "Carl")).findViewById(R.id.btn_action);
        assertEquals(contacts.getString(R.string.add), addCarl.getText().toString());
        addCarl.performClick();
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return contacts.isFinishing() && FriendTest.call(akA, "friendgroup/findgroupMemberListV2.action",
                        "dataVer=0&groupId=" + group).contains(idOf(akC));
            }
        });
    }

    /** a device's card (from its chat or a BLE scan): the request goes to its owner; a visitor is asked to
     *  complete the account first */
    @Test
    public void friendConfirmDeviceRequestAndVisitor() throws Exception {
        twoUsersAndAWatch(false);
        String tag = JSON.parseObject(call(akB, "device/registerDevice.action", "md5=SN0002&regType=3&cName=Tag"))
                .getString("id");
        loginA();
        final FriendConfirmActivity card = start(FriendConfirmActivity.class, new Intent()
                .putExtra("userInfo", user(akA, tag).toJSONString()).putExtra("type", "confirmInfo"));
        card.findViewById(R.id.right_text).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return card.isFinishing();
            }
        });
        assertTrue(backend.BackendServer.messagesFor(idOf(akB)).contains("\"10_1\""));

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_visitor_btn).performClick();
        try {
            until(new Callable<Boolean>() {
                public Boolean call() {
                    return shadowOf(login).peekNextStartedActivity() != null;
                }
            });
            assertTrue(com.rensara.sshome.ui.TopBannerActivity.isVisitor());
            FriendConfirmActivity visitor = start(FriendConfirmActivity.class, new Intent()
                    .putExtra("userInfo", user(akB, idOf(akB)).toJSONString()).putExtra("type", "adddirectly"));
            visitor.findViewById(R.id.right_text).performClick();
            assertEquals(visitor.getString(R.string.add_friend_visitor_info), popupText());
            confirm();
            next(visitor, VisitorCompleteActivity.class);
        } finally {
            com.rensara.sshome.ui.TopBannerActivity.setIsVisitor(false);
        }
    }

    /** a friend request in the message center: its row opens the asker's card, whose "add" accepts it */
    @Test
    public void messageCenterAcceptsFriendRequest() throws Exception {
        twoUsersAndAWatch(false);
        call(akB, "friendship/sendFriendRequest.action", "addType=2&friendId=" + idOf(akA));
        loginA();
        final MessageCenterActivity center = start(MessageCenterActivity.class, new Intent());
        final ListView rows = (ListView) center.findViewById(R.id.listView);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter() != null && rows.getAdapter().getCount() == 1;
            }
        });
        rows.performItemClick(null, 0, 0);
        final FriendConfirmActivity card = next(center, FriendConfirmActivity.class);
        assertEquals("Bob", ((TextView) card.findViewById(R.id.txt_friend_confirm_friend_name)).getText().toString());
        card.findViewById(R.id.right_text).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return card.isFinishing();
            }
        });
        assertTrue(backend.BackendServer.messagesFor(idOf(akB)).contains("\"11_1\""));
    }
}
