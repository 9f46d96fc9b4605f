/*
 * Click handler for the blood-type popup. Each of the five options writes its label into the
 * anchor view and closes the popup. cancel_arrow closes it without a change, and any other id does
 * nothing.
 */
package com.rensara.sshome;

import android.view.View;
import android.widget.TextView;

class DeviceDetailActivity$26 implements View.OnClickListener
{
  final DeviceDetailActivity activity;
  /**
   * Must be a TextView: every option casts it, so any other view type throws ClassCastException on
   * the first pick.
   */
  final View anchorView;

  DeviceDetailActivity$26(DeviceDetailActivity paramDeviceDetailActivity, View paramView)
  {
    this.activity = paramDeviceDetailActivity;
    this.anchorView = paramView;
  }

  @Override
  public void onClick(View view)
  {
    // The popup is dismissed through the activity's popupWindow field, so that field must still
    // hold this popup when a click arrives.
    switch (view.getId())
    {
    case R.id.blood_type_1:
      ((TextView)anchorView).setText(R.string.blood_type_a);
      this.activity.popupWindow.dismiss();
      break;
    case R.id.blood_type_2:
      ((TextView)anchorView).setText(R.string.blood_type_b);
      this.activity.popupWindow.dismiss();
      break;
    case R.id.blood_type_3:
      ((TextView)anchorView).setText(R.string.blood_type_ab);
      this.activity.popupWindow.dismiss();
      break;
    case R.id.blood_type_4:
      ((TextView)anchorView).setText(R.string.blood_type_o);
      this.activity.popupWindow.dismiss();
      break;
    case R.id.blood_type_5:
      ((TextView)anchorView).setText(R.string.blood_type_other);
      this.activity.popupWindow.dismiss();
      break;
    case R.id.cancel_arrow:
      this.activity.popupWindow.dismiss();
      break;
    default:
      break;
    }
  }
}
