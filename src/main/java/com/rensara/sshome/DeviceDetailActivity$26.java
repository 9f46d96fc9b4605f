package com.rensara.sshome;

import android.view.View;
import android.widget.TextView;

/**
 * Menu handler for popupWindow. anchorView must be a TextView; each item writes its own string
 * into it and closes the popup.
 */
class DeviceDetailActivity$26 implements View.OnClickListener
{
  final DeviceDetailActivity activity;
  final View anchorView;

  DeviceDetailActivity$26(DeviceDetailActivity paramDeviceDetailActivity, View paramView)
  {
    this.activity = paramDeviceDetailActivity;
    this.anchorView = paramView;
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case 2131559365:
      ((TextView)anchorView).setText(2131100182);
      this.activity.popupWindow.dismiss();
      break;
    case 2131559366:
      ((TextView)anchorView).setText(2131099907);
      this.activity.popupWindow.dismiss();
      break;
    case 2131559367:
      ((TextView)anchorView).setText(2131099909);
      this.activity.popupWindow.dismiss();
      break;
    case 2131559368:
      ((TextView)anchorView).setText(2131099908);
      this.activity.popupWindow.dismiss();
      break;
    case 2131559369:
      ((TextView)anchorView).setText(2131099910);
      this.activity.popupWindow.dismiss();
      break;
    // This item closes the popup without changing the anchor text.
    case 2131559370:
      this.activity.popupWindow.dismiss();
      break;
    default:
      break;
    }
  }
}
