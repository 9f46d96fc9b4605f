/*
 * Click handler for the member list that moves the map to the chosen member. Until the
 * long_click_chat guide has been seen, a click only shows that guide. Row 0 fits all markers, and
 * a member in state "0" gets a popup naming them. A member without a guardian id opens
 * ModifyGroupMemberActivity. Any other click moves the camera to the device's own location or to
 * the member's marker through chained animation callbacks that end at zoom 20.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.GroupMemberListItem;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.GuideManager;
import com.rensara.sshome.utils.GuideManager.GuideItem;
import com.rensara.sshome.utils.L;

import it.sephiroth.android.library.widget.AdapterView;

import java.util.Iterator;

class MainActivity$7
  implements AdapterView.OnItemClickListener
{
  final MainActivity activity;

  MainActivity$7(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if (!GuideManager.getGuideShownState(GuideItem.long_click_chat))
    {
      GuideManager.showGuide(this.activity, GuideItem.long_click_chat);
      return;
    }
    if (paramAdapterView.getAdapter().getItem(paramInt) == null)
      return;
    if (paramInt == 0)
    {
      this.activity.zoomToMarkers();
      return;
    }
    GroupMemberListItem localGroupMemberListItem = (GroupMemberListItem)MainActivity.groupMemberItems.get(paramInt);
    String str1 = localGroupMemberListItem.getCGuardianId();
    String str2;
    // The state is compared as a string, so only exactly "0" gives the popup, and a null state
    // falls through.
    if ((localGroupMemberListItem.getIState() != null) && (localGroupMemberListItem.getIState().equals("0")))
    {
      str2 = this.activity.getString(R.string.prefix_invite_to_sign) + localGroupMemberListItem.getCNickname() + this.activity.getString(R.string.postfix_sign_dot);
      this.activity.showInfoPopup(str2, null);
      return;
    }
    if (TextUtils.isEmpty(str1))
    {
      Intent localIntent2 = new Intent(this.activity, ModifyGroupMemberActivity.class);
      localIntent2.putExtra("groupId", MainActivity.currentGroup.getId());
      this.activity.startActivity(localIntent2);
      return;
    }
    // The view center taken here, before any animation, is the second point that the bounds below
    // must fit.
    LatLng localLatLng1 = this.activity.aMap.getCameraPosition().target;
    Iterator localIterator1 = MainActivity.markers.iterator();
    while (localIterator1.hasNext())
    {
      Marker localMarker3 = (Marker)localIterator1.next();
      if (localMarker3.isInfoWindowShown())
        localMarker3.hideInfoWindow();
    }
    if ((MainActivity.targetMarker != null) && (MainActivity.targetMarker.isInfoWindowShown()))
      MainActivity.targetMarker.hideInfoWindow();
    // The own-location path needs both the user's own id and a location fix; without a fix, the
    // user's own row goes to the marker search below.
    if ((str1.equals(TopBannerActivity.getMyInfo().getId())) && (this.activity.aMap.getMyLocation() != null))
    {
      LatLng localLatLng2 = new LatLng(this.activity.aMap.getMyLocation().getLatitude(), this.activity.aMap.getMyLocation().getLongitude());
      // Each corner takes the min or max of each coordinate: target (30.1, 120.3) and center
      // (30.4, 120.0) give the corners (30.1, 120.0) and (30.4, 120.3).
      LatLng localLatLng3 = new LatLng(Math.min(localLatLng2.latitude, localLatLng1.latitude), Math.min(localLatLng2.longitude, localLatLng1.longitude));
      LatLng localLatLng4 = new LatLng(Math.max(localLatLng2.latitude, localLatLng1.latitude), Math.max(localLatLng2.longitude, localLatLng1.longitude));
      L.i("isMapLoaded" + this.activity.mapLoaded);
      if (this.activity.mapLoaded)
      {
        // Farther than 1000 m, a 700 ms bounds fit with padding 100 runs first and
        // MainActivity$7$1 then pans and zooms; when closer, a 300 ms pan at the current zoom
        // hands off to MainActivity$7$2.
        if (AMapUtils.calculateLineDistance(localLatLng2, localLatLng1) > 1000.0F)
        {
          this.activity.aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(localLatLng3, localLatLng4), 100), 700L, new MainActivity$7$1(this, localLatLng2));
          return;
        }
        float f = this.activity.aMap.getCameraPosition().zoom;
        this.activity.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(localLatLng2, f), 300L, new MainActivity$7$2(this, localLatLng2));
      }
    }
    else
    {
      CacheUserInfo localCacheUserInfo = FileCache.getCacheUserInfo(str1);
      if (localCacheUserInfo != null)
      {
        // A cached user with getIRegType() 5 and getIShowFlag() 2 gets a toast and no camera move;
        // when there is no cache entry, location and groups are reloaded and the search below
        // still runs.
        if ((localCacheUserInfo.getIRegType() == 5) && (localCacheUserInfo.getIShowFlag() == 2))
        {
          SafeCloudApp.toast(R.string.info_hide_location);
          return;
        }
      }
      else
      {
        this.activity.resumeLocationAndGroups();
      }
      Iterator localIterator2 = MainActivity.markers.iterator();
      while (localIterator2.hasNext())
      {
        Marker localMarker2 = (Marker)localIterator2.next();
        // Markers carry a Bundle whose "id" is matched against the guardian id; the first match
        // ends the method, and with no match the camera stays where it is.
        if (((Bundle)localMarker2.getObject()).getString("id").equals(str1))
        {
          LatLng localLatLng5 = localMarker2.getPosition();
          LatLng localLatLng6 = new LatLng(Math.min(localLatLng5.latitude, localLatLng1.latitude), Math.min(localLatLng5.longitude, localLatLng1.longitude));
          LatLng localLatLng7 = new LatLng(Math.max(localLatLng5.latitude, localLatLng1.latitude), Math.max(localLatLng5.longitude, localLatLng1.longitude));
          L.i("isMapLoaded" + this.activity.mapLoaded);
          if (this.activity.mapLoaded)
          {
            // An off-screen marker gets the 700 ms bounds fit through MainActivity$7$3 and a
            // visible one gets a 300 ms pan through MainActivity$7$4; both chains end with the
            // info window shown.
            if (!this.activity.aMap.getMapScreenMarkers().contains(localMarker2))
            {
              this.activity.aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(localLatLng6, localLatLng7), 100), 700L, new MainActivity$7$3(this, localLatLng5, localMarker2));
              return;
            }
            float f = this.activity.aMap.getCameraPosition().zoom;
            this.activity.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(localLatLng5, f), 300L, new MainActivity$7$4(this, localLatLng5, localMarker2));
          }
          return;
        }
      }
    }
  }
}
