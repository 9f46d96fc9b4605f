package com.rensara.sshome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensara.sshome.R;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.model.FriendListItem;
import com.rensara.sshome.ui.CircleTransformation;
import com.rensara.sshome.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Friends under alphabet header rows (items without a friend id carry the letter as their name).
 * Friend rows show the avatar, the nickname or else the name, the device indicator (not for
 * registration type 5), "Mine" for own devices and an alarm icon while an alarm is set.
 * getItem gives null for header rows.
 */
public class FriendListAdapter extends BaseAdapter {

	private List<FriendListItem> items;
	private Context context;
	private LayoutInflater inflater;

	public FriendListAdapter(Context context, List<FriendListItem> items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		FriendListItem item = items.get(position);
		return TextUtils.isEmpty(item.getCFriendId()) ? null : item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** letter headers (no friend id) 0, friends 1: FriendListActivity gives only friends a swipe menu */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return TextUtils.isEmpty(items.get(position).getCFriendId()) ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_friend_list, null);
			holder = new FriendViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (FriendViewHolder) convertView.getTag();
		}
		holder.bind(context, items.get(position));
		holder.alarmImage.setVisibility(TextUtils.isEmpty(items.get(position).getAlarmType()) ? View.GONE : View.VISIBLE);
		return convertView;
	}

	/**
	 * Views of a friend row with a letter header; shared with ModifyGroupMemberAdapter.
	 */
	static class FriendViewHolder {
		TextView txtAlpha;
		RelativeLayout rlFriendItem;
		ImageView imgAvatar;
		TextView txtName;
		ImageView imgDeviceIndicator;
		TextView txtMine;
		ImageView alarmImage;

		FriendViewHolder(View view) {
			txtAlpha = (TextView) view.findViewById(R.id.txt_alpha);
			rlFriendItem = (RelativeLayout) view.findViewById(R.id.rl_friend_item);
			imgAvatar = (ImageView) view.findViewById(R.id.img_avatar);
			txtName = (TextView) view.findViewById(R.id.txt_name);
			imgDeviceIndicator = (ImageView) view.findViewById(R.id.img_device_indicator);
			txtMine = (TextView) view.findViewById(R.id.txt_mine);
			alarmImage = (ImageView) view.findViewById(R.id.img_alarm);
		}

		void bind(Context context, FriendListItem item) {
			if (TextUtils.isEmpty(item.getCFriendId())) {
				txtAlpha.setVisibility(View.VISIBLE);
				rlFriendItem.setVisibility(View.GONE);
				txtAlpha.setText(item.getCName());
				return;
			}
			txtAlpha.setVisibility(View.GONE);
			rlFriendItem.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(item.getCAvatar())) {
				int px = Utils.dp2px(context, 40);
				Picasso.with(context).load(HomeClient.getImageUrl() + Utils.addLitSuffix(item.getCAvatar(), px, px))
						.placeholder(R.drawable.main_avatar_default).error(R.drawable.main_avatar_default)
						.transform(new CircleTransformation()).into(imgAvatar);
			} else {
				Picasso.with(context).load(R.drawable.main_avatar_default).into(imgAvatar);
			}
			txtName.setText(TextUtils.isEmpty(item.getCNickname()) ? item.getCName() : item.getCNickname());
			imgDeviceIndicator.setVisibility(item.getIRegType() == 5 ? View.GONE : View.VISIBLE);
			txtMine.setText(Utils.isDeviceEditable(item.getCFriendId()) ? context.getString(R.string.Mine) : "");
		}
	}
}
