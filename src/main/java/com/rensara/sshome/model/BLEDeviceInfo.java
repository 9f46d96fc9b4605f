/*
 * Holds a Bluetooth device, its GATT client and four boolean flags named for the connection,
 * service-discovery, secret-check and write steps. The setters are plain assignments, so nothing
 * here enforces an order between the flags or keeps them consistent with the GATT object; all four
 * start false and device and gatt start null until set, so callers must update each flag
 * themselves as each step finishes.
 */
package com.rensara.sshome.model;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

public class BLEDeviceInfo
{
  private BluetoothDevice device;
  private BluetoothGatt gatt;
  private boolean isConnected;
  private boolean isSecretChecked;
  private boolean isServiceDiscovered;
  private boolean isWrited;

  public BluetoothDevice getDevice()
  {
    return this.device;
  }

  public BluetoothGatt getGatt()
  {
    return this.gatt;
  }

  public boolean isConnected()
  {
    return this.isConnected;
  }

  public boolean isSecretChecked()
  {
    return this.isSecretChecked;
  }

  public boolean isServiceDiscovered()
  {
    return this.isServiceDiscovered;
  }

  public boolean isWrited()
  {
    return this.isWrited;
  }

  public void setDevice(BluetoothDevice device)
  {
    this.device = device;
  }

  public void setGatt(BluetoothGatt gatt)
  {
    this.gatt = gatt;
  }

  public void setIsConnected(boolean isConnected)
  {
    this.isConnected = isConnected;
  }

  public void setIsSecretChecked(boolean isSecretChecked)
  {
    this.isSecretChecked = isSecretChecked;
  }

  public void setIsServiceDiscovered(boolean isServiceDiscovered)
  {
    this.isServiceDiscovered = isServiceDiscovered;
  }

  public void setIsWrited(boolean isWrited)
  {
    this.isWrited = isWrited;
  }
}
