/*
 * Click listener that chooses a detail screen by regType. A regType of 5 starts AppDetailActivity
 * with only friendId as an extra. Every other regType starts DeviceDetailActivity with both
 * regType and friendId.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.view.View;

class MainActivityForGMap$18
  implements View.OnClickListener
{
  final MainActivityForGMap activity;
  final int regType;
  final String friendId;

  MainActivityForGMap$18(MainActivityForGMap paramMainActivity, int paramInt, String paramString)
  {
    this.activity = paramMainActivity;
    this.regType = paramInt;
    this.friendId = paramString;
  }

  public void onClick(View paramView)
  {
    if (this.regType == 5)
    {
      Intent localIntent2 = new Intent(this.activity, AppDetailActivity.class);
      localIntent2.putExtra("friendId", this.friendId);
      this.activity.startActivity(localIntent2);
      // Returning here keeps the regType 5 case from also starting DeviceDetailActivity.
      return;
    }
    Intent localIntent1 = new Intent(this.activity, DeviceDetailActivity.class);
    localIntent1.putExtra("regType", this.regType);
    localIntent1.putExtra("friendId", this.friendId);
    this.activity.startActivity(localIntent1);
  }
}
