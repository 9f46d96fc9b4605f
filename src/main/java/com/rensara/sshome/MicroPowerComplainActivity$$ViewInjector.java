/*
 * Binds the complaint input: inject stores the EditText found under R.id.edt_h_complain in
 * edtComplain, failing if it is absent, and reset sets that field back to null.
 */
package com.rensara.sshome;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife.Finder;

public class MicroPowerComplainActivity$$ViewInjector {
  public static void inject(Finder finder, final MicroPowerComplainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_h_complain, "field 'edtComplain'");
    target.edtComplain = (EditText) view;
  }

  public static void reset(MicroPowerComplainActivity target) {
    target.edtComplain = null;
  }
}
