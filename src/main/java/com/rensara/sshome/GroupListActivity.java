/*
 * Lists the user's groups from the file cache in a swipe-menu list and keeps it in step with the
 * server. onCreate injects the views and wires the back button, the add-group button, each row's
 * swipe menu and row taps; onResume refreshes the cached list every time the screen returns and
 * toggles the empty-state image. The swipe action asks for confirmation, calls deleteGroup with
 * the remembered selectedItem, removes the group from the cache on success, broadcasts
 * REFRESH_GROUP_MEMBER and refreshes again. A session-expired reply clears login data and opens
 * the login screen after two seconds.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response.Listener;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.rensara.sshome.adapter.GroupListAdapter;
import com.rensara.sshome.cache.CacheInitializer.InitialListener;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.GroupListItem;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.AndroidConfig;
import com.rensara.sshome.utils.Utils;

/**
 * 群组列表显示
 */
public class GroupListActivity extends TopBannerActivity {

    @InjectView(R.id.lv_group)
    SwipeMenuListView groupListView;

    @InjectView(R.id.img_bottom_left)
    RelativeLayout addGroupLayout;

    @InjectView(R.id.img_null)
    ImageView emptyImage;//为空的时候显示的图片

    GroupListAdapter adapter;

    /**
     * Row whose swipe action was tapped last; the confirm button and the delete response read it
     * later, so a newer swipe before the reply arrives replaces the id used to update the cache.
     */
    GroupListItem selectedItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and title go to the base class before super.onCreate; injection waits until after
        // it, because the injected views must already exist and setUpGroupList reads the injected
        // fields.
        setActivityView(R.layout.activity_group_list, R.string.title_group_chat);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setUpGroupList();
    }


    private void setUpGroupList() {
        // Language type 1 picks the _zh empty-state image; any other value picks the default one.
        emptyImage.setImageResource(AndroidConfig.getInstance().getLanguageType() == 1 ?
            R.drawable.group_chat_empty_zh : R.drawable.group_chat_empty);
        showLeftButton();
        setLeftButtonImage(R.drawable.back);
        setLeftClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

        setTitltClick();

        // The adapter starts from whatever the file cache holds now; onResume fetches a fresh list
        // and invalidates the adapter when it arrives.
        adapter = new GroupListAdapter(this, FileCache.getCacheGroupList());
        groupListView.setAdapter(adapter);
        groupListView.setDividerHeight(0);

        addGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 需要判断用户是否填写了用户名，只有填写了以后才能添加好友
                if (TextUtils.isEmpty(getMyInfo().getCName())) {
                    showInfoPopup(getString(R.string.hint_complete_profile_before_do_this), null);
                    return;
                }
                startActivity(new Intent(GroupListActivity.this, ChooseGroupTypeActivity.class));
            }
        });

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Each row's view type decides its one menu item: type 0 gets an ignore action and
                // type 1, the creator case, a dissolve action, both orange and 60 dp wide,
                // converted to pixels; any other type gets an empty menu.
                switch (menu.getViewType()) {
                    case 0: {
                        // create "delete" item
                        SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                        // set item background
                        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x66,
                                0x00)));
                        // set item width
                        deleteItem.setWidth(Utils.dp2px(GroupListActivity.this, 60));
                        // set item title
                        deleteItem.setTitle(getString(R.string.ignore));
                        // set item title fontsize
                        deleteItem.setTitleSize(18);
                        // set item title font color
                        deleteItem.setTitleColor(Color.WHITE);
                        // add to menu
                        menu.addMenuItem(deleteItem);
                        break;
                    }
                    case 1: {// 创建者
                        // create "delete" item
                        SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                        // set item background
                        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x66,
                                0x00)));
                        // set item width
                        deleteItem.setWidth(Utils.dp2px(GroupListActivity.this, 60));
                        // set item title
                        deleteItem.setTitle(getString(R.string.dissolve));
                        // set item title fontsize
                        deleteItem.setTitleSize(18);
                        // set item title font color
                        deleteItem.setTitleColor(Color.WHITE);
                        // add to menu
                        menu.addMenuItem(deleteItem);
                        break;
                    }
                }
            }
        };
        // set creator
        groupListView.setMenuCreator(creator);

        // step 2. listener item click event
        groupListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The row position is used as an index into the cached list, so the cache must
                // still be in the order the adapter shows.
                selectedItem = (GroupListItem) FileCache.getCacheGroupList().get(position);

                // Index 0 is the only item any menu has; no request is sent until the user
                // confirms the two-button popup, whose text warns an owner of deletion and others
                // of leaving.
                switch (index) {
                    case 0: // delete
                        String message = new String();
                        if (menu.getViewType() == 1) {// 群主
                            message = getString(R.string.delete_group_tips);
                        } else if (menu.getViewType() == 0) {// 非群主
                            message = getString(R.string.tips_exit_group);
                        }
                        showInfoTwoBtnPopup(message, null, new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                hideInfoTwoBtnPopup();

                                ApiParams apiParams = new ApiParams();
                                apiParams.put("groupId", selectedItem.getId());
                                executeRequest("friendgroup/deleteGroup.action", apiParams, 0, new Listener<APIResult>() {
                                    @Override
                                    public void onResponse(APIResult response) {
                                        if (response == null) {
                                            showInfoPopup(getString(R.string.connection_exception), null);
                                        } else if (response.state == 0 || response.state == 2) {
                                            SafeCloudApp.getmCache().deleteGroupListItem(selectedItem.getId());
                                            if (FileCache.getCacheGroupList().size() == 0) {
                                                emptyImage.setVisibility(View.VISIBLE);
                                            } else {
                                                emptyImage.setVisibility(View.GONE);
                                            }
                                            adapter.notifyDataSetInvalidated();
                                            // 发送广播
                                            sendBroadcast(new Intent("REFRESH_GROUP_MEMBER"));
                                            // Refresh mode 1 reloads the list from the server
                                            // after the local removal; on failure the code calls
                                            // onResume, which starts a mode 2 refresh and shows
                                            // its error.
                                            SafeCloudApp.getmCache().refreshGroupList(1, new InitialListener<String>() {

                                                @Override
                                                public void onInitialSucceed(String responseJson) {
                                                    adapter.notifyDataSetInvalidated();
                                                }

                                                @Override
                                                public void onInitialFailed(String id) {
                                                    onResume();
                                                }
                                            });
                                        } else if (response.state == 1) {
                                            // State 1 errors are shown only when this request was
                                            // sent after the current login; older replies are
                                            // ignored without any popup.
                                            if (lastRequestTime > getMyLoginTime()) {
                                                // Code 100 means the login expired: the popup stays
                                                // up for 2000 ms, then login data is cleared, the
                                                // login screen opens and this screen finishes.
                                                if (response.code == 100) {
                                                    showInfoPopup(getString(R.string.login_expired), null);

                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            MainActivity.clearLoginInfo();

                                                            // 跳转到登录界面
                                                            Intent intent = new Intent(getApplication(), LoginActivity.class);
                                                            startActivity(intent);
                                                            finish();
                                                        }
                                                    }, 2000);

                                                } else {
                                                    showInfoPopup(response.message, null);
                                                }
                                            }
                                        } else {
                                            showInfoPopup(getString(R.string.connection_exception), null);
                                        }
                                    }
                                });
                            }
                        });
                        break;
                }
                // Returning false lets SwipeMenuListView close the open menu after the tap.
                return false;
            }
        });

        // Row taps open MainActivity for the tapped group's id; a null adapter item is ignored.
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getAdapter().getItem(position) != null) {
                    GroupListItem item = (GroupListItem) parent.getAdapter().getItem(position);
                    MainActivity.start(currentActivity, item.getId());
                }
            }
        });

    }


    /**
     * Runs on first start and on each return to this screen, such as coming back from
     * ChooseGroupTypeActivity, so the list follows the server through refresh mode 2.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SafeCloudApp.getmCache().refreshGroupList(2, new InitialListener<String>() {

            @Override
            public void onInitialSucceed(String responseJson) {
                // The empty image shows only when the refreshed cache has no groups; otherwise it
                // is hidden before the list redraws.
                if (FileCache.getCacheGroupList().size() == 0) {
                    emptyImage.setVisibility(View.VISIBLE);
                } else {
                    emptyImage.setVisibility(View.GONE);
                }
                adapter.notifyDataSetInvalidated();
            }

            @Override
            public void onInitialFailed(String errorMsg) {
                // A failed refresh shows the error text it reports and leaves the list and empty
                // image as they were.
                showInfoPopup(errorMsg, null);
            }
        });
    }

    /**
     * Clicks go to the base class first; a click on the view with id fragment_titlebar_left also
     * scrolls the list smoothly back to its first row.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.fragment_titlebar_left:
                groupListView.smoothScrollToPosition(0);
                break;
            default:
                break;
        }
    }
}
