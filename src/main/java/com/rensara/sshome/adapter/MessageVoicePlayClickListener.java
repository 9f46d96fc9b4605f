package com.rensara.sshome.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.rensara.sshome.R;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.L;

/**
 * Plays a voice message from the audio server (audio URL + opt id) when its icon is tapped; a
 * second tap on the playing voice stops it. One voice plays at a time: starting another, or
 * stopPlay, stops the current one. An animated icon runs while its voice plays.
 */
public class MessageVoicePlayClickListener implements View.OnClickListener {

	private static MediaPlayer player;
	private static ImageView playingView;
	private static String playingSource;

	private String source;
	private ImageView voiceView;
	TopBannerActivity activity;

	public MessageVoicePlayClickListener(String optId, ImageView voiceView, TopBannerActivity activity) {
		this(voiceView, activity, HomeClient.getAudioUrl() + optId);
	}

	/**
	 * source is a file path or URL to play.
	 */
	MessageVoicePlayClickListener(ImageView voiceView, TopBannerActivity activity, String source) {
		this.voiceView = voiceView;
		this.activity = activity;
		this.source = source;
	}

	@Override
	public void onClick(View v) {
		boolean same = player != null && source.equals(playingSource);
		stopPlay();
		if (same) {
			return;
		}
		try {
			player = new MediaPlayer();
			player.setDataSource(source);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopPlay();
				}
			});
			player.prepareAsync();
			playingSource = source;
			playingView = voiceView;
			animate(voiceView, true);
		} catch (Exception e) {
			L.i("voice play failed: " + source + " " + e);
			stopPlay();
			SafeCloudApp.toast(R.string.File_does_not_exist);
		}
	}

	public static void stopPlay() {
		if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
				// not started yet
			}
			player.release();
			player = null;
		}
		if (playingView != null) {
			animate(playingView, false);
			playingView = null;
		}
		playingSource = null;
	}

	private static void animate(ImageView view, boolean start) {
		Drawable drawable = view.getDrawable();
		if (drawable instanceof AnimationDrawable) {
			if (start) {
				((AnimationDrawable) drawable).start();
			} else {
				((AnimationDrawable) drawable).stop();
				((AnimationDrawable) drawable).selectDrawable(0);
			}
		}
	}
}
