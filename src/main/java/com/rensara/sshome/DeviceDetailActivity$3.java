/*
 * Reacts to cache initialisation for the detail screen. A failure toasts the message and hides the
 * progress popup. A success may reload the device's cached user info and always refreshes its
 * location status.
 */
package com.rensara.sshome;

import com.rensara.sshome.cache.CacheInitializer;
import com.rensara.sshome.cache.LocationRefresher;

import java.util.ArrayList;

class DeviceDetailActivity$3 implements CacheInitializer.InitialListener<String>
{
  final DeviceDetailActivity activity;

  DeviceDetailActivity$3(DeviceDetailActivity paramDeviceDetailActivity)
  {
    this.activity = paramDeviceDetailActivity;
  }

  public void onInitialFailed(String paramString)
  {
    SafeCloudApp.toast(paramString);
    this.activity.hideProgressPopup();
  }

  public void onInitialSucceed(String paramString)
  {
    this.activity.hideProgressPopup();
    // When firstOpen is false on entry, this call only sets it. From then on, each success reloads
    // the cached user info, with its own progress popup, through DeviceDetailActivity$3$1.
    if (!this.activity.firstOpen)
    {
      this.activity.firstOpen = true;
    }
    else
    {
      this.activity.showProgressPopup();
      SafeCloudApp.getmCache().getCacheUserInfo(this.activity.currentActivity, this.activity.deviceId, 1, new DeviceDetailActivity$3$1(this));
    }
    // Runs on every success, the first one included: a one-element list holding the device id is
    // passed to LocationRefresher.
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(this.activity.deviceId);
    new LocationRefresher().refreshLocationStatus(this.activity.currentActivity, localArrayList);
  }
}
