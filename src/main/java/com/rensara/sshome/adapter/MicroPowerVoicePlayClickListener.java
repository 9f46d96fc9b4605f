package com.rensara.sshome.adapter;

import android.widget.ImageView;

import com.rensara.sshome.model.HelpDetail;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.Utils;

/**
 * Plays the voice of a help request from its downloaded local copy (see
 * MessageVoicePlayClickListener for play and stop).
 */
public class MicroPowerVoicePlayClickListener extends MessageVoicePlayClickListener {

	public MicroPowerVoicePlayClickListener(HelpDetail helpDetail, ImageView voiceView, TopBannerActivity activity) {
		super(voiceView, activity, Utils.getVoiceLocalUrl(helpDetail.getCHelpContent()));
	}
}
