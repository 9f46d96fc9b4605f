/*
 * Broadcast receiver that ignores the intent's contents and calls refreshGroupList2 on the
 * activity for every broadcast it receives.
 */
package com.rensara.sshome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainActivityForGMap$2 extends BroadcastReceiver
{
	final MainActivityForGMap activity;

	MainActivityForGMap$2(MainActivityForGMap paramMainActivity)
	{
		this.activity = paramMainActivity;
	}

	public void onReceive(Context param1Context, Intent param1Intent)
	{
		this.activity.refreshGroupList2();
	}
}
