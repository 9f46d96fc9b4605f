/*
 * Posted to the UI thread by HxLoginCallback after chat login; runs a new
 * MainActivity$ResumeHxTask for the activity reached through callback and listener.
 */
package com.rensara.sshome;

final class HxResumeRunnable implements Runnable {
	final HxLoginCallback owner;

	HxResumeRunnable(HxLoginCallback cb) {
		owner = cb;
	}

	public void run() {
		new MainActivity$ResumeHxTask(owner.owner.activity).execute();
	}
}
