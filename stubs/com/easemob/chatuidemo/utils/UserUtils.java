// Stand-in for the chat demo's avatar helper: shows a chat contact's avatar (from the app's
// contact list, an image path on the app's image server) or the default head.
package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.easemob.chatuidemo.domain.User;
import com.rensara.sshome.R;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.http.HomeClient;
import com.squareup.picasso.Picasso;

import java.util.Map;

public class UserUtils {
	public static void setUserAvatar(Context context, String username, ImageView imageView) {
		Map<String, User> contacts = SafeCloudApp.hxHelper.getContactList();
		User user = contacts.get(username);
		if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
			Picasso.with(context).load(HomeClient.getImageUrl() + user.getAvatar()).placeholder(R.drawable.head)
					.error(R.drawable.head).into(imageView);
		} else {
			Picasso.with(context).load(R.drawable.head).into(imageView);
		}
	}
}
