/*
 * Gender listener for the second male/female radio pair. The checked button sets defaultGender
 * ("1" for male, "0" for female) and takes the main text color, while its partner turns inactive.
 * The save button is then enabled or greyed according to hasChanges.
 */
package com.rensara.sshome;

import android.widget.RadioGroup;

class DeviceDetailActivity$32 implements RadioGroup.OnCheckedChangeListener
{
  final DeviceDetailActivity activity;

  DeviceDetailActivity$32(DeviceDetailActivity paramDeviceDetailActivity)
  {
    this.activity = paramDeviceDetailActivity;
  }

  public void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt)
  {
    if (paramInt == this.activity.maleRadio2.getId())
    {
      // defaultGender is one field written by each pair's listener, so the pair changed last
      // decides its value.
      this.activity.defaultGender = "1";
      this.activity.femaleRadio2.setTextColor(this.activity.getResources().getColor(R.color.text_inactive));
      this.activity.maleRadio2.setTextColor(this.activity.getResources().getColor(R.color.text_main));
    }
    else if (paramInt == this.activity.femaleRadio2.getId())
    {
      this.activity.defaultGender = "0";
      this.activity.maleRadio2.setTextColor(this.activity.getResources().getColor(R.color.text_inactive));
      this.activity.femaleRadio2.setTextColor(this.activity.getResources().getColor(R.color.text_main));
    }
    // Runs even when the checked id matches neither radio, for example -1 after a cleared check,
    // so the save state is always recomputed.
    if (this.activity.hasChanges())
    {
      this.activity.setRightText(R.string.save, R.color.text_enabled);
      this.activity.setRightClickable(true);
    }
    else
    {
      this.activity.setRightText(R.string.save, R.color.text_inactive);
      this.activity.setRightClickable(false);
    }
  }
}
