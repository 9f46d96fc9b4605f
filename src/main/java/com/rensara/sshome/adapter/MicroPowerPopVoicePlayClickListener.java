package com.rensara.sshome.adapter;

import android.widget.ImageView;

import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.Utils;

/**
 * Plays the voice of a help request shown in a map marker's window, from the local copy of the
 * voice key (see MessageVoicePlayClickListener for play and stop).
 */
public class MicroPowerPopVoicePlayClickListener extends MessageVoicePlayClickListener {

	public MicroPowerPopVoicePlayClickListener(String voiceKey, ImageView voiceView, TopBannerActivity activity) {
		super(voiceView, activity, Utils.getVoiceLocalUrl(voiceKey));
	}
}
