/*
 * Posted 2000 ms after a kick-out in the position-mode reply: clears the stored login, opens
 * LoginActivity and finishes the map activity held by the wheel listener.
 */
package com.rensara.sshome;

import android.content.Intent;

class MainActivityForGMap$46$1$1 implements Runnable{
	final MainActivityForGMap$46$1 parent;
	MainActivityForGMap$46$1$1(MainActivityForGMap$46$1 o){
		this.parent=o;
	}
	@Override
	public void run() {
		MainActivityForGMap.clearLoginInfo();
		Intent intent = new Intent(parent.parent.activity.getApplication(),LoginActivity.class);
		parent.parent.activity.startActivity(intent);
		parent.parent.activity.finish();
	}
}
