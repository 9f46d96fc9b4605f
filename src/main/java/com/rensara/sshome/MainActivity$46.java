/*
 * Opens FriendInfoActivity for a user read from the file cache, passing the user as JSON and the
 * current group's id. The operate type is OPERATE_ADD_MEMBER when Utils.isDeviceEditable accepts
 * the user's id, and OPERATE_CLOSE otherwise. A null user opens nothing.
 */
package com.rensara.sshome;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.utils.Utils;

class MainActivity$46
  implements FileCache.UserInfoListener<CacheUserInfo>
{
  final MainActivity activity;

  MainActivity$46(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public void onResponse(CacheUserInfo paramCacheUserInfo)
  {
    if (paramCacheUserInfo != null)
    {
      Intent localIntent = new Intent(this.activity.currentActivity, FriendInfoActivity.class);
      if (Utils.isDeviceEditable(paramCacheUserInfo.getId()))
        localIntent.putExtra(FriendInfoActivity.OPERATE_TYPE_EXTRA, FriendInfoActivity.OPERATE_ADD_MEMBER);
      else
        localIntent.putExtra(FriendInfoActivity.OPERATE_TYPE_EXTRA, FriendInfoActivity.OPERATE_CLOSE);
      localIntent.putExtra("userInfo", JSON.toJSONString(paramCacheUserInfo));
      // MainActivity.currentGroup is read without a check, so it must be set before this callback
      // runs.
      localIntent.putExtra("groupId", MainActivity.currentGroup.getId());
      this.activity.startActivity(localIntent);
    }
  }
}
