/*
 * Runs 2000 ms after the error_login_other popup. It clears the stored login data through
 * MainActivity, opens LoginActivity from the adapter's context, and finishes that context, which
 * must be a TopBannerActivity.
 */
package com.rensara.sshome.adapter;

import android.content.Intent;

import com.rensara.sshome.LoginActivity;
import com.rensara.sshome.MainActivity;
import com.rensara.sshome.ui.TopBannerActivity;

class BluetoothOtherDeviceAdapter$3$1$1 implements Runnable {
  final BluetoothOtherDeviceAdapter$3$1 owner;

  BluetoothOtherDeviceAdapter$3$1$1(BluetoothOtherDeviceAdapter$3$1 owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    MainActivity.clearLoginInfo();
    Intent intent = new Intent(owner.owner.adapter.context, LoginActivity.class);
    owner.owner.adapter.context.startActivity(intent);
    ((TopBannerActivity) owner.owner.adapter.context).finish();
  }
}
