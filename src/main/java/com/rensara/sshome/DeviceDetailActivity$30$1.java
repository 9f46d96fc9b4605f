/*
 * Leave button of the unsaved-changes popup: finishes the screen without saving.
 */
package com.rensara.sshome;

import android.view.View;

class DeviceDetailActivity$30$1 implements View.OnClickListener
{
  final DeviceDetailActivity$30 parent;

  DeviceDetailActivity$30$1(DeviceDetailActivity$30 param30)
  {
    this.parent = param30;
  }

  public void onClick(View paramView)
  {
    this.parent.activity.finish();
  }
}
