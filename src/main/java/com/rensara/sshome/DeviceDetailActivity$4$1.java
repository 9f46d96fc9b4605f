/*
 * Cache callback for the friend-list refresh started by the reply handler $4. Both outcomes finish
 * the activity, and only success first stores an id under a preference key.
 */
package com.rensara.sshome;

import com.rensara.sshome.cache.CacheInitializer;
import com.rensara.sshome.utils.PrefsUtils;

class DeviceDetailActivity$4$1
  implements CacheInitializer.InitialListener<String>
{
  final DeviceDetailActivity$4 owner;

  DeviceDetailActivity$4$1(DeviceDetailActivity$4 paramOwner)
  {
    this.owner = paramOwner;
  }

  @Override
  public void onInitialFailed(String paramString)
  {
    this.owner.activity.finish();
  }

  @Override
  public void onInitialSucceed(String paramString)
  {
    // The stored value is the id of the activity's current userInfo, reached through the owning
    // reply handler.
    PrefsUtils.refresh("newSelectedId", this.owner.activity.userInfo.getId());
    this.owner.activity.finish();
  }
}
