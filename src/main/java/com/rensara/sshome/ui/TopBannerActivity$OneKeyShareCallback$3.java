/*
 * Posted to the UI thread by the share callback's onCancel. It hides the share progress popup and
 * shows the same share-failed toast as an error.
 */
package com.rensara.sshome.ui;

import com.rensara.sshome.R;

import com.rensara.sshome.SafeCloudApp;

class TopBannerActivity$OneKeyShareCallback$3
  implements Runnable
{
  final TopBannerActivity$OneKeyShareCallback callback;

  TopBannerActivity$OneKeyShareCallback$3(TopBannerActivity$OneKeyShareCallback callback)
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
