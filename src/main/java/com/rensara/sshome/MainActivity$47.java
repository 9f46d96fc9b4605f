/*
 * Hides the progress popup, then opens FriendInfoActivity in add-member mode for a user looked up
 * in the file cache. When the lookup returns null, the barcode_info popup is shown instead, so a
 * failed lookup still gives feedback.
 */
package com.rensara.sshome;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.model.CacheUserInfo;

class MainActivity$47
  implements FileCache.UserInfoListener<CacheUserInfo>
{
  final MainActivity activity;

  MainActivity$47(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public void onResponse(CacheUserInfo paramCacheUserInfo)
  {
    this.activity.hideProgressPopup();
    if (paramCacheUserInfo == null)
    {
      this.activity.showInfoPopup(this.activity.getString(R.string.barcode_info), null);
      return;
    }
    Intent localIntent = new Intent(this.activity.currentActivity, FriendInfoActivity.class);
    // The current group's id is read unchecked, so currentGroup must already be set.
    localIntent.putExtra("groupId", MainActivity.currentGroup.getId());
    localIntent.putExtra(FriendInfoActivity.OPERATE_TYPE_EXTRA, FriendInfoActivity.OPERATE_ADD_MEMBER);
    localIntent.putExtra("userInfo", JSON.toJSONString(paramCacheUserInfo));
    this.activity.startActivity(localIntent);
  }
}
