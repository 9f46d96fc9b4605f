/*
 * Receives the cached user info fetched in DeviceDetailActivity$3. It hides the progress popup
 * that the fetch showed, logs the object as JSON and binds it to the screen.
 */
package com.rensara.sshome;

import com.alibaba.fastjson.JSON;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.utils.L;

class DeviceDetailActivity$3$1 implements FileCache.UserInfoListener<CacheUserInfo>
{
  final DeviceDetailActivity$3 parent;

  DeviceDetailActivity$3$1(DeviceDetailActivity$3 param3)
  {
    this.parent = param3;
  }

  public void onResponse(CacheUserInfo paramCacheUserInfo)
  {
    this.parent.activity.hideProgressPopup();
    L.i("userInfo==" + JSON.toJSONString(paramCacheUserInfo));
    this.parent.activity.bindUserInfo(paramCacheUserInfo);
  }
}
