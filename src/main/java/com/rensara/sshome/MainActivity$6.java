/*
 * Long-press handler for the member list that opens a chat chosen by the row. Row 0 opens the
 * current group's chat and row 1 opens PersonalInfoActivity. A later row opens a one-to-one chat
 * keyed by the member's guardian id, but only when that id is set and is not the user's own. Every
 * chat path calls loadHxUsers instead when the chat manager is not connected, and the method
 * returns true once it has acted.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.rensara.sshome.model.GroupMemberListItem;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.Utils;

import it.sephiroth.android.library.widget.AdapterView;

class MainActivity$6
  implements AdapterView.OnItemLongClickListener
{
  final MainActivity activity;

  MainActivity$6(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // A row with no adapter item returns false, which leaves the long press unconsumed.
    if (paramAdapterView.getAdapter().getItem(paramInt) == null)
      return false;
    String str1;
    String str2;
    if ((paramInt != 0) && (paramInt != 1))
    {
      // Rows from 2 on read groupMemberItems at the adapter position, so that list has to stay
      // aligned with the adapter's rows.
      GroupMemberListItem localGroupMemberListItem = (GroupMemberListItem)MainActivity.groupMemberItems.get(paramInt);
      str1 = localGroupMemberListItem.getCGuardianId();
      if ((TextUtils.isEmpty(str1)) || (str1.equals(TopBannerActivity.getMyInfo().getId())) || (localGroupMemberListItem.getIRegType() != 5))
      {
        // Members reaching this branch whose getIRegType() is not 5 get the device chat only when
        // Utils.isFriendDevice accepts the guardian id; any other member here falls through to
        // return false.
        if ((!TextUtils.isEmpty(str1)) && (!str1.equals(TopBannerActivity.getMyInfo().getId())) && (localGroupMemberListItem.getIRegType() != 5) && (Utils.isFriendDevice(str1)))
        {
          str2 = str1.toLowerCase();
          if (EMChatManager.getInstance().isConnected())
          {
            Intent localIntent = new Intent(this.activity.currentActivity, EaseChatDeviceActivity.class);
            localIntent.putExtra("chatType", 1);
            // The chat user id is "hxid" plus the lower-cased guardian id, so "AB12" becomes
            // "hxidab12"; the unchanged id goes in "id".
            localIntent.putExtra("userId", "hxid" + str2);
            localIntent.putExtra("id", localGroupMemberListItem.getCGuardianId());
            this.activity.startActivity(localIntent);
            return true;
          }
          this.activity.loadHxUsers();
          return true;
        }
      }
      else
      {
        // Reached only for a member whose getIRegType() is 5 and whose guardian id is set and
        // differs from the user's own.
        str2 = str1.toLowerCase();
        if (EMChatManager.getInstance().isConnected())
        {
          Intent localIntent2 = new Intent(this.activity.currentActivity, EaseChatGroupAppActivity.class);
          localIntent2.putExtra("chatType", 1);
          localIntent2.putExtra("userId", "hxid" + str2);
          this.activity.startActivity(localIntent2);
          return true;
        }
        this.activity.loadHxUsers();
        return true;
      }
    }
    else
    {
      if (paramInt == 0)
      {
        if (EMChatManager.getInstance().isConnected())
        {
          if (MainActivity.currentGroup.getMemberNum() == 0)
          {
            this.activity.showInfoPopup(this.activity.getString(R.string.home_no), null);
            return true;
          }
          if (MainActivity.currentGroup.getMemberNum() == 1)
          {
            this.activity.showInfoPopup(this.activity.getString(R.string.home_only), null);
            return true;
          }
          // When no chat group id is mapped for the current group, or EMGroupManager has no group
          // for it, the groups are requested again behind a loading popup instead of opening the
          // chat.
          if ((MainActivity.getHXGroupId(MainActivity.currentGroupId) == null) || (EMGroupManager.getInstance().getGroup(MainActivity.getHXGroupId(MainActivity.currentGroupId)) == null))
          {
            this.activity.showInfoPopup(this.activity.getString(R.string.home_loading), null);
            this.activity.requestEasemobGroups();
            return true;
          }
          Intent localIntent1 = new Intent(this.activity.currentActivity, EaseChatGroupAppActivity.class);
          localIntent1.putExtra("groupName", MainActivity.currentGroup.getGroupName());
          localIntent1.putExtra("chatType", 2);
          localIntent1.putExtra("groupId", MainActivity.getHXGroupId(MainActivity.currentGroupId));
          this.activity.startActivity(localIntent1);
          return true;
        }
        this.activity.loadHxUsers();
        return true;
      }
      if (paramInt == 1)
      {
        this.activity.startActivity(new Intent(this.activity, PersonalInfoActivity.class));
        return true;
      }
    }
    return false;
  }
}
