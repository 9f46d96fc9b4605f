/*
 * Holds a Bluetooth device together with an address, a name and an ifLost flag. The address and
 * name are separate fields rather than read from the device, so whoever sets the device must also
 * set them to keep them in step.
 */
package com.rensara.sshome.model;

import android.bluetooth.BluetoothDevice;

public class BTDeviceItem
{
  private String address;
  private BluetoothDevice device;
  private boolean ifLost;
  private String name;

  public String getAddress()
  {
    return this.address;
  }

  public BluetoothDevice getDevice()
  {
    return this.device;
  }

  public String getName()
  {
    return this.name;
  }

  public boolean isIfLost()
  {
    return this.ifLost;
  }

  public void setAddress(String address)
  {
    this.address = address;
  }

  public void setDevice(BluetoothDevice device)
  {
    this.device = device;
  }

  public void setIfLost(boolean ifLost)
  {
    this.ifLost = ifLost;
  }

  public void setName(String name)
  {
    this.name = name;
  }
}
