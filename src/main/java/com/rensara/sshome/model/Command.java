package com.rensara.sshome.model;

/**
 * Reply of a device command: cmd is the text to send by SMS to the device.
 */
public class Command {
	private String cmd;

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
}
