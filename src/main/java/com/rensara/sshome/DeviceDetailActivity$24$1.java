/*
 * Delayed logout step: clears the stored login info, starts LoginActivity from the application
 * context, then finishes the detail screen it reaches through the parent listener.
 */
package com.rensara.sshome;

import android.content.Intent;

class DeviceDetailActivity$24$1 implements Runnable {
	final DeviceDetailActivity$24 parent;

	DeviceDetailActivity$24$1(DeviceDetailActivity$24 param24) {
		this.parent = param24;
	}

	@Override
	public void run() {
		MainActivity.clearLoginInfo();
		Intent localIntent = new Intent(this.parent.activity.getApplication(),
				LoginActivity.class);
		this.parent.activity.startActivity(localIntent);
		this.parent.activity.finish();
	}
}
