/*
 * Refreshes the avatar adapter after memberAvatarItems has changed, passing the list's current
 * size to L.i first.
 */
package com.rensara.sshome;

import com.rensara.sshome.utils.L;

class MainActivityForGMap$29
  implements Runnable
{
  final MainActivityForGMap activity;

  MainActivityForGMap$29(MainActivityForGMap mapActivity)
  {
    this.activity = mapActivity;
  }

  public void run()
  {
    L.i("Hlv.size==" + MainActivityForGMap.memberAvatarItems.size());
    this.activity.avatarAdapter.notifyDataSetChanged();
  }
}
