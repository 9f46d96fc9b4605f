/*
 * Runs after a kick-out notice: clears the stored login, opens LoginActivity from the application
 * context and finishes the owning map activity.
 */
package com.rensara.sshome;

import android.content.Intent;

class MainActivityForGMap$45$1 implements Runnable{
	final MainActivityForGMap$45 listener;
	MainActivityForGMap$45$1(MainActivityForGMap$45 o){
		this.listener=o;
	}
	@Override
	public void run() {
		MainActivityForGMap.clearLoginInfo();
		Intent intent = new Intent(listener.activity.getApplication(),LoginActivity.class);
		listener.activity.startActivity(intent);
		listener.activity.finish();
	}
}
