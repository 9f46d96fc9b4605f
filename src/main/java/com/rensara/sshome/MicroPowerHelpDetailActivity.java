/*
 * Shows one mutual-help request, fetched by id each time the screen resumes, and offers the
 * actions that fit the viewer's role and the request's state. onCreate binds the views, reads the
 * id and wires the buttons. onResume fetches the detail into helpDetail and passes it to
 * showHelpDetail, which fills the views and sets the visibility of comment, complaint and answer
 * controls. Those controls and the banner button read the shared helpDetail field and do nothing
 * until it has loaded. Accepting a request registers the helper as a chat contact and opens a
 * one-to-one chat. If the chat service is not connected yet, it first fetches and logs in with the
 * user's chat account.
 */
package com.rensara.sshome;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.domain.User;
import com.rensara.sshome.R.string;
import com.rensara.sshome.adapter.MicroPowerVoicePlayClickListener;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.AcceptHelp;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.HelpDetail;
import com.rensara.sshome.model.HuanXinAccount;
import com.rensara.sshome.ui.CircleTransformation;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class MicroPowerHelpDetailActivity extends TopBannerActivity{

	@InjectView(R.id.imgAvartar)
	ImageView avatarImage;
	@InjectView(R.id.txtName)
	TextView nameText;
	@InjectView(R.id.txtDate)
	TextView dateText;
	@InjectView(R.id.txtTag)
	TextView tagText;
	@InjectView(R.id.rlVoice)
	RelativeLayout voiceLayout;
	@InjectView(R.id.txtSecond)
	TextView voiceSecondText;
	@InjectView(R.id.imgVoice)
	ImageView voiceImage;
	@InjectView(R.id.txtContent)
	TextView contentText;
	@InjectView(R.id.rlComment)
	RelativeLayout commentLayout;
	@InjectView(R.id.txtComment)
	TextView commentText;
	@InjectView(R.id.txtCommentTitle)
	TextView commentTitleText;
	@InjectView(R.id.txtStartComment)
	TextView startCommentText;
	@InjectView(R.id.txtAnswer)
	TextView answerText;
	@InjectView(R.id.llStars)
	LinearLayout starsLayout;
	@InjectView(R.id.star1)
	ImageView star1;
	@InjectView(R.id.star2)
	ImageView star2;
	@InjectView(R.id.star3)
	ImageView star3;
	@InjectView(R.id.star4)
	ImageView star4;
	@InjectView(R.id.star5)
	ImageView star5;
	@InjectView(R.id.txtComplain)
	TextView complainText;

	/**
	 * Null until the first detail response parses. Each click handler checks it, or is only
	 * attached after it is set.
	 */
	HelpDetail helpDetail;
	private String helpId;
	/**
	 * Star view ids in display order. Index i shows a full star when i is below the score. For
	 * example, a score of 3 lights indices 0, 1 and 2 and greys out 3 and 4.
	 */
	private int[] starIds = new int[] {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};

	/**
	 * Runs once from onCreate after injection. The start-comment and accept listeners read
	 * helpDetail when clicked, so they see whatever the latest fetch loaded.
	 */
	private void setUpButtons() {
		this.showLeftButton();
		this.setLeftButtonImage(R.drawable.icon_back_selector);
		this.setLeftClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops any voice clip started through MicroPowerVoicePlayClickListener before the
				// screen closes.
				MicroPowerVoicePlayClickListener.stopPlay();
				finish();
			}
		});
		startCommentText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap before the detail has loaded is ignored.
				if(helpDetail != null){
					startActivity(new Intent(currentActivity, MicroPowerEvaluation.class).putExtra("helpId", helpDetail.getId()));
				}
			}
		});

		answerText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(helpDetail != null){
					showProgressPopup();
					executeRequest("microPower/acceptHelp.action", 
							new ApiParams().with("helpId", helpDetail.getId()), 
							0,
							new Listener<APIResult>() {

								@Override
								public void onResponse(APIResult response) {
									hideProgressPopup();
									// Outcomes: a null response shows a generic failure toast.
									// State 1 or 0 only shows the server message. Any other state
									// counts as accepted, and its result carries the helper's
									// data.
									if(response == null) {
										SafeCloudApp.toast(string.load_on_failure);
									} else if (response.state == 1) {
										SafeCloudApp.toast(response.message);
									} else if (response.state == 0) {
										hideProgressPopup();
										SafeCloudApp.toast(response.message);
									} else {
										SafeCloudApp.toast(response.message);
										// The helper's chat id, avatar and name go into the app
										// contact list under the chat id, so the chat screen can
										// show them.
										AcceptHelp acceptHelp = JSONObject.parseObject(response.result, AcceptHelp.class);
										if(acceptHelp != null){
											User hxUser = new User();
											hxUser.setUsername(acceptHelp.getEasemobId());
											hxUser.setAvatar(acceptHelp.getCAvatar());
											hxUser.setNick(acceptHelp.getCName());
											SafeCloudApp.getInstance().getContactList().put(acceptHelp.getEasemobId(), hxUser);

											// chatType 1 with the helper's chat id opens a
											// one-to-one chat. If there is no live connection, the
											// chat opens only after the login in
											// loginEasemobAndChat succeeds.
											if(EMChatManager.getInstance().isConnected()) {
												startActivity(new Intent(currentActivity, EaseChatGroupAppActivity.class)
												.putExtra("chatType", 1)
												.putExtra("userId", acceptHelp.getEasemobId()));
											} else {
												loginEasemobAndChat(acceptHelp);
											}

										}
										// The screen finishes on every accepted response, even
										// when the result does not parse. This happens before the
										// asynchronous login path has completed.
										finish();
									}
								}
							});

				}
			}
		});
	}
	
	/**
	 * Fetches the current user's chat account, stores its name and password in the app, logs in,
	 * and only then opens the chat with the helper from acceptHelp.
	 */
	private void loginEasemobAndChat(final AcceptHelp acceptHelp) {
		executeRequest("easemob/findEasemobUsers.action", new ApiParams().with("ids", getMyInfo().getId()), 
				-1,
				new Listener<APIResult>() {

					@Override
					public void onResponse(APIResult response) {
						// Hides the progress popup that the accept request opened.
						hideProgressPopup();
						if(response == null) {
							showInfoPopup(getString(string.load_on_failure),
									null);
						}  else if (response.state == 0) {
							showInfoPopup(response.message, null);
						} else if (response.state == 1) {
							// State 1 counts only if the request was sent after the user's last
							// login. Code 100 means the account was forced offline: a message
							// shows, and two seconds later login info is cleared and the login
							// screen opens. Other state 1 replies show the server message, and
							// older ones are ignored.
							if (lastRequestTime > getMyLoginTime()) {
								if (response.code == 100) {
									showInfoPopup(
											getString(string.app_forced_offline),
											null);
									new Handler().postDelayed(new Runnable() {
										public void run() {
											MainActivity.clearLoginInfo();
											Intent intent = new Intent(
													getApplication(),
													LoginActivity.class);
											startActivity(intent);
											finish();
										}
									}, 2000);
								} else {
									showInfoPopup(response.message,
											null);

								}
							}
						} else if (response.state == 2) {
							SafeCloudApp.toast(response.message);
							// State 2 carries a JSON array of chat accounts, and only the first
							// one is used. An empty list ends the flow after the toast, without
							// logging in.
							List<HuanXinAccount> valueNames = JSONArray.parseArray(response.result, HuanXinAccount.class);
							if(valueNames.size() != 0){
								// 设置此用户的环信账号
								SafeCloudApp.getInstance().setUserName(valueNames.get(0).getEasemobId());
								SafeCloudApp.getInstance().setPassword(valueNames.get(0).getEasemobPwd());
								L.i("huanxin account: "
										+ valueNames.get(0).getEasemobId());
								// serverUrl here holds the user's display name. After a successful
								// login it is trimmed and set as the chat nickname.
								SafeCloudApp.serverUrl = getMyInfo().getCName();

								// Login is only attempted when both stored credentials are
								// non-empty. Otherwise the no_login_info popup shows.
								if (!TextUtils
										.isEmpty(SafeCloudApp.getInstance()
												.getUserName())
										&& !TextUtils.isEmpty(SafeCloudApp
												.getInstance().getPassword())) {

									EMChatManager.getInstance().login(
											SafeCloudApp.getInstance()
											.getUserName(),
											SafeCloudApp.getInstance()
											.getPassword(),
											new EMCallBack() {// 回调
												@Override
												public void onSuccess() {
													// A failed nickname update is only logged, and the
													// chat still opens.
													if (!EMChatManager
															.getInstance()
															.updateCurrentUserNick(
																	SafeCloudApp.serverUrl
																	.trim())) {
														Log.e("LoginActivity",
																"update current user nick fail");
													}

													// Activity start is posted to the UI thread, since
													// this callback runs outside the normal UI flow.
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															startActivity(new Intent(currentActivity, EaseChatGroupAppActivity.class)
															.putExtra("chatType", 1)
															.putExtra("userId", acceptHelp.getEasemobId()));
														}
													});
												}

												@Override
												public void onProgress(int progress,
														String status) {
												}

												@Override
												public void onError(
														final int code,
														final String message) {
													runOnUiThread(new Runnable() {
														@Override
														public void run() {

															// A login failure hides the popup and shows the
															// Login_failed text followed by the service's
															// message.
															hideProgressPopup();
															Toast.makeText(
																	getApplicationContext(),
																	getString(string.Login_failed)
																	+ message,
																	Toast.LENGTH_SHORT)
																	.show();
														}
													});
												}
											});
								} else {
									showInfoPopup(getString(string.no_login_info), null);
								}

							}

						}  else {
							showInfoPopup(getString(string.load_on_failure), null);
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error the failure is logged and the popup is hidden, with
						// no message to the user.
						L.handleException(error);
						hideProgressPopup();
					}
				});
	}

	/**
	 * Sends a friend request with addType 1. State 0 or 2 shows the message and closes the screen.
	 * State 1 gets the same forced-offline handling as the account lookup. Null and other states
	 * show a failure popup. The banner's right button is made clickable again in every outcome.
	 */
	private void sendFriendRequest(String recipient){
		ApiParams params = new ApiParams();
		params
		.with("friendId", recipient)
		.with("addType", 1);
		executeRequest("friendship/sendFriendRequest.action", params,
				0, new Listener<APIResult>() {

					@Override
					public void onResponse(APIResult response) {
						setRightClickable(true);
						if (response == null) {
							showInfoPopup(getString(string.load_on_failure), null);
							return;
						} else if (response.state == 0 || response.state == 2) {
							SafeCloudApp.toast(response.message);
							finish();
						} else if (response.state == 1) {
							if (lastRequestTime > getMyLoginTime()) {
								if (response.code == 100) {
									showInfoPopup(getString(string.app_forced_offline), null);
									new Handler().postDelayed(new Runnable() {
										public void run() {
											MainActivity
											.clearLoginInfo();
											Intent intent = new Intent(
													getApplication(),
													LoginActivity.class);
											startActivity(intent);
											finish();
										}
									}, 2000);
								} else {
									showInfoPopup(response.message, null);
								}
							}
						} else {
							showInfoPopup(getString(string.load_on_failure), null);
							return;
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						L.handleException(error);
						// A network error shows the own_microshare string.
						SafeCloudApp.toast(string.own_microshare);
						setRightClickable(true);
					}
				});
	}

	/**
	 * Called after each successful fetch in onResume, and does nothing while no detail has loaded.
	 * It resets the controls each time, so a refetch rebuilds the screen from the new state.
	 */
	final void showHelpDetail(){
		if(helpDetail == null){
			return;
		}
		this.showRightText();
		// If the poster is already a friend, the right button opens the poster's detail screen.
		// Otherwise it refreshes the poster's cached user info and sends a friend request to the
		// id of the first cached entry.
		if(Utils.isFriend(helpDetail.getUserId())){
			this.setRightText(R.string.finish);
			this.setRightClick(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MicroPowerVoicePlayClickListener.stopPlay();
					startActivity(new Intent(currentActivity, AppDetailActivity.class).putExtra("friendId", helpDetail.getUserId()));
				}
			});
		} else {
			this.showRightText();
			this.setRightText(string.share);
			this.setRightClick(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MicroPowerVoicePlayClickListener.stopPlay();
					showProgressPopup();
					SafeCloudApp.getmCache().refreshCacheUserInfo(helpDetail.getUserId(), new FileCache.UserInfoListener<List>() {

						@Override
						public void onResponse(List response) {
							hideProgressPopup();
							sendFriendRequest(((CacheUserInfo) response.get(0)).getId());
						}
					});
				}
			});
		}
		// Both action controls start hidden. The branches below reveal only the ones that apply to
		// the viewer and state.
		startCommentText.setVisibility(View.GONE);
		answerText.setVisibility(View.GONE);

		// The listener captures this helpDetail instance, so each refetch binds a new listener to
		// the new data.
		voiceImage.setOnClickListener(new MicroPowerVoicePlayClickListener(helpDetail, voiceImage, currentActivity));

		dateText.setText(Utils.getStringDate("yyyy-MM-dd HH:mm", helpDetail.getHelpTime()));
		contentText.setText(helpDetail.getCHelpContent());
		if(!TextUtils.isEmpty(helpDetail.getCAvatar())){
			// The avatar is requested at 70dp square through addLitSuffix and cropped to a circle.
			// The default drawable covers loading and errors. An empty avatar path loads the
			// default uncropped.
			Picasso.with(this).load(HomeClient.getImageUrl() + Utils.addLitSuffix(helpDetail.getCAvatar(), Utils.dp2px(this, 70), Utils.dp2px(this, 70)))
			.placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default)
			.transform(new CircleTransformation()).into(avatarImage);
		} else {
			Picasso.with(this).load(R.drawable.avatar_default).into(avatarImage);
		}
		nameText.setText(helpDetail.getCName());
		tagText.setText(helpDetail.getCTraitName());
		// Content type 2 means a voice message: the content field then holds the voice file path,
		// not text. A length of 12 shows as 12".
		if(helpDetail.getIHelpContentType() == 2){
			voiceLayout.setVisibility(View.VISIBLE);
			voiceSecondText.setText(helpDetail.getIVoiceTime() + "\"");
			contentText.setVisibility(View.GONE);
			// 下载语音资源
			File file = new File(Utils.getVoiceLocalUrl(helpDetail.getCHelpContent()));
			if(!file.exists()){
				downloadVoice(helpDetail.getCHelpContent());
			}
		} else {
			voiceLayout.setVisibility(View.GONE);
			contentText.setVisibility(View.VISIBLE);
		}

		// Splits the screen into requests the current user created and requests the user took on,
		// compared by user id.
		if(helpDetail.getICreater().equals(getMyInfo().getId())){
			//发出的求助
			setTitle(string.title_microshare_help_detail);
			// For an own request in state "1", the complaint link appears only if a complaint
			// exists. Appraisal "1" shows the rating this user gave. Otherwise the start-comment
			// control is offered. State "2" and other states keep the hidden defaults set above.
			if(helpDetail.getState().equals("1")){
				// 如果投诉了，查看投诉详情
				if(TextUtils.isEmpty(helpDetail.getCComplaint())){
					complainText.setVisibility(View.INVISIBLE);
				} else {
					complainText.setVisibility(View.VISIBLE);
					complainText.setText(R.string.check_complain);
					complainText.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							startActivity(new Intent(currentActivity, MicroPowerCheckComplainActivity.class).putExtra("content", helpDetail.getCComplaint()));
						}
					});
				}
				// 1:已评价
				if(helpDetail.getAppraisalState().equals("1")){
					startCommentText.setVisibility(View.GONE);

					commentLayout.setVisibility(View.VISIBLE);
					starsLayout.setVisibility(View.VISIBLE);
					commentText.setVisibility(View.VISIBLE);
					commentTitleText.setVisibility(View.VISIBLE);
					commentTitleText.setText(R.string.comment_to_helper);
					commentText.setText(helpDetail.getCComment());
					for(int i = 0; i < starIds.length; i ++){
						if(i < helpDetail.getIScore()){
							((ImageView) findViewById(starIds[i])).setImageResource(R.drawable.stars);
						} else {
							((ImageView) findViewById(starIds[i])).setImageResource(R.drawable.stars_grey);
						}
					}

				} else {
					startCommentText.setVisibility(View.VISIBLE);
					commentLayout.setVisibility(View.GONE);
				}
			} else if(helpDetail.getState().equals("2")){
				
			}
		} else {
			//抢的单
			setTitle(string.title_microshare_getmonster);
			// Complaint options only appear for the user recorded as recipient. With no complaint
			// yet, the link files one for this help id. Otherwise it opens the existing complaint
			// text.
			if(helpDetail.getCRecipient() != null && helpDetail.getCRecipient().equals(getMyInfo().getId())){
				// 如果投诉了，查看投诉详情
				if(TextUtils.isEmpty(helpDetail.getCComplaint())){
					complainText.setVisibility(View.VISIBLE);
					complainText.setText(R.string.complain_to_helpMeUser);
					complainText.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {							
							startActivity(new Intent(currentActivity, MicroPowerComplainActivity.class).putExtra("helpId", helpDetail.getId()));
						}
					});
				} else {
					complainText.setVisibility(View.VISIBLE);
					complainText.setText(R.string.check_complain);
					complainText.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							startActivity(new Intent(currentActivity, MicroPowerCheckComplainActivity.class).putExtra("content", helpDetail.getCComplaint()));
						}
					});
				}
			} else {
				complainText.setVisibility(View.GONE);

			}
			startCommentText.setVisibility(View.GONE);
			// In state "1", the recipient sees the requester's rating, or a note that none was
			// given yet. Anyone else sees a disabled "completed" label.
			if(helpDetail.getState().equals("1")){
				// 1:已评价
				if(helpDetail.getCRecipient() != null && helpDetail.getCRecipient().equals(getMyInfo().getId())){
					if(helpDetail.getAppraisalState().equals("1")){
						commentLayout.setVisibility(View.VISIBLE);
						commentText.setVisibility(View.VISIBLE);
						commentTitleText.setVisibility(View.VISIBLE);
						starsLayout.setVisibility(View.VISIBLE);
						commentTitleText.setText(R.string.comment_to_helpMeUser);
						commentText.setText(helpDetail.getCComment());
						for(int i = 0; i < starIds.length; i ++){
							if(i < helpDetail.getIScore()){
								((ImageView) findViewById(starIds[i])).setImageResource(R.drawable.stars);
							} else {
								((ImageView) findViewById(starIds[i])).setImageResource(R.drawable.stars_grey);
							}
						}
					} else {
						commentLayout.setVisibility(View.VISIBLE);
						starsLayout.setVisibility(View.GONE);
						commentText.setVisibility(View.GONE);
						commentTitleText.setVisibility(View.VISIBLE);
						commentTitleText.setText(R.string.others_hasnot_comment_me);
					}
				} else {
					complainText.setVisibility(View.INVISIBLE);
					commentLayout.setVisibility(View.GONE);
					answerText.setVisibility(View.VISIBLE);
					answerText.setEnabled(false);
					answerText.setText(R.string.completed);
				}		
			} else if(helpDetail.getState().equals("2")){
				complainText.setVisibility(View.INVISIBLE);
				commentLayout.setVisibility(View.GONE);
				answerText.setVisibility(View.VISIBLE);
				// Only this branch enables the answer control, so only state "2" lets a tap reach
				// the accept request wired in setUpButtons.
				answerText.setEnabled(true);
				answerText.setText(R.string.waiting_for_you);
			} else {
				// Any state other than "1" or "2" shows a disabled "expired" label.
				complainText.setVisibility(View.INVISIBLE);
				commentLayout.setVisibility(View.GONE);
				answerText.setVisibility(View.VISIBLE);
				answerText.setEnabled(false);
				answerText.setText(R.string.expired);
			}
		}
	}
	
	private void downloadVoice(String url) {
		DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

		// The voice path is relative and is joined to the same base URL used for images.
		DownloadManager.Request request =
				new DownloadManager.Request(Uri.parse(HomeClient.getImageUrl() + url));
		// 设置缓存目录
		// saved where the voice players and the "already fetched" check look for it
		request.setDestinationUri(Uri.fromFile(new File(Utils.getVoiceLocalUrl(url))));

		// enqueue only queues the download and returns at once. The file appears when the system
		// download manager finishes.
		downloadManager.enqueue(request);
	}

	/**
	 * The layout is registered before super.onCreate, and ButterKnife.inject runs after both.
	 * setUpButtons must stay last because it uses the injected startCommentText and answerText.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setActivityView(R.layout.micropower_help_detail, R.string.title_microshare_guide);
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);

		Intent intent = getIntent();
		// The id arrives under the extra key "id" but is sent to the server as "helpId".
		helpId = intent.getStringExtra("id");

		setUpButtons();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches on every resume, so changes made in screens opened from here, such as an
		// evaluation or a complaint, show up on return.
		executeRequest("microPower/findHelpDetailsById.action", new ApiParams().with("helpId", helpId), 
				1, new Listener<APIResult>() {

			@Override
			public void onResponse(APIResult response) {
				hideProgressPopup();
				// Same convention as accepting: only a state other than null, 1 or 0 parses the
				// result into helpDetail and redraws the screen.
				if(response == null) {
					SafeCloudApp.toast(string.load_on_failure);
				} else if (response.state == 1) {
					SafeCloudApp.toast(response.message);
				} else if (response.state == 0) {
					hideProgressPopup();
					SafeCloudApp.toast(response.message);
				} else {
					SafeCloudApp.toast(response.message);
					helpDetail = JSONObject.parseObject(response.result, HelpDetail.class);
					showHelpDetail();
				}
			}
		});
	}

}
