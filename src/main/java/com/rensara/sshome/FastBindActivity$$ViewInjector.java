/*
 * Looks up the required views R.id.btn_quick_scan and R.id.txt_skip in the source and stores them
 * as a Button and a TextView on the activity; reset sets both fields back to null.
 */
package com.rensara.sshome;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class FastBindActivity$$ViewInjector {
  public static void inject(Finder finder, final com.rensara.sshome.FastBindActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_quick_scan, "field 'btnQuickScan'");
    target.quickScanButton = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.txt_skip, "field 'txtSkip'");
    target.skipText = (android.widget.TextView) view;
  }

  public static void reset(com.rensara.sshome.FastBindActivity target) {
    target.quickScanButton = null;
    target.skipText = null;
  }
}
