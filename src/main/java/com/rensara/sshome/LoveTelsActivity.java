package com.rensara.sshome;

/**
 * Family numbers of a device (extras "id", "cTel"): the numbers the device calls or alarms; same
 * screen as the white list, saved through the family-number actions.
 */
public class LoveTelsActivity extends DeviceWhiteListActivity {
	@Override
	protected int getTitleRes() {
		return R.string.dd_love_tels;
	}

	@Override
	protected String getFindAction() {
		return "device/findLoveTels.action";
	}

	@Override
	protected String getSaveAction() {
		return "device/saveLoveTels.action";
	}

	@Override
	protected int getMaxNum() {
		return SafeCloudApp.getLoveTelsMaxNum();
	}
}
