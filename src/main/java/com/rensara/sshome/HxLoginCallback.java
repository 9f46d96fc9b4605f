package com.rensara.sshome;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.rensara.sshome.utils.L;

/**
 * Result of the chat login. Errors and progress are ignored. Success resumes chat work on the UI
 * thread and updates the nickname.
 */
final class HxLoginCallback implements EMCallBack {
	final HxLoginResponseListener owner;

	HxLoginCallback(HxLoginResponseListener lis) {
		owner = lis;
	}

	public void onError(int code, String message) {
	}

	public void onProgress(int progress, String status) {
	}

	public void onSuccess() {
		L.i("ffei", "HX_login_success");
		owner.activity.runOnUiThread(new HxResumeRunnable(this));
		// serverUrl holds my name, which a visitor has not got: the nick is then empty.
		if (!EMChatManager.getInstance().updateCurrentUserNick(
				SafeCloudApp.serverUrl == null ? "" : SafeCloudApp.serverUrl.trim())) {
			L.e("huanxin update current user nick fail");
		}
	}
}
