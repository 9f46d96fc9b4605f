/*
 * Navigation listener for the detail screen that acts on one event only. When a route has been
 * calculated, it hides the progress popup and opens the simple navigation screen. Every other
 * callback has an empty body.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.os.Bundle;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;

class DeviceDetailActivity$54
  implements AMapNaviListener
{
  final DeviceDetailActivity activity;

  DeviceDetailActivity$54(DeviceDetailActivity paramDeviceDetailActivity)
  {
    this.activity = paramDeviceDetailActivity;
  }

  @Override
  public void onArriveDestination()
  {
  }

  @Override
  public void onArrivedWayPoint(int paramInt)
  {
  }

  @Override
  public void onCalculateRouteFailure(int paramInt)
  {
  }

  @Override
  public void onCalculateRouteSuccess()
  {
    this.activity.hideProgressPopup();
    Intent localIntent = new Intent(this.activity, SimpleNaviActivity.class);
    // 131072 is Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, which brings an existing navigation screen
    // forward instead of stacking a new one.
    localIntent.addFlags(131072);
    Bundle localBundle = new Bundle();
    // SimpleNaviActivity reads these extras: activityindex 2 and isemulator false. The key names
    // must match what that screen looks up.
    localBundle.putInt("activityindex", 2);
    localBundle.putBoolean("isemulator", false);
    localIntent.putExtras(localBundle);
    this.activity.startActivity(localIntent);
  }

  @Override
  public void onEndEmulatorNavi()
  {
  }

  @Override
  public void onGetNavigationText(int paramInt, String paramString)
  {
  }

  @Override
  public void onGpsOpenStatus(boolean paramBoolean)
  {
  }

  @Override
  public void onInitNaviFailure()
  {
  }

  @Override
  public void onInitNaviSuccess()
  {
  }

  @Override
  public void onLocationChange(AMapNaviLocation paramAMapNaviLocation)
  {
  }

  @Override
  public void onNaviInfoUpdate(NaviInfo paramNaviInfo)
  {
  }

  @Override
  public void onNaviInfoUpdated(AMapNaviInfo paramAMapNaviInfo)
  {
  }

  @Override
  public void onReCalculateRouteForTrafficJam()
  {
  }

  @Override
  public void onReCalculateRouteForYaw()
  {
  }

  @Override
  public void onStartNavi(int paramInt)
  {
  }

  @Override
  public void onTrafficStatusUpdate()
  {
  }
}
