/*
 * Receives the member list loaded through FileCache. It hides the progress popup, copies the items
 * into the static cachedMembers and rebuilds the member list. It then removes every existing
 * member marker. When memberIds is not empty, it refreshes the alarm status for those ids and
 * sends message 1 to refreshHandler.
 */
package com.rensara.sshome;

import com.google.android.gms.maps.model.Marker;
import com.rensara.sshome.cache.AlarmRefresher;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.utils.L;

import java.util.ArrayList;
import java.util.Iterator;

class MainActivityForGMap$28$1
  implements FileCache.UserInfoListener<ArrayList<CacheUserInfo>>
{
  final MainActivityForGMap$28 owner;

  MainActivityForGMap$28$1(MainActivityForGMap$28 param28)
  {
    this.owner = param28;
  }

  public void onResponse(ArrayList<CacheUserInfo> paramArrayList)
  {
    this.owner.activity.hideProgressPopup();
    // cachedMembers is cleared first, so afterwards it holds exactly the received items, in their
    // order.
    MainActivityForGMap.cachedMembers.clear();
    Iterator localIterator1 = paramArrayList.iterator();
    while (localIterator1.hasNext())
    {
      CacheUserInfo localCacheUserInfo = (CacheUserInfo)localIterator1.next();
      MainActivityForGMap.cachedMembers.add(localCacheUserInfo);
    }
    this.owner.activity.rebuildMemberList();
    // Drop the old member markers before they are redrawn
    Iterator localIterator2 = MainActivityForGMap.memberMarkers.iterator();
    while (localIterator2.hasNext())
    {
      Marker localMarker = (Marker)localIterator2.next();
      if (localMarker.isInfoWindowShown()) {
        localMarker.hideInfoWindow();
      }
      localMarker.remove();
    }
    // memberMarkers is emptied whether or not memberIds has entries.
    MainActivityForGMap.memberMarkers.clear();
    if (MainActivityForGMap.memberIds.size() != 0)
    {
      new AlarmRefresher().refreshAlarmStatus(this.owner.activity.currentActivity, MainActivityForGMap.memberIds);
      // Message 1 is sent only after the old markers are removed, so the handler starts from an
      // empty memberMarkers.
      this.owner.activity.refreshHandler.sendEmptyMessage(1);
      L.i("MainActivityForGMap loadGroupMember handler.sendEmptyMessage");
    }
  }
}
