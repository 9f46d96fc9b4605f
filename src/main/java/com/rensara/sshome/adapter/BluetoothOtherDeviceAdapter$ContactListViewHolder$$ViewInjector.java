/*
 * Connects the name text and the bond and lost icons of a nearby-device row to
 * BluetoothOtherDeviceAdapter$ContactListViewHolder. inject finds and casts each view by id in the
 * source, and reset nulls all three fields.
 */
package com.rensara.sshome.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensara.sshome.R;

import butterknife.ButterKnife.Finder;

public class BluetoothOtherDeviceAdapter$ContactListViewHolder$$ViewInjector {
  public static void inject(Finder finder, final BluetoothOtherDeviceAdapter$ContactListViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_md5, "field 'mTxtMd5'");
    target.txtMd5 = (TextView) view;
    view = finder.findRequiredView(source, R.id.imgBond, "field 'imgBond'");
    target.imgBond = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imgLost, "field 'imgLost'");
    target.imgLost = (ImageView) view;
  }

  public static void reset(BluetoothOtherDeviceAdapter$ContactListViewHolder target) {
    target.txtMd5 = null;
    target.imgBond = null;
    target.imgLost = null;
  }
}
