package com.rensara.sshome.model;

/**
 * Version check reply: below compatibleVersioncode the upgrade is forced.
 */
public class VersionResponse {
	private String version;
	private int versioncode;
	private int compatibleVersioncode;
	private String description;
	private String upgradeApp;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getVersioncode() {
		return versioncode;
	}

	public void setVersioncode(int versioncode) {
		this.versioncode = versioncode;
	}

	public int getCompatibleVersioncode() {
		return compatibleVersioncode;
	}

	public void setCompatibleVersioncode(int compatibleVersioncode) {
		this.compatibleVersioncode = compatibleVersioncode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUpgradeApp() {
		return upgradeApp;
	}

	public void setUpgradeApp(String upgradeApp) {
		this.upgradeApp = upgradeApp;
	}
}
