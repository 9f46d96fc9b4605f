// Stand-in for the chat demo's voice message player: a click plays the message's voice file, a
// second click (or another voice) stops it. Only one voice plays at a time.
package com.easemob.chatuidemo.adapter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;

public class VoicePlayClickListener implements View.OnClickListener {
	public static boolean isPlaying;
	public static VoicePlayClickListener currentPlayListener;

	private final EMMessage message;
	private MediaPlayer player;

	public VoicePlayClickListener(EMMessage message) {
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		if (isPlaying) {
			boolean same = currentPlayListener == this;
			currentPlayListener.stopPlayVoice();
			if (same)
				return;
		}
		VoiceMessageBody body = (VoiceMessageBody) message.getBody();
		String path = body.getLocalUrl();
		if ((path == null || !new File(path).exists()) && body.getRemoteUrl() != null)
			path = Uri.parse(body.getRemoteUrl()).getPath();
		if (path == null || !new File(path).exists())
			return;
		player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.prepare();
		} catch (Exception e) {
			player.release();
			player = null;
			return;
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stopPlayVoice();
			}
		});
		player.start();
		isPlaying = true;
		currentPlayListener = this;
	}

	public void stopPlayVoice() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		isPlaying = false;
		currentPlayListener = null;
	}
}
