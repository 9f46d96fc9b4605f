// Stand-in for the chat demo's contact: a chat user with avatar and the contact-list section
// letter (header).
package com.easemob.chatuidemo.domain;

import com.easemob.chat.EMContact;

public class User extends EMContact {
	private String header;
	private String avatar;

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
