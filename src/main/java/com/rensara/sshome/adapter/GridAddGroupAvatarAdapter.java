/*
 * Shows group members as avatar tiles in an Android grid, built from a list of FriendListItem
 * entries. getView reuses recycled tiles through a view holder kept in the tag. bindView draws
 * each entry either as a fixed add or delete tile, or as a member with a circular avatar, a name
 * and badges. Two pieces of state change the drawing: the host id marks one member with a badge
 * and keeps it from being deleted, and edit mode shows a delete icon on every other member.
 * Deleting only edits the list held here and then redraws.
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

import com.rensara.sshome.R;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.model.FriendListItem;
import com.rensara.sshome.ui.CircleTransformation;
import com.rensara.sshome.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

import butterknife.ButterKnife;

public class GridAddGroupAvatarAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	Context context;

	/**
	 * This is the same list object the caller passed in, not a copy, so deletions made here also
	 * change the caller's list.
	 */
	List items;

	/**
	 * Id of the member drawn with the host badge; this member is never offered a delete icon.
	 * setGroupHostId changes it and redraws the grid.
	 */
	private String groupHostId = "";
	/**
	 * When true, every member other than the host gets a delete icon. Change it through
	 * setEditable so that the grid redraws.
	 */
	private boolean editable = false;

	public GridAddGroupAvatarAdapter(Context c, List list) {
		this.context = c;
		this.items = list;
		if (inflater == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	private void bindView(final AvatarListViewHolder holder,
			final int paramInt) {

		if (this.items != null && this.items.size() > 0) {
			final FriendListItem item = (FriendListItem) this.items
					.get(paramInt);
			holder.memberName.setTextColor(context.getResources().getColor(
					R.color.default_text_color));
			// Each entry needs a non-null friend id, because equals is called on it. The values
			// "add" and "del" mark action tiles, which are drawn with fixed art and labels and
			// with all badges hidden.
			if (item.getCFriendId().equals("add")) {
				holder.memberName.setText(R.string.add);
				holder.memberName.setTextColor(context.getResources().getColor(
						R.color.gray2));
				Picasso.with(context).load(R.drawable.photoaddbg)
						.into(holder.avatar);
				holder.indicator.setVisibility(View.GONE);
				holder.alarmIcon.setVisibility(View.GONE);
				holder.groupHostIcon.setVisibility(View.GONE);
				holder.deleteIcon.setVisibility(View.GONE);
			} else if (item.getCFriendId().equals("del")) {
				holder.memberName.setText(R.string.delete);
				holder.memberName.setTextColor(context.getResources().getColor(
						R.color.gray2));
				Picasso.with(context).load(R.drawable.ic_photodelete)
						.into(holder.avatar);
				holder.indicator.setVisibility(View.GONE);
				holder.alarmIcon.setVisibility(View.GONE);
				holder.groupHostIcon.setVisibility(View.GONE);
				holder.deleteIcon.setVisibility(View.GONE);
			} else {
				// 需要大头像、名字，以及默认头像，默认头像 current
				if (!TextUtils.isEmpty(item.getCAvatar())) {
					// Utils.addLitSuffix adds a size suffix for a 50 dp square to the avatar path.
					// The result is appended to HomeClient's image base URL and the image is cut
					// to a circle. default_face_big shows while the image loads and if loading
					// fails.
					Picasso.with(context)
							.load(HomeClient.getImageUrl()
									+ Utils.addLitSuffix(item.getCAvatar(),
											Utils.dp2px(context, 50),
											Utils.dp2px(context, 50)))
							.placeholder(R.drawable.default_face_big)
							.error(R.drawable.default_face_big)
							.transform(new CircleTransformation())
							.into(holder.avatar);
				} else {
					Picasso.with(context).load(R.drawable.default_face_big)
							.into(holder.avatar);
				}
				// The signed-in user's own tile reads the "me" string instead of the stored name.
				if (item.getCFriendId().equals(
						SafeCloudApp.getMyInfo().getId())) {
					holder.memberName.setText(R.string.me);
				} else {
					holder.memberName.setText(item.getCName());
				}

				// Registration type 5 hides the indicator; any other value shows it.
				if (item.getIRegType() == 5) {
					holder.indicator.setVisibility(View.GONE);
				} else {
					holder.indicator.setVisibility(View.VISIBLE);
				}

				// 根据消息通知设置状态判断闹钟是否显示
				if (TextUtils.isEmpty(item.getAlarmType())) {
					holder.alarmIcon.setVisibility(View.GONE);
				} else {
					holder.alarmIcon.setVisibility(View.VISIBLE);
				}

				// The host is drawn with the badge and a gray name, and never gets a delete icon,
				// even in edit mode.
				if (item.getCFriendId().equals(groupHostId)) {
					holder.groupHostIcon.setVisibility(View.VISIBLE);
					holder.memberName.setTextColor(context.getResources()
							.getColor(R.color.gray2));
					holder.deleteIcon.setVisibility(View.GONE);
				} else {
					holder.groupHostIcon.setVisibility(View.GONE);
					holder.memberName.setTextColor(context.getResources()
							.getColor(R.color.default_text_color));
					if (editable) {
						holder.deleteIcon.setVisibility(View.VISIBLE);
						// A new listener is set on every bind. A recycled tile therefore deletes
						// the entry it now shows, which is captured here as the final item.
						holder.deleteIcon
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										items.remove(item);
										// Example: with four entries, deleting one leaves three.
										// The entry at index 2 is then also removed, two entries
										// remain, and edit mode is switched off.
										if (items.size() == 3) {
											items.remove(2);
											setEditable(false);
										}
										notifyDataSetChanged();
									}
								});
					} else {
						holder.deleteIcon.setVisibility(View.GONE);
					}
				}

			}

		}
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? (FriendListItem) items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AvatarListViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_grid_add_group_avatar,
					null);
			holder = new AvatarListViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (AvatarListViewHolder) convertView.getTag();
		}
		bindView(holder, position);
		return convertView;
	}

	public boolean isEditable() {
		return editable;
	}

	/**
	 * Redraws the grid so the delete icons appear or disappear at once.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
		notifyDataSetChanged();
	}

	public void setGroupHostId(String groupHostId) {
		this.groupHostId = groupHostId;
		notifyDataSetChanged();
	}

	public class AvatarListViewHolder {

		ImageView avatar;
		TextView memberName;
		ImageView indicator;
		ImageView alarmIcon;
		ImageView groupHostIcon;
		ImageView deleteIcon;

		public AvatarListViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

}
