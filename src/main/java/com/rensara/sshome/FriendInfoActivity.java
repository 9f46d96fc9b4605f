/*
 * Shows a friend's name, address and avatar, taken from a JSON user passed in the intent, and
 * turns the single action button into add-to-group, transfer-device-owner or close, depending on
 * OPERATE_TYPE_EXTRA. onCreate binds the views through the injector, parses userInfo, then calls
 * showFriendInfo, which wires everything. The add and transfer actions post a request through
 * executeRequest and handle the APIResult the same way: hide the progress popup, treat null as a
 * server error, treat state 0 or 2 as success, and treat state 1 as failure, where code 100 clears
 * the login and opens LoginActivity after two seconds. Network errors are logged and toasted.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.CacheGroupMemberListItem;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.ui.CircleTransformation;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FriendInfoActivity extends TopBannerActivity {

    /**
     * The four view fields are package-visible so that FriendInfoActivity$$ViewInjector can assign
     * them in inject and null them in reset.
     */
    TextView nameText;
    TextView addressText;
    Button ensureButton;
    ImageView avatarImage;

    /**
     * Key of the int intent extra that picks the button mode. The value 1, 2 or 3 is matched
     * against the three constants below.
     */
    public static String OPERATE_TYPE_EXTRA = "OPERATE_TYPAE";
    public static int OPERATE_UPDATE_OWNER = 1;
    public static int OPERATE_ADD_MEMBER = 2;
    public static int OPERATE_CLOSE = 3;

    /**
     * Friend shown on this screen. It is set once in onCreate from the "userInfo" extra, and every
     * request built here sends its id.
     */
    CacheUserInfo userInfo;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.inject runs after super.onCreate and before showFriendInfo, which reads all four
        // bound views; binding any later would leave them null when showFriendInfo uses them.
        setActivityView(R.layout.activity_friend_info, R.string.friends_list);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        // The caller must pass the friend as a JSON string in the "userInfo" extra, because
        // showFriendInfo reads userInfo without a null check.
        userInfo = JSON.parseObject(getIntent().getStringExtra("userInfo"), CacheUserInfo.class);
        showFriendInfo();
    }


    /**
     * Sets up the whole screen: the back button, the name and address text,
     * the action button chosen by OPERATE_TYPE_EXTRA, and the avatar.
     */
    private void showFriendInfo() {
        // The back arrow on the top banner only closes this activity.
        showLeftButton();
        setLeftButtonImage(R.drawable.ic_back);
        setLeftClick(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        if (TextUtils.isEmpty(userInfo.getId())) {
            SafeCloudApp.toast(R.string.server_error);
            finish();
        }
        // Name and address are set only when non-empty, so an empty value leaves the layout's own
        // text in place.
        if (!TextUtils.isEmpty(userInfo.getCName())) {
            nameText.setText(userInfo.getCName());
        }
        if (!TextUtils.isEmpty(userInfo.getCAdMc())) {
            // The address line is the localized label, a colon and the address, e.g. label
            // "Address" and value "X" give "Address:X".
            addressText.setText(getString(R.string.addr) + ':' + userInfo.getCAdMc());
        }
        // The extra is read with default -1, which matches none of 1, 2 or 3. A caller that omits
        // it gets a button with no listener and the layout's text.
        if (getIntent().getIntExtra(OPERATE_TYPE_EXTRA, -1) ==  OPERATE_ADD_MEMBER) {
            /**
             * 添加好友
             */
            ensureButton.setText(R.string.add_a_friend);
            ensureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The target group id comes from the "groupId" intent extra, and the friend's
                    // id is sent as "ids".
                    ApiParams params = new ApiParams();
                    params.put("groupId", getIntent().getStringExtra("groupId"));
                    params.put("ids", userInfo.getId());
                    // The progress popup opened here is hidden first thing in both the success and
                    // the error listener, so it closes whatever the outcome.
                    showProgressPopup();
                    executeRequest("friendgroup/addGroupMember.action", params, 0, new Response.Listener<APIResult>() {
                                @Override
                                public void onResponse(APIResult response) {
                                    hideProgressPopup();

                                    if (response == null) {
                                        showInfoPopup(getString(R.string.server_error), null);
                                        return;
                                    }

                                    // State 0 or 2 both count as success here, and any other state
                                    // except 1 is ignored with no message.
                                    if (response.state == 0 || response.state == 2) {
                                        // After a successful add, the cached member list of the
                                        // same group is searched. If the friend is already there,
                                        // a "friend exists" dialog replaces the success toast,
                                        // broadcast and refresh, and its button closes the screen.
                                        List<CacheGroupMemberListItem> items = FileCache.getCacheGroupMemberList(getIntent().getStringExtra("groupId"));
                                        for (CacheGroupMemberListItem item : items) {
                                            if (item.getId().equals(userInfo.getId())) {
                                                showInfoTwoBtnPopup(getString(R.string.friend_exsit), null, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        finish();
                                                    }
                                                });
                                                return;
                                            }
                                        }
                                        SafeCloudApp.toast(response.message);
                                        // After the toast, the broadcast tells other screens to
                                        // reload the group members, and the app cache is asked to
                                        // refresh the friend list before this screen closes.
                                        sendBroadcast(new Intent("REFRESH_GROUP_MEMBER"));
                                        SafeCloudApp.getmCache().refreshFriendList(1, null);
                                        finish();
                                    } else if (response.state == 1) {
                                        // A state 1 failure is shown only if the request was sent
                                        // after the user's last login. For an older request, the
                                        // failure is dropped without any popup.
                                        if (lastRequestTime > getMyLoginTime()) {
                                            // 登录失效时清除登录信息并跳转到登录界面
                                            if (response.code == 100) {
                                                showInfoPopup(getString(R.string.info_dialog_login_error), null);
                                                // The two-second delay keeps the login-error popup
                                                // visible before the login data is cleared and
                                                // LoginActivity replaces this screen.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        MainActivity.clearLoginInfo();
                                                        Intent intent = new Intent(getApplication(), LoginActivity.class);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                }, 2000);
                                            } else {
                                                // For any other failure code, the server's own
                                                // message is shown and the screen stays open.
                                                showInfoPopup(response.message, null);
                                            }
                                        }
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // The error is logged, the user sees a generic network toast,
                                    // and the screen stays open so the button can be tapped again.
                                    L.handleException(error);
                                    SafeCloudApp.toast(R.string.net_error);
                                    hideProgressPopup();
                                }
                            });
                }
            });
        } else if (getIntent().getIntExtra(OPERATE_TYPE_EXTRA, -1) == OPERATE_UPDATE_OWNER) {
            // Transfer mode sends nothing on the first tap. It opens a confirmation dialog, and
            // the request is built only in that dialog's listener.
            ensureButton.setText(R.string.app_send);
            ensureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInfoTwoBtnPopup(getString(R.string.dialog_device_admin), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ApiParams params = new ApiParams();
                            // "optId" is passed through from the intent, and the friend's id
                            // becomes the new "ownerId".
                            params.put("optId", getIntent().getStringExtra("optId"));
                            params.put("ownerId", userInfo.getId());
                            showProgressPopup();
                            /**
                             * 设备转让
                             */
                            executeRequest("friendship/updateDeviceOwner.action", params, 0, new Response.Listener<APIResult>() {
                                        @Override
                                        public void onResponse(APIResult response) {

                                            hideProgressPopup();

                                            if (response == null) {
                                                showInfoPopup(getString(R.string.server_error), null);
                                                return;
                                            }

                                            // Unlike the add flow, a successful transfer does no
                                            // cache check, broadcast or refresh. It toasts the
                                            // server message and closes.
                                            if (response.state == 0 || response.state == 2) {
                                                SafeCloudApp.toast(response.message);
                                                finish();
                                            } else if (response.state == 1) {
                                                // Same rule as the add flow: a state 1 failure from
                                                // a request older than the last login is ignored.
                                                if (lastRequestTime > getMyLoginTime()) {
                                                    // 登录失效时清除登录信息并跳转到登录界面
                                                    if (response.code == 100) {
                                                        showInfoPopup(getString(R.string.info_dialog_login_error), null);
                                                        new Handler().postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                MainActivity.clearLoginInfo();
                                                                Intent intent = new Intent(getApplication(), LoginActivity.class);
                                                                startActivity(intent);
                                                                finish();
                                                            }
                                                        }, 2000);
                                                    } else {
                                                        showInfoPopup(response.message, null);
                                                    }
                                                }
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            L.handleException(error);
                                            SafeCloudApp.toast(R.string.net_error);
                                            hideProgressPopup();
                                        }
                                    });
                        }
                    });
                }
            });
        } else if (getIntent().getIntExtra(OPERATE_TYPE_EXTRA, -1) == OPERATE_CLOSE) {
            // Close mode only relabels the button and makes it end the activity, the same as the
            // back arrow.
            ensureButton.setText(R.string.close);
            ensureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // The avatar is loaded remotely only when the user has an avatar path. The default photo
        // appears while loading and replaces the image if loading fails.
        if (!TextUtils.isEmpty(userInfo.getCAvatar())) {
            // The URL is the image base from HomeClient plus the avatar path passed through
            // Utils.addLitSuffix with Utils.dp2px(this, 68) for both sizes, and the result is
            // cropped by CircleTransformation.
            Picasso.with(this).load(HomeClient.getImageUrl() + Utils.addLitSuffix(userInfo.getCAvatar(), Utils.dp2px(this, 68), Utils.dp2px(this, 68)))
                    .placeholder(R.drawable.default_photo_small).error(R.drawable.default_photo_small)
                    .transform(new CircleTransformation())
                    .into(avatarImage);
        } else {
            // With no avatar path, the bundled default photo is loaded as is, without the circle
            // transformation.
            Picasso.with(this).load(R.drawable.default_photo_small).into(avatarImage);
        }
    }
}
