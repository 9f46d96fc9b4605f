package com.rensara.sshome.adapter;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.rensara.sshome.R;

/**
 * Binds the clock row holder's views (item_clock) by id.
 */
public class ClockListAdapter$ContactListViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ClockListAdapter.ContactListViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTime, "field 'timeText'");
    target.timeText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvName, "field 'nameText'");
    target.nameText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvFreq, "field 'freqText'");
    target.freqText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tbClock, "field 'clockToggle'");
    target.clockToggle = (ToggleButton) view;
  }

  public static void reset(ClockListAdapter.ContactListViewHolder target) {
    target.timeText = null;
    target.nameText = null;
    target.freqText = null;
    target.clockToggle = null;
  }
}
