/*
 * Tells the avatar list adapter that its data changed, after passing the member item count to L.i.
 */
package com.rensara.sshome;

import com.rensara.sshome.utils.L;

class RefreshAdapterTask implements Runnable {
	final MainActivity activity;

	RefreshAdapterTask(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void run() {
		L.i("Hlv.size==" + MainActivity.groupMemberItems.size());
        activity.avatarAdapter.notifyDataSetChanged();
	}
}
