package com.rensara.sshome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.chatuidemo.activity.ForwardMessageActivity;
import com.easemob.chatuidemo.adapter.MessageAdapter;
import com.easemob.chatuidemo.adapter.VoicePlayClickListener;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.easemob.chatuidemo.utils.ImageUtils;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;
import com.easemob.util.VoiceRecorder;
import com.orhanobut.logger.Logger;
import com.rensara.sshome.cache.CacheInitializer;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EaseChatDeviceActivity extends TopBannerActivity{
    int chatType;

	@InjectView(R.id.iv_remote_voice)
    ImageView ivRemoteVoice;
    @InjectView(R.id.iv_remote_photo)
    ImageView ivRemotePhoto;
	static ImageView deviceImage;
    TextView recordHintText;
    // 根据录音音量切换麦克风图片
    static Handler uiHandler =  new Handler() {
        public void handleMessage(android.os.Message msg) {
            // These bounds match the 14 drawables that bindChatViews puts into deviceIcons. The static
            // views must be bound before any level arrives.
            if (msg.what >= 0 && msg.what < 14) {
                deviceImage.setImageDrawable(deviceIcons[msg.what]);
            }
        }
    };
    /**
     * Ten seconds, 1000 * 10 = 10000 ms. After that recordTimeoutTask stops and sends the
     * recording even while the button is still held.
     */
    static int recordTimeoutMs = 1000 * 10;
    static Drawable[] deviceIcons;

    ListView messageList;
    View talkButton;
    View recordingPopup;
    boolean remoteChatEnabled;
    boolean remoteVoiceEnabled;
    boolean remotePhotoEnabled;
    CacheUserInfo deviceInfo;
    String chatTargetId;
    VoiceRecorder voiceRecorder;
    private ClipboardManager clipboardManager;
    private InputMethodManager inputMethodManager;
    PowerManager.WakeLock wakeLock;
    EMConversation conversation;
    MessageAdapter messageAdapter;
    ProgressBar loadingProgress;
    boolean loadingMore;
    private File cameraImageFile;
    private EMGroup group;
    /**
     * History page size. A page returning fewer than 20 messages marks the end of the history.
     */
    private final int pageSize = 20;
    boolean hasMoreHistory = true;
    /**
     * ACTION_UP stops and sends only while this is true. The timeout and a failed start both clear
     * it.
     */
    boolean recording = true;
    boolean remoteVoiceSent = false;
    boolean remotePhotoSent = false;

    private NewMessageBroadcastReceiver newMessageReceiver;

	/**
	 * Works out the remote voice and photo buttons from the last message in the conversation
	 * alone. An empty conversation enables both and clears the sent flags. An incoming voice or
	 * image from the target unlocks the matching button straight away.
	 */
	void updateRemoteButtons() {
        if (conversation == null || conversation.getAllMessages().size() == 0) {
            ivRemoteVoice.setClickable(true);
            ivRemotePhoto.setClickable(true);
            remoteVoiceSent = false;
            remotePhotoSent = false;
            return;
        }
        EMMessage lastMessage = conversation.getLastMessage();

        // Only our own outgoing text to this target can lock a button. The exact remote-voice text
        // locks the voice button, and any other outgoing text is treated as the photo request.
        if (lastMessage.getBody() instanceof TextMessageBody && lastMessage.getTo().equals(chatTargetId)) {
            if (((TextMessageBody) lastMessage.getBody()).getMessage().equals(getString(R.string.msg_remote_voice))) {
                long timediff = System.currentTimeMillis() - lastMessage.getMsgTime();
                // The timeout setting is in seconds and is scaled to milliseconds here, so a
                // setting of 60 gives 60000 ms after the request message was sent.
                if (timediff > SafeCloudApp.getRemoteRecordingTimeOut()*1000) {
                    ivRemoteVoice.setClickable(true);
                    ivRemoteVoice.setImageResource(R.drawable.remote_voice);
                    ivRemoteVoice.setBackgroundResource(R.drawable.bg_roundcorner_orange);
                    // Only a request sent from this screen leads to a timeout toast, so a stale
                    // request message found on opening unlocks quietly.
                    if (remoteVoiceSent) {
                        SafeCloudApp.toast(R.string.info_voice_timeout);
                    }
                    remoteVoiceSent = false;
                } else {
                    ivRemoteVoice.setClickable(false);
                    ivRemoteVoice.setImageResource(R.drawable.remote_voice_disabled);
                    ivRemoteVoice.setBackgroundResource(R.drawable.bg_roundcorner_gray);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            updateRemoteButtons();
                        }
                    }, System.currentTimeMillis() - lastMessage.getMsgTime());
                }
            } else {
                long timediff = System.currentTimeMillis() - lastMessage.getMsgTime();
                if (timediff > SafeCloudApp.getRemotePhotoTimeOutt()*1000) {
                    ivRemotePhoto.setClickable(true);
                    ivRemotePhoto.setImageResource(R.drawable.remote_photo);
                    ivRemotePhoto.setBackgroundResource(R.drawable.bg_roundcorner_orange);
                    if (remotePhotoSent) {
                        SafeCloudApp.toast(R.string.info_photo_timeout);
                    }
                    remotePhotoSent = false;
                } else {
                    ivRemotePhoto.setClickable(false);
                    ivRemotePhoto.setImageResource(R.drawable.remote_photo_disabled);
                    ivRemotePhoto.setBackgroundResource(R.drawable.bg_roundcorner_gray);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            updateRemoteButtons();
                        }
                    }, System.currentTimeMillis() - lastMessage.getMsgTime());
                }
            }
        } else if (lastMessage.getBody() instanceof VoiceMessageBody && lastMessage.getFrom().equals(chatTargetId)) {
            ivRemoteVoice.setClickable(true);
            ivRemoteVoice.setImageResource(R.drawable.remote_voice);
            ivRemoteVoice.setBackgroundResource(R.drawable.bg_roundcorner_orange);
            remoteVoiceSent = false;
        } else if (lastMessage.getBody() instanceof ImageMessageBody && lastMessage.getFrom().equals(chatTargetId)) {
            ivRemotePhoto.setClickable(true);
            ivRemotePhoto.setImageResource(R.drawable.remote_photo);
            ivRemotePhoto.setBackgroundResource(R.drawable.bg_roundcorner_orange);
            remotePhotoSent = false;
        }
    }

    @Override
    public ListView getListView() {
        return messageList;
    }

    public String getToChatHxId() {
        return chatTargetId;
    }

	/**
	 * Loads older history when scrolling stops with the first row visible, up to pageSize messages
	 * older than the current first item.
	 */
	class ListScrollListener implements AbsListView.OnScrollListener {
		ListScrollListener() {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				if (view.getFirstVisiblePosition() == 0 && !loadingMore&& hasMoreHistory) {
                    loadingProgress.setVisibility(View.VISIBLE);
					List<EMMessage> messages ;
                    try {
                        if (chatType == 1) { // 单聊
                            messages = conversation.loadMoreMsgFromDB(messageAdapter.getItem(0).getMsgId(), pageSize);
                        } else {
                            messages = conversation.loadMoreGroupMsgFromDB(messageAdapter.getItem(0).getMsgId(), pageSize);
                        }
                    } catch (Exception e1) {
                        loadingProgress.setVisibility(View.GONE);
                        break;
                    }
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
					}
					if (messages.size() != 0) {
						messageAdapter.notifyDataSetChanged();
						// The new page is inserted above the old first row. Selecting size - 1 (19
						// for a full page of 20) shows the newest loaded message just above where
						// the user was.
						messageList.setSelection(messages.size() - 1);
                        // A short page means the start of the history has been reached, so no
                        // further loads are tried.
                        if (messages.size() != pageSize)
                            hasMoreHistory = false;
                    } else {
                        hasMoreHistory = false;
                    }
					loadingProgress.setVisibility(View.GONE);
					loadingMore = false;
				}
				break;
			}
		}
	}

    /**
     * Sets up the conversation for chatTargetId and chatType. It is called again by restart to
     * switch conversations on the same views.
     */
    void refreshConversation() {
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
        if (chatType == 1) { // 单聊
            // The cache and server ids are the chat id with its first four characters dropped,
            // upper-cased. An id shorter than four characters throws here.
            CacheUserInfo userInfo = FileCache.getCacheUserInfo(chatTargetId.substring(4).toUpperCase());
            if (userInfo != null) {
                setTitle(userInfo.getCName());
            } else {
                setTitle(chatTargetId);
                //刷新好友名片
                SafeCloudApp.getmCache().refreshCacheUserInfo(chatTargetId.substring(4).toUpperCase(), new FileCache.UserInfoListener<List<CacheUserInfo>>() {
                    @Override
                    public void onResponse(List<CacheUserInfo> infos) {
                        if (infos != null && infos.size() > 0) {
                            CacheUserInfo userInfo = infos.get(0);
                            setTitle(userInfo.getCName());
                            Map<String, User> easeUsers = SafeCloudApp.getInstance().getContactList();
                            User user = new User();
                            user.setUsername(chatTargetId);
                            user.setAvatar(userInfo.getCAvatar());
                            user.setNick(userInfo.getFriendNickname());
                            easeUsers.put(chatTargetId, user);
                        }
                    }
                });
            }

            showRightButton();
            setRightButtonImage(R.drawable.ic_friend_detail);
            setRightClickable(true);
            setRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = chatTargetId.substring(4).toUpperCase();
                    if (Utils.isFriend(userId)) {
                        goToFriendDetail(v);
                    } else {
                        SafeCloudApp.getmCache().getCacheUserInfo(currentActivity, userId, -1, new FileCache.UserInfoListener<CacheUserInfo>() {
                            @Override
                            public void onResponse(CacheUserInfo info) {
                                if (info != null) {
                                    //跳转到用户详情
                                    Intent intent = new Intent(currentActivity, FriendConfirmActivity.class);
                                    intent.putExtra("userInfo", JSON.toJSONString(info));
                                    intent.putExtra("type", "confirmInfo");
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            showRightButton();
            setRightButtonImage(R.drawable.ic_friend_detail);
            setRightClickable(true);
            setRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toGroupDetails(v);
                }
            });

            this.group = EMGroupManager.getInstance().getGroup(chatTargetId);
            // finish() does not leave this method, so the conversation below is still set up for a
            // group that is missing or not joined.
            if (Utils.isGroupMember(MainActivity.getBackeyGroupId(chatTargetId))) {
                if (group != null)
                    setTitle(group.getGroupName());
                else
                    this.finish();
            } else {
                finish();
            }
        }

        conversation = EMChatManager.getInstance().getConversation(chatTargetId);
        com.rensara.sshome.utils.L.i("conversation--resetUnreadMsgCount");
        // 把此会话的未读数置为0
        conversation.resetUnreadMsgCount();
        Utils.setUnreadMsgCount(conversation.getUserName(), 0);

        messageAdapter = new MessageAdapter(this, chatTargetId, chatType);
        // 显示消息
        messageList.setAdapter(messageAdapter);
        messageList.setOnScrollListener(new ListScrollListener());
        int count = messageList.getCount();
        if (count > 0) {
            messageList.setSelection(count - 1);
        }
        messageList.setBackgroundColor(getResources().getColor(R.color.background_chat_dialogs));

        messageList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                // Returning false lets the list still scroll after the keyboard is hidden.
                return false;
            }
        });
        if (remoteVoiceEnabled || remotePhotoEnabled) {
            updateRemoteButtons();
        }
        // When opened to forward, the referenced message is re-sent into this conversation
        // straight away.
        String forward_msg_id = getIntent().getStringExtra("forward_msg_id");
        if (forward_msg_id != null) {
            // 转发此消息
            forwardMessage(forward_msg_id);
        }
    }

    void hideKeyboard() {
        if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Binds the chat views, the microphone images and the voice recorder, then enables or disables
     * press-to-talk and the remote buttons from the device's function flags.
     */
    protected void bindChatViews() {
        showLeftButton();
        setLeftButtonImage(R.drawable.btn_back_selector);
        setLefttClickable(true);
        setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recordingPopup = findViewById(R.id.recordingPopup);
        deviceImage = (ImageView)findViewById(R.id.imageView1);
        recordHintText = (TextView)findViewById(R.id.recordHintText);
        messageList = (ListView)findViewById(R.id.messageListView);
        talkButton = findViewById(R.id.layout_button);
        loadingProgress = (ProgressBar) findViewById(R.id.pb_load_more);
        // The order is the volume level, index 0 to 13, so entries must not be reordered or
        // removed without changing the bound in uiHandler.
        deviceIcons = new Drawable[]{
                getResources().getDrawable(R.drawable.mic_01),
                getResources().getDrawable(R.drawable.mic_02),
                getResources().getDrawable(R.drawable.mic_03),
                getResources().getDrawable(R.drawable.mic_04),
                getResources().getDrawable(R.drawable.mic_05),
                getResources().getDrawable(R.drawable.mic_06),
                getResources().getDrawable(R.drawable.mic_07),
                getResources().getDrawable(R.drawable.mic_08),
                getResources().getDrawable(R.drawable.mic_09),
                getResources().getDrawable(R.drawable.mic_010),
                getResources().getDrawable(R.drawable.mic_011),
                getResources().getDrawable(R.drawable.mic_012),
                getResources().getDrawable(R.drawable.mic_013),
                getResources().getDrawable(R.drawable.mic_014)};
        voiceRecorder = new VoiceRecorder(uiHandler);

        if (remoteChatEnabled) {
            talkButton.setEnabled(true);
            talkButton.setBackgroundResource(R.drawable.bg_roundcorner_orange);
            // Press-to-talk gets a touch listener only when remote chat is available for this
            // device.
            talkButton.setOnTouchListener(new PressToSpeakListen());
        } else {
            talkButton.setEnabled(false);
            talkButton.setBackgroundResource(R.drawable.talk_button_disabled);
        }
        if (remoteVoiceEnabled) {
            ivRemoteVoice.setBackgroundResource(R.drawable.bg_roundcorner_orange);
            ivRemoteVoice.setImageResource(R.drawable.remote_voice);
            ivRemoteVoice.setEnabled(true);
        } else {
            ivRemoteVoice.setImageResource(R.drawable.user_voice_disable);
            ivRemoteVoice.setEnabled(false);
        }

        if (remotePhotoEnabled) {
            ivRemotePhoto.setBackgroundResource(R.drawable.bg_roundcorner_orange);
            ivRemotePhoto.setImageResource(R.drawable.remote_photo);
            ivRemotePhoto.setEnabled(true);
        } else {
            ivRemotePhoto.setImageResource(R.drawable.user_photo_disable);
            ivRemotePhoto.setEnabled(false);
        }
    }

    /**
     * Only text and image messages are forwarded. Other types, and an image with no local path,
     * send nothing.
     */
    protected void forwardMessage(String msgId) {
        EMMessage msg = EMChatManager.getInstance().getMessage(msgId);
        EMMessage.Type type = msg.getType();

        switch (type) {
            case TXT:
                // 发送消息
                sendTextMessage(((TextMessageBody) msg.getBody()).getMessage());
                break;
            case IMAGE:
                // 发送消息
                ImageMessageBody imgbody = (ImageMessageBody) msg.getBody();
                String filePath = imgbody.getLocalUrl();
                if (filePath != null) {
                    File file = new File(filePath);
                    if (!file.exists()) {
                        // 不存在大图发送缩略图
                        filePath = ImageUtils.getThumbnailImagePath(filePath);
                    }
                    sendImageMessage(filePath);
                }
                break;
            default:
                break;
        }
    }

    public void back(View view) {
        finish();
    }

    /**
     * 生成表情图片名list（ee_1 到 ee_getSum）
     */
    public List getExpressionRes(int getSum) {
        List reslist = new ArrayList();
        for (int x = 1; x <= getSum; x++) {
            String filename = "ee_" + x;

            reslist.add(filename);

        }
        return reslist;

    }

    /**
     * 进入设备详情
     *
     * @param view
     */
    public void goToFriendDetail(View view) {
        // friendId uses the same derived id as the cache: the chat id without its first four
        // characters, upper-cased.
        startActivity(new Intent(this, DeviceDetailActivity.class).putExtra("friendId", chatTargetId.substring(4).toUpperCase()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 7 closes this screen with RESULT_OK whatever the request was.
        if (resultCode == 7) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        // Request 3 is the message menu. Result 1 copies, 2 deletes, 3 forwards the item at
        // "position".
        if (requestCode == 3) {
            switch (resultCode) {
                case 1:
                    // 复制消息
                    EMMessage cmsg = messageAdapter.getItem(data.getIntExtra("position", -1));
                    clipboardManager.setText(((TextMessageBody) cmsg.getBody()).getMessage());
                    break;
                case 2:
                    // 删除消息
                    EMMessage deleteMsg = messageAdapter.getItem(data.getIntExtra("position", -1));
                    conversation.removeMessage(deleteMsg.getMsgId());
                    messageAdapter.refresh();
                    // After a delete, selects the row above the removed one.
                    messageList.setSelection(data.getIntExtra("position", messageAdapter.getCount()) - 1);
                    break;
                case 3: // 转发消息
                    EMMessage forwardMsg = messageAdapter.getItem(data.getIntExtra("position", 0));
                    Intent intent = new Intent(this, ForwardMessageActivity.class);
                    intent.putExtra("forward_msg_id", forwardMsg.getMsgId());
                    startActivity(intent);

                    break;

                default:
                    break;
            }
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) { // 清空消息
                EMChatManager.getInstance().clearConversation(chatTargetId);
                messageAdapter.refresh();
            } else if (requestCode == 18) {
                if (cameraImageFile != null && cameraImageFile.exists())
                    sendImageMessage(cameraImageFile.getAbsolutePath());
            } else if (requestCode == 23) { // 发送视频消息
                int duration = data.getIntExtra("dur", 0);
                String videoPath = data.getStringExtra("path");
                File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                Bitmap bitmap = null;
                FileOutputStream fos = null;
                try {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    // If no thumbnail can be made, the video panel icon is used instead. The video
                    // is still sent even if writing the thumbnail file failed.
                    bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
                    if (bitmap == null) {
                        EMLog.d("EaseChatActivity", "problem load video thumbnail bitmap,use default icon");
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_panel_video_icon);
                    }
                    fos = new FileOutputStream(file);

                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }

                // "dur" is in milliseconds and the message takes whole seconds, so 15400 ms
                // becomes 15.
                sendVideoMessage(videoPath, file.getAbsolutePath(), duration / 1000);

            } else if (requestCode == 19) { // 发送本地图片
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        sendImageFromUri(selectedImage);
                    }
                }

            } else if (requestCode == 24) { // 发送本地文件
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        sendFileFromUri(uri);
                    }
                }

            } else if (requestCode == 4) {// 发送位置信息
                // The address must be non-empty, otherwise nothing is sent. Missing coordinates
                // default to 0.
                double latitude = data.getDoubleExtra("latitude", 0);
                double longitude = data.getDoubleExtra("longitude", 0);
                String locationAddress = data.getStringExtra("address");
                if (locationAddress != null && !locationAddress.equals("")) {
                    sendLocationMessage(latitude, longitude, "", locationAddress);
                } else {
                    SafeCloudApp.toast(R.string.unable_to_get_loaction);
                }
                // 重发消息
            } else if (requestCode == 5 || requestCode == 6 || requestCode == 7 || requestCode == 8
                    || requestCode == 14 || requestCode == 10) {
                resetMessageStatus(data.getIntExtra("position", 0));
            } else if (requestCode == 11) {
                if (!TextUtils.isEmpty(clipboardManager.getText())) {
                    String filePath = clipboardManager.getText().toString();
                    // Clipboard text starting with EASEMOBIMG marks a copied image. Removing the
                    // marker leaves the path, so "EASEMOBIMG/sdcard/a.jpg" becomes
                    // "/sdcard/a.jpg".
                    if (filePath.startsWith("EASEMOBIMG")) {
                        sendImageMessage(filePath.replace("EASEMOBIMG", ""));
                    }
                }

            } else if (requestCode == 25) {
                addToBlacklist(messageAdapter.getItem(data.getIntExtra("position", -1)).getFrom());
            } else if (conversation.getMsgCount() > 0) {
                messageAdapter.refresh();
                setResult(RESULT_OK);
            } else if (requestCode == 21) {
                messageAdapter.refresh();
            }
        }
    }

    /**
     * position is used as an index into the conversation's messages, not into the adapter.
     */
    private void resetMessageStatus(int position) {
        EMMessage message = conversation.getMessage(position);
        message.status = EMMessage.Status.CREATE;
        messageAdapter.refreshSeekTo(position);
        messageList.setSelection(position);
    }

    private void sendLocationMessage(double latitude, double longitude, String imagePath, String locationAddress) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
        if (chatType == 2) // 群聊
            message.setChatType(EMMessage.ChatType.GroupChat);

        LocationMessageBody locBody = new LocationMessageBody(locationAddress, latitude, longitude);
        message.addBody(locBody);
        message.setReceipt(chatTargetId);
        conversation.addMessage(message);
        messageList.setAdapter(messageAdapter);
        // 通知adapter有新消息，更新ui
        messageAdapter.notifyDataSetChanged();
        messageList.setSelection(messageList.getCount() - 1);
        setResult(RESULT_OK);
    }

    /**
     * 照相获取图片
     */
    public void selectPicFromCamera() {
        if (!CommonUtils.isExitsSdcard()) {
            SafeCloudApp.toast(R.string.sd_card_does_not_exist);
            return;
        }

        // The file is named user name plus current millis plus .jpg. Its folder is created first
        // so the camera can write to it, and request 18 sends it back.
        cameraImageFile = new File(PathUtil.getInstance().getImagePath(), SafeCloudApp.getInstance().getUserName()
                + System.currentTimeMillis() + ".jpg");
        cameraImageFile.getParentFile().mkdirs();
        startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(cameraImageFile)), 18);
    }

    /**
     * 从图库获取图片
     */
    public void selectPicFromLocal() {
        Intent intent;
        // Below API 19 the generic image picker is used. From 19 on the media store gallery is
        // picked directly. Both return under request 19.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");

        } else {
            intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 19);
    }

    /**
     * 发送文本消息
     *
     * @param content message content
     */
    private void sendTextMessage(String content) {
        // An empty string is not sent.
        if (content.length() > 0) {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            if (chatType == 2) // 群聊
                message.setChatType(ChatType.GroupChat);

            TextMessageBody txtBody = new TextMessageBody(content);
            // 设置消息body
            message.addBody(txtBody);
            // 设置要发给谁,用户username或者群聊groupid
            message.setReceipt(chatTargetId);
            // 把messgage加到conversation中
            conversation.addMessage(message);
            // 通知adapter有消息变动，adapter会根据加入的这条message显示消息和调用sdk的发送方法
            messageAdapter.refresh();
            messageList.setSelection(messageList.getCount() - 1);
            setResult(RESULT_OK);

        }
    }

    /**
     * 发送语音
     *
     * @param localpath 本地路径
     * @param seconds   时长
     */
    private void sendVoiceMessage(String localpath, String fileName, String seconds, boolean isSend) {
        File file = new File(localpath);
        if (file.exists()) {
            try {
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
                if (chatType == 2) // 群聊
                    message.setChatType(ChatType.GroupChat);
                message.setReceipt(chatTargetId);
                // A non-numeric duration throws, is caught, and the message is not sent. A missing
                // file also sends nothing.
                int len = Integer.parseInt(seconds);
                VoiceMessageBody body = new VoiceMessageBody(new File(localpath), len);
                message.addBody(body);

                conversation.addMessage(message);
                messageAdapter.refresh();
                messageList.setSelection(messageList.getCount() - 1);
                setResult(RESULT_OK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送图片
     *
     * @param filePath 本地图片路径
     */
    private void sendImageMessage(String filePath) {
        String to = chatTargetId;
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        if (chatType == 2) // 群聊
            message.setChatType(EMMessage.ChatType.GroupChat);

        message.setReceipt(to);
        com.easemob.chat.ImageMessageBody body = new com.easemob.chat.ImageMessageBody(new File(filePath));
        message.addBody(body);
        conversation.addMessage(message);
        messageList.setAdapter(messageAdapter);
        messageAdapter.refresh();
        messageList.setSelection(messageList.getCount() - 1);
        setResult(RESULT_OK);
    }

    /**
     * 发送视频消息
     */
    private void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        File videoFile = new File(videoPath);
        // A missing video file returns silently. The body gets the length in seconds and the file
        // size in bytes.
        if (!videoFile.exists()) {
            return;
        }
        try {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VIDEO);
            if (chatType == 2) // 群聊
                message.setChatType(ChatType.GroupChat);
            message.setReceipt(chatTargetId);
            VideoMessageBody body = new VideoMessageBody(videoFile, thumbPath, videoLength, videoFile.length());
            message.addBody(body);

            conversation.addMessage(message);
            messageList.setAdapter(messageAdapter);
            messageAdapter.refresh();
            messageList.setSelection(messageList.getCount() - 1);
            setResult(RESULT_OK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加入到黑名单
     *
     * @param username
     */
    private void addToBlacklist(String username) {
        try {
            EMContactManager.getInstance().addUserToBlackList(username, false);
            SafeCloudApp.toast(R.string.Add_to_the_success);
        } catch (EaseMobException e) {
            e.printStackTrace();
            SafeCloudApp.toast(R.string.Add_to_the_failure);
        }
    }

    /**
     * Keeps one chat page per conversation. A different userId, or an intent with none such as a
     * group chat, finishes this page and opens a new one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // 保证同一会话只有一个聊天页面
        String username = intent.getStringExtra("userId");
        if (chatTargetId.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_remote_voice:
                ivRemoteVoice.setClickable(false);
                // Locks the button at once and schedules a re-check after the timeout, so a lost
                // response cannot leave it locked forever.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        updateRemoteButtons();
                    }
                }, SafeCloudApp.getRemoteRecordingTimeOut() * 1000);
                showProgressPopup();
                executeRequest("voice/sendVoiceToDevice.action", new ApiParams().with("guardianId", chatTargetId.substring(4).toUpperCase())
                                .with("type", 1), 0,
                        new Response.Listener<APIResult>() {
                            @Override
                            public void onResponse(APIResult res) {
                                ivRemoteVoice.setClickable(true);
                                hideProgressPopup();
                                if(res == null){
                                    showInfoPopup(getString(R.string.request_failed), null);
                                } else if(res.state == 0 || res.state == 2) {
                                    SafeCloudApp.toast(res.message);
                                    // This text must match R.string.msg_remote_voice exactly,
                                    // because updateRemoteButtons recognises the pending request
                                    // by comparing the last message's text with it.
                                    sendTextMessage(getString(R.string.msg_remote_voice));
                                    // The flag is set after this call, so this pass does not
                                    // toast. The timeout toast comes from the later re-check once
                                    // the button unlocks.
                                    updateRemoteButtons();
                                    remoteVoiceSent = true;
                                } else if(res.state == 1){
                                    showInfoPopup(res.message, null);
                                }else{
                                    showInfoPopup(getString(R.string.request_failed), null);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                L.handleException(error);
                                ivRemoteVoice.setClickable(true);
                                hideProgressPopup();
                            }
                        });
                break;
            case R.id.iv_remote_photo:
                ivRemotePhoto.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        updateRemoteButtons();
                    }
                }, SafeCloudApp.getRemotePhotoTimeOutt() * 1000);
                showProgressPopup();
                executeRequest("image/sendImageToDevice.action", new ApiParams().with("guardianId", chatTargetId.substring(4).toUpperCase())
                                .with("type", 1), 0,
                        new Response.Listener<APIResult>() {
                            @Override
                            public void onResponse(APIResult res) {
                                ivRemotePhoto.setClickable(true);
                                hideProgressPopup();
                                if(res == null){
                                    showInfoPopup(getString(R.string.request_failed), null);
                                } else if(res.state == 0 || res.state == 2) {
                                    SafeCloudApp.toast(res.message);
                                    sendTextMessage(getString(R.string.msg_remote_photo));
                                    updateRemoteButtons();
                                    remotePhotoSent = true;
                                } else if(res.state == 1){
                                    showInfoPopup(res.message, null);
                                }else{
                                    showInfoPopup(getString(R.string.request_failed), null);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                L.handleException(error);
                                ivRemotePhoto.setClickable(true);
                                hideProgressPopup();
                            }
                        });
                break;
        }
    }

    /**
     * 消息广播接收者
     */
    private class NewMessageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            abortBroadcast();
            updateRemoteButtons();

            L.d("EaseChatActivity unreadMessageCount:"+EMChatManager.getInstance().getUnreadMsgsCount());
            // 消息id
            String msgId = intent.getStringExtra("msgid");
            EMMessage message = EMChatManager.getInstance().getMessage(msgId);
            if (message != null) {
                String username = intent.getStringExtra("from");
                // 收到群消息
                if (message.getChatType() == ChatType.GroupChat) {
                    username = message.getTo();
                }
                // 收到的消息是此会话的消息
                if (username.equals(chatTargetId)) {
                    if (messageAdapter != null) {
                        messageAdapter.refresh();
                    }
                    messageList.setSelection(messageList.getCount() - 1);
                } else {
                    if (message.getFrom() != null) {
                        // SYSTEM messages for other conversations are filtered by attributes. An
                        // include of SYSTEM notifies everyone whose id is not contained in
                        // exclude. Otherwise only ids contained in include are notified. A missing
                        // attribute throws, and nothing is notified.
                        if (message.getFrom().equals("SYSTEM")) {
                            try {
                                String include = message.getStringAttribute("include");
                                String exclude = message.getStringAttribute("exclude");
                                if (include.equals("SYSTEM")) {
                                    if (!exclude.contains(currentActivity.getMyInfo().getId())) {
                                        notifyNewMessage(message);
                                    }
                                } else {
                                    if (include.contains(currentActivity.getMyInfo().getId())) {
                                        notifyNewMessage(message);
                                    }
                                }
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }
                        } else {
                            notifyNewMessage(message);
                        }
                    }
                }
            }
        }
    }

    /**
     * 按住说话listener
     */
    class PressToSpeakListen implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    if (!CommonUtils.isExitsSdcard()) {
                        String st4 = getResources().getString(R.string.Send_voice_need_sdcard_support);
                        Toast.makeText(currentActivity, st4, Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    try {
                        v.setPressed(true);
                        // The wake lock created in refreshConversation is held only while
                        // recording. Every stop path releases it.
                        wakeLock.acquire();
                        if (VoicePlayClickListener.isPlaying)
                            VoicePlayClickListener.currentPlayListener.stopPlayVoice();
                        recordingPopup.setVisibility(View.VISIBLE);
                        recordHintText.setText(getString(R.string.move_up_to_cancel));
                        recordHintText.setBackgroundColor(Color.TRANSPARENT);
                        voiceRecorder.startRecording(null, chatTargetId, getApplicationContext());

                        uiHandler.postDelayed(recordTimeoutTask, recordTimeoutMs);
                        recording = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        v.setPressed(false);
                        if (wakeLock.isHeld())
                            wakeLock.release();
                        if (voiceRecorder != null) {
                            voiceRecorder.discardRecording();
                            uiHandler.removeCallbacks(recordTimeoutTask);
                        }
                        recording = false;
                        recordingPopup.setVisibility(View.INVISIBLE);
                        Toast.makeText(currentActivity, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    return true;
                case MotionEvent.ACTION_MOVE: {
                    if (event.getY() < 0) {
                        recordHintText.setText(getString(R.string.release_to_cancel));
                        recordHintText.setBackgroundResource(R.drawable.bg_roundcorner_cancel);
                    } else {
                        recordHintText.setText(getString(R.string.move_up_to_cancel));
                        recordHintText.setBackgroundColor(Color.TRANSPARENT);
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP:
                    if (recording) {
                        if (wakeLock.isHeld())
                            wakeLock.release();
                        if (event.getY() < 0) {
                            // discard the recorded audio.
                            voiceRecorder.discardRecording();
                            uiHandler.removeCallbacks(recordTimeoutTask);
                        } else {
                            // stop recording and send voice filepath
                            String s1 = getResources().getString(R.string.Recording_without_permission);
                            String s2 = getResources().getString(R.string.The_recording_time_is_too_short);
                            String s3 = getResources().getString(R.string.send_failure_please);
                            try {
                                int length = voiceRecorder.stopRecoding();
                                if (length > 0) {
                                    sendVoiceMessage(voiceRecorder.getVoiceFilePath(), voiceRecorder.getVoiceFileName(chatTargetId), Integer.toString(length), false);
                                } else if (length == -1011) {
                                    Toast.makeText(getApplicationContext(), s1, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), s2, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(currentActivity, s3, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    v.setPressed(false);
                    recordingPopup.setVisibility(View.INVISIBLE);
                    uiHandler.removeCallbacks(recordTimeoutTask);
                    return true;
                // Other actions, such as a cancelled gesture, hide the popup and discard the
                // recording without sending.
                default: {
                    recordingPopup.setVisibility(View.INVISIBLE);
                    if (voiceRecorder != null)
                        voiceRecorder.discardRecording();
                    return false;
                }
            }
        }
    }


    // 录音超时后自动停止并发送
    Runnable recordTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (wakeLock.isHeld())
                wakeLock.release();
            int length = voiceRecorder.stopRecoding();
            sendVoiceMessage(voiceRecorder.getVoiceFilePath(), voiceRecorder.getVoiceFileName(chatTargetId), Integer.toString(length), false);
            recording = false;
            talkButton.setPressed(false);
            recordingPopup.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        setActivityView(R.layout.easechat_activity_device_main, R.string.device_chat_title);
        super.onCreate(bundle);

        ButterKnife.inject(this);
        Intent intent = getIntent();
        chatType = getIntent().getIntExtra("chatType", 1);

        // chatType 1 is a single chat keyed by "userId". Any other value is a group keyed by
        // "groupId".
        if (chatType == 1) { // 单聊
            chatTargetId = intent.getStringExtra("userId");
        } else { // 群聊
            chatTargetId = intent.getStringExtra("groupId");
        }
        if (PrefsUtils.loadBoolean("first_easechat", true)) {
            PrefsUtils.refreshBoolean("first_easechat", false);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only voice messages that already have a remote URL are passed to the device, using request
     * type 2. The response is ignored.
     */
    public void sendMessageToDevice(EMMessage msg, final String toDeviceId) {
        // 发送此语音消息到设备
        if (msg.getBody() instanceof VoiceMessageBody) {
            VoiceMessageBody vmsgbody = (VoiceMessageBody) msg.getBody();
            if (!TextUtils.isEmpty(vmsgbody.getRemoteUrl())) {
                executeRequest("voice/sendVoiceToDevice.action",
                        new ApiParams().with("guardianId", toDeviceId)
                                .with("type", 2)
                                .with("voiceUrl", vmsgbody.getRemoteUrl()),
                        0,
                        new Response.Listener<APIResult>() {
                            @Override
                            public void onResponse(APIResult res) {
                            }
                        }
                );
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All screen setup depends on a non-empty "id" extra. Without it bindChatViews and
        // refreshConversation never run and the views stay unbound.
        final String id = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(id)) {
            showProgressPopup();
            SafeCloudApp.getmCache().refreshFriendList(1, new CacheInitializer.InitialListener<String>() {
                @Override
                public void onInitialSucceed(String msg) {
                    SafeCloudApp.getmCache().getCacheUserInfo(currentActivity, id, 1, new FileCache.UserInfoListener<CacheUserInfo>() {
                        @Override
                        public void onResponse(CacheUserInfo info) {
                            hideProgressPopup();
                            deviceInfo = info;
                            remoteChatEnabled = SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.remote_chat, deviceInfo);
                            remoteVoiceEnabled = SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.remote_voice, deviceInfo);
                            remotePhotoEnabled = SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.remote_takephotos, deviceInfo);
                            // bindChatViews must run before refreshConversation because it binds
                            // messageList and the remote buttons that refreshConversation uses.
                            bindChatViews();
                            refreshConversation();
                            messageAdapter.refresh();
                        }
                    });
                }

                @Override
                public void onInitialFailed(String msg) {
                    SafeCloudApp.toast(msg);
                    hideProgressPopup();
                }
            });
        }

        // 注册接收消息广播
        newMessageReceiver = new NewMessageBroadcastReceiver();
        // Each receiver is registered in onResume and unregistered in onPause, so messages only
        // reach this screen while it is in the foreground.
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        intentFilter.setPriority(5);
        registerReceiver(newMessageReceiver, intentFilter);


        // 注册一个ack回执消息的BroadcastReceiver
        IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager
                .getInstance().getAckMessageBroadcastAction());
        ackMessageIntentFilter.setPriority(5);
        registerReceiver(ackReceiver, ackMessageIntentFilter);

        // 注册一个送达回执消息的BroadcastReceiver
        IntentFilter deliveryAckMessageIntentFilter = new IntentFilter(EMChatManager.getInstance()
                .getDeliveryAckMessageBroadcastAction());
        deliveryAckMessageIntentFilter.setPriority(5);
        registerReceiver(deliveryAckReceiver, deliveryAckMessageIntentFilter);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();

        if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentPlayListener != null) {
            // 停止语音播放
            VoicePlayClickListener.currentPlayListener.stopPlayVoice();
        }

        // Leaving the screen mid-recording discards the audio instead of sending it.
        try {
            if (voiceRecorder != null && voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
                recordingPopup.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {

        }

        try {
            unregisterReceiver(newMessageReceiver);
            newMessageReceiver = null;
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(ackReceiver);
            unregisterReceiver(deliveryAckReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Switches this screen to another conversation, reusing the views bound by bindChatViews.
     */
    public void restart(int convertype, String covertsationId) {
        chatType = convertype;
        chatTargetId = covertsationId;
        refreshConversation();
    }

    /**
     * ack回执消息广播接收者
     */
    private BroadcastReceiver ackReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.i("ackMessageReceiver");
            abortBroadcast();

            String msgid = intent.getStringExtra("msgid");
            String from = intent.getStringExtra("from");

            EMConversation conversation = EMChatManager.getInstance().getConversation(from);
            if (conversation != null) {
                // 把message设为已读
                EMMessage msg = conversation.getMessage(msgid);
                if (msg != null) {
                    msg.isAcked = true;
                    if (msg.getBody() instanceof VoiceMessageBody) {
                        Logger.i("ackMessageReceiver" + ((VoiceMessageBody) msg.getBody()).getRemoteUrl());
                    }
                }

            }

            messageAdapter.notifyDataSetChanged();
            Logger.i("ackMessageReceiver");

        }

    };

    /**
     * 送达回执消息广播接收者
     */
    private BroadcastReceiver deliveryAckReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.i("deliveryAckMessageReceiver");

            abortBroadcast();

            String msgid = intent.getStringExtra("msgid");
            String from = intent.getStringExtra("from");

            EMConversation conversation = EMChatManager.getInstance().getConversation(from);
            if (conversation != null) {
                // 把message设为已送达
                EMMessage msg = conversation.getMessage(msgid);
                if (msg != null) {
                    msg.isDelivered = true;
                    if (msg.getBody() instanceof VoiceMessageBody) {
                        Logger.i("deliveryAckMessageReceiver" + ((VoiceMessageBody) msg.getBody()).getRemoteUrl());
                    }
                }
            }

            messageAdapter.notifyDataSetChanged();
            Logger.i("deliveryAckMessageReceiver");

        }

    };

    public void setModeVoice(View view) {
        hideKeyboard();
        view.setVisibility(View.GONE);
    }

    public void onSectionAttached(int number) {

    }

    /**
     * Needs the group loaded by refreshConversation. The details page gets the mapped group id and
     * whether the user hosts it.
     */
    public void toGroupDetails(View v) {
        if (group == null) {
            SafeCloudApp.toast(R.string.gorup_not_found);
        } else {
            String groupId = MainActivity.getBackeyGroupId(chatTargetId);
            if (groupId != null) {
                Intent intent = new Intent(this, GroupDetailActivity.class).putExtra("groupId", groupId);
                if (Utils.isGroupHost(groupId)) {
                    intent.putExtra("isGroupHost", true);
                } else {
                    intent.putExtra("isGroupHost", false);
                }
                startActivity(intent);
            } else {
                showInfoPopup(getString(R.string.group_not_exist), null);
            }
        }
    }

    /**
     * 发送文件
     *
     * @param uri
     */
    private void sendFileFromUri(Uri uri) {
        String filePath = null;

        // Content URIs are resolved through the media DATA column, and file URIs through their
        // path. Any other scheme ends as "file does not exist".
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = null;

            try {
                cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(column_index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            filePath = uri.getPath();
        }

        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.exists()) {
            SafeCloudApp.toast(R.string.File_does_not_exist);
            return;
        }
        // The limit is 10 * 1024 * 1024 = 10485760 bytes. Larger files are refused with a toast.
        if (file.length() > 10 * 1024 * 1024) {
            SafeCloudApp.toast(R.string.The_file_is_not_greater_than_10_m);
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.FILE);
        if (chatType == 2) { // 群聊
            message.setChatType(ChatType.GroupChat);
        }
        message.setReceipt(chatTargetId);
        NormalFileMessageBody body = new NormalFileMessageBody(new File(filePath));
        message.addBody(body);
        conversation.addMessage(message);
        messageList.setAdapter(messageAdapter);
        messageAdapter.refresh();
        messageList.setSelection(messageList.getCount() - 1);
        setResult(RESULT_OK);
    }

    /**
     * 根据图库图片uri发送图片
     *
     * @param selectedImage
     */
    private void sendImageFromUri(Uri selectedImage) {
        String filePath = null;

        Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
        String st8 = getResources().getString(R.string.cant_find_pictures);
        // With no cursor, the URI's own path is tried as a file. A DATA value of the text "null"
        // is treated like a missing one.
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            filePath = cursor.getString(columnIndex);
            cursor.close();
            cursor = null;

            if (filePath == null || filePath.equals("null")) {
                Toast toast = Toast.makeText(this, st8, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendImageMessage(filePath);
        } else {
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(this, st8, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;

            }
            sendImageMessage(file.getAbsolutePath());
        }

    }

}
