/*
 * Binds the alarm screen's seven views into AlarmClockActivity's fields and clears them again.
 * inject looks up each view by resource id in the given source and casts it to the field's widget
 * type, and reset nulls the same fields. AlarmClockActivity needs inject to have run before any of
 * its handlers touch these fields.
 */
package com.rensara.sshome;

import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife.Finder;

public class AlarmClockActivity$$ViewInjector {
  public AlarmClockActivity$$ViewInjector() {
  }

  public static void inject(Finder finder, AlarmClockActivity target, Object source) {
    // findRequiredView fails and names the field description when the id is absent from the
    // source, so a layout lacking any of these views stops injection rather than leaving a null
    // field.
    target.rlAlarmMode = (RelativeLayout) finder.findRequiredView(source, R.id.rlAlarmMode, "field 'rlAlarmMode'");
    target.rlAlarmTime = (RelativeLayout) finder.findRequiredView(source, R.id.rlAlarmTime, "field 'rlAlarmTime'");
    target.rlFrequency = (RelativeLayout) finder.findRequiredView(source, R.id.rlFrequency, "field 'rlFrequency'");
    target.tvAlarmMode = (TextView) finder.findRequiredView(source, R.id.tvAlarmMode, "field 'tvAlarmMode'");
    target.tvAlarmTime = (TextView) finder.findRequiredView(source, R.id.tvAlarmTime, "field 'tvAlarmTime'");
    target.tvFrequency = (TextView) finder.findRequiredView(source, R.id.tvFrequency, "field 'tvFrequency'");
    target.tbAlarmClock = (ToggleButton) finder.findRequiredView(source, R.id.tbAlarmClock, "field 'tbAlarmClock'");
  }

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
