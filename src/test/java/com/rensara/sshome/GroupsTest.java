package com.rensara.sshome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The group jobs (jobs.md §2.3), from the screens that start them, against the backend stand-in. */
public class GroupsTest extends AppTestBase {

    /** A backend call as another client would make it; returns the reply. */
    static JSONObject api(String action, String form) throws Exception {
        return JSON.parseObject(post(action + ".action", form));
    }

    /** Registers and logs in a user outside the app; returns its login record (id, cAk). */
    static JSONObject user(String phone, String name) throws Exception {
        registerAccount(phone, name, "pw" + phone);
        return JSON.parseObject(api("account/login", "loginname=" + phone + "&password=pw" + phone).getString("result"));
    }

    /**
     * login(), tapping "log in" again when no home screen comes: CacheInitializer keeps one static
     * listener, and a refresh from a screen an earlier test left running takes it over.
     */
    static void signIn(String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText("pw" + phone);
        for (int i = 0;; i++)
            try {
                login.findViewById(R.id.login_btn).performClick();
                next(login, MainActivity.class);
                return;
            } catch (AssertionError e) {
                if (i == 2 || !"timed out waiting".equals(e.getMessage()))
                    throw e;
            }
    }

    /** The groups the app's user has, as the backend keeps them. */
    static JSONArray myGroups() throws Exception {
        return JSON.parseArray(api("friendgroup/findgroupList", "ak=" + SafeCloudApp.getMyLoginInfo().getCAk())
                .getString("result"));
    }

    /** Like next(), but keeps the controller so that the test can bring the screen back to the front. */
    static <T extends Activity> ActivityController<T> follow(final Activity from, Class<T> type) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The content of the screen's popup (TopBannerActivity's field) once it shows. */
    static View popup(Activity a, String field) throws Exception {
        final java.lang.reflect.Field f = com.rensara.sshome.ui.TopBannerActivity.class.getDeclaredField(field);
        f.setAccessible(true);
        final Activity act = a;
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                PopupWindow w = (PopupWindow) f.get(act);
                return w != null && w.isShowing();
            }
        });
        return ((PopupWindow) f.get(a)).getContentView();
    }

    /** The text of the info popup; the user closes it. */
    static String info(Activity a) throws Exception {
        View v = popup(a, "secondPopup");
        String text = ((TextView) v.findViewById(R.id.info_text)).getText().toString();
        v.findViewById(R.id.close_btn).performClick();
        return text;
    }

    /** The text of the two-button popup; the user confirms it. */
    static String confirm(Activity a) throws Exception {
        View v = popup(a, "fourthPopup");
        String text = ((TextView) v.findViewById(R.id.info_text)).getText().toString();
        v.findViewById(R.id.confirm_btn).performClick();
        return text;
    }

    @Test
    public void createGroupFromMyGroups() throws Exception {
        registerAccount("13800000011", "Ann", "pw13800000011");
        signIn("13800000011");
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ListView items = (ListView) menu.findViewById(R.id.listView);
        shadowOf(items).performItemClick(1);
        ActivityController<GroupListActivity> list = follow(menu, GroupListActivity.class);
        final View empty = list.get().findViewById(R.id.img_null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        click(list.get(), R.id.img_bottom_left);
        final ChooseGroupTypeActivity create = next(list.get(), ChooseGroupTypeActivity.class);
        ((EditText) create.findViewById(R.id.edt_group_name)).setText("Hikers");
        click(create, R.id.right_text);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return create.isFinishing();
            }
        });
        assertEquals("Hikers", myGroups().getJSONObject(0).getString("groupName"));
        list.pause().resume();
        final ListView rows = (ListView) list.get().findViewById(R.id.lv_group);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter().getCount() == 1;
            }
        });
        shadowOf(rows).populateItems();
        assertEquals("Hikers", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return empty.getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void createGroupChecks() throws Exception {
        registerAccount("13800000012", "", "pw13800000012");
        signIn("13800000012");
        GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        click(list, R.id.img_bottom_left);
        assertEquals(list.getString(R.string.hint_complete_profile_before_do_this), info(list));
        assertTrue(shadowOf(list).peekNextStartedActivity() == null);

        ChooseGroupTypeActivity create = Robolectric.buildActivity(ChooseGroupTypeActivity.class).setup().get();
        click(create, R.id.right_text);
        assertEquals(create.getString(R.string.pls_input_group_name), info(create));
        ((EditText) create.findViewById(R.id.edt_group_name)).setText("Fair");
        click(create, R.id.rl_activity_group);
        click(create, R.id.right_text);
        assertEquals(create.getString(R.string.pls_choose_group_time_limit), info(create));
        click(create, R.id.rl_time_limit);
        final ChooseGroupTypeActivity c = create;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return c.datePickerDialog.isAdded();
            }
        });
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, -1);
        create.onDateSet(create.datePickerDialog, day.get(1), day.get(2), day.get(5));
        assertEquals(create.getString(R.string.pls_select_date_after_today), info(create));
        day.add(java.util.Calendar.DAY_OF_MONTH, 2);
        create.onDateSet(create.datePickerDialog, day.get(1), day.get(2), day.get(5));
        String end = String.format("%04d-%02d-%02d", day.get(1), day.get(2) + 1, day.get(5));
        assertEquals(end, ((TextView) create.findViewById(R.id.txt_time_limit)).getText().toString());
        click(create, R.id.right_text);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return myGroups().size() == 1;
            }
        });
        assertEquals(3, myGroups().getJSONObject(0).getIntValue("iType"));
        assertEquals(end, myGroups().getJSONObject(0).getString("dEndTime"));
    }

    /** Ann (the app's user) hosts "Home" with Bob; Bob hosts "Club" with Ann. Returns {ann, bob, home, club}. */
    static JSONObject[] twoGroups(String annPhone, String bobPhone) throws Exception {
        JSONObject ann = user(annPhone, "Ann"), bob = user(bobPhone, "Bob");
        JSONObject home = JSON.parseObject(api("friendgroup/addGroup", "ak=" + ann.getString("cAk")
                + "&groupName=Home&type=1&ids=" + bob.getString("id")).getString("result"));
        JSONObject club = JSON.parseObject(api("friendgroup/addGroup", "ak=" + bob.getString("cAk")
                + "&groupName=Club&type=2&ids=" + ann.getString("id")).getString("result"));
        signIn(annPhone);
        return new JSONObject[] { ann, bob, home, club };
    }

    /** The list row showing the given group name. */
    static View row(final ListView list, final String name) throws Exception {
        final View[] found = new View[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(list).populateItems();
                for (int i = 0; i < list.getChildCount(); i++)
                    if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.txt_name)).getText().toString()))
                        return (found[0] = list.getChildAt(i)) != null;
                return false;
            }
        });
        return found[0];
    }

    /** The first item of the row's swipe menu (the row slid open). */
    static TextView swipeItem(View row) {
        return (TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0);
    }

    @Test
    public void groupListOpenQuitDissolve() throws Exception {
        JSONObject[] f = twoGroups("13800000021", "13800000022");
        GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lv_group);

        View home = row(rows, "Home");
        rows.performItemClick(home, rows.getPositionForView(home), 0);
        next(list, MainActivity.class);
        assertEquals(f[2].getString("id"), MainActivity.currentGroupId);

        TextView quit = swipeItem(row(rows, "Club"));
        assertEquals(list.getString(R.string.ignore), quit.getText().toString());
        quit.performClick();
        assertEquals(list.getString(R.string.tips_exit_group), confirm(list));
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return myGroups().size() == 1;
            }
        });
        TextView dissolve = swipeItem(row(rows, "Home"));
        assertEquals(list.getString(R.string.dissolve), dissolve.getText().toString());
        dissolve.performClick();
        assertEquals(list.getString(R.string.delete_group_tips), confirm(list));
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return myGroups().isEmpty();
            }
        });
        JSONArray bobs = api("friendgroup/findgroupList", "ak=" + f[1].getString("cAk")).getJSONArray("result");
        assertEquals(1, bobs.size());
        assertEquals("Club", bobs.getJSONObject(0).getString("groupName"));
    }

    /** A group as another member (ak) sees it: its detail and its members. */
    static JSONObject detail(String ak, String groupId) throws Exception {
        return JSON.parseObject(api("friendgroup/findgroupDetailInfo", "ak=" + ak + "&groupId=" + groupId)
                .getString("result"));
    }

    static JSONArray members(String ak, String groupId) throws Exception {
        return JSON.parseArray(JSON.parseObject(api("friendgroup/findgroupMemberListV2", "ak=" + ak + "&groupId="
                + groupId + "&dataVer=0").getString("result")).getString("result"));
    }

    /** The group settings screen as the home screen's group menu opens it. */
    static GroupDetailActivity groupDetail(String groupId, boolean host) {
        return Robolectric.buildActivity(GroupDetailActivity.class, new android.content.Intent(
                RuntimeEnvironment.getApplication(), GroupDetailActivity.class).putExtra("groupId", groupId)
                .putExtra("isGroupHost", host)).setup().get();
    }

    /** The member grid's cells once the members have loaded. */
    static android.widget.GridView grid(Activity a, final int cells) throws Exception {
        final android.widget.GridView g = (android.widget.GridView) a.findViewById(R.id.gv_members);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return g.getAdapter() != null && g.getAdapter().getCount() == cells;
            }
        });
        shadowOf(g).populateItems();
        return g;
    }

    @Test
    public void groupDetailHostEdits() throws Exception {
        JSONObject[] f = twoGroups("13800000031", "13800000032");
        final String bob = f[1].getString("cAk"), home = f[2].getString("id");
        MainActivity.currentGroupId = home;
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView title = (TextView) main.findViewById(R.id.txt_title);
        waitFor(() -> "Home".equals(title.getText().toString()));
        final GroupDetailActivity d = groupDetail(home, true);
        android.widget.GridView g = grid(d, 4); // Ann, Bob, add, del
        waitFor(() -> "Home".equals(((EditText) d.findViewById(R.id.et_group_name)).getText().toString()));
        waitFor(() -> !progressShown(d)); // loaded: the progress popup goes
        assertEquals("Home", ((EditText) d.findViewById(R.id.et_group_name)).getText().toString());

        ((EditText) d.findViewById(R.id.et_group_name)).setText("Home Sweet");
        ((EditText) d.findViewById(R.id.et_nickname)).setText("Annie");
        click(d, R.id.right_text);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "Home Sweet".equals(detail(bob, d.groupId).getString("groupName"))
                        && "Annie".equals(members(bob, d.groupId).getJSONObject(0).getString("cNickname"));
            }
        });
        waitFor(() -> "Home Sweet".equals(title.getText().toString())); // the home reloads its groups

        click(d, R.id.tb_rescue);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return detail(bob, d.groupId).getIntValue("iRescueType") == 2;
            }
        });
        waitFor(() -> !progressShown(d) && com.rensara.sshome.utils.Utils.isGroupEmer(home)
                && ((android.widget.ToggleButton) main.findViewById(R.id.tbEmergency)).isChecked());
        assertEquals(d.groupId, SafeCloudApp.getEmergencyGroupId());

        g.performItemClick(g.getChildAt(3), 3, 3); // "del": edit mode
        shadowOf(g).populateItems();
        assertEquals(View.GONE, g.getChildAt(0).findViewById(R.id.img_delete).getVisibility());
        // a delete that cannot reach the server puts Bob back and says so
        String server = com.rensara.sshome.utils.PrefsUtils.get("APP_SERVER", "");
        com.rensara.sshome.utils.PrefsUtils.put("APP_SERVER", "http://127.0.0.1:1/");
        com.rensara.sshome.http.HomeClient.refreshUrls();
        g.getChildAt(1).findViewById(R.id.img_delete).performClick();
        waitFor(() -> d.getString(R.string.networkisnotgood).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(4, GroupDetailActivity.memberList.size());
        com.rensara.sshome.utils.PrefsUtils.put("APP_SERVER", server);
        com.rensara.sshome.http.HomeClient.refreshUrls();
        shadowOf(g).populateItems();
        g.getChildAt(1).findViewById(R.id.img_delete).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return detail(bob, d.groupId) == null || members(SafeCloudApp.getMyLoginInfo().getCAk(), d.groupId).size() == 1;
            }
        });

        click(d, R.id.txt_quit_group);
        assertEquals(d.getString(R.string.dissolve_group_dialog_tip), confirm(d));
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return d.isFinishing() && myGroups().size() == 1;
            }
        });
        assertEquals("Club", myGroups().getJSONObject(0).getString("groupName"));
        waitFor(() -> "Club".equals(title.getText().toString()));
    }

    static boolean progressShown(Activity a) throws Exception {
        java.lang.reflect.Field f = com.rensara.sshome.ui.TopBannerActivity.class.getDeclaredField("seventhPopup");
        f.setAccessible(true);
        return f.get(a) != null && ((PopupWindow) f.get(a)).isShowing();
    }

    static void befriend(JSONObject a, JSONObject b) throws Exception {
        api("friendship/sendFriendRequest", "ak=" + a.getString("cAk") + "&friendId=" + b.getString("id") + "&addType=1");
        api("friendship/addFriend", "ak=" + b.getString("cAk") + "&friendId=" + a.getString("id"));
    }

    static String group(JSONObject host, String name, JSONObject... members) throws Exception {
        StringBuilder ids = new StringBuilder();
        for (JSONObject m : members)
            ids.append(ids.length() > 0 ? "|" : "").append(m.getString("id"));
        return JSON.parseObject(api("friendgroup/addGroup", "ak=" + host.getString("cAk") + "&groupName=" + name
                + "&type=1&ids=" + ids).getString("result")).getString("id");
    }

    /** The grid cell of a member (or "add" / "del"). */
    static View cell(android.widget.GridView g, String id) {
        for (int i = 0; i < GroupDetailActivity.memberList.size(); i++)
            if (id.equals(((com.rensara.sshome.model.CacheUserInfo) GroupDetailActivity.memberList.get(i)).getId())) {
                g.performItemClick(g.getChildAt(i), i, i);
                return g.getChildAt(i);
            }
        throw new AssertionError("no cell " + id);
    }

    @Test
    public void addFriendsToGroupWithinLimit() throws Exception {
        JSONObject ann = user("13800000041", "Ann"), bob = user("13800000042", "Bob");
        JSONObject cat = user("13800000043", "Cat"), dan = user("13800000044", "Dan");
        befriend(ann, cat);
        befriend(ann, dan);
        final String home = group(ann, "Home", bob);
        signIn("13800000041");
        SafeCloudApp.setGroupMaxMember(3); // the server's FRIEND_GROUP_RANGE, as StartActivity keeps it
        GroupDetailActivity d = groupDetail(home, true);
        cell(grid(d, 4), "add");
        ModifyGroupMemberActivity pick = next(d, ModifyGroupMemberActivity.class);
        ListView rows = (ListView) pick.findViewById(R.id.listview);
        View catRow = row(rows, "Cat"), danRow = row(rows, "Dan");
        rows.performItemClick(catRow, rows.getPositionForView(catRow), 0);
        rows.performItemClick(danRow, rows.getPositionForView(danRow), 0);
        assertEquals(pick.getString(R.string.maxfriendinfo, 3), info(pick));
        click(pick, R.id.right_text);
        final String bobAk = bob.getString("cAk"), catId = cat.getString("id");
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return members(bobAk, home).size() == 3;
            }
        });
        assertEquals(catId, members(bobAk, home).getJSONObject(2).getString("id"));
    }

    @Test
    public void openGroupMembers() throws Exception {
        JSONObject ann = user("13800000051", "Ann"), bob = user("13800000052", "Bob");
        JSONObject cat = user("13800000053", "Cat");
        befriend(ann, cat);
        String club = group(bob, "Club", ann, cat);
        signIn("13800000051");
        GroupDetailActivity d = groupDetail(club, false);
        android.widget.GridView g = grid(d, 4); // Bob, Ann, Cat, add
        assertEquals(View.GONE, d.findViewById(R.id.rl_rescue).getVisibility());
        assertTrue(!d.findViewById(R.id.et_group_name).isEnabled());
        assertEquals(d.getString(R.string.quit_group), ((TextView) d.findViewById(R.id.txt_quit_group)).getText().toString());

        cell(g, ann.getString("id"));
        next(d, PersonalInfoActivity.class);
        cell(g, cat.getString("id"));
        assertEquals(cat.getString("id"), next(d, AppDetailActivity.class).getIntent().getStringExtra("friendId"));
        cell(g, bob.getString("id"));
        assertEquals("adddirectly", next(d, FriendConfirmActivity.class).getIntent().getStringExtra("type"));
    }

    @Test
    public void groupDetailScreens() throws Exception {
        JSONObject ann = user("13800000061", "Ann");
        final String home = group(ann, "Home");
        signIn("13800000061");
        final GroupDetailActivity d = groupDetail(home, true);
        grid(d, 2); // Ann, add

        click(d, R.id.rl_group_code);
        final GroupQRCodeActivity qr = next(d, GroupQRCodeActivity.class);
        assertEquals("Home", ((TextView) qr.findViewById(R.id.txt_name)).getText().toString());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((android.widget.ImageView) qr.findViewById(R.id.img_group_qr_code)).getDrawable() != null;
            }
        });
        click(d, R.id.rl_share);
        assertEquals(home, JSON.parseObject(next(d, GroupQRCodeActivity.class).getIntent()
                .getStringExtra("groupInfo")).getString("id"));
        click(d, R.id.rl_group_location);
        assertEquals(home, next(d, GroupLocationActivity.class).getIntent().getStringExtra("groupId"));
        click(d, R.id.txt_select_group);
        next(d, GroupListActivity.class);
        click(d, R.id.rl_group_signature);
        final SignatureActivity sign = next(d, SignatureActivity.class);
        final EditText text = (EditText) sign.findViewById(R.id.et_signature);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.isEnabled();
            }
        });
        text.setText("We walk on Sundays");
        click(sign, R.id.right_text);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return sign.isFinishing();
            }
        });
        assertEquals("We walk on Sundays", detail(SafeCloudApp.getMyLoginInfo().getCAk(), home).getString("cDescription"));
    }

    @Test
    public void groupDetailEndDateAndUnsavedChanges() throws Exception {
        JSONObject ann = user("13800000071", "Ann");
        final String ak0 = ann.getString("cAk");
        final String fair = JSON.parseObject(api("friendgroup/addGroup", "ak=" + ak0
                + "&groupName=Fair&type=3&ids=&endTime=2030-01-01").getString("result")).getString("id");
        signIn("13800000071");
        final GroupDetailActivity d = groupDetail(fair, true);
        grid(d, 2);
        waitFor(() -> ((TextView) d.findViewById(R.id.txt_valid_date)).getText().toString().startsWith("2030-01-01"));
        TextView save = (TextView) d.findViewById(R.id.right_text);
        ((EditText) d.findViewById(R.id.et_nickname)).setText("");
        assertTrue(!save.isClickable()); // an empty nickname is no change

        click(d, R.id.rl_group_valid_date);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return d.datePickerDialog.isAdded();
            }
        });
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, -1);
        d.onDateSet(d.datePickerDialog, day.get(1), day.get(2), day.get(5));
        assertEquals(d.getString(R.string.invalid_date_tip), info(d));
        d.onDateSet(d.datePickerDialog, 2031, 5, 30);
        click(d, R.id.left_button); // back with a new end date: save it?
        assertEquals(d.getString(R.string.whether_save_changes), confirm(d));
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "2031-06-30".equals(detail(SafeCloudApp.getMyLoginInfo().getCAk(), fair).getString("dEndTime"));
            }
        });
        assertTrue(d.isFinishing());
    }

    @Test
    public void loggedInElsewhereEndsTheSession() throws Exception {
        JSONObject ann = user("13800000081", "Ann");
        String home = group(ann, "Home");
        signIn("13800000081");
        GroupDetailActivity d = groupDetail(home, true);
        grid(d, 2);
        api("account/login", "loginname=13800000081&password=pw13800000081"); // another phone
        click(d, R.id.tb_rescue);
        assertEquals(d.getString(R.string.tip_login_status_expired), info(d));
        next(d, LoginActivity.class);
        assertTrue(com.rensara.sshome.utils.PrefsUtils.isLogout());
    }

    @Test
    public void addDeviceToGroups() throws Exception {
        JSONObject ann = user("13800000091", "Ann");
        String dev = JSON.parseObject(api("device/registerDevice", "ak=" + ann.getString("cAk")
                + "&md5=DEV0091&regType=1&cName=Tag").getString("result")).getString("id");
        final String home = group(ann, "Home"), trip = group(ann, "Trip");
        final String work = group(ann, "Work");
        signIn("13800000091");
        final GroupSelectActivity pick = Robolectric.buildActivity(GroupSelectActivity.class, new android.content.Intent(
                RuntimeEnvironment.getApplication(), GroupSelectActivity.class).putExtra("deviceId", dev)).setup().get();
        ListView rows = (ListView) pick.findViewById(R.id.lv_group);
        TextView next = (TextView) pick.findViewById(R.id.right_text);
        assertEquals(pick.getString(R.string.btn_close), next.getText().toString());
        for (String name : new String[] { "Home", "Trip" }) {
            View r = row(rows, name);
            rows.performItemClick(r, rows.getPositionForView(r), 0);
        }
        assertEquals(pick.getString(R.string.btn_next_step), next.getText().toString());
        next.performClick();
        final String ak = SafeCloudApp.getMyLoginInfo().getCAk();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return pick.isFinishing();
            }
        });
        assertEquals(2, members(ak, home).size());
        assertEquals(2, members(ak, trip).size());
        assertEquals(1, members(ak, work).size());
    }

    /** The finished screen's result, handed back to the screen that started it. */
    static void giveBack(Activity from, Activity done) {
        assertTrue(done.isFinishing());
        shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    @Test
    public void createGroupWithMembersDateAndTarget() throws Exception {
        JSONObject ann = user("13800000101", "Ann"), cat = user("13800000102", "Cat");
        befriend(ann, cat);
        signIn("13800000101");
        ChooseGroupTypeActivity create = Robolectric.buildActivity(ChooseGroupTypeActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.edt_group_name)).setText("Picnic");
        click(create, R.id.rl_customize_group);

        click(create, R.id.img_circle_add);
        AddGroupMemberActivity pick = next(create, AddGroupMemberActivity.class);
        ListView rows = (ListView) pick.findViewById(R.id.lv_friends);
        View catRow = row(rows, "Cat");
        rows.performItemClick(catRow, rows.getPositionForView(catRow), 0);
        click(pick, R.id.right_text);
        giveBack(create, pick);
        assertEquals("2", ((TextView) create.findViewById(R.id.txt_member_num)).getText().toString());

        create.onDateSet(create.datePickerDialog, 2031, 0, 15);
        com.rensara.sshome.utils.PrefsUtils.setMyLastLocation(new com.amap.api.maps.model.LatLng(39.9, 116.4), "", "");
        click(create, R.id.rl_tag);
        PickAddrActivity place = next(create, PickAddrActivity.class);
        View map = place.findViewById(R.id.map);
        for (int action : new int[] { android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP })
            map.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 30, 40, 0));
        ((EditText) place.findViewById(R.id.et_target_name)).setText("Lakeside");
        click(place, R.id.right_text);
        giveBack(create, place);
        com.amap.api.maps.model.LatLng picked = com.rensara.sshome.utils.Utils.gcj02ToWgs84(new com.amap.api.maps.model.LatLng(
                shadowOf(place).getResultIntent().getDoubleExtra("targetLat", 0),
                shadowOf(place).getResultIntent().getDoubleExtra("targetLng", 0)));
        assertEquals("Lakeside", ((TextView) create.findViewById(R.id.txt_tag_addr)).getText().toString());

        click(create, R.id.right_text);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return myGroups().size() == 1;
            }
        });
        JSONObject g = myGroups().getJSONObject(0);
        assertEquals(4, g.getIntValue("iType"));
        assertEquals("2031-01-15", g.getString("dEndTime"));
        assertEquals("Lakeside", g.getString("targetName"));
        assertEquals(picked.latitude, g.getDoubleValue("iLat"), 1e-6); // kept as WGS-84
        assertEquals(picked.longitude, g.getDoubleValue("iLon"), 1e-6);
        assertTrue(Math.abs(picked.latitude - 39.9) < 0.1 && Math.abs(picked.latitude - 39.9) > 1e-4);
        assertEquals(2, g.getIntValue("memberNum"));
    }
}
