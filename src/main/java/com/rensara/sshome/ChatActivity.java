package com.rensara.sshome;

import android.os.Bundle;

/**
 * The device chat under the name the Google home map opens it by: extras chatType 1 and userId
 * ("hxid" + lower-cased device id), from which the device id is taken.
 */
public class ChatActivity extends EaseChatDeviceActivity {

	@Override
	protected void onCreate(Bundle bundle) {
		getIntent().putExtra("id", getIntent().getStringExtra("userId").substring(4).toUpperCase());
		super.onCreate(bundle);
	}
}
