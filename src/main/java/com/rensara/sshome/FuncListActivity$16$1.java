/*
 * Reacts when the user flips the fall-alarm toggle by sending device/updateFallDownStatus.action
 * with status 1 for on and 2 for off. For example, switching it off sends optId plus status 2.
 * Method 0 is the value the activity passes as Request.Method.GET.
 */
package com.rensara.sshome;

import android.widget.CompoundButton;

import com.rensara.sshome.http.ApiParams;

class FuncListActivity$16$1
  implements CompoundButton.OnCheckedChangeListener
{
  final FuncListActivity$16 statusListener;

  FuncListActivity$16$1(FuncListActivity$16 statusListener)
  {
    this.statusListener = statusListener;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    ApiParams params = new ApiParams().with("optId", this.statusListener.activity.userInfo.getId()).with("status", isChecked ? 1 : 2);
    this.statusListener.activity.executeRequest("device/updateFallDownStatus.action", params, 0, new FuncListActivity$16$1$1(this, this.statusListener.activity));
  }
}
