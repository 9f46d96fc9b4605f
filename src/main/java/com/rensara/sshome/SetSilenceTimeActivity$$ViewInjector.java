/*
 * Fills the seven view fields of SetSilenceTimeActivity through a ButterKnife Finder and clears
 * them again on reset. inject must run before the activity touches any of these fields, because
 * each starts out null. findRequiredView takes the view id and a description that names the field,
 * and ButterKnife reports that description when the view is not found.
 */
package com.rensara.sshome;

import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife.Finder;

public class SetSilenceTimeActivity$$ViewInjector {
    public static void inject(Finder finder, SetSilenceTimeActivity target, Object source) {
        target.tbSilenceState = (ToggleButton) finder.findRequiredView(source, R.id.tb_silence_state, "field 'tbSilenceState'");
        target.rlStartTime = (RelativeLayout) finder.findRequiredView(source, R.id.rl_start_time, "field 'rlStartTime'");
        target.rlEndTime = (RelativeLayout) finder.findRequiredView(source, R.id.rl_end_time, "field 'rlEndTime'");
        target.tvStartTime = (TextView) finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime'");
        target.tvEndTime = (TextView) finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime'");
        target.tvFrequency = (TextView) finder.findRequiredView(source, R.id.tv_frequency, "field 'tvFrequency'");
        target.rlFrequency = (RelativeLayout) finder.findRequiredView(source, R.id.rl_frequency, "field 'rlFrequency'");
    }

    /**
     * Sets every field back to null, the state they were in before inject.
     */
    public static void reset(SetSilenceTimeActivity target) {
        target.tbSilenceState = null;
        target.rlStartTime = null;
        target.rlEndTime = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.tvFrequency = null;
        target.rlFrequency = null;
    }
}
