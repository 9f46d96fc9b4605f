/*
 * Receives an ordered broadcast for command messages and consumes it. It reads the EMMessage from
 * the message extra, writes two EMLog debug lines tagged with the current activity's class name,
 * and shows a toast of the hint_action text followed by the command's action.
 */
package com.rensara.sshome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMMessage;
import com.easemob.util.EMLog;

class MainActivityForGMap$39 extends BroadcastReceiver
{
  final MainActivityForGMap activity;

  MainActivityForGMap$39(MainActivityForGMap mapActivity)
  {
    this.activity = mapActivity;
  }

  public void onReceive(Context context, Intent intent)
  {
    abortBroadcast();
    EMLog.d(this.activity.currentActivity.getClass().getSimpleName(), "收到透传消息");
    intent.getStringExtra("msgid");
    EMMessage message = (EMMessage)intent.getParcelableExtra("message");
    // The body is cast to CmdMessageBody, so this receiver relies on every message it receives
    // carrying that body type.
    CmdMessageBody body = (CmdMessageBody)message.getBody();
    EMLog.d(this.activity.currentActivity.getClass().getSimpleName(), String.format("透传消息：action:%s,message:%s", new Object[] { body.action, message.toString() }));
    SafeCloudApp.toast(this.activity.getResources().getString(R.string.hint_action) + body.action);
  }
}
