/*
 * Shows one user's profile, parsed from the JSON "userInfo" intent extra, and sets the top
 * banner's right button to one server action picked by the "type" extra. onCreate parses the
 * extras, injects the views and calls goToLogin, which wires the left button, the right button and
 * the clear-chat row; onResume then fills the views. Each action disables the right button and
 * sends a request through executeRequest; its listener turns the button back on. State 0 or 2
 * counts as success and closes the screen. State 1 with code 100 sends the user back to login
 * after two seconds, and errors show a popup or toast. userInfo, friendId and type are shared by
 * all of these steps.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.chat.EMChatManager;
import com.rensara.sshome.cache.CacheInitializer;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.ui.CircleTransformation;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.Utils;
import com.squareup.picasso.Picasso;

/**
 * 好友信息确认界面
 */
public class FriendConfirmActivity extends TopBannerActivity {
	@InjectView(R.id.txt_friend_confirm_mobile_title)
	TextView mobileTitle;
	@InjectView(R.id.txt_friend_confirm_mobile_num)
	TextView mobileNum;
	@InjectView(R.id.txt_friend_confirm_province_city)
	TextView provinceCity;
	@InjectView(R.id.txt_friend_confirm_gender)
	TextView gender;
	@InjectView(R.id.txt_friend_confirm_friend_name)
	TextView friendName;
	@InjectView(R.id.img_friend_confirm_avatar)
	ImageView avatar;
	@InjectView(R.id.rl_friendconfirm_clear_chat)
	RelativeLayout clearChatLayout;

	/**
	 * Set once in onCreate and read by onResume and by every request; friendId holds the same
	 * value as userInfo.getId().
	 */
	CacheUserInfo userInfo;
	String friendId;
	/**
	 * Picks which right-button action goToLogin installs; it matches only the exact strings tested
	 * there, and case matters.
	 */
	String type;

	/**
	 * Only sets up the screen's controls and sends no request itself. It must run after
	 * ButterKnife.inject, because it uses clearChatLayout.
	 */
	private void goToLogin()
	{
		showLeftButton();
		setLeftButtonImage(R.drawable.top_login_img);
		setLeftClick(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});

		// A missing or empty type closes the screen. finish() does not return from this method, so
		// the clear-chat row below is still set up. An unknown non-empty type leaves the right
		// button untouched.
		if (TextUtils.isEmpty(type))
		{
			finish();
		}
		else if (type.equals("addFriend"))
		{

			showRightText();
			setRightText(R.string.friendconfirm_add_friend,
					R.color.text_enabled);
			setRightClick(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// Disabling before the request stops a second tap from sending a duplicate;
					// the response and error listeners enable it again.
					setRightClickable(false);
					addFriend();
				}
			});
		}else if (type.equals("confirmInfo"))
		{

			showRightText();
			setRightText(R.string.friendconfirm_confirm_info,
					R.color.text_enabled);
			setRightClick(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// A visitor account gets a popup leading to VisitorCompleteActivity instead of
					// a request, and the button stays enabled.
					if(isVisitor())
					{
						showInfoTwoBtnPopup(getString(R.string.add_friend_visitor_info), null, new View.OnClickListener()
						{
							@Override
							public void onClick(View view)
							{
								hideInfoTwoBtnPopup();
								startActivity(new Intent(currentActivity,VisitorCompleteActivity.class));
							}
						});
					}
					else
					{
						setRightClickable(false);
						updateThirdPartyLogin();
					}
				}
			});
		} else if (type.equals("adddirectly"))
		{

			showRightText();
			setRightText(R.string.friendconfirm_send_request,
					R.color.text_enabled);
			setRightClick(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if(isVisitor())
					{
						showInfoTwoBtnPopup(getString(R.string.add_friend_visitor_info), null, new View.OnClickListener()
						{
							@Override
							public void onClick(View view)
							{
								hideInfoTwoBtnPopup();
								startActivity(new Intent(currentActivity,VisitorCompleteActivity.class));
							}
						});
					}
					else
					{
						setRightClickable(false);
						goToGuide();
					}
				}
			});
		} else if (type.equals("applySucceed"))
		{

			// applySucceed offers no right-hand action at all.
			hideRightText();
		}else if (type.equals("addDeviceInGroup"))
		{

			showRightText();
			setRightText(R.string.common_save,
					R.color.text_enabled);
			setRightClick(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if(isVisitor())
					{
						showInfoTwoBtnPopup(getString(R.string.add_friend_visitor_info), null, new View.OnClickListener()
						{
							@Override
							public void onClick(View view)
							{
								hideInfoTwoBtnPopup();
								startActivity(new Intent(currentActivity,VisitorCompleteActivity.class));
							}
						});
					}
					else
					{
						setRightClickable(false);
						// Only ids that Utils.isDeviceEditable accepts are sent to addGroupMember;
						// for any other id the screen closes with no request.
						if(Utils.isDeviceEditable(friendId))
						{
							addGroupMember();
						}
						else
						{
							finish();
						};
				}

				}
			});
		}else if (type.equals("addAppInGroup"))
		{

			showRightText();
			setRightText(R.string.common_save,
					R.color.text_enabled);
			setRightClick(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if(isVisitor())
					{
						showInfoTwoBtnPopup(getString(R.string.add_friend_visitor_info), null, new View.OnClickListener()
						{
							@Override
							public void onClick(View view)
							{
								hideInfoTwoBtnPopup();
								startActivity(new Intent(currentActivity,VisitorCompleteActivity.class));
							}
						});
					}
					else
					{
						setRightClickable(false);
						// Adds the user only if the cached member list of the intent's groupId has
						// no entry for friendId; an existing member gets a toast and the screen
						// closes.
						if(FileCache.getCacheGroupMember(getIntent().getStringExtra("groupId"), friendId)==null)
						{
							addGroupMember();
						}
						else
						{
							SafeCloudApp.toast(R.string.already_be_someones_friend);
							finish();
						};
					}

				}
			});
		}

		// Shown for every type, so the local chat history with this user can be cleared from any
		// mode.
		clearChatLayout.setVisibility(View.VISIBLE);
		clearChatLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showInfoTwoBtnPopup(getResources().getString(R.string.group_chat_clear_record_content), null, new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						hideInfoTwoBtnPopup();
						// The chat conversation id is "hxid" plus the lowercased user id, e.g. id
						// "Ab12" gives "hxidab12".
						String hxId = "hxid" + userInfo.getId().toLowerCase();
						EMChatManager.getInstance().clearConversation(hxId);
					}
				});
			}
		});
	}
	/**
	 * Sends a friend request with addType 2 while a progress popup is up. On success it reloads
	 * the cached friend list and then closes, so the popup is only hidden on the failure paths.
	 */
	final void goToGuide()
	{
		showProgressPopup();
		ApiParams p = new ApiParams();
		p.with("friendId", userInfo.getId()).with("addType", 2);
		this.executeRequest("friendship/sendFriendRequest.action",p,0,new Response.Listener<APIResult>(){

			@Override
			public void onResponse(APIResult result)
			{
				// Re-enabled before any branch, so every outcome lets the user try again.
				setRightClickable(true);
				if (result == null)
				{
					hideProgressPopup();
					showInfoPopup(getString(R.string.common_network_error), null);
				}
				else if (result.state == 0 || result.state == 2)
				{
					SafeCloudApp.toast(result.message);
					SafeCloudApp.getmCache().refreshFriendList(1, new CacheInitializer.InitialListener<String>()
					{
						@Override
						public void onInitialSucceed(String object)
						{
							// The new friend's id is saved as "newSelectedId" only when the list
							// reload succeeds; a failed reload still closes the screen.
							PrefsUtils.refresh("newSelectedId", userInfo.getId());
							finish();
						}

						@Override
						public void onInitialFailed(String message)
						{
							finish();
						}
					});
				}
				else if (result.state == 1)
				{
					hideProgressPopup();
					// A state-1 reply is reported only if the request went out after the current
					// login; replies to requests made before it are ignored.
					if (lastRequestTime > getMyLoginTime())
					{
						// Code 100 shows the unreliable-login popup, then after 2000 ms clears the
						// login info, opens LoginActivity and closes this screen.
						if (result.code == 100)
						{
							showInfoPopup(getString(R.string.common_tip_unreliable_login), null);
							new Handler().postDelayed(new Runnable()
							{
								public void run()
								{
									MainActivity.clearLoginInfo();
									Intent intent = new Intent(getApplication(), LoginActivity.class);
									startActivity(intent);
									finish();
								}
							}, 2000);
						}
						else
						{
							showInfoPopup(result.message, null);
						}
					}
				}
				else
				{
					// Any state other than 0, 1 or 2 is shown as a network error.
					hideProgressPopup();
					showInfoPopup(getString(R.string.common_network_error), null);
				}
			}

		},new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				hideProgressPopup();
				// Transport errors are logged, shown as a toast, and the button is enabled again
				// for a retry.
				L.handleException(error);
				SafeCloudApp.toast(R.string.update_network_error);
				setRightClickable(true);
			}
		});
	}
	/**
	 * Sends the same friend-request endpoint with addType 1, without a progress popup. On success
	 * it closes without reloading the friend list.
	 */
	final void updateThirdPartyLogin()
	{
		L.i("friendId", userInfo.getId());
		ApiParams p = new ApiParams();
		p.with("friendId", userInfo.getId()).with("addType", 1);
		this.executeRequest("friendship/sendFriendRequest.action",p,0,new Response.Listener<APIResult>(){
			@Override
			public void onResponse(APIResult result)
			{
				setRightClickable(true);
				if (result == null)
				{
					showInfoPopup(getString(R.string.common_network_error), null);
				}
				else if (result.state == 0 || result.state == 2)
				{
					SafeCloudApp.toast(result.message);
					finish();
				}
				else if (result.state == 1)
				{
					if (lastRequestTime > getMyLoginTime())
					{
						if (result.code == 100)
						{
							showInfoPopup(getString(R.string.common_tip_unreliable_login), null);
							new Handler().postDelayed(new Runnable()
							{
								public void run()
								{
									MainActivity.clearLoginInfo();
									Intent intent = new Intent(getApplication(), LoginActivity.class);
									startActivity(intent);
									finish();
								}
							}, 2000);
						}
						else
						{
							showInfoPopup(result.message, null);
						}
					}
				}
				else
				{
					showInfoPopup(getString(R.string.common_network_error), null);
				}
			}
		},new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				L.handleException(error);
				SafeCloudApp.toast(R.string.update_network_error);
				setRightClickable(true);
			}
		});
	}
	/**
	 * Calls addFriend.action with friendId. On success it adds the user's id straight into the
	 * cached friend list instead of reloading it.
	 */
	final void addFriend(){
		ApiParams p = new ApiParams();
		p.put("friendId", friendId);

		this.executeRequest("friendship/addFriend.action", p, 0, new Response.Listener<APIResult>()
		{
			@Override
			public void onResponse(APIResult result) {
				setRightClickable(true);
				if (result == null)
				{
					showInfoPopup(getString(R.string.common_network_error), null);
				}
				else if (result.state == 0 || result.state == 2)
				{
					SafeCloudApp.toast(result.message);
					SafeCloudApp.getmCache().addFriendListItem(userInfo.getId());
					finish();
				}
				else if (result.state == 1)
				{
					if (lastRequestTime > getMyLoginTime())
					{
						if (result.code == 100)
						{
							showInfoPopup(getString(R.string.common_tip_unreliable_login), null);
							new Handler().postDelayed(new Runnable()
							{
								public void run()
								{
									MainActivity.clearLoginInfo();
									Intent intent = new Intent(getApplication(), LoginActivity.class);
									startActivity(intent);
									finish();
								}
							}, 2000);
						}
						else
						{
							showInfoPopup(result.message, null);
						}
					}
				}
				else
				{
					showInfoPopup(getString(R.string.common_network_error), null);
				}
			}
		},new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				L.handleException(error);
				SafeCloudApp.toast(R.string.update_network_error);
				setRightClickable(true);

			}
		});
	}
	/**
	 * Adds this one user, passed in "ids", to the group named by the intent's "groupId" extra. On
	 * success the "REFRESH_GROUP_MEMBER" broadcast lets listeners reload the member list. A state
	 * outside 0, 1 and 2 only hides the popup and enables the button again.
	 */
	final void addGroupMember()	{
		ApiParams p = new ApiParams();
		p.put("groupId", getIntent().getStringExtra("groupId"));
		p.put("ids", userInfo.getId());
		showProgressPopup();

		this.executeRequest("friendgroup/addGroupMember.action", p, 0, new Response.Listener<APIResult>()
		{
			@Override
			public void onResponse(APIResult result) {
				hideProgressPopup();
				setRightClickable(true);
				if (result == null){
					showInfoPopup(getString(R.string.common_network_error), null);
				} else if (result.state == 0 || result.state == 2) {

					SafeCloudApp.toast(result.message);
					sendBroadcast(new Intent("REFRESH_GROUP_MEMBER"));;
					finish();
				} else if (result.state == 1) {
					if (lastRequestTime > getMyLoginTime())	{
						if (result.code == 100)	{
							showInfoPopup(getString(R.string.common_tip_unreliable_login), null);
							new Handler().postDelayed(new Runnable()
							{
								public void run()
								{
									MainActivity.clearLoginInfo();
									Intent intent = new Intent(getApplication(), LoginActivity.class);
									startActivity(intent);
									finish();
								}
							}, 2000);
						} else {
							showInfoPopup(result.message, null);
						}
					}
				}
			}
		},new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				L.handleException(error);
				SafeCloudApp.toast(R.string.update_network_error);
				hideProgressPopup();
				setRightClickable(true);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setActivityView(R.layout.activity_friendconfirm, R.string.friendconfirm_title);
		super.onCreate(savedInstanceState);
		// Runs after the layout is set, since the finder looks the bound ids up in that view tree.
		ButterKnife.inject(this);
		String info = getIntent().getStringExtra("userInfo");
		type = getIntent().getStringExtra("type");
		// The "userInfo" extra is required here: its id is read at once, and every later step
		// dereferences userInfo.
		userInfo = JSON.parseObject(info, CacheUserInfo.class);
		friendId = userInfo.getId();
		// Runs after type and friendId are set, because the installed click handlers read both.
		goToLogin();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
        // Filled in onResume, so the profile is applied again each time the screen comes back to
        // the front; a null phone or region shows as an empty string.
        mobileNum.setText(userInfo.getCTel() == null ? "" : userInfo.getCTel());
        provinceCity.setText(userInfo.getCAdMc() == null ? "" : userInfo.getCAdMc());
        // Only the value "1" shows male and any other value shows female; a null gender would
        // throw here.
        gender.setText(userInfo.getGuaGender().equals("1") ? R.string.common_male : R.string.common_female);
		// Registration type 5 shows the plain name under an account label. Every other type
		// prefers the group nickname, falls back to the name, and labels the number as a mobile
		// number.
		if (userInfo.getIRegType() != 5)
		{
			this.friendName.setText(userInfo.getGroupNickname() == null ? userInfo.getCName() : userInfo.getGroupNickname());
			this.mobileTitle.setText(getString(R.string.common_mobile_num));
		}
		else
		{
            this.friendName.setText(userInfo.getCName() == null ? "" : userInfo.getCName());
            this.mobileTitle.setText(getString(R.string.common_account));
		}
        // The avatar URL is the image host plus the path with a size suffix of 68 dp converted to
        // pixels, e.g. 136 px on a density-2 screen. The default avatar is used while loading and
        // on error, and the result is cropped to a circle.
        if(!TextUtils.isEmpty(userInfo.getCAvatar()))
        {
            Picasso.with(FriendConfirmActivity.this).load(
                    (HomeClient.getImageUrl()+ Utils.addLitSuffix(userInfo.getCAvatar(), Utils.dp2px(this, 68), Utils.dp2px(this, 68))))
                    .placeholder(R.drawable.user_default_avatar).error(R.drawable.user_default_avatar).transform(new CircleTransformation()).into(avatar);
        }
        else
        {
            // With no avatar path the default drawable is loaded as is, with no circle
            // transformation.
            Picasso.with(FriendConfirmActivity.this).load(R.drawable.user_default_avatar).into(avatar);
        }
	}


}
