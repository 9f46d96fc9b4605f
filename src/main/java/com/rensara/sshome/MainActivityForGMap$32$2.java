/*
 * Callback for the chat login started by MainActivityForGMap$32. Errors and progress are ignored.
 * On success it hands the resume task to the UI thread, then sets the current user's nick to the
 * trimmed SafeCloudApp.serverUrl.
 */
package com.rensara.sshome;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.rensara.sshome.utils.L;

class MainActivityForGMap$32$2
  implements EMCallBack
{
  final MainActivityForGMap$32 responseListener;

  MainActivityForGMap$32$2(MainActivityForGMap$32 responseListener)
  {
    this.responseListener = responseListener;
  }

  public void onError(int code, String message)
  {
  }

  public void onProgress(int progress, String status)
  {
  }

  public void onSuccess()
  {
    L.i("ffei", "HX_login_success");
    // Posted through runOnUiThread rather than run here, so the task starts on the main thread
    // whichever thread delivers onSuccess.
    this.responseListener.activity.runOnUiThread(new MainActivityForGMap$32$2$1(this));
    if (!EMChatManager.getInstance().updateCurrentUserNick(SafeCloudApp.serverUrl.trim()))
      L.e("huanxin update current user nick fail");
  }
}
