/*
 * Navigation callback registered on the AMapNavi instance in onCreate and removed in onDestroy.
 * Only onCalculateRouteSuccess acts: once the drive route requested by planDriveRoute is computed,
 * it hides the progress popup and starts SimpleNaviActivity. Every other callback takes no action.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.os.Bundle;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;

class FuncListActivity$22
  implements AMapNaviListener
{
  final FuncListActivity activity;

  FuncListActivity$22(FuncListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onArriveDestination()
  {
  }

  @Override
  public void onArrivedWayPoint(int index)
  {
  }

  @Override
  public void onCalculateRouteFailure(int errorInfo)
  {
  }

  @Override
  public void onCalculateRouteSuccess()
  {
    // The popup is hidden before the new screen starts, so it does not stay over this activity.
    this.activity.hideProgressPopup();
    Intent intent = new Intent(this.activity, SimpleNaviActivity.class);
    intent.addFlags(131072);
    Bundle bundle = new Bundle();
    // The activityindex and isemulator keys and their values travel to SimpleNaviActivity in one
    // bundle, so the keys must match what that activity reads.
    bundle.putInt("activityindex", 2);
    bundle.putBoolean("isemulator", false);
    intent.putExtras(bundle);
    this.activity.startActivity(intent);
  }

  @Override
  public void onEndEmulatorNavi()
  {
  }

  @Override
  public void onGetNavigationText(int type, String text)
  {
  }

  @Override
  public void onGpsOpenStatus(boolean enabled)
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
  public void onLocationChange(AMapNaviLocation location)
  {
  }

  @Override
  public void onNaviInfoUpdate(NaviInfo naviInfo)
  {
  }

  @Override
  public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo)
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
  public void onStartNavi(int type)
  {
  }

  @Override
  public void onTrafficStatusUpdate()
  {
  }
}
