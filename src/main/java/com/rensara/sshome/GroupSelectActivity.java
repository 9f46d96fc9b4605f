/*
 * Lets the user tick any number of cached groups and submit them in one addGroupMember request.
 * setUpGroupList copies each cached group into an unselected GroupSelectItem; each row tap flips
 * one item, rescans the list into hasSelection and swaps the right button between close and next
 * step. The right button either finishes or calls addToSelectedGroups, which sends the ids with
 * the optional deviceId extra and on success toasts, broadcasts REFRESH_GROUP_MEMBER and closes.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response.Listener;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.rensara.sshome.adapter.GroupSelectAdapter;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.GroupListItem;
import com.rensara.sshome.model.GroupSelectItem;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.L;

import java.util.ArrayList;
import java.util.List;

public class GroupSelectActivity extends TopBannerActivity {

    @InjectView(R.id.lv_group)
    SwipeMenuListView listView;

    GroupSelectAdapter adapter;

    /**
     * One entry per cached group, built once in setUpGroupList; list positions match adapter positions.
     */
    List<GroupSelectItem> items = new ArrayList<GroupSelectItem>();

    /**
     * True when at least one item is selected; recomputed after every row tap and read by the
     * right button to choose between sending and closing.
     */
    boolean hasSelection = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityView(R.layout.activity_group_select, R.string.title_my_group);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setUpGroupList();
    }

    private void setUpGroupList() {
        showLeftButton();
        setLeftButtonImage(R.drawable.back);
        setLeftClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

        // The cached list is cast unchecked, so every element must be a GroupListItem; only the
        // name and id are copied into each new item.
        for (GroupListItem groupListItem : (List<GroupListItem>) FileCache.getCacheGroupList()) {
            GroupSelectItem groupSelectItem = new GroupSelectItem();
            groupSelectItem.setIsSelected(false);
            groupSelectItem.setGroupName(groupListItem.getGroupName());
            groupSelectItem.setId(groupListItem.getId());
            items.add(groupSelectItem);
        }
        adapter = new GroupSelectAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped item flips first, then the scan stops at the first selected item;
                // tapping the same row twice leaves it unselected and, if no other row is ticked,
                // puts the button back on close.
                items.get(position).setIsSelected(!items.get(position).isSelected());
                hasSelection = false;
                for (GroupSelectItem groupSelectItem : items) {
                    if (groupSelectItem.isSelected()) {
                        hasSelection = true;
                        break;
                    }
                }
                if (hasSelection) {
                    setRightText(R.string.btn_next_step);
                } else {
                    setRightText(R.string.btn_close);
                }
                adapter.notifyDataSetChanged();
            }
        });
        // Nothing is selected at start, so the button opens as close.
        showRightText();
        setRightText(R.string.btn_close);
        setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasSelection) {
                    addToSelectedGroups();
                } else {
                    finish();
                }

            }
        });
    }

    /**
     * Sends the selected group ids, joined by '|', to add the device to those groups.
     */
    final void addToSelectedGroups() {
        // Each selected id is appended with a leading '|' and the first character is dropped
        // afterwards: ids 7 and 9 give "|7|9" and then "7|9".
        StringBuffer groupIdBuffer = new StringBuffer();
        for (GroupSelectItem groupSelectItem : items) {
            if (groupSelectItem.isSelected()) {
                groupIdBuffer.append("|" + groupSelectItem.getId());
            }
            L.i("GroupSelectItem_" + groupSelectItem.isSelected());
        }
        // With nothing selected the buffer stays empty and groupId is sent as an empty string.
        if (groupIdBuffer != null && groupIdBuffer.length() > 0) {
            groupIdBuffer.deleteCharAt(0);
        }
        ApiParams apiParams = new ApiParams();
        apiParams.with("groupId", groupIdBuffer.toString());
        // The ids parameter is added only when the activity was started with a deviceId extra.
        if (getIntent().getStringExtra("deviceId") != null) {
            apiParams.with("ids", getIntent().getStringExtra("deviceId"));
        }
        executeRequest("friendgroup/addGroupMember.action", apiParams, 0, new Listener<APIResult>() {

            @Override
            public void onResponse(APIResult response) {
                if (response == null) {
                    showInfoPopup(getString(R.string.connection_exception), null);
                } else if (response.state == 0 || response.state == 2) {
                    SafeCloudApp.toast(R.string.hint_application_has_sent);
                    sendBroadcast(new Intent("REFRESH_GROUP_MEMBER"));
                    finish();
                } else if (response.state == 1) {
                    // State 1 errors are shown only for requests sent after the current login;
                    // code 100 shows the expiry message, then after 2000 ms clears login data,
                    // opens the login screen and finishes.
                    if (lastRequestTime > getMyLoginTime()) {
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
                }
            }
        });
    }
}
