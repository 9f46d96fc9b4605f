/*
 * Public-field reply holder with int state and code, message and result strings.
 */
package com.rensara.sshome.model;

public class APIResult {
	public int state;
	public int code;
	public String message;
	public String result;
}
