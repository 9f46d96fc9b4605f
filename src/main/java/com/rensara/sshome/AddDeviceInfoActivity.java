package com.rensara.sshome;

/**
 * Binds a device found in a Bluetooth scan (extras "md5", "showTel": whether its SIM number may be
 * entered): the bind screen for that md5.
 */
public class AddDeviceInfoActivity extends AddDeviceMd5Activity {
	@Override
	protected String getDeviceNo() {
		return getIntent().getStringExtra("md5");
	}
}
