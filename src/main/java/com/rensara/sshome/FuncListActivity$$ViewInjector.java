/*
 * Binds the five layout views that FuncListActivity reads to its package-private fields, and
 * clears them again. inject must run before the activity touches lvFuncs, rlUpdateOwner,
 * rlDropAlarm, tbDropAlarm or rlStepStatics. Each cast must match the view type in the layout, or
 * a ClassCastException is thrown.
 */
package com.rensara.sshome;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import butterknife.ButterKnife.Finder;

public class FuncListActivity$$ViewInjector {
  public static void inject(Finder finder, final com.rensara.sshome.FuncListActivity target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent; the quoted text
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.funcs, "field 'lvFuncs'");
    target.lvFuncs = (ListView) view;
    view = finder.findRequiredView(source, R.id.rl_update_owner, "field 'rlUpdateOwner'");
    target.rlUpdateOwner = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_drop_alarm, "field 'rlDropAlarm'");
    target.rlDropAlarm = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tb_drop_alarm, "field 'tbDropAlarm'");
    target.tbDropAlarm = (ToggleButton) view;
    view = finder.findRequiredView(source, R.id.rl_step_statics, "field 'rlStepStatics'");
    target.rlStepStatics = (RelativeLayout) view;
  }

  public static void reset(com.rensara.sshome.FuncListActivity target) {
    target.lvFuncs = null;
    target.rlUpdateOwner = null;
    target.rlDropAlarm = null;
    target.tbDropAlarm = null;
    target.rlStepStatics = null;
  }
}
