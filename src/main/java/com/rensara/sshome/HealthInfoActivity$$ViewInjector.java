package com.rensara.sshome;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.ButterKnife.Finder;

/**
 * Sets each HealthInfoActivity view field from the view with the given id in source.
 */
public class HealthInfoActivity$$ViewInjector {
  public static void inject(Finder finder, final HealthInfoActivity target, Object source) {
    View view;
    // findRequiredView fails if the view is absent, so the layout must hold all seven. The quoted
    // name is only used in that error.
    view = finder.findRequiredView(source, 2131558873, "field 'mCircleView'");
    target.circleView = (CircleProgressView) view;
    view = finder.findRequiredView(source, 2131558877, "field 'tvHealthRate'");
    target.healthRateView = (TextView) view;
    view = finder.findRequiredView(source, 2131558881, "field 'tvDiaPressure'");
    target.diaPressureView = (TextView) view;
    view = finder.findRequiredView(source, 2131558880, "field 'tvSysPressure'");
    target.sysPressureView = (TextView) view;
    view = finder.findRequiredView(source, 2131558875, "field 'tvDate'");
    target.dateView = (TextView) view;
    view = finder.findRequiredView(source, 2131558879, "field 'tvTime'");
    target.timeView = (TextView) view;
    view = finder.findRequiredView(source, 2131558878, "field 'ivClock'");
    target.clockView = (ImageView) view;
  }

  /**
   * Clears every bound view so the activity no longer holds them.
   */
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
