package com.rensara.sshome.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.kongnannan.circularavatar.JoinBitmaps;

import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.RequestFuture;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.utils.UserUtils;
import com.easemob.chatuidemo.video.util.AsyncTask;
import com.rensara.sshome.MainActivity;
import com.rensara.sshome.R;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.http.RequestManager;
import com.rensara.sshome.model.CacheGroupMemberListItem;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.HuanXinGroupAccount;
import com.rensara.sshome.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

// 图像头像
public class ChatAllHistoryAvatarAdapter extends ArrayAdapter<EMConversation> {

	private LayoutInflater inflater;
	private ConversationFilter filter;
	boolean isFiltered;
	// store all conversation which could display as the list item
	List<EMConversation> mAllDisplayConversations;
	// store all displayed conversation which shows at the list screen.
	List<EMConversation> mListItemDisplay;
	private boolean editMode;
	private String selectedItem;

	public ChatAllHistoryAvatarAdapter(Context context, int textViewResourceId, List<EMConversation> objects) {
		super(context, textViewResourceId, objects);
		// This is the same list handed to ArrayAdapter, so the filter's clear/addAll on it changes
		// the rows shown. mAllDisplayConversations is a separate copy that keeps the full set.
		mListItemDisplay = objects;
		mAllDisplayConversations = new ArrayList<>();
		mAllDisplayConversations.addAll(objects);
		// mAllDisplayConversations 初始化即为上级传进来的所有环信的
		inflater = LayoutInflater.from(context);
	}

	public boolean getEditMode() {
		return editMode;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new ConversationFilter(this, mListItemDisplay);
		}
		return filter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_chat_history, parent, false);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.unreadCount = (TextView) convertView.findViewById(R.id.unread_msg_number);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.editCheck = (ImageView) convertView.findViewById(R.id.cb_select); // 编辑体验的勾选图标
			convertView.setTag(holder);
		}
		EMConversation conversation = getItem(position);

		final String userName = conversation.getUserName();
		// 检测是不是群组
		Boolean isGroup = false;
		// A conversation counts as a group when its user name equals a group id. All groups are
		// scanned on every bind.
		List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
		for (EMGroup group : groups) {
			if (group.getGroupId().equals(userName)) {
				isGroup = true;
				break;
			}
		}

		if (isGroup) {
			// Tag the view with the group id before starting the task. A recycled row can be
			// rebound to another conversation before the task ends, and the task only draws while
			// the tag still matches.
			holder.avatar.setTag(userName);
			new GroupAvatarTask(holder.avatar, userName).execute();
		} else {
			UserUtils.setUserAvatar(getContext(), userName, holder.avatar);
			if (userName.equals("item_groups")) {
				// 群组列表
			} else if (userName.equals("item_new_friends")) {
				// 添加朋友列表

			}
		}
		if (editMode) {
			// 可编辑状态显示勾选图标，隐藏未读数目
			holder.editCheck.setVisibility(View.VISIBLE);
			holder.unreadCount.setVisibility(View.INVISIBLE);
		} else {
			// 不可编辑状态则隐藏勾选控件
			holder.editCheck.setVisibility(View.INVISIBLE);
			if (conversation.getUnreadMsgCount() > 0) {
				// 显示与此用户的消息未读数
				holder.unreadCount.setText(String.valueOf(conversation.getUnreadMsgCount()));
				holder.unreadCount.setVisibility(View.VISIBLE);
			} else {
				holder.unreadCount.setVisibility(View.INVISIBLE);
			}
		}
		if (selectedItem != null && selectedItem.equals(userName)) {
			convertView.setBackgroundColor(getContext().getResources().getColor(R.color.menu_hl));
		} else {
			convertView.setBackgroundColor(getContext().getResources().getColor(R.color.menu_nm));
		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// While unfiltered, the full copy is refreshed from the shown list so new conversations
		// are included. Once isFiltered is true the copy is left alone, so an empty prefix can
		// restore it.
		if (!isFiltered) {
			mAllDisplayConversations.clear();
			mAllDisplayConversations.addAll(mListItemDisplay);
			isFiltered = false;
		}

	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	public void setSelectedItem(String easemobGroupId) {
		selectedItem = easemobGroupId;

		notifyDataSetChanged();
	}

	class GroupAvatarTask extends AsyncTask<String, Object, Bitmap> {
		ImageView imageView;
		String easemobGroupId;
		List<String> avatarUrls;
		String accountId;

		public GroupAvatarTask(ImageView imageView, String easemobGroupId) {
			this.imageView = imageView;
			this.easemobGroupId = easemobGroupId;
			accountId = null;
			for (HuanXinGroupAccount account : (List<HuanXinGroupAccount>) MainActivity.getHxGroupList()) {
				if (account.getEasemobGroupId().equals(this.easemobGroupId)) {
					accountId = account.getId();
					break;
				}
			}
		}

		/**
		 * Runs off the UI thread and waits on each download in turn. An empty URL list gives the
		 * default avatar alone. A failed or interrupted download is replaced by the default
		 * avatar, so there is still one tile per URL.
		 */
		protected Bitmap buildAvatar(String... params) {
			Bitmap result = null;

			if (avatarUrls.size() == 0) {
				BitmapDrawable drawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.main_avatar_default);
				result = drawable.getBitmap();
			} else {

				List<Bitmap> bitmaps = new ArrayList<Bitmap>();
				for (String url : avatarUrls) {
					RequestFuture<Bitmap> requestFuture = RequestFuture.newFuture();
					// Each member image is requested at 45dp square in ARGB_4444 to keep the
					// joined bitmap small.
					ImageRequest request = new ImageRequest(HomeClient.getImageUrl() + url, requestFuture, Utils.dp2px(getContext(), 45),
							Utils.dp2px(getContext(), 45), Bitmap.Config.ARGB_4444, requestFuture);
					RequestManager.getRequestQueue().add(request);
					try {
						Bitmap bitmap = requestFuture.get();
						bitmaps.add(bitmap);
					} catch (InterruptedException e) {
						bitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.main_avatar_default)).getBitmap());
					} catch (ExecutionException e) {
						bitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.main_avatar_default)).getBitmap());
					}

				}
				// Tiles are joined at the view's current size, unlike the 45dp placeholder from
				// onPreExecute.
				result = JoinBitmaps.createBitmap(imageView.getWidth(), imageView.getHeight(), bitmaps);
			}

			return result;
		}

		protected void applyAvatar(Bitmap result) {
			super.onPostExecute(result);
			// Skip the bitmap if the row now shows another conversation.
			if (imageView.getTag().equals(easemobGroupId)) {
				imageView.setImageBitmap(result);
			}
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return buildAvatar(params);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			applyAvatar(result);
		}

		@Override
		protected void onPreExecute() {
			System.out.println("pretExecute------");
			String accountId = null;
			for (HuanXinGroupAccount account : (List<HuanXinGroupAccount>) MainActivity.getHxGroupList()) {
				if (account.getEasemobGroupId().equals(easemobGroupId)) {
					accountId = account.getId();
					break;
				}
			}
			avatarUrls = new ArrayList<String>();
			if (accountId != null) {
				// At most five tiles. Members without cached user info are skipped and don't count
				// toward the five.
				int max_length = 5;
				int cur_length = 0;
				List<CacheGroupMemberListItem> members = FileCache.getCacheGroupMemberList(accountId);
				for (CacheGroupMemberListItem mi : members) {
					if (cur_length >= max_length)
						break;
					CacheUserInfo userInfo = FileCache.getCacheUserInfo(mi.getId());
					if (userInfo != null) {
						avatarUrls.add(userInfo.getCAvatar());
						cur_length++;
					}
				}
				if (avatarUrls.size() == 0) {
					if (imageView.getTag().equals(easemobGroupId))
						imageView.setImageResource(R.drawable.main_avatar_default);
				} else {
					List<Bitmap> bitmaps = new ArrayList<Bitmap>();

					for (String url : avatarUrls) {
						bitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.main_avatar_default)).getBitmap());
					}
					if (imageView.getTag().equals(easemobGroupId))
						imageView.setImageBitmap(JoinBitmaps.createBitmap(Utils.dp2px(getContext(), 45), Utils.dp2px(getContext(), 45), bitmaps));
				}

			} else {
				if (imageView.getTag().equals(easemobGroupId))
					imageView.setImageResource(R.drawable.main_avatar_default);
			}

			super.onPreExecute();
		}

	}

	class ConversationFilter extends Filter {
		final ChatAllHistoryAvatarAdapter adapter;
		List<EMConversation> conversations = null;

		public ConversationFilter(ChatAllHistoryAvatarAdapter adapter, List<EMConversation> originalConversations) {
			this.adapter = adapter;
			this.conversations = originalConversations;
		}

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			if (this.conversations == null) {
				this.conversations = new ArrayList<EMConversation>();
			}
			// An empty or null prefix returns the full unfiltered copy.
			if (prefix == null || prefix.length() == 0) {
				results.values = adapter.mAllDisplayConversations;
				results.count = adapter.mAllDisplayConversations.size();
			} else {
				String prefixString = prefix.toString();
				// conversations is the adapter's shown list, not the full copy, so a new prefix
				// narrows whatever is currently displayed.
				final int count = conversations.size();

				final ArrayList<EMConversation> newConversations = new ArrayList<>();
				// 匹配
				for (int i = 0; i < count; i++) {
					final EMConversation conversation = conversations.get(i);
					String c = conversation.getUserName();
					// Groups match on their group name, other conversations on user name. A match
					// is case-sensitive: either the whole string or any space-separated word
					// starts with the prefix.
					EMGroup group = EMGroupManager.getInstance().getGroup(c);
					if (group != null) {
						c = group.getGroupName();
					}
					if (!c.startsWith(prefixString)) {
						String[] names = c.split(" ");
						for (String name : names) {
							if (name.startsWith(prefixString)) {
								newConversations.add(conversation);
								break;
							}
						}
					} else {
						newConversations.add(conversation);
					}

				}
				results.values = newConversations;
				results.count = newConversations.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence prefix, FilterResults results) {
			// Refills the list shared with ArrayAdapter in place.
			adapter.mListItemDisplay.clear();
			adapter.mListItemDisplay.addAll((List<EMConversation>) results.values);
			// With no matches the list is invalidated, and isFiltered is not set.
			if (results.count > 0) {
				adapter.isFiltered = true;
				adapter.notifyDataSetChanged();
			} else {
				adapter.notifyDataSetInvalidated();
			}

		}
	}

	static class ViewHolder {
		TextView unreadCount; // unread message number
		ImageView avatar; // contact avatar
		ImageView editCheck; // check icon shown in edit mode
	}
}
