/*
 * Cache callback run after the avatar save succeeds and the friend list is refreshed. On success
 * it reloads the device's user info from the file cache by device id and loads the new avatar into
 * the header image. A failed refresh leaves the screen unchanged.
 */
package com.rensara.sshome;

import com.rensara.sshome.cache.CacheInitializer;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.ui.CircleTransformation;
import com.rensara.sshome.utils.Utils;
import com.squareup.picasso.Picasso;

class DeviceDetailActivity$53$2$1$1
  implements CacheInitializer.InitialListener<String>
{
  final DeviceDetailActivity$53$2$1 owner;

  DeviceDetailActivity$53$2$1$1(DeviceDetailActivity$53$2$1 paramOwner)
  {
    this.owner = paramOwner;
  }

  @Override
  public void onInitialFailed(String paramString)
  {
  }

  @Override
  public void onInitialSucceed(String paramString)
  {
    // Replaces the activity's userInfo, so the avatar read on the next line comes from the
    // refreshed cache.
    this.owner.owner.owner.activity.userInfo = FileCache.getCacheUserInfo(this.owner.owner.owner.activity.deviceId);
    // The thumbnail size asked for in the URL and the Picasso resize are both 86 dp in pixels. The
    // image is cut to a circle, and the default avatar shows while loading and on error.
    Picasso.with(this.owner.owner.owner.activity.currentActivity).load(HomeClient.getImageUrl() + Utils.addLitSuffix(this.owner.owner.owner.activity.userInfo.getCAvatar(), Utils.dp2px(this.owner.owner.owner.activity, 86), Utils.dp2px(this.owner.owner.owner.activity, 86))).resize(Utils.dp2px(this.owner.owner.owner.activity.currentActivity, 86), Utils.dp2px(this.owner.owner.owner.activity.currentActivity, 86)).transform(new CircleTransformation()).placeholder(R.drawable.device_default_avatar).error(R.drawable.device_default_avatar).noFade().into(this.owner.owner.owner.activity.avatarImage);
  }
}
