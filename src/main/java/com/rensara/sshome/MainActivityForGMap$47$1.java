/*
 * Posted 2000 ms after a kick-out in the group reply: clears the stored login, opens LoginActivity
 * and finishes the map activity.
 */
package com.rensara.sshome;

import android.content.Intent;

class MainActivityForGMap$47$1 implements Runnable{
	final MainActivityForGMap$47 listener;
	MainActivityForGMap$47$1(MainActivityForGMap$47 o){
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
