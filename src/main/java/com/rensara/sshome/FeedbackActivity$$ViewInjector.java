/*
 * Looks up the required radio group and its crash, location-failure and other radio buttons in the
 * source, and stores each one in the activity's matching field; reset sets all four fields back to
 * null.
 */
package com.rensara.sshome;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class FeedbackActivity$$ViewInjector {
  public static void inject(Finder finder, final com.rensara.sshome.FeedbackActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feedback_radio_group, "field 'radioGroup'");
    target.radioGroup = (android.widget.RadioGroup) view;
    // Each lookup goes through findRequiredView, which fails when its id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.radio_crash, "field 'btnCrash'");
    target.crashRadio = (android.widget.RadioButton) view;
    view = finder.findRequiredView(source, R.id.radio_loc_fail, "field 'btnLocFail'");
    target.locFailRadio = (android.widget.RadioButton) view;
    view = finder.findRequiredView(source, R.id.radio_other, "field 'btnOther'");
    target.otherRadio = (android.widget.RadioButton) view;
  }

  public static void reset(com.rensara.sshome.FeedbackActivity target) {
    target.radioGroup = null;
    target.crashRadio = null;
    target.locFailRadio = null;
    target.otherRadio = null;
  }
}
