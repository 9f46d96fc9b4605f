/*
 * Binds the complaint text view: inject finds R.id.txt_h_complain in the source and stores it in
 * txtComplain, failing if the view is absent, and reset sets that field back to null.
 */
package com.rensara.sshome;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class MicroPowerCheckComplainActivity$$ViewInjector {
  public static void inject(Finder finder, final MicroPowerCheckComplainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_h_complain, "field 'txtComplain'");
    target.txtComplain = (TextView) view;
  }

  public static void reset(MicroPowerCheckComplainActivity target) {
    target.txtComplain = null;
  }
}
