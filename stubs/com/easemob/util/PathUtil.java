// Stand-in for the Easemob chat SDK 2.x storage paths: image and voice folders of the logged-in
// account in the app's external files folder (its internal files folder when there is none).
package com.easemob.util;

import android.content.Context;

import com.easemob.chat.EMChatManager;

import java.io.File;

public class PathUtil {
	private static final PathUtil instance = new PathUtil();
	private Context context;

	public static PathUtil getInstance() {
		return instance;
	}

	/** Set by the chat SDK at init. */
	public void setContext(Context context) {
		this.context = context;
	}

	private File dir(String name) {
		File base = context.getExternalFilesDir(null);
		if (base == null)
			base = context.getFilesDir();
		String user = EMChatManager.getInstance().getCurrentUser();
		File dir = new File(new File(base, user != null ? user : "anonymous"), name);
		dir.mkdirs();
		return dir;
	}

	public File getImagePath() {
		return dir("image");
	}

	public File getVoicePath() {
		return dir("voice");
	}
}
