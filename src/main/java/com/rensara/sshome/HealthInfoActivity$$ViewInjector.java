/*
 * Binds the seven view fields of HealthInfoActivity to views looked up by id in the given source,
 * and clears them again. inject fetches each id with findRequiredView, whose text argument names
 * the field for its error message, then casts the view to the field's type. reset sets every one
 * of those fields to null.
 */
package com.rensara.sshome;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.ButterKnife.Finder;

public class HealthInfoActivity$$ViewInjector {
  /**
   * Each cast must match the view type in the layout for that id, or inject throws
   * ClassCastException.
   */
  public static void inject(Finder finder, final HealthInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.circle_view, "field 'mCircleView'");
    target.circleView = (CircleProgressView) view;
    view = finder.findRequiredView(source, R.id.health_rate, "field 'tvHealthRate'");
    target.healthRateView = (TextView) view;
    view = finder.findRequiredView(source, R.id.dia_pressure, "field 'tvDiaPressure'");
    target.diaPressureView = (TextView) view;
    view = finder.findRequiredView(source, R.id.sys_pressure, "field 'tvSysPressure'");
    target.sysPressureView = (TextView) view;
    view = finder.findRequiredView(source, R.id.health_date, "field 'tvDate'");
    target.dateView = (TextView) view;
    view = finder.findRequiredView(source, R.id.health_time, "field 'tvTime'");
    target.timeView = (TextView) view;
    view = finder.findRequiredView(source, R.id.health_clock, "field 'ivClock'");
    target.clockView = (ImageView) view;
  }

  public static void reset(HealthInfoActivity target) {
    target.circleView = null;
    target.healthRateView = null;
    target.diaPressureView = null;
    target.sysPressureView = null;
    target.dateView = null;
    target.timeView = null;
    target.clockView = null;
  }
}
