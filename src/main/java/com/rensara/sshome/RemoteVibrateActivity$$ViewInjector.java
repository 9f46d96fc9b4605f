/*
 * Binds the two views that RemoteVibrateActivity needs to its fields through a ButterKnife Finder,
 * and clears them again on reset.
 */
package com.rensara.sshome;

import android.widget.Button;

import butterknife.ButterKnife.Finder;

import com.rensara.sshome.ui.NoScrollGridView;

public class RemoteVibrateActivity$$ViewInjector {
    public static void inject(Finder finder, RemoteVibrateActivity target, Object source) {
        target.btnVibrate = (Button) finder.findRequiredView(source, R.id.btn_vibrate, "field 'btnVibrate'");
        target.gvVibrate = (NoScrollGridView) finder.findRequiredView(source, R.id.gv_vibrate, "field 'gvVibrate'");
    }

    /**
     * Nulls both fields so the activity stops holding its views.
     */
    public static void reset(RemoteVibrateActivity target) {
        target.btnVibrate = null;
        target.gvVibrate = null;
    }
}
