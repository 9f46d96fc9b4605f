/*
 * Chat callback that hands its results to the UI thread through runOnUiThread. On error it shows
 * the failure. On success it queues the resume task, sets the user's nick to the trimmed server
 * URL and then queues the group chat opening. Progress reports are ignored.
 */
package com.rensara.sshome;

import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

class MainActivity$8
  implements EMCallBack
{
  final MainActivity activity;

  MainActivity$8(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public void onError(int paramInt, String paramString)
  {
    this.activity.runOnUiThread(new MainActivity$8$3(this, paramString));
  }

  public void onProgress(int paramInt, String paramString)
  {
  }

  public void onSuccess()
  {
    this.activity.runOnUiThread(new MainActivity$8$1(this));
    // The nick update runs on the callback's own thread between the two posted tasks; a failure is
    // only logged and does not stop the chat from opening.
    if (!EMChatManager.getInstance().updateCurrentUserNick(SafeCloudApp.serverUrl.trim()))
      Log.e("LoginActivity", "update current user nick fail");
    this.activity.runOnUiThread(new MainActivity$8$2(this));
  }
}
