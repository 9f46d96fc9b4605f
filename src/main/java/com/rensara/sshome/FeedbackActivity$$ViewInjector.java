package com.rensara.sshome;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class FeedbackActivity$$ViewInjector {
  public static void inject(Finder finder, final com.rensara.sshome.FeedbackActivity target, Object source) {
    View view;
    // All four views are required; binding fails if the layout lacks any. Field names differ from
    // the labels, so crashRadio is reported as btnCrash.
    view = finder.findRequiredView(source, 2131558824, "field 'radioGroup'");
    target.radioGroup = (android.widget.RadioGroup) view;
    view = finder.findRequiredView(source, 2131558825, "field 'btnCrash'");
    target.crashRadio = (android.widget.RadioButton) view;
    view = finder.findRequiredView(source, 2131558826, "field 'btnLocFail'");
    target.locFailRadio = (android.widget.RadioButton) view;
    view = finder.findRequiredView(source, 2131558827, "field 'btnOther'");
    target.otherRadio = (android.widget.RadioButton) view;
  }

  public static void reset(com.rensara.sshome.FeedbackActivity target) {
    target.radioGroup = null;
    target.crashRadio = null;
    target.locFailRadio = null;
    target.otherRadio = null;
  }
}
