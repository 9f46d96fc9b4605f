package com.rensara.sshome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.ChatServer;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;

import backend.BackendServer;

public class ChatTest extends AppTestBase {
    MainActivity home;
    String me;

    /** Logs out as the home screen's logout does, so that the next test starts clean. */
    @After
    public void logout() {
        MainActivity.clearLoginInfo();
        MainActivity.currentGroupId = "";
        if (ChatServer.getLoggedInUser() != null)
            EMChatManager.getInstance().logout(null);
    }

    /** The chat stand-in outlives the test, the backend's ids do not: no mail for the next test's accounts. */
    @org.junit.Before
    public void emptyChatMailboxes() throws Exception {
        java.lang.reflect.Field f = ChatServer.class.getDeclaredField("offline");
        f.setAccessible(true);
        ((java.util.Map<?, ?>) f.get(null)).clear();
    }

    /** A new account logged in to the home screen and to the chat server. */
    void loginHome(String phone) throws Exception {
        registerAccount(phone, "Ann", "secret1");
        home = login(phone, "secret1");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ChatServer.getLoggedInUser() != null;
            }
        });
        me = SafeCloudApp.getMyLoginInfo().getId();
        // the backend stand-in hands out ids again in each test; the chat stand-in keeps its store
        EMChatManager.getInstance().getAllConversations().clear();
    }

    /** An action as the logged-in app sends it (its session key). */
    static String send(String action, String form) throws Exception {
        return post(action, form + "&ak=" + SafeCloudApp.getMyLoginInfo().getCAk());
    }

    /** A new account on the backend stand-in: {id, cAk}. */
    static com.alibaba.fastjson.JSONObject account(String phone, String name) throws Exception {
        post("verify/getVerifyCode.action", "account=" + phone + "&verifyType=1");
        return JSON.parseObject(JSON.parseObject(post("account/register.action", "registerName=" + phone + "&userName="
                + name + "&password=secret1&verifyCode=" + BackendServer.lastVerifyCode(phone))).getString("result"));
    }

    /** The popup the screen shows last, its confirm button clicked when asked. */
    static String popup(boolean confirm) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return p != null && p.isShowing() && p.getContentView().findViewById(R.id.info_text) != null;
            }
        });
        View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        if (confirm)
            v.findViewById(R.id.confirm_btn).performClick();
        return ((TextView) v.findViewById(R.id.info_text)).getText().toString();
    }

    /** Swipes a row of a swipe-menu list left and taps its first menu item. */
    static void swipeDelete(ListView list, int position) {
        ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f, x = row.getWidth() - 10;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 60, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 600, y, 0));
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
    }

    static String addDevice(String sn, String name) throws Exception {
        return JSON.parseObject(JSON.parseObject(send("device/registerDevice.action", "sn=" + sn + "&regType=1&cName=" + name))
                .getString("result")).getString("id");
    }

    static void deliverText(String from, String to, String text, boolean group) {
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setFrom(from);
        m.setReceipt(to);
        if (group)
            m.setChatType(EMMessage.ChatType.GroupChat);
        m.addBody(new TextMessageBody(text));
        ChatServer.deliver(m);
        // one ordered broadcast at a time, as Android delivers them
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String rows(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            s.append(com.easemob.chatuidemo.utils.CommonUtils.getMessageDigest((EMMessage) list.getAdapter().getItem(i),
                    list.getContext())).append('\n');
        return s.toString();
    }

    /** The device chat as the device screen opens it (function 4). */
    EaseChatDeviceActivity openDeviceChat(String dev) throws Exception {
        Intent it = new Intent(home, EaseChatDeviceActivity.class).putExtra("bSendVoice", true).putExtra("chatType", 1)
                .putExtra("userId", "hxid" + dev.toLowerCase()).putExtra("bPickRemoteVoice", true).putExtra("id", dev);
        final EaseChatDeviceActivity chat = Robolectric.buildActivity(EaseChatDeviceActivity.class, it).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return chat.messageList != null && chat.messageList.getAdapter() != null;
            }
        });
        return chat;
    }

    /** Holds press-to-talk for the given seconds; the recorder's file gets the given bytes. */
    static void talk(EaseChatDeviceActivity chat, int seconds, int bytes) throws Exception {
        chat.talkButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        if (bytes > 0 && chat.voiceRecorder.isRecording()) {
            java.io.File f = new java.io.File(chat.voiceRecorder.getVoiceFilePath());
            f.getParentFile().mkdirs();
            java.nio.file.Files.write(f.toPath(), new byte[bytes]);
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(seconds * 1000 + 100));
        chat.talkButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void deviceChatRecordingVoiceAndHeader() throws Exception {
        loginHome("13800000101");
        final String dev = addDevice("ABCDEF0123456789", "Watch");
        final String hx = "hxid" + dev.toLowerCase();
        final EaseChatDeviceActivity chat = openDeviceChat(dev);
        assertEquals("Watch", chat.getTitleString());
        // remote recording: the command goes to the device and the button waits for its answer
        assertTrue(chat.ivRemoteVoice.isEnabled());
        chat.ivRemoteVoice.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(chat.messageList).contains(chat.getString(R.string.msg_remote_voice));
            }
        });
        assertTrue(BackendServer.commandsSent(dev).contains("RECORD"));
        assertFalse(chat.ivRemoteVoice.isClickable());
        // the device answers with its recording: the list shows it and the button unlocks
        java.io.File rec = java.io.File.createTempFile("rec", ".amr");
        EMMessage voice = EMMessage.createReceiveMessage(EMMessage.Type.VOICE);
        voice.setFrom(hx);
        voice.setReceipt(ChatServer.getLoggedInUser());
        voice.addBody(new com.easemob.chat.VoiceMessageBody(rec, 3));
        ChatServer.deliver(voice);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return chat.messageList.getCount() == 2 && chat.ivRemoteVoice.isClickable();
            }
        });
        // press-to-talk: the voice is sent in the chat and passed on to the device
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        talk(chat, 2, 100);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return BackendServer.commandsSent(dev).contains("VOICE,");
            }
        });
        assertEquals(3, chat.messageList.getCount());
        // the header opens the device's details
        chat.findViewById(R.id.right_button).performClick();
        assertEquals(dev, next(chat, DeviceDetailActivity.class).getIntent().getStringExtra("friendId"));
    }

    @Test
    public void deviceChatTimeoutsAndFailures() throws Exception {
        loginHome("13800000141");
        String dev = addDevice("ABCDEF0123450141", "Watch");
        SafeCloudApp.setRemotePhotoTimeOut(1);
        final EaseChatDeviceActivity chat = openDeviceChat(dev);
        // a photo request the device does not answer unlocks the button after the timeout
        chat.ivRemotePhoto.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return chat.getString(R.string.info_photo_timeout).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(chat.ivRemotePhoto.isClickable());
        assertTrue(BackendServer.commandsSent(dev).contains("PHOTO"));
        // press-to-talk: no storage; no file written (no microphone permission); less than a second
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_REMOVED);
        talk(chat, 2, 0);
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(chat.getString(R.string.Send_voice_need_sdcard_support)));
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        talk(chat, 2, 0);
        assertEquals(chat.getString(R.string.Recording_without_permission), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        talk(chat, 0, 100);
        assertEquals(chat.getString(R.string.The_recording_time_is_too_short), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(1, chat.messageList.getCount()); // only the photo request
        // the account logged in elsewhere: the request's refusal is shown and the button freed
        post("account/login.action", "loginname=13800000141&password=secret1");
        chat.ivRemoteVoice.performClick();
        assertEquals("Your account has logged in on another device.", popup(false));
        assertTrue(chat.ivRemoteVoice.isClickable());
    }

    @Test
    public void conversationListOpensEachKindAndDeletes() throws Exception {
        com.alibaba.fastjson.JSONObject bob = account("13800000112", "Bob");
        com.alibaba.fastjson.JSONObject ann = account("13800000111", "Ann");
        String gid = JSON.parseObject(JSON.parseObject(post("friendgroup/addGroup.action", "groupName=Family&type=1&ids="
                + bob.getString("id") + "&ak=" + ann.getString("cAk"))).getString("result")).getString("id");
        home = login("13800000111", "secret1");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ChatServer.getLoggedInUser() != null && MainActivity.getHxGroupList().size() > 0;
            }
        });
        EMChatManager.getInstance().getAllConversations().clear();
        String hxAnn = ChatServer.getLoggedInUser(), hxBob = "hxid" + bob.getString("id").toLowerCase();
        final String hxGroup = "hxgroup" + gid.toLowerCase();
        deliverText(hxBob, hxAnn, "hi Ann", false);
        deliverText(hxBob, hxGroup, "hi all", true);
        deliverText("system", hxAnn, "welcome", false);
        home.findViewById(R.id.iv_message).performClick(); // the first tap shows the guide
        home.findViewById(R.id.iv_message).performClick();
        EaseConversationListActivity list = next(home, EaseConversationListActivity.class);
        final ListView lv = list.listView;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getCount() == 3 && lv.getChildCount() > 0;
            }
        });
        // newest first: system, group, Bob
        assertEquals("system", ((EMConversation) lv.getItemAtPosition(0)).getUserName());
        assertEquals(hxGroup, ((EMConversation) lv.getItemAtPosition(1)).getUserName());
        lv.performItemClick(null, 1, 1);
        EaseChatGroupAppActivity group = next(list, EaseChatGroupAppActivity.class);
        assertEquals("Family", group.getTitleString());
        assertTrue(rows(group.messageList).contains("hi all"));
        // a text typed in the group chat goes to the group; an empty one is not sent
        group.messageEdit.setText("");
        group.findViewById(R.id.btn_send).performClick();
        group.messageEdit.setText("hello family");
        group.findViewById(R.id.btn_send).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        EMMessage sent = (EMMessage) group.messageList.getAdapter().getItem(1);
        assertEquals(2, group.messageList.getCount());
        assertEquals(EMMessage.Status.SUCCESS, sent.status);
        assertEquals(EMMessage.ChatType.GroupChat, ChatServer.getMessage(sent.getMsgId()).getChatType());
        assertEquals(hxGroup, ChatServer.getMessage(sent.getMsgId()).getTo());
        lv.performItemClick(null, 2, 2);
        EaseChatGroupAppActivity user = next(list, EaseChatGroupAppActivity.class);
        assertEquals(hxBob, user.getToChatUsername());
        lv.performItemClick(null, 0, 0);
        assertEquals("system", next(list, EaseChatGroupAppActivity.class).getToChatUsername());
        swipeDelete(lv, 0);
        assertEquals(list.getString(R.string.delete_conversation), popup(true));
        assertEquals(2, lv.getCount());
        assertFalse(EMChatManager.getInstance().getAllConversations().containsKey("system"));
        // a message arriving while the list is shown puts its conversation back on top
        deliverText("system", hxAnn, "welcome back", false);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getCount() == 3 && "system".equals(((EMConversation) lv.getItemAtPosition(0)).getUserName());
            }
        });
    }

    @Test
    public void offlineTextsAllShownAfterLogin() throws Exception {
        com.alibaba.fastjson.JSONObject bob = account("13800000142", "Bob");
        com.alibaba.fastjson.JSONObject ann = account("13800000141", "Ann");
        final String hxBob = "hxid" + bob.getString("id").toLowerCase();
        // two texts wait on the chat server while Ann is not logged in
        deliverText(hxBob, "hxid" + ann.getString("id").toLowerCase(), "are you there", false);
        deliverText(hxBob, "hxid" + ann.getString("id").toLowerCase(), "call me", false);
        home = login("13800000141", "secret1");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return EMChatManager.getInstance().getAllConversations().containsKey(hxBob) && MainActivity.getUnreadState();
            }
        });
        home.findViewById(R.id.iv_message).performClick(); // the first tap shows the guide
        home.findViewById(R.id.iv_message).performClick();
        EaseConversationListActivity list = next(home, EaseConversationListActivity.class);
        final ListView lv = list.listView;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getCount() > 0 && lv.getChildCount() > 0;
            }
        });
        int row = 0;
        while (!hxBob.equals(((EMConversation) lv.getItemAtPosition(row)).getUserName()))
            row++;
        lv.performItemClick(null, row, row);
        String shown = rows(next(list, EaseChatGroupAppActivity.class).messageList);
        assertTrue(shown, shown.contains("are you there\ncall me\n"));
    }

    static EMMessage systemMessage(String include, String exclude) {
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setFrom("SYSTEM");
        m.setReceipt(ChatServer.getLoggedInUser());
        m.addBody(new TextMessageBody("notice"));
        m.setAttribute("include", include);
        m.setAttribute("exclude", exclude);
        return m;
    }

    /** The chat notification (id 11) the home screen posted since the last call, or null. */
    static android.app.Notification chatNotification() {
        android.app.NotificationManager nm = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        android.app.Notification n = shadowOf(nm).getNotification(11);
        nm.cancelAll();
        return n;
    }

    @Test
    public void homeReceiversNotifyFilterAndAck() throws Exception {
        com.alibaba.fastjson.JSONObject bob = account("13800000122", "Bob");
        loginHome("13800000121");
        String hxBob = "hxid" + bob.getString("id").toLowerCase();
        // the app in the background (no foreground process): new messages leave a notification
        shadowOf((android.app.ActivityManager) home.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setProcesses(new java.util.ArrayList<android.app.ActivityManager.RunningAppProcessInfo>());
        chatNotification();
        // a message from a user while no chat is open: a notification that opens the chat with him
        deliverText(hxBob, ChatServer.getLoggedInUser(), "are you there", false);
        Intent open = shadowOf(chatNotification().contentIntent).getSavedIntent();
        assertEquals(EaseChatGroupAppActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(hxBob, open.getStringExtra("userId"));
        assertTrue(MainActivity.getUnreadState());
        // SYSTEM notices reach only those they include and do not exclude
        ChatServer.deliver(systemMessage("SYSTEM", "X" + me));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, chatNotification());
        ChatServer.deliver(systemMessage("SYSTEM", "U0"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(chatNotification() != null);
        ChatServer.deliver(systemMessage("U0|U9", ""));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, chatNotification());
        // a notice of a group change (10_2) reloads my groups: Bob has put me into his
        post("friendgroup/addGroup.action", "groupName=Club&type=1&ids=" + me + "&ak=" + bob.getString("cAk"));
        EMMessage notice = systemMessage(me, "");
        notice.setAttribute("optType", "10_2");
        ChatServer.deliver(notice);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(chatNotification() != null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return com.rensara.sshome.cache.FileCache.getCacheGroupList().size() == 1;
            }
        });
        // a command message is shown as a toast with its action
        EMMessage cmd = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        cmd.setFrom(hxBob);
        cmd.setReceipt(ChatServer.getLoggedInUser());
        cmd.addBody(new com.easemob.chat.CmdMessageBody("refresh_groups"));
        ChatServer.deliver(cmd);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.receive_cmd_message) + "refresh_groups",
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Bob reads what I sent him: the read receipt marks my message acked
        EMMessage mine = EMMessage.createSendMessage(EMMessage.Type.TXT);
        mine.setReceipt(hxBob);
        mine.addBody(new TextMessageBody("yes"));
        EMChatManager.getInstance().sendMessage(mine, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ChatServer.ack(hxBob, mine.getMsgId());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(mine.isAcked);
    }

    /** The push service binds the phone under that id: a login sends it, and the server pushes there. */
    static void bindPush(String id) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(com.baidu.frontia.api.FrontiaPushMessageReceiver.ACTION_BIND)
                .setClass(app, com.rensara.sshome.http.MyPushMessageReceiver.class)
                .putExtra(com.baidu.frontia.api.FrontiaPushMessageReceiver.EXTRA_USER_ID, id));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void push(String message) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(com.baidu.frontia.api.FrontiaPushMessageReceiver.ACTION_MESSAGE)
                .setClass(app, com.rensara.sshome.http.MyPushMessageReceiver.class)
                .putExtra(com.baidu.frontia.api.FrontiaPushMessageReceiver.EXTRA_MESSAGE, message));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void pushOpensMessageCenterRecordingReadDelete() throws Exception {
        bindPush("push131");
        loginHome("13800000131");
        addDevice("ABCDEF0123450131", "Watch");
        // the push service brings the server's notices to the app's push receiver; one without
        // custom content is dropped, a group change (10_2) reloads the home's groups
        push("{\"title\":\"Nothing\",\"description\":\"\"}");
        final android.app.NotificationManager nm = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        com.alibaba.fastjson.JSONObject bob = account("13800000132", "Bob");
        post("friendgroup/addGroup.action", "groupName=Club&type=1&ids=" + me + "&ak=" + bob.getString("cAk"));
        push("{\"title\":\"Group\",\"description\":\"Bob added you\",\"custom_content\":{\"messageType\":\"10_2\"}}");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return com.rensara.sshome.cache.FileCache.getCacheGroupList().size() == 1;
            }
        });
        android.app.PendingIntent earlier = shadowOf(nm).getAllNotifications().get(0).contentIntent;
        nm.cancelAll();
        // the server pushes the device's recording by itself
        BackendServer.deviceRecording("ABCDEF0123450131", "rec131.amr");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !shadowOf(nm).getAllNotifications().isEmpty();
            }
        });
        earlier.send(); // an earlier notification still opens the message centre
        assertEquals(MessageCenterActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        android.app.Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Remote recording", n.extras.getString(android.app.Notification.EXTRA_TITLE));
        final MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class,
                shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        final ListView lv = (ListView) center.findViewById(R.id.listView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter() != null && lv.getCount() == 1;
            }
        });
        // tapping the recording opens its player and marks the message read
        lv.performItemClick(null, 0, 0);
        final RemoteAudioDetailActivity audio = next(center, RemoteAudioDetailActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Watch".equals(audio.nameView.getText().toString());
            }
        });
        audio.voiceView.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return BackendServer.messagesFor(me).contains("\"iReadState\":\"2\"");
            }
        });
        // a long press deletes it after the confirmation
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        popup(true);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return BackendServer.messagesFor(me).equals("[]") && lv.getCount() == 0;
            }
        });
    }
}
