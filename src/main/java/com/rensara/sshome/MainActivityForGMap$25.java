/*
 * Click listener that always closes the group popup first. If getCName of
 * TopBannerActivity.getMyInfo() is empty, it shows a popup asking to complete the profile and
 * stops. Otherwise it starts ChooseGroupTypeActivity.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.rensara.sshome.ui.TopBannerActivity;

class MainActivityForGMap$25
  implements View.OnClickListener
{
  final MainActivityForGMap activity;

  MainActivityForGMap$25(MainActivityForGMap paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.dismissGroupPopup();
    if (TextUtils.isEmpty(TopBannerActivity.getMyInfo().getCName())) {
      this.activity.showInfoPopup(this.activity.getString(R.string.hint_complete_profile_before_do_this), null);
      return;
    }
    this.activity.startActivity(new Intent(this.activity, ChooseGroupTypeActivity.class));
  }
}
