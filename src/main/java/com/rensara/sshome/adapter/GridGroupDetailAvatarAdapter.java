/*
 * Shows a saved group's members as avatar tiles built from CacheUserInfo entries, and lets members
 * be removed from that group on the server. bindView draws add and delete action tiles or member
 * tiles; member names come from FileCache where present, and the alarm icon stays hidden. In edit
 * mode, tapping a member's delete icon removes the member from the shared list and redraws at
 * once. It then sends friendgroup/deleteMember.action through the activity with the group and
 * member ids. A success state updates the local group cache and broadcasts a refresh, while a
 * network error puts the list back and returns to edit mode.
 */
package com.rensara.sshome.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensara.sshome.R;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.ui.CircleTransformation;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

public class GridGroupDetailAvatarAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Used only to send the delete request, through its executeRequest method.
	 */
	TopBannerActivity activity;
	Context context;
	/**
	 * Sent as groupId with each delete request, and used to drop the member from the local group
	 * cache.
	 */
	String groupId;

	/**
	 * Held by reference, not copied, so removals and the restore after an error also change the
	 * caller's list.
	 */
	List items;

	private String groupHostId = "";
	private boolean editable = false;

	public GridGroupDetailAvatarAdapter(TopBannerActivity a, String groupId, Context c, List list) {
		this.context = c;
		this.activity = a;
		this.groupId = groupId;
		this.items = list;
		if (inflater == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	private void bindView(final AvatarListViewHolder holder,
			final int paramInt) {

		if (this.items != null && this.items.size() > 0) {
			final CacheUserInfo item = (CacheUserInfo) this.items
					.get(paramInt);
			holder.memberName.setTextColor(context.getResources().getColor(
					R.color.default_text_color));
			// Each entry needs a non-null id. The values "add" and "del" mark action tiles with
			// fixed art and labels and with every badge hidden.
			if (item.getId().equals("add")) {
				holder.memberName.setText(R.string.add);
				holder.memberName.setTextColor(context.getResources().getColor(
						R.color.gray2));
				Picasso.with(context).load(R.drawable.photoaddbg)
						.into(holder.avatar);
				holder.indicator.setVisibility(View.GONE);
				holder.alarmIcon.setVisibility(View.GONE);
				holder.groupHostIcon.setVisibility(View.GONE);
				holder.deleteIcon.setVisibility(View.GONE);
			} else if (item.getId().equals("del")) {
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
					// The avatar path gets a 50 dp size suffix, is appended to the image base URL,
					// and the image is cut to a circle. default_face_big covers loading and
					// errors.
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
				if (item.getId().equals(SafeCloudApp.getMyInfo().getId())) {
					holder.memberName.setText(R.string.me);
				} else {
					// Other members' names come from FileCache by id. If nothing is cached or the
					// name is empty, the member's own name is shown.
					CacheUserInfo cacheUserInfo = FileCache.getCacheUserInfo(item.getId());
					if (cacheUserInfo != null && !TextUtils.isEmpty(cacheUserInfo.getCName())) {
						holder.memberName.setText(cacheUserInfo.getCName());
					} else {
						holder.memberName.setText(item.getCName());
					}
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
					//进入这个页面的时候要隐藏这个
					holder.alarmIcon.setVisibility(View.GONE);
				}

				// The host keeps a gray name and the badge, and never offers a delete icon.
				if (item.getId().equals(groupHostId)) {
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
						holder.deleteIcon
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// The member leaves the local list before the request goes
										// out. A failed request puts the list back as it was.
										final List before = new ArrayList(items);
										items.remove(item);
										// Example: four entries minus the tapped one leave three.
										// Index 2 is then removed too, two entries remain, and
										// edit mode ends.
										if (items.size() == 3) {
											items.remove(2);
											setEditable(false);
										}
										// 删除群组里面的好友
										activity.executeRequest("friendgroup/deleteMember.action", new ApiParams()
												.with("groupId", groupId)
												.with("id", item.getId()), Request.Method.GET, new Response.Listener<APIResult>() {

											// A null result is ignored. For state 1, or any state
											// not listed, nothing more happens, so the member
											// stays off the grid while the cache still holds it.
											@Override
											public void onResponse(APIResult json) {
												if (json == null) {
													return;
												}
												// States 0 and 2 are handled the same way: show the
												// server message, drop the member from the cached
												// group, and broadcast REFRESH_GROUP_MEMBER so that
												// other member screens reload.
												switch (json.state) {
													case 0:
													case 2:
														SafeCloudApp.toast(json.message);
														// 更新本地群组成员列表
														SafeCloudApp.getmCache().deleteGroupMemberListItem(groupId, item.getId());
														notifyDataSetInvalidated();
														// 刷新成员相关界面的数据
														context.sendBroadcast(new Intent("REFRESH_GROUP_MEMBER"));
														break;
													case 1:
														break;
												}
											}
										}, new Response.ErrorListener() {
											@Override
											public void onErrorResponse(VolleyError error) {
												// The server and the cache still hold the member.
												L.handleException(error);
												// The list is refilled in place because the caller
												// holds the same object. setEditable(true) redraws
												// with the delete icons back, even when the size-3
												// branch had turned edit mode off.
												items.clear();
												items.addAll(before);
												setEditable(true);
												SafeCloudApp.processVolleyNetworkError();
											}
										});
										// Redraws right away, before the server answers.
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
		return items != null ? (CacheUserInfo) items.get(position) : null;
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
