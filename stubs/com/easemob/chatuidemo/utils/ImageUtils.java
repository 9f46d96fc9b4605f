// Stand-in for the chat demo's image helpers.
package com.easemob.chatuidemo.utils;

import com.easemob.util.PathUtil;

import java.io.File;

public class ImageUtils {
	/** Where the thumbnail of an image is kept: "th" + its name in the chat image folder. */
	public static String getThumbnailImagePath(String imagePath) {
		String name = new File(imagePath).getName();
		return new File(PathUtil.getInstance().getImagePath(), "th" + name).getAbsolutePath();
	}
}
