package com.rensara.sshome.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensara.sshome.FriendInfoActivity;
import com.rensara.sshome.R;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.model.ContactListItem;
import com.rensara.sshome.ui.CircleTransformation;
import com.rensara.sshome.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Phone contacts under letter headers (items with only a contact name). A contact row shows the
 * contact name, the number and the account's avatar, and one action by state: a friend or an
 * invited contact only shows its state; a registered contact can be added to the group (message
 * 2, when adding members) or made the device owner (message 5, when choosing an owner); a contact
 * without an account can be invited by SMS (message 3). Messages go to the handler with the row in
 * the "pos" extra.
 */
public class ContactListAdapter extends BaseAdapter {

	private List items;
	private Context context;
	private Handler handler;
	private int operateType;
	private String groupId;
	private LayoutInflater inflater;

	public ContactListAdapter(Context context, List items, Handler handler, int operateType, String groupId) {
		this.context = context;
		this.items = items;
		this.handler = handler;
		this.operateType = operateType;
		this.groupId = groupId;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_contact_list, null);
		}
		TextView txtAlpha = (TextView) convertView.findViewById(R.id.txt_alpha);
		RelativeLayout rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_friend_item);
		ContactListItem item = (ContactListItem) items.get(position);
		if (TextUtils.isEmpty(item.getCTel())) {
			txtAlpha.setVisibility(View.VISIBLE);
			rlItem.setVisibility(View.GONE);
			txtAlpha.setText(item.getContactName());
			return convertView;
		}
		txtAlpha.setVisibility(View.GONE);
		rlItem.setVisibility(View.VISIBLE);
		ImageView imgAvatar = (ImageView) convertView.findViewById(R.id.img_avatar);
		if (!TextUtils.isEmpty(item.getCAvatar())) {
			int px = Utils.dp2px(context, 40);
			Picasso.with(context).load(HomeClient.getImageUrl() + Utils.addLitSuffix(item.getCAvatar(), px, px))
					.placeholder(R.drawable.main_avatar_default).error(R.drawable.main_avatar_default)
					.transform(new CircleTransformation()).into(imgAvatar);
		} else {
			Picasso.with(context).load(R.drawable.main_avatar_default).into(imgAvatar);
		}
		((TextView) convertView.findViewById(R.id.txt_name)).setText(item.getContactName());
		((TextView) convertView.findViewById(R.id.txt_tel)).setText(item.getCTel());

		Button action = (Button) convertView.findViewById(R.id.btn_action);
		action.setVisibility(View.VISIBLE);
		int what = 0;
		switch (item.getState()) {
			case ContactListItem.STATE_FRIEND:
				action.setText(R.string.friend_exsit);
				break;
			case ContactListItem.STATE_INVITED:
				action.setText(R.string.hint_application_has_sent);
				break;
			case ContactListItem.STATE_REGISTED:
				if (operateType == FriendInfoActivity.OPERATE_ADD_MEMBER && !TextUtils.isEmpty(groupId)) {
					action.setText(R.string.add);
					what = 2;
				} else if (operateType == FriendInfoActivity.OPERATE_UPDATE_OWNER) {
					action.setText(R.string.confirm);
					what = 5;
				}
				break;
			default:
				action.setText(R.string.send_msg);
				what = 3;
				break;
		}
		// a registered contact with nothing to do here shows no button
		if (what == 0 && item.getState() == ContactListItem.STATE_REGISTED) {
			action.setVisibility(View.INVISIBLE);
		}
		action.setEnabled(what != 0);
		final int message = what;
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = handler.obtainMessage(message);
				Bundle data = new Bundle();
				data.putInt("pos", position);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}
}
