/*
 * Handles new chat message broadcasts for the map screen. It looks up the message by id, raises a
 * notification when the filters allow it, marks messages unread, and refreshes the group and
 * friend lists for messages SafeCloudApp reports it handles.
 */
package com.rensara.sshome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.rensara.sshome.ui.TopBannerActivity;

class MainActivityForGMap$NewMessageBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String from = intent.getStringExtra("from");
        String msgId = intent.getStringExtra("msgid");
        EMMessage message = EMChatManager.getInstance().getMessage(msgId);
        // Only handle messages that do not belong to the chat currently open
        if ((message != null) && ((EaseChatActivity.activityInstance == null) || (message.getChatType() == EMMessage.ChatType.GroupChat
                ? !message.getTo().equals(EaseChatActivity.activityInstance.getToChatUsername())
                : !from.equals(EaseChatActivity.activityInstance.getToChatUsername())))) {
            // abortBroadcast stops lower-priority receivers of this ordered broadcast from getting
            // it.
            abortBroadcast();
            if (message.getFrom() != null) {
                // Messages from SYSTEM are filtered by their include and exclude attributes;
                // messages from any other sender always notify.
                if (message.getFrom().equals("SYSTEM")) {
                    try {
                        String include = message.getStringAttribute("include");
                        String exclude = message.getStringAttribute("exclude");
                        // An include of "SYSTEM" reaches everyone whose id is not in exclude; any
                        // other include reaches only users whose id it contains.
                        if (include.equals("SYSTEM")) {
                            if (!exclude.contains(TopBannerActivity.getMyInfo().getId()))
                                activity.notifyNewMessage(message);
                        } else if (include.contains(TopBannerActivity.getMyInfo().getId())) {
                            activity.notifyNewMessage(message);
                        }
                    } catch (EaseMobException e) {
                        activity.notifyNewMessage(message);
                    }
                } else
                    activity.notifyNewMessage(message);
            }
            // The unread state is set even when the system filters held back the notification.
            MainActivityForGMap.setUnreadState(true);
            activity.updateUnreadLabel();
            if (SafeCloudApp.checkHandledByMes(message)) {
                activity.refreshGroupList2();
                SafeCloudApp.getmCache().refreshFriendList(1, null);
            }
        }
    }

    MainActivityForGMap$NewMessageBroadcastReceiver(MainActivityForGMap activity) {
        super();
        this.activity = activity;
    }

    final MainActivityForGMap activity;

}
