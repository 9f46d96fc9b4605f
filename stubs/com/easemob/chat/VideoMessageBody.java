// Stand-in for the Easemob chat SDK 2.x video message body (length in seconds, size in bytes).
package com.easemob.chat;

import java.io.File;

public class VideoMessageBody extends FileMessageBody {
	String localThumb;
	int length;
	long fileLength;

	public VideoMessageBody(File videoFile, String thumbPath, int length, long fileLength) {
		super(videoFile);
		this.localThumb = thumbPath;
		this.length = length;
		this.fileLength = fileLength;
	}
}
