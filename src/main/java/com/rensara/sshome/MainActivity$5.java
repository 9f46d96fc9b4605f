/*
 * Click handler for the more-functions control: while GuideManager reports its guide as unseen, a
 * click only shows that guide, and after that clicks open MenuActivity.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.view.View;

import com.rensara.sshome.utils.GuideManager;
import com.rensara.sshome.utils.GuideManager.GuideItem;

class MainActivity$5
  implements View.OnClickListener
{
  final MainActivity activity;

  MainActivity$5(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public void onClick(View paramView)
  {
    if (!GuideManager.getGuideShownState(GuideItem.more_functions))
    {
      GuideManager.showGuide(this.activity, GuideItem.more_functions);
      return;
    }
    Intent localIntent = new Intent(this.activity.currentActivity, MenuActivity.class);
    // Request code 4 comes back with MenuActivity's result, and passing 0, 0 to
    // overridePendingTransition turns off the transition animation.
    this.activity.startActivityForResult(localIntent, 4);
    this.activity.overridePendingTransition(0, 0);
  }
}
