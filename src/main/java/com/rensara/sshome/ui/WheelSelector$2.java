/*
 * Adapts the text wheel's selection callback to WheelSelectListener for the label-and-position
 * getText, forwarding position and text to onConfirm unchanged.
 */
package com.rensara.sshome.ui;

final class WheelSelector$2
  implements TextWheelView.PriorityListener
{
  final WheelSelector.WheelSelectListener listener;

  WheelSelector$2(WheelSelector.WheelSelectListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void refreshPriorityUI(int position, String text)
  {
    this.listener.onConfirm(position, text);
  }
}
