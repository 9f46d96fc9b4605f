package com.rensara.sshome.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.kongnannan.circularavatar.JoinBitmaps;

import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.RequestFuture;
import com.easemob.chat.EMContact;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.SmileUtils;
import com.easemob.chatuidemo.utils.UserUtils;
import com.easemob.chatuidemo.video.util.AsyncTask;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DateUtils;
import com.rensara.sshome.MainActivity;
import com.rensara.sshome.R;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.http.RequestManager;
import com.rensara.sshome.model.CacheGroupMemberListItem;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.HuanXinGroupAccount;
import com.rensara.sshome.ui.CircleTransformation;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.AndroidConfig;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.Utils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * 显示所有聊天记录adpater
 *
 */
public class ChatAllHistoryAdapter extends ArrayAdapter<EMConversation> {

	private LayoutInflater inflater;
	private Context context;
	private TopBannerActivity activity;
	List<EMConversation> conversations;
	List<EMConversation> allConversations;
	private ConversationFilter filter;
	boolean filtering;
	public ChatAllHistoryAdapter(Context context, int textViewResourceId, List<EMConversation> objects) {
		super(context, textViewResourceId, objects);
        conversations = objects;
        allConversations = new ArrayList<EMConversation>();
        allConversations.addAll(objects);

		inflater = LayoutInflater.from(context);
		this.context = context;
		activity = (TopBannerActivity)context;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new ConversationFilter(conversations);
		}
		return filter;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_chat_history, parent, false);
		}

		final ViewHolder holder;
		if (convertView.getTag() == null) {
			holder = new ViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.unreadBadge = (TextView) convertView.findViewById(R.id.unread_msg_number);
			holder.messageText = (TextView) convertView.findViewById(R.id.message);
			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			holder.failedIndicator = convertView.findViewById(R.id.msg_state);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if(position % 2 == 0){
			holder.itemLayout.setBackgroundResource(R.drawable.mm_listitem);
		}else{
			holder.itemLayout.setBackgroundResource(R.drawable.mm_listitem_grey);
		}

		// 获取与此用户/群组的会话
        EMConversation conversation = getItem(position);
        // 获取用户username或者群组groupid
        final String username = conversation.getUserName();
		boolean isGroup = false;
		EMContact emanager = null;
		for(EMGroup group : EMGroupManager.getInstance().getAllGroups()){
			if(group.getGroupId().equals(username)){
				isGroup = true;
				emanager = group;
				break;
			}
		}

		holder.avatarView.setTag(username);
		if(isGroup){
			Picasso.with(getContext())
					.load(R.drawable.head)
					.into(holder.avatarView);
			// 群聊消息，显示群聊头像
			GroupAvatarTask task = new GroupAvatarTask(holder.avatarView,username);
			task.execute();
			holder.nameText.setText(emanager.getNick() != null ? emanager.getNick() : username);
		} else if(username.equals("system") || username.equals("system".toUpperCase())){
			holder.nameText.setText(SafeCloudApp.getCustomerServiceName());
			if(!TextUtils.isEmpty(SafeCloudApp.getCustomerServicePortrait())) {
				Picasso.with(context).load(HomeClient.getImageUrl() + Utils.addLitSuffix(SafeCloudApp.getCustomerServicePortrait(),Utils.dp2px(context,40),Utils.dp2px(context,40))).placeholder(R.drawable.head).error(R.drawable.head).transform(new CircleTransformation()).into(holder.avatarView);
			}else {
				Picasso.with(context).load(R.drawable.head).into(holder.avatarView);
			}

		}else{
			UserUtils.setUserAvatar(getContext(), username, holder.avatarView);
			if(username.equals("item_groups")){
				holder.nameText.setText(((TopBannerActivity)context).getString(R.string.group_chat));
			}else if(username.equals("item_new_friends")){
				holder.nameText.setText(((TopBannerActivity)context).getString(R.string.title_new_friend));
			}
			// the cache is keyed by the account id without its 4-character prefix
			CacheUserInfo res = FileCache.getCacheUserInfo(username.substring(4).toUpperCase());
			if(res != null){
				holder.nameText.setText(res.getCName());
			}else {
				holder.nameText.setText(username);
				SafeCloudApp.getmCache().refreshCacheUserInfo(username.substring(4).toUpperCase(), new FileCache.UserInfoListener<List<CacheUserInfo>>() {
					@Override
					public void onResponse(List<CacheUserInfo> res) {
						if(res != null && res.size() > 0){
							CacheUserInfo info = res.get(0);
							holder.nameText.setText(info.getCName());

							Map<String, User> users = SafeCloudApp.getInstance().getContactList();
							User user = new User();
							user.setUsername(username);
							user.setAvatar(info.getCAvatar());
							user.setNick(info.getFriendNickname());
							users.put(username, user);
						}
					}
				});
			}
		}
		L.i("conversation--getUnreadMsgCount==" + conversation.getUnreadMsgCount());
		refresh(conversation, holder);
		if (conversation.getMsgCount() != 0) {
			// 把最后一条消息的内容作为item的message内容
			EMMessage lastMessage = conversation.getLastMessage();
			if(conversation.isGroup()){
				CacheGroupMemberListItem res = FileCache.getCacheGroupMember(MainActivity.getBackeyGroupId(conversation.getUserName()), lastMessage.getFrom().substring(4).toUpperCase());
				if(res != null && !res.getId().equals(SafeCloudApp.getMyInfo().getId())){

					CacheUserInfo r = FileCache.getCacheUserInfo(res.getId());
					if(r != null)
					holder.messageText.setText(SmileUtils.getSmallSmiledText(getContext(),  r.getCName() + ":" + getMessageDigest(lastMessage, (this.getContext()))),
							TextView.BufferType.SPANNABLE);
				}else{
					holder.messageText.setText(SmileUtils.getSmallSmiledText(getContext(), getMessageDigest(lastMessage, (this.getContext()))),
							TextView.BufferType.SPANNABLE);
				}
			}else{
				holder.messageText.setText(SmileUtils.getSmallSmiledText(getContext(), getMessageDigest(lastMessage, (this.getContext()))),
						TextView.BufferType.SPANNABLE);
			}

			if(AndroidConfig.getInstance().isChinese()){
				holder.timeText.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
			}else{
				SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
				String timeStr = dateFormat.format(new Date(lastMessage.getMsgTime()));
				if(dateFormat.format(new Date()).contains(timeStr.substring(0,6))){
					holder.timeText.setText(timeStr.substring(6));
				}else{
					holder.timeText.setText(timeStr);
				}
			}

			if (lastMessage.direct == EMMessage.Direct.SEND && lastMessage.status == EMMessage.Status.FAIL) {
				holder.failedIndicator.setVisibility(View.VISIBLE);
			} else {
				holder.failedIndicator.setVisibility(View.GONE);
			}

		}


		return convertView;
	}

	private class GroupAvatarTask extends AsyncTask<String, Void, Bitmap> {

		List<String> avatarUrls;
		ImageView avatarView;
		String groupId;
		String hxAccountId;

		public GroupAvatarTask(ImageView view, String groupId ){
			avatarView = view;
			this.groupId = groupId;
			for(HuanXinGroupAccount account : (List<HuanXinGroupAccount>) MainActivity.getHxGroupList()){
				if(account.getEasemobGroupId().equals(this.groupId)){
					hxAccountId = account.getId();
					break;
				}
			}
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return loadGroupAvatar(params);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			applyAvatar(result);
		}

		@Override
		protected void onPreExecute() {
			System.out.println("pretExecute------");
			String id = null;
			for(HuanXinGroupAccount account : (List<HuanXinGroupAccount>) MainActivity.getHxGroupList()){
				if(account.getEasemobGroupId().equals(groupId)){
					id = account.getId();
					break;
				}
			}
			avatarUrls = new ArrayList<String>();
			if(id != null) {
				List<CacheGroupMemberListItem> res = FileCache.getCacheGroupMemberList(id);
				int c = 0;
				for (CacheGroupMemberListItem item : res) {
					if (c < 5) {
						CacheUserInfo info = FileCache.getCacheUserInfo(item.getId());
						if (info != null) {
							avatarUrls.add(info.getCAvatar());
							c++;
						}
					} else {
						break;
					}
				}

				if (avatarUrls.size() == 0) {
					if(avatarView.getTag().equals(groupId)) {
						avatarView.setImageResource(R.drawable.head);
					}
				} else {
					List<Bitmap> images = new ArrayList<Bitmap>();
					for (String object : avatarUrls) {
						images.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.head)).getBitmap());
					}
					if(avatarView.getTag().equals(groupId)) {
						avatarView.setImageBitmap(JoinBitmaps.createBitmap(Utils.dp2px(getContext(), 45), Utils.dp2px(getContext(), 45), images));
					}
				}
			}else{
				if(avatarView.getTag().equals(groupId)) {
					avatarView.setImageResource(R.drawable.head);
				}
			}
			super.onPreExecute();
		}

		protected Bitmap loadGroupAvatar(String... params) {
			Bitmap result = null;
			if (avatarUrls.size() == 0) {
				result = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.head)).getBitmap();
			} else {

				List<Bitmap> imageList = new ArrayList<Bitmap>();
				for (String s : avatarUrls) {
					RequestFuture<Bitmap> future = RequestFuture.newFuture();
					ImageRequest request = new ImageRequest(HomeClient.getImageUrl() + s, future, Utils.dp2px(getContext(), 45), Utils.dp2px(getContext(), 45), Bitmap.Config.ARGB_4444, future);
					RequestManager.getRequestQueue().add(request);
					try {
						imageList.add(future.get());
					} catch (InterruptedException e) {
						imageList.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.head)).getBitmap());
					} catch (ExecutionException e) {
						imageList.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.head)).getBitmap());
					}
				}
				result = JoinBitmaps.createBitmap(Utils.dp2px(getContext(), 45), Utils.dp2px(getContext(), 45), imageList);


			}
			return result;
		}

		protected void applyAvatar(Bitmap result) {
			super.onPostExecute(result);
			if(avatarView.getTag().equals(groupId)) {
				avatarView.setImageBitmap(result);
			}
		}

	}

	@Override
	public void notifyDataSetChanged(){
		super.notifyDataSetChanged();
		if(!filtering){
			  allConversations.clear();
	          allConversations.addAll(conversations);
	          filtering = false;
		}
	}

	public void refresh(EMConversation conversation, ViewHolder holder){

		if (conversation.getMsgCount() != 0) {

			int unreadcount = conversation.getUnreadMsgCount();

			List<String> removeList=new ArrayList<>();
			for(int i=0;i<conversation.getMsgCount();i++)
			{

				if(i>=conversation.getMsgCount()-conversation.getUnreadMsgCount())
				{
					conversation.getMessage(i).setUnread(true);
				}
				final EMMessage msg = conversation.getMessage(i);


				// drop system broadcasts that are not addressed to the current user
				if(msg.getFrom().equals("SYSTEM"))
				{
					try {
						String include = msg.getStringAttribute("include");
						String exclude = msg.getStringAttribute("exclude");

						if(include.equals("SYSTEM"))
						{
							if(exclude!=null&&exclude.contains(activity.getMyInfo().getId()))
							{removeList.add(msg.getMsgId());}
						}
                        else
						{if(include!=null&&!include.contains(activity.getMyInfo().getId()))
							{removeList.add(msg.getMsgId());}}


					} catch (EaseMobException e) {
						e.printStackTrace();
					}
				}
			}
			for(String removeid:removeList)
			{
				conversation.removeMessage(removeid);
			}
			int realunreadcount=unreadcount-removeList.size();

			if(realunreadcount>0){
				realunreadcount+= Utils.getUnreadMsgCount(conversation.getUserName());
				holder.unreadBadge.setText(realunreadcount + "");
				MainActivity.setUnreadState(true);
				Utils.setUnreadMsgCount(conversation.getUserName(),realunreadcount);
				holder.unreadBadge.setVisibility(View.VISIBLE);
			}
			else
			{	if(Utils.getUnreadMsgCount(conversation.getUserName())>0)
				{
					holder.unreadBadge.setText(Utils.getUnreadMsgCount(conversation.getUserName()) + "");
					MainActivity.setUnreadState(true);
					holder.unreadBadge.setVisibility(View.VISIBLE);
				}
			else
				{holder.unreadBadge.setVisibility(View.INVISIBLE);
				}

			}

		}
	}
	




	/**
	 * 根据消息内容和消息类型获取消息内容提示
	 */
	private String getMessageDigest(EMMessage message, Context context) {
		String digest = "";

		switch (message.getType()) {
		case LOCATION: // 位置消息
			digest = getResourceString(context, R.string.location_prefix);
			break;
		case IMAGE: // 图片消息
			ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
			digest = getResourceString(context, R.string.picture);
			break;
		case VOICE:// 语音消息
			digest = getResourceString(context, R.string.audio_message_abstract);
			break;
		case VIDEO: // 视频消息
			digest = getResourceString(context, R.string.video);
			break;
		case TXT: // 文本消息
			if (!message.getBooleanAttribute("is_voice_call", false)) {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();

				if(AndroidConfig.getInstance().isChinese()){
					digest = txtBody.getMessage();
				}else{
					digest = TextUtils.isEmpty(Utils.getStringAttributeByKey(message,"contentEn"))?Utils.getStringAttributeByKey(message,"content"):Utils.getStringAttributeByKey(message,"contentEn");
				}
			} else {
				//是通话记录
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				// 显示 通话时长
				digest = getResourceString(context, R.string.call_duration_msg)+txtBody.getMessage();
			}
			break;
		case FILE: // 普通文件消息
			digest = getResourceString(context, R.string.file);
			break;
		default:
			System.err.println("error, unknow type");
			return "";
		}

		return digest;
	}

	String getResourceString(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	class ViewHolder {
		TextView nameText;
		TextView unreadBadge;
		TextView messageText;
		TextView timeText;
		ImageView avatarView;
		View failedIndicator;
		RelativeLayout itemLayout;
	}



	private class ConversationFilter extends Filter {
		List<EMConversation> mOriginalValues = null;

		public ConversationFilter(List<EMConversation> mList) {
			mOriginalValues = mList;
		}

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			
            if (mOriginalValues == null) {
            	mOriginalValues = new ArrayList<EMConversation>();
            }
			if (prefix == null || prefix.length() == 0) {
				results.values = allConversations;
				results.count = allConversations.size();
			} else {
				String prefixString = prefix.toString();
				final int count = mOriginalValues.size();
				final ArrayList<EMConversation> newValues = new ArrayList<EMConversation>();
				
				for (int i = 0; i < count; i++) {
					final EMConversation value = mOriginalValues.get(i);
					String username = value.getUserName();
					
					EMGroup group = EMGroupManager.getInstance().getGroup(username);
					if(group != null){
						username = group.getGroupName();
					}
					
					// First match against the whole ,non-splitted value
					if (username.startsWith(prefixString)) {
						newValues.add(value);
					} else {
						final String[] words = username.split(" ");
						final int wordCount = words.length;

						// Start at index 0, in case valueText starts with space(s)
						for (int k = 0; k < wordCount; k++) {
							if (words[k].startsWith(prefixString)) {
								newValues.add(value);
								break;
							}
						}
					}
				}
				results.values = newValues;
				results.count = newValues.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			//noinspection unchecked
			conversations.clear();
			conversations.addAll((List<EMConversation>) results.values);
			if (results.count > 0) {
				filtering = true;
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

	}
}
