/*
 * Receives an ordered broadcast and consumes it. It looks up the message named by the msgid extra
 * in the conversation keyed by the from extra, and marks that message acked.
 */
package com.rensara.sshome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

class MainActivityForGMap$38 extends BroadcastReceiver
{
  final MainActivityForGMap activity;

  MainActivityForGMap$38(MainActivityForGMap mapActivity)
  {
    this.activity = mapActivity;
  }

  public void onReceive(Context context, Intent intent)
  {
    // abortBroadcast keeps lower-priority receivers of this ordered broadcast from getting it.
    abortBroadcast();
    String msgId = intent.getStringExtra("msgid");
    String from = intent.getStringExtra("from");
    EMConversation conversation = EMChatManager.getInstance().getConversation(from);
    if (conversation != null)
    {
      EMMessage message = conversation.getMessage(msgId);
      // The flag is set unless the message is a one-to-one chat from the user whose chat
      // EaseChatActivity has open. Group messages, or a case with no open chat activity, do get
      // the flag.
      if ((message != null) && ((EaseChatActivity.activityInstance == null) || (message.getChatType() != EMMessage.ChatType.Chat) || (!from.equals(EaseChatActivity.activityInstance.getToChatUsername()))))
        message.isAcked = true;
    }
  }
}
