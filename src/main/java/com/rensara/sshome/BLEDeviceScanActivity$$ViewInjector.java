/*
 * Binds BLEDeviceScanActivity's two list views to the layout ids through ButterKnife's finder,
 * failing if either view is missing, and reset sets both fields back to null.
 */
package com.rensara.sshome;

import butterknife.ButterKnife;

import com.rensara.sshome.ui.MyListView;

public class BLEDeviceScanActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, BLEDeviceScanActivity activity, Object source)
  {
    activity.lvMyDevice = ((MyListView)finder.findRequiredView(source, R.id.lv_my_device, "field 'lvMyDevice'"));
    activity.lvOtherDevice = ((MyListView)finder.findRequiredView(source, R.id.lv_other_device, "field 'lvOtherDevice'"));
  }
  
  public static void reset(BLEDeviceScanActivity activity)
  {
    activity.lvMyDevice = null;
    activity.lvOtherDevice = null;
  }
}
