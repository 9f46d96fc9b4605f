/*
 * Binds the views of AddDeviceActivity's layout to its fields and clears them again. inject looks
 * up each of seven ids in source through the finder and casts the view to the field's type. reset
 * nulls the same seven fields so the activity stops holding those views.
 */
package com.rensara.sshome;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public class AddDeviceActivity$$ViewInjector {
  /**
   * findRequiredView throws when an id is absent, and the string names the field in that error. A
   * view of another type fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, AddDeviceActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_elder_device, "field 'mElderDevice'");
    target.mElderDevice = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_child_device, "field 'mChildDevice'");
    target.mChildDevice = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_pet_device, "field 'mPetDevice'");
    target.mPetDevice = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_car_device, "field 'mCarDevice'");
    target.mCarDevice = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.edt_device_num, "field 'mEdtDeviceNum'");
    target.mEdtDeviceNum = (EditText) view;
    view = finder.findRequiredView(source, R.id.ll_scan, "field 'mScan'");
    target.mScan = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_blue_tooth, "field 'mBlueTooth'");
    target.mBlueTooth = (LinearLayout) view;
  }

  public static void reset(AddDeviceActivity target) {
    target.mElderDevice = null;
    target.mChildDevice = null;
    target.mPetDevice = null;
    target.mCarDevice = null;
    target.mEdtDeviceNum = null;
    target.mScan = null;
    target.mBlueTooth = null;
  }
}
