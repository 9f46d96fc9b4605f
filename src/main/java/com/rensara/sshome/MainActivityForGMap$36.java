/*
 * Reconciles the chat groups the user has joined with the group list from getHxGroupList. On
 * success it gathers the ids on both sides and finds which ids are present on only one side. It
 * sends each set as a single pipe-separated ids parameter to an add or a delete endpoint through
 * activity.executeRequest. Each request goes out only when its set is non-empty, and errors from
 * the group fetch are ignored.
 */
package com.rensara.sshome;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMGroup;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.model.HuanXinGroupAccount;
import com.rensara.sshome.utils.L;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MainActivityForGMap$36
  implements EMValueCallBack<List<EMGroup>>
{
  final MainActivityForGMap activity;

  MainActivityForGMap$36(MainActivityForGMap mapActivity)
  {
    this.activity = mapActivity;
  }

  public void onError(int code, String message)
  {
  }

  // Groups known to the server but not joined are reported for adding; joined groups unknown to the server for removal.
  public void onSuccess(List<EMGroup> groups)
  {
    ArrayList missingGroupIds = new ArrayList();
    ArrayList extraGroupIds = new ArrayList();
    ArrayList joinedGroupIds = new ArrayList();
    ArrayList serverGroupIds = new ArrayList();
    StringBuilder groupLog = new StringBuilder();
    Iterator groupIterator = groups.iterator();
    while (groupIterator.hasNext())
    {
      EMGroup group = (EMGroup)groupIterator.next();
      // Builds a single log string naming every joined group with its id. The string is only
      // passed to L.i and is not used again.
      groupLog.append("EMGroups: groupName = " + group.getGroupName() + "groupId = " + group.getGroupId() + " -- ");
    }
    L.i(groupLog.toString());
    Iterator accountIterator = MainActivityForGMap.getHxGroupList().iterator();
    while (accountIterator.hasNext())
    {
      HuanXinGroupAccount account = (HuanXinGroupAccount)accountIterator.next();
      serverGroupIds.add(account.getEasemobGroupId());
    }
    Iterator joinedIterator = groups.iterator();
    while (joinedIterator.hasNext())
    {
      EMGroup joinedGroup = (EMGroup)joinedIterator.next();
      joinedGroupIds.add(joinedGroup.getGroupId());
    }
    Iterator serverIdIterator = serverGroupIds.iterator();
    while (serverIdIterator.hasNext())
    {
      String serverId = (String)serverIdIterator.next();
      // ArrayList.contains is a linear scan, so this comparison costs about n times m for n server
      // ids and m joined ids. A server id listed twice and not joined is added to missingGroupIds
      // twice.
      if (!joinedGroupIds.contains(serverId))
        missingGroupIds.add(serverId);
    }
    Iterator joinedIdIterator = joinedGroupIds.iterator();
    while (joinedIdIterator.hasNext())
    {
      String joinedId = (String)joinedIdIterator.next();
      if (!serverGroupIds.contains(joinedId))
        extraGroupIds.add(joinedId);
    }
    StringBuilder addIds = new StringBuilder();
    Iterator missingIterator = missingGroupIds.iterator();
    while (missingIterator.hasNext())
    {
      String missingId = (String)missingIterator.next();
      // Missing entries are chat group ids, but the add request sends the server's own account
      // ids. Each id is therefore mapped back through the first HuanXinGroupAccount whose easemob
      // group id matches.
      Iterator matchIterator = MainActivityForGMap.getHxGroupList().iterator();
      while (matchIterator.hasNext())
      {
        HuanXinGroupAccount matchAccount = (HuanXinGroupAccount)matchIterator.next();
        if (matchAccount.getEasemobGroupId().equals(missingId))
        {
          // Example: if the missing groups match accounts 7 and 9, addIds becomes "7|9|", and the
          // trailing bar is removed below to give "7|9".
          addIds.append(matchAccount.getId()).append("|");
          break;
        }
      }
    }
    if (addIds.length() > 0)
    {
      // Removes the trailing separator. The length check above means this never runs on an empty
      // builder.
      addIds.deleteCharAt(-1 + addIds.length());
      this.activity.executeRequest("easemob/addEasemobGroupUser.action", new ApiParams().with("ids", addIds.toString()), -1, new MainActivityForGMap$36$1(this));
    }
    // Unlike the add list, the delete list is built straight from the joined chat group ids, with
    // no mapping to account ids.
    StringBuffer delIds = new StringBuffer();
    Iterator extraIterator = extraGroupIds.iterator();
    while (extraIterator.hasNext())
    {
      String extraId = (String)extraIterator.next();
      delIds.append(extraId).append("|");
    }
    if (delIds.length() > 0)
    {
      delIds.deleteCharAt(-1 + delIds.length());
      this.activity.executeRequest("easemob/delEasemobGroupUser.action", new ApiParams().with("ids", delIds.toString()), -1, new MainActivityForGMap$36$2(this));
    }
  }
}
