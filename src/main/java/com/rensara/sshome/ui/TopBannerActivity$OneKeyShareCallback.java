/*
 * ShareSDK listener for a share started from TopBannerActivity. Each outcome posts one of the $1,
 * $2 or $3 runnables to the UI thread to hide the popup and toast the result. It also records the
 * outcome in the activity's shareResult: -1 for cancel, 0 for error, 1 for completion.
 */
package com.rensara.sshome.ui;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.rensara.sshome.utils.L;

import java.util.HashMap;

public class TopBannerActivity$OneKeyShareCallback
  implements PlatformActionListener
{
  final TopBannerActivity activity;

  public TopBannerActivity$OneKeyShareCallback(TopBannerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCancel(Platform platform, int action)
  {
    // The popup and toast are UI work, so they go through runOnUiThread rather than running on
    // whichever thread delivers the callback.
    this.activity.runOnUiThread(new TopBannerActivity$OneKeyShareCallback$3(this));
    L.i("share canceled");
    this.activity.shareResult = -1;
  }

  @Override
  public void onComplete(Platform platform, int action, HashMap<String, Object> result)
  {
    L.i("share succeed");
    this.activity.runOnUiThread(new TopBannerActivity$OneKeyShareCallback$1(this));
    // A completion with action 3 still toasts success but leaves shareResult as it was.
    if (action != 3)
      this.activity.shareResult = 1;
  }

  @Override
  public void onError(Platform platform, int action, Throwable throwable)
  {
    this.activity.runOnUiThread(new TopBannerActivity$OneKeyShareCallback$2(this));
    L.i("share failed");
    throwable.printStackTrace();
    this.activity.shareResult = 0;
  }
}
