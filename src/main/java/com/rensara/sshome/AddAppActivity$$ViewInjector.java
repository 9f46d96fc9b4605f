/*
 * Binds four views of AddAppActivity through ButterKnife's Finder: the app number field, the scan
 * and contact rows, and the phone hint text. Each must exist in the source. reset sets all four
 * fields back to null.
 */
package com.rensara.sshome;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

/**
 * Injects the views of {@link AddAppActivity} for ButterKnife.
 */
public class AddAppActivity$$ViewInjector {
  public static void inject(Finder finder, final com.rensara.sshome.AddAppActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_app_num, "field 'mEdtAppNum'");
    target.mEdtAppNum = (EditText) view;
    view = finder.findRequiredView(source, R.id.ll_scan, "field 'mLlScan'");
    target.mLlScan = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_contact, "field 'mLlContact'");
    target.mLlContact = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.txt_tel_hint, "field 'txtTelHint'");
    target.txtTelHint = (TextView) view;
  }

  public static void reset(com.rensara.sshome.AddAppActivity target) {

    target.mEdtAppNum = null;
    target.mLlScan = null;
    target.mLlContact = null;
    target.txtTelHint = null;
  }
}
