/*
 * Adapts the date-time dialog's callback to WheelSelectListener by reporting position 0 and
 * "hour:minute". Year, month and day are dropped.
 */
package com.rensara.sshome.ui;

final class WheelSelector$3
  implements BirthDateDialog.PriorityListener
{
  final WheelSelector.WheelSelectListener listener;

  WheelSelector$3(WheelSelector.WheelSelectListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void refreshPriorityUI(String year, String month, String day, String hour, String minute)
  {
    // For example, hour "08" and minute "30" give onConfirm(0, "08:30").
    this.listener.onConfirm(0, hour + ":" + minute);
  }
}
