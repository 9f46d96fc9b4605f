package com.rensara.sshome;

import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife.Finder;

/**
 * Binds the seven annotated AlarmClockActivity fields to views found in source.
 */
public class AlarmClockActivity$$ViewInjector {
  public AlarmClockActivity$$ViewInjector() {
  }

  public static void inject(Finder finder, AlarmClockActivity target, Object source) {
    // findRequiredView fails when a view is missing, so the layout must contain every id.
    target.rlAlarmMode = (RelativeLayout) finder.findRequiredView(source, 2131558602, "field 'rlAlarmMode'");
    target.rlAlarmTime = (RelativeLayout) finder.findRequiredView(source, 2131558597, "field 'rlAlarmTime'");
    target.rlFrequency = (RelativeLayout) finder.findRequiredView(source, 2131558599, "field 'rlFrequency'");
    target.tvAlarmMode = (TextView) finder.findRequiredView(source, 2131558603, "field 'tvAlarmMode'");
    target.tvAlarmTime = (TextView) finder.findRequiredView(source, 2131558598, "field 'tvAlarmTime'");
    target.tvFrequency = (TextView) finder.findRequiredView(source, 2131558600, "field 'tvFrequency'");
    target.tbAlarmClock = (ToggleButton) finder.findRequiredView(source, 2131558596, "field 'tbAlarmClock'");
  }

  /**
   * Nulls every binding, after which the views must not be used.
   */
  public static void reset(AlarmClockActivity target) {
    target.rlAlarmMode = null;
    target.rlAlarmTime = null;
    target.rlFrequency = null;
    target.tvAlarmMode = null;
    target.tvAlarmTime = null;
    target.tvFrequency = null;
    target.tbAlarmClock = null;
  }
}
