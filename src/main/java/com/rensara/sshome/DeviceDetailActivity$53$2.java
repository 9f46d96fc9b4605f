/*
 * Completion handler for the Qiniu avatar upload. When the upload succeeds, it calls the server's
 * image-processing action with the uploaded key, records that key as the avatar, and saves it on
 * the device's user record.
 */
package com.rensara.sshome;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.rensara.sshome.http.ApiParams;

import org.json.JSONObject;

class DeviceDetailActivity$53$2
  implements UpCompletionHandler
{
  final DeviceDetailActivity$53 owner;

  DeviceDetailActivity$53$2(DeviceDetailActivity$53 paramOwner)
  {
    this.owner = paramOwner;
  }

  @Override
  public void complete(String paramString, ResponseInfo paramResponseInfo, JSONObject paramJSONObject)
  {
    // A failed upload returns at once: no message is shown and nothing is saved.
    if (!paramResponseInfo.isOK()) {
      return;
    }
    this.owner.activity.uploadFile("qnUpload/toGrayImage.action", new ApiParams().with("key", paramString), null);
    // The value stored is the storage key from the upload, not a full address; the save request
    // below sends it as cAvatar.
    this.owner.activity.avatarUrl = paramString;
    this.owner.activity.executeRequest("user/modifyUserInfo.action", new ApiParams().with("cAvatar", this.owner.activity.avatarUrl).with("id", this.owner.activity.deviceId), 0, new DeviceDetailActivity$53$2$1(this), new DeviceDetailActivity$53$2$2(this));
  }
}
