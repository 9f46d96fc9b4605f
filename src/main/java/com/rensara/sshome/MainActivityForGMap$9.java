/*
 * Receives the result of a chat SDK call and moves the UI work onto the main thread.
 */
package com.rensara.sshome;

import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

class MainActivityForGMap$9 implements EMCallBack {
    final MainActivityForGMap activity;

    MainActivityForGMap$9(MainActivityForGMap activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String error) {
        // The error code is dropped; only the message text reaches the toast.
        this.activity.runOnUiThread(new MainActivityForGMap$9$3(this, error));

    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onSuccess() {
        // Both runnables are queued on the UI thread in order, so the resume task starts before
        // the group chat opens. The nickname update between them runs on the callback's own
        // thread.
        this.activity.runOnUiThread(new MainActivityForGMap$9$1(this));

        if (!EMChatManager.getInstance().updateCurrentUserNick(SafeCloudApp.serverUrl.trim())) {
            Log.e("LoginActivity", "update current user nick fail");
        }

        this.activity.runOnUiThread(new MainActivityForGMap$9$2(this));
    }
}
