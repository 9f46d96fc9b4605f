/*
 * Tracks one Bluetooth LE device from a search, with a context, status flags, cached user info and
 * an optional GATT connection. connect opens a connection if none exists; its callback asks for
 * service discovery once the state is anything but disconnected, and a successful discovery leads
 * to displayGattServices, which writes a "*LOC#lat#lon#" string built from the last saved
 * location. If a connection already exists, connect writes at once over its known services. The
 * gatt field is the shared state between calls: disconnect closes and clears it so the next
 * connect starts afresh.
 */
package com.rensara.sshome.model;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PrefsUtils;

import java.util.List;

@TargetApi(18)
public class BTDeviceSearchResult
{
  /**
   * These flags are only stored and read through accessors; nothing in this class acts on them.
   */
  boolean beRefreshed;
  Context context;
  BluetoothDevice device;
  BluetoothGatt gatt;
  boolean ifOther;
  boolean isMonitorLost;
  boolean isbonded;
  CacheUserInfo userInfo;

  // Writes the last known location to the device's location characteristic.
  @TargetApi(18)
  final void displayGattServices(BluetoothGatt gatt, List<BluetoothGattService> services)
  {
    // A null list ends silently; only the service and characteristic matching the two fixed UUID
    // strings are written, and every other entry is skipped.
    if (services == null)
      return;
    for (BluetoothGattService service : services)
    {
      if (!service.getUuid().toString().equals("0000a100-0000-1000-8000-00805f9b34fb"))
        continue;
      for (BluetoothGattCharacteristic characteristic : service.getCharacteristics())
      {
        if (!characteristic.getUuid().toString().equals("0000a101-0000-1000-8000-00805f9b34fb"))
          continue;
        // The location text is encoded with the platform default charset; for example latitude
        // 31.5 and longitude 120.25 become *LOC#31.5#120.25#.
        byte[] bytes = locToStr(PrefsUtils.getMyLastLocation()).getBytes();
        gatt.setCharacteristicNotification(characteristic, true);
        characteristic.setValue(bytes);
        gatt.writeCharacteristic(characteristic);
        L.i("ffei", "writeCharacteristic");
      }
    }
  }

  public void connect()
  {
    // device and context must be set before the first connect, since device is dereferenced here;
    // autoConnect false makes a direct attempt instead of waiting for the device to appear.
    if (this.gatt == null)
      this.gatt = this.device.connectGatt(this.context, false, new BluetoothGattCallback()
      {
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
        {
          Log.i("ffei", characteristic.getValue().toString() + "2222");
          super.onCharacteristicChanged(gatt, characteristic);
        }

        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
        {
          Log.i("ffei", characteristic.getValue().toString() + "1111");
          super.onCharacteristicRead(gatt, characteristic, status);
        }

        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
        {
          Log.i("ffei", "onCharacteristicWrite" + characteristic.getValue().toString());
          super.onCharacteristicWrite(gatt, characteristic, status);
        }

        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
        {
          super.onConnectionStateChange(gatt, status, newState);
          // 0 is BluetoothProfile.STATE_DISCONNECTED, so discovery is requested for any other
          // state.
          if (newState != 0)
          {
            Log.i("ffei", "connected");
            gatt.discoverServices();
          }
        }

        public void onServicesDiscovered(BluetoothGatt gatt, int status)
        {
          // 0 is BluetoothGatt.GATT_SUCCESS; a failed discovery writes nothing.
          if ((status == 0) && (gatt != null))
            BTDeviceSearchResult.this.displayGattServices(gatt, gatt.getServices());
          super.onServicesDiscovered(gatt, status);
        }
      });
    else
      displayGattServices(this.gatt, this.gatt.getServices());
  }

  public void disconnect()
  {
    if (this.gatt == null)
      return;
    // close releases the client after disconnect, and clearing the field makes the next connect
    // build a new connection instead of reusing a closed one.
    this.gatt.disconnect();
    this.gatt.close();
    this.gatt = null;
  }

  public Context getContext()
  {
    return this.context;
  }

  public BluetoothDevice getDevice()
  {
    return this.device;
  }

  public BluetoothGatt getGatt()
  {
    return this.gatt;
  }

  public CacheUserInfo getUserInfo()
  {
    return this.userInfo;
  }

  public boolean isBeRefreshed()
  {
    return this.beRefreshed;
  }

  public boolean isIfOther()
  {
    return this.ifOther;
  }

  public boolean isMonitorLost()
  {
    return this.isMonitorLost;
  }

  public boolean isbonded()
  {
    return this.isbonded;
  }

  public String locToStr(LatLng latLng)
  {
    // Doubles are appended with Java's default formatting, and latLng must not be null or the
    // field access throws.
    return "*LOC#" + latLng.latitude + "#" + latLng.longitude + "#";
  }

  public void setBeRefreshed(boolean beRefreshed)
  {
    this.beRefreshed = beRefreshed;
  }

  public void setContext(Context context)
  {
    this.context = context;
  }

  public void setDevice(BluetoothDevice device)
  {
    this.device = device;
  }

  public void setGatt(BluetoothGatt gatt)
  {
    this.gatt = gatt;
  }

  public void setIfOther(boolean ifOther)
  {
    this.ifOther = ifOther;
  }

  public void setIsMonitorLost(boolean isMonitorLost)
  {
    this.isMonitorLost = isMonitorLost;
  }

  public void setIsbonded(boolean isbonded)
  {
    this.isbonded = isbonded;
  }

  public void setUserInfo(CacheUserInfo userInfo)
  {
    this.userInfo = userInfo;
  }
}
