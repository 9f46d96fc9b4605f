/*
 * Click handler for the owner-update row. It opens FriendListActivity with friend type 1, the
 * update-owner operation from FriendInfoActivity, and the current device id as optId.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.view.View;

class FuncListActivity$1
  implements View.OnClickListener
{
  final FuncListActivity activity;

  FuncListActivity$1(FuncListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.startActivity(new Intent(this.activity, FriendListActivity.class).
      putExtra("FRIEND_TYPE", 1).
      putExtra(FriendInfoActivity.OPERATE_TYPE_EXTRA, FriendInfoActivity.OPERATE_UPDATE_OWNER).
      putExtra("optId", this.activity.deviceId));
  }
}
