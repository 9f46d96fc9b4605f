package com.rensara.sshome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.ChatServer;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.BackendServer;

public class ChatTest extends AppTestBase {
    MainActivity home;
    String me;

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
    }

    static String rows(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            s.append(com.easemob.chatuidemo.utils.CommonUtils.getMessageDigest((EMMessage) list.getAdapter().getItem(i),
                    list.getContext())).append('\n');
        return s.toString();
    }

    @Test
    public void deviceChatRemoteRecording() throws Exception {
        loginHome("13800000101");
        final String dev = addDevice("ABCDEF0123456789", "Watch");
        final String hx = "hxid" + dev.toLowerCase();
        Intent it = new Intent(home, EaseChatDeviceActivity.class).putExtra("bSendVoice", true).putExtra("chatType", 1)
                .putExtra("userId", hx).putExtra("bPickRemoteVoice", true).putExtra("id", dev);
        final EaseChatDeviceActivity chat = Robolectric.buildActivity(EaseChatDeviceActivity.class, it).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return chat.messageList != null && chat.messageList.getAdapter() != null;
            }
        });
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
        deliverText(hx, ChatServer.getLoggedInUser(), "hello from the watch", false);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(chat.messageList).contains("hello from the watch");
            }
        });
    }
}
