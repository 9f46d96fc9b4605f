// Stand-in for the Easemob chat SDK 2.x base of the bodies that carry a file. The local file is
// the sender's copy; the remote url is set when the in-process server has taken the file
// (ChatServer keeps it where it is and hands out its file: uri; nothing is uploaded).
package com.easemob.chat;

import java.io.File;

public abstract class FileMessageBody extends MessageBody {
	String fileName;
	String localUrl;
	String remoteUrl;

	FileMessageBody(File file) {
		fileName = file.getName();
		localUrl = file.getAbsolutePath();
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + ":" + fileName + ",localurl:" + localUrl + ",remoteurl:" + remoteUrl;
	}
}
