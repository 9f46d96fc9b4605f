/*
 * Reacts to the group cache finishing setup for one group. On failure it only dismisses the
 * progress popup. On success it rebuilds the shared static memberIds list from the cached members,
 * shows the popup again and requests member details, whose result goes to
 * MainActivityForGMap$28$1.
 */
package com.rensara.sshome;

import com.rensara.sshome.cache.CacheInitializer;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.model.CacheGroupMemberListItem;

import java.util.Iterator;
import java.util.List;

class MainActivityForGMap$28
  implements CacheInitializer.InitialListener<String>
{
  final MainActivityForGMap activity;
  final String groupId;

  MainActivityForGMap$28(MainActivityForGMap mapActivity, String groupId)
  {
    this.activity = mapActivity;
    this.groupId = groupId;
  }

  public void onInitialFailed(String result)
  {
    this.activity.hideProgressPopup();
  }

  public void onInitialSucceed(String result)
  {
    this.activity.hideProgressPopup();
    List memberList = FileCache.getCacheGroupMemberList(this.groupId);
    // Cleared before refilling, so memberIds ends up holding only this group's cached member ids,
    // in cache order.
    MainActivityForGMap.memberIds.clear();
    Iterator memberIterator = memberList.iterator();
    while (memberIterator.hasNext())
      MainActivityForGMap.memberIds.add(((CacheGroupMemberListItem)memberIterator.next()).getId());
    this.activity.showProgressPopup();
    SafeCloudApp.getmCache().getGroupMemberDetailList(this.activity.currentActivity, this.groupId, 2, new MainActivityForGMap$28$1(this));
  }
}
