/*
 * Listener for a cache initialisation, where both outcomes hide the progress popup. On success the
 * activity refreshes its current group and target marker. It calls access$5200 with the current
 * group id when cached groups exist. Finally it passes the result of Utils.isAnyGroupEmer to
 * access$6500.
 */
package com.rensara.sshome;

import com.rensara.sshome.cache.CacheInitializer;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.utils.Utils;

class MainActivityForGMap$12
  implements CacheInitializer.InitialListener<String>
{
  final MainActivityForGMap activity;

  MainActivityForGMap$12(MainActivityForGMap paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public void onInitialFailed(String paramString)
  {
    this.activity.hideProgressPopup();
  }

  public void onInitialSucceed(String paramString)
  {
    this.activity.hideProgressPopup();
    this.activity.refreshCurrentGroup();
    this.activity.updateTargetMarker();
    // The null and size checks keep access$5200 from running when no group list is cached.
    if ((FileCache.getCacheGroupList() != null) && (FileCache.getCacheGroupList().size() > 0)) {
      MainActivityForGMap.access$5200(this.activity, MainActivityForGMap.currentGroup.getId());
    }
    boolean bool = Utils.isAnyGroupEmer();
    MainActivityForGMap.access$6500(this.activity, bool);
  }
}
