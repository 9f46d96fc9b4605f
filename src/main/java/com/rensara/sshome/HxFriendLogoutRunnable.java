/*
 * Delayed step after a code-100 friend-list reply: clears the saved login data, starts
 * LoginActivity from the application context, then finishes MainActivity.
 */
package com.rensara.sshome;

import android.content.Intent;

final class HxFriendLogoutRunnable implements Runnable {
	final HxFriendResponseListener owner;

	HxFriendLogoutRunnable(HxFriendResponseListener lis) {
		owner = lis;
	}

	public void run() {
		MainActivity.clearLoginInfo();
		Intent intent = new Intent(owner.activity.getApplication(),
				LoginActivity.class);
		owner.activity.startActivity(intent);
		owner.activity.finish();
	}
}
