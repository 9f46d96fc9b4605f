/*
 * Posted to the UI thread by the share callback's onError. It hides the share progress popup and
 * shows the share-failed toast.
 */
package com.rensara.sshome.ui;

import com.rensara.sshome.R;

import com.rensara.sshome.SafeCloudApp;

class TopBannerActivity$OneKeyShareCallback$2
  implements Runnable
{
  final TopBannerActivity$OneKeyShareCallback callback;

  TopBannerActivity$OneKeyShareCallback$2(TopBannerActivity$OneKeyShareCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public void run()
  {
    this.callback.activity.hideProgressPopup();
    SafeCloudApp.toast(R.string.share_failed);
  }
}
