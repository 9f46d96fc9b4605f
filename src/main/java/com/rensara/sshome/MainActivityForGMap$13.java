/*
 * Response listener for a request that changes the current group's target, holding the new name,
 * Google position, address and an AMap position. A state of 0 or 2 shows the server message as a
 * toast and writes the new values into currentGroup, the target marker and the cached group list.
 * State 1 shows the server message in a popup. A null result or any other state shows the
 * load-groups-failed popup. The progress popup is hidden before any branch.
 */
package com.rensara.sshome;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.google.android.gms.maps.model.LatLng;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.GroupListItem;
import com.rensara.sshome.model.MarkerInfo;
import com.rensara.sshome.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;

class MainActivityForGMap$13
  implements Response.Listener<APIResult>
{
  final MainActivityForGMap activity;
  final String targetName;
  final LatLng position;
  final String address;
  final com.amap.api.maps.model.LatLng amapPosition;

  MainActivityForGMap$13(MainActivityForGMap paramMainActivity, String paramString1, LatLng paramLatLng, String paramString2, com.amap.api.maps.model.LatLng paramLatLng1)
  {
    this.activity = paramMainActivity;
    this.targetName = paramString1;
    this.position = paramLatLng;
    this.address = paramString2;
    this.amapPosition = paramLatLng1;
  }

  public void onResponse(APIResult paramAPIResult)
  {
    this.activity.hideProgressPopup();
    if (paramAPIResult == null)
    {
      this.activity.showInfoPopup(this.activity.getString(R.string.load_groups_failed), null);
      return;
    }
    // States 0 and 2 take the same path; the updates run on the static currentGroup first, then
    // the marker, then FileCache.
    if ((paramAPIResult.state == 0) || (paramAPIResult.state == 2))
    {
      SafeCloudApp.toast(paramAPIResult.message);
      MainActivityForGMap.currentGroup.setTargetName(this.targetName);
      MainActivityForGMap.currentGroup.setILat(this.position.latitude);
      MainActivityForGMap.currentGroup.setILon(this.position.longitude);
      MainActivityForGMap.currentGroup.setCTargetAddress(this.address);
      // The marker is changed only when it exists and is visible. Its new position comes from
      // amapPosition converted by Utils.getGoogleLatLng, not from position.
      if ((MainActivityForGMap.targetMarker != null) && (MainActivityForGMap.targetMarker.isVisible()))
      {
        // An open info window is hidden before the position, title and snippet change.
        if (MainActivityForGMap.targetMarker.isInfoWindowShown()) {
          MainActivityForGMap.targetMarker.hideInfoWindow();
        }
        MainActivityForGMap.targetMarker.setPosition(Utils.getGoogleLatLng(this.amapPosition));
        MainActivityForGMap.targetMarker.setTitle(this.targetName);
        MarkerInfo localMarkerInfo = new MarkerInfo();
        localMarkerInfo.setAddress(this.address);
        // The snippet is a MarkerInfo with only the address set, serialised to a JSON string.
        MainActivityForGMap.targetMarker.setSnippet(JSON.toJSONString(localMarkerInfo));
      }
      // Update the cached copy of the current group with the new target
      ArrayList<GroupListItem> localArrayList = new ArrayList();
      // Every cached item is copied into the new list in its original order. Only items whose id
      // equals currentGroupId receive the new coordinates, name and address.
      Iterator localIterator = FileCache.getCacheGroupList().iterator();
      while (localIterator.hasNext())
      {
        GroupListItem localGroupListItem = (GroupListItem)localIterator.next();
        if (localGroupListItem.getId().equals(MainActivityForGMap.currentGroupId))
        {
          localGroupListItem.setILat(this.position.latitude);
          localGroupListItem.setILon(this.position.longitude);
          localGroupListItem.setTargetName(this.targetName);
          localGroupListItem.setCTargetAddress(this.address);
        }
        localArrayList.add(localGroupListItem);
      }
      // The rebuilt list replaces the cached group list as a whole.
      FileCache.setCacheGroupList(localArrayList);
      return;
    }
    if (paramAPIResult.state == 1)
    {
      this.activity.showInfoPopup(paramAPIResult.message, null);
      return;
    }
    this.activity.showInfoPopup(this.activity.getString(R.string.load_groups_failed), null);
  }
}
