/*
 * Posted to the UI thread by the share callback's onComplete. It hides the share progress popup
 * and shows the share-success toast.
 */
package com.rensara.sshome.ui;

import com.rensara.sshome.R;

import com.rensara.sshome.SafeCloudApp;

class TopBannerActivity$OneKeyShareCallback$1
  implements Runnable
{
  final TopBannerActivity$OneKeyShareCallback callback;

  TopBannerActivity$OneKeyShareCallback$1(TopBannerActivity$OneKeyShareCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public void run()
  {
    this.callback.activity.hideProgressPopup();
    SafeCloudApp.toast(R.string.share_success);
  }
}
