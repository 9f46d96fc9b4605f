// Stand-in for the chat demo's forward screen: lists the chat contacts (view built in code); the
// one picked gets the message: its chat opens with the extra forward_msg_id, which the chat
// screen sends again.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.chatuidemo.domain.User;
import com.rensara.sshome.EaseChatDeviceActivity;
import com.rensara.sshome.EaseChatGroupAppActivity;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ForwardMessageActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String forwardMsgId = getIntent().getStringExtra("forward_msg_id");
		final List<User> contacts = new ArrayList<User>(SafeCloudApp.hxHelper.getContactList().values());
		List<String> names = new ArrayList<String>();
		for (User user : contacts)
			names.add(TextUtils.isEmpty(user.getNick()) ? user.getUsername() : user.getNick());
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String username = contacts.get(position).getUsername();
				// Chat user names are "hxid" + the lower-cased user id.
				String userId = username.substring(4).toUpperCase();
				Intent intent;
				if (Utils.isFriendDevice(userId))
					intent = new Intent(ForwardMessageActivity.this, EaseChatDeviceActivity.class).putExtra("id", userId);
				else
					intent = new Intent(ForwardMessageActivity.this, EaseChatGroupAppActivity.class);
				startActivity(intent.putExtra("chatType", 1).putExtra("userId", username)
						.putExtra("forward_msg_id", forwardMsgId));
				finish();
			}
		});
		setContentView(list);
	}
}
