/*
 * AMap navigation listener in which every callback passes a fixed navigate== string, naming that
 * callback, to L.i. Only the two route-calculation callbacks do more than this. A failure hides
 * the progress popup and toasts no_find_route. A success hides the popup and starts
 * SimpleNaviActivity. All other callbacks have no effect beyond the L.i call.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.os.Bundle;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.rensara.sshome.utils.L;

class MainActivityForGMap$19
  implements AMapNaviListener
{
  final MainActivityForGMap activity;

  MainActivityForGMap$19(MainActivityForGMap paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public void onArriveDestination()
  {
    L.i("navigate==onArriveDestination");
  }

  public void onArrivedWayPoint(int paramInt)
  {
    L.i("navigate==onArrivedWayPoint");
  }

  public void onCalculateRouteFailure(int paramInt)
  {
    L.i("navigate==onCalculateRouteFailure");
    // Both route outcomes hide the progress popup, so it is closed whichever way the calculation
    // ends.
    this.activity.hideProgressPopup();
    SafeCloudApp.toast(R.string.no_find_route);
  }

  public void onCalculateRouteSuccess()
  {
    L.i("navigate==onCalculateRouteSuccess");
    this.activity.hideProgressPopup();
    Intent localIntent = new Intent(this.activity, SimpleNaviActivity.class);
    localIntent.addFlags(131072);
    // The extras set activityindex to 2 and isemulator to false, and SimpleNaviActivity receives
    // them together in one Bundle.
    Bundle localBundle = new Bundle();
    localBundle.putInt("activityindex", 2);
    localBundle.putBoolean("isemulator", false);
    localIntent.putExtras(localBundle);
    this.activity.startActivity(localIntent);
  }

  public void onEndEmulatorNavi()
  {
    L.i("navigate==onEndEmulatorNavi");
  }

  public void onGetNavigationText(int paramInt, String paramString)
  {
    L.i("navigate==onGetNavigationText");
  }

  public void onGpsOpenStatus(boolean paramBoolean)
  {
    L.i("navigate==onGpsOpenStatus");
  }

  public void onInitNaviFailure()
  {
    L.i("navigate==onInitNaviFailure");
  }

  public void onInitNaviSuccess()
  {
    L.i("navigate==onInitNaviSuccess");
  }

  public void onLocationChange(AMapNaviLocation paramAMapNaviLocation)
  {
    L.i("navigate==onLocationChange");
  }

  public void onNaviInfoUpdate(NaviInfo paramNaviInfo)
  {
    L.i("navigate==onNaviInfoUpdate");
  }

  public void onNaviInfoUpdated(AMapNaviInfo paramAMapNaviInfo)
  {
    L.i("navigate==onNaviInfoUpdated");
  }

  public void onReCalculateRouteForTrafficJam()
  {
    L.i("navigate==onReCalculateRouteForTrafficJam");
  }

  public void onReCalculateRouteForYaw()
  {
    L.i("navigate==onReCalculateRouteForYaw");
  }

  public void onStartNavi(int paramInt)
  {
    L.i("navigate==onStartNavi");
  }

  public void onTrafficStatusUpdate()
  {
    L.i("navigate==onTrafficStatusUpdate");
  }
}
