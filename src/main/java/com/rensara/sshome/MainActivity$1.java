/*
 * Relays any broadcast it is registered for to MainActivity's resumeLocationAndGroups, ignoring
 * the intent's action and extras.
 */
package com.rensara.sshome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ResumeReceiver extends BroadcastReceiver {
	final MainActivity activity;

	ResumeReceiver(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.resumeLocationAndGroups();
	}
}
