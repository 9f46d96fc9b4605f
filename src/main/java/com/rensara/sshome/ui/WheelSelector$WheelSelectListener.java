/*
 * Callback that receives a confirmed wheel position and its text.
 */
package com.rensara.sshome.ui;

public abstract interface WheelSelector$WheelSelectListener
{
  public abstract void onConfirm(int position, String value);
}
