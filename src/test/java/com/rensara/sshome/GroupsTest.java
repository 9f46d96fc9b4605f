package com.rensara.sshome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rensara.sshome.cache.FileCache;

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

    /** The text of the info popup shown last, after the main looper has run. */
    static String popup() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
            }
        });
        android.widget.PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return ((TextView) w.getContentView().findViewById(R.id.info_text)).getText().toString();
    }

    @Test
    public void createGroupFromMyGroups() throws Exception {
        registerAccount("13800000011", "Ann", "secret1");
        MainActivity home = login("13800000011", "secret1");
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ListView items = (ListView) menu.findViewById(R.id.listView);
        shadowOf(items).performItemClick(1);
        ActivityController<GroupListActivity> list = follow(menu, GroupListActivity.class);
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
    }
}
