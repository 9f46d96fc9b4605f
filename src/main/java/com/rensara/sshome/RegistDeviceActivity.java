package com.rensara.sshome;

/**
 * Registers a device by its serial number (extras "regType", "serialNum" from AddDeviceActivity):
 * the bind screen with the type already chosen.
 */
public class RegistDeviceActivity extends AddDeviceMd5Activity {
	@Override
	protected String getDeviceNo() {
		return getIntent().getStringExtra("serialNum");
	}

	@Override
	protected String getDeviceParam() {
		return "sn";
	}
}
