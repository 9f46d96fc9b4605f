/*
 * Reloads chat data off the UI thread, syncing contacts and then loading all groups and
 * conversations. It then refreshes the activity on the UI thread. If contact sync throws, the task
 * cancels itself, so onCancelled logs out and shows an error toast in place of the refresh.
 */
package com.rensara.sshome;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.rensara.sshome.utils.L;

/**
 * resume环信登录数据异步任务
 * 
 */
class MainActivity$ResumeHxTask extends AsyncTask<String, Object, String> {
	final MainActivity activity;

	MainActivity$ResumeHxTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			activity.syncContactList();
		} catch (Exception e) {
			// Cancelling makes onCancelled run instead of onPostExecute, but groups and
			// conversations below still load.
			cancel(true);
			L.handleException(e);
		}
		EMGroupManager.getInstance().loadAllGroups();
		EMChatManager.getInstance().loadAllConversations();

		return null;
	}

	/**
	 * Reached only through onPostExecute, so refreshAll sees the data loaded in doInBackground.
	 */
	protected void finishResume(String result) {
		super.onPostExecute(result);
		// 刷新
		activity.refreshAll();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		SafeCloudApp.getInstance().logout(null);
		SafeCloudApp.toast(R.string.request_hx_service_error_and_exit);
	}

	@Override
	protected void onPreExecute() {
		System.out.println("pretExecute------");
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String result) {
		finishResume(result);
	}
}
