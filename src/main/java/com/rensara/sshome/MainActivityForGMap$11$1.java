/*
 * Click handler for the upgrade popup. It hides the left info popup, then starts UpgradeActivity
 * from the activity's currentActivity context. The response's upgrade app value goes in as the
 * download extra and its version as verName. The zoom enter and exit transition is applied after
 * the start.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.view.View;

import com.rensara.sshome.model.VersionResponse;

class MainActivityForGMap$11$1
  implements View.OnClickListener
{
  final MainActivityForGMap$11 outer;
  final VersionResponse response;

  MainActivityForGMap$11$1(MainActivityForGMap$11 param11, VersionResponse paramVersionResponse)
  {
    this.outer = param11;
    this.response = paramVersionResponse;
  }

  public void onClick(View paramView)
  {
    this.outer.activity.hideLeftInfoPopup();
    Intent localIntent = new Intent(this.outer.activity.currentActivity, UpgradeActivity.class);
    localIntent.putExtra("download", this.response.getUpgradeApp());
    localIntent.putExtra("verName", this.response.getVersion());
    this.outer.activity.startActivity(localIntent);
    this.outer.activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
  }
}
