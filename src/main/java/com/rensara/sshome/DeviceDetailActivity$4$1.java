package com.rensara.sshome;

import com.rensara.sshome.cache.CacheInitializer;
import com.rensara.sshome.utils.PrefsUtils;

/**
 * Runs after the friend list refresh. The activity finishes whether or not the refresh succeeds.
 */
class DeviceDetailActivity$4$1
  implements CacheInitializer.InitialListener
{
  final DeviceDetailActivity$4 owner;

  DeviceDetailActivity$4$1(DeviceDetailActivity$4 paramOwner)
  {
    this.owner = paramOwner;
  }

  @Override
  public void onInitialFailed(Object paramString)
  {
    this.owner.activity.finish();
  }

  @Override
  public void onInitialSucceed(Object paramString)
  {
    // Stores this device as the selected one before the activity closes.
    PrefsUtils.refresh("newSelectedId", this.owner.activity.userInfo.getId());
    this.owner.activity.finish();
  }
}
