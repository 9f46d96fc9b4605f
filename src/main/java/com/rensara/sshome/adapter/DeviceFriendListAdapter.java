/*
 * Shows a list of FriendListItem entries as item_contact rows with a round avatar and a display
 * name. getView inflates a row only when the list view passes no view to reuse. In that case it
 * injects a ContactListViewHolder with ButterKnife and stores it in the tag, and later calls reuse
 * that holder. bindView sets both the avatar and the name on every call, so nothing from a
 * recycled row's previous friend stays visible. Avatars are requested through Picasso at
 * HomeClient.getImageUrl() plus the path from Utils.addLitSuffix with two sizes of
 * Utils.dp2px(context, 40).
 */
package com.rensara.sshome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rensara.sshome.R;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.model.FriendListItem;
import com.rensara.sshome.ui.CircleTransformation;
import com.rensara.sshome.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DeviceFriendListAdapter extends BaseAdapter {
	private List<FriendListItem> friends;
	private Context context;
	private LayoutInflater inflater;

	public DeviceFriendListAdapter(Context cxt, List<FriendListItem> friends) {
		context = cxt;
		this.friends = friends;
		if (inflater == null) {
			inflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	private void bindView(DeviceFriendListAdapter.ContactListViewHolder holder, int position) {
		if (friends != null && friends.size() > 0) {
			final FriendListItem friend = friends.get(position);

			// 设置头像
			if (!TextUtils.isEmpty(friend.getCAvatar())) {
				// With a non-empty path the remote image is cut to a circle, and the default
				// drawable stands in while loading and on error. With an empty path the default is
				// loaded directly, which also replaces whatever image the recycled row showed.
				Picasso.with(context)
						.load(HomeClient.getImageUrl() + Utils.addLitSuffix(friend.getCAvatar(), Utils.dp2px(context, 40), Utils.dp2px(context, 40)))
						.placeholder(R.drawable.main_avatar_default).error(R.drawable.main_avatar_default).transform(new CircleTransformation())
						.into(holder.avatar);
			} else {
				Picasso.with(context).load(R.drawable.main_avatar_default).into(holder.avatar);
			}

			// The nickname wins when present; with a null or empty nickname the cName value is
			// shown, even if it is empty too.
			if (TextUtils.isEmpty(friend.getCNickname())) {
				holder.nameText.setText(friend.getCName());
			} else {
				holder.nameText.setText(friend.getCNickname());
			}
		}
	}

	@Override
	public int getCount() {
		return friends != null ? friends.size() : 0;
	}

	@Override
	public Object getItem(int pos) {
		return (friends != null ? (friends.get(pos)) : null);
	}

	@Override
	public long getItemId(int pos) {
		// The id is just the position, so it changes when items are inserted or removed above a
		// row.
		return pos;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		View v;
		DeviceFriendListAdapter.ContactListViewHolder holder;
		if (view == null) {
			v = inflater.inflate(R.layout.item_contact, null);
			holder = new DeviceFriendListAdapter.ContactListViewHolder(v);
			v.setTag(holder);
		} else {
			v = view;
			holder = (DeviceFriendListAdapter.ContactListViewHolder) view.getTag();
		}

		bindView(holder, position);
		return v;
	}

	/**
	 * As a non-static inner class, each holder keeps a reference to the adapter that created it;
	 * ButterKnife needs the fields non-private to fill them by id.
	 */
	public class ContactListViewHolder {

		@InjectView(R.id.mImgAvatar)
		ImageView avatar;
		@InjectView(R.id.mTxtName)
		TextView nameText;

		public ContactListViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

	}
}
