// Stand-in for the Easemob chat SDK 2.x voice recorder: records AMR into the voice folder and
// sends the volume level (0..13) to the caller's handler as message "what" while recording.
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;

public class VoiceRecorder {
	/** stopRecoding's answer when the recorder wrote no file (no recording permission). */
	static final int FILE_INVALID = -1011;

	private final Handler handler;
	private MediaRecorder recorder;
	private boolean recording;
	private long startTime;
	private String voiceFileName;
	private String voiceFilePath;

	public VoiceRecorder(Handler handler) {
		this.handler = handler;
	}

	private final Runnable levelTask = new Runnable() {
		@Override
		public void run() {
			if (!recording)
				return;
			int level = 0;
			try {
				level = recorder.getMaxAmplitude() * 13 / 32767;
			} catch (RuntimeException e) {
			}
			handler.sendEmptyMessage(Math.max(0, Math.min(13, level)));
			handler.postDelayed(this, 100);
		}
	};

	/** Starts recording to "<name><time>.amr"; returns the file's path. */
	public String startRecording(String appKey, String name, Context context) {
		discardRecording();
		voiceFileName = name + System.currentTimeMillis() + ".amr";
		voiceFilePath = new File(PathUtil.getInstance().getVoicePath(), voiceFileName).getAbsolutePath();
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(voiceFilePath);
		try {
			recorder.prepare();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		recorder.start();
		recording = true;
		startTime = SystemClock.elapsedRealtime();
		handler.post(levelTask);
		return voiceFilePath;
	}

	private void release() {
		recording = false;
		handler.removeCallbacks(levelTask);
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
			}
			recorder.release();
			recorder = null;
		}
	}

	public void discardRecording() {
		if (recorder == null)
			return;
		release();
		if (voiceFilePath != null)
			new File(voiceFilePath).delete();
	}

	/**
	 * Stops and returns the length in seconds; 0 for less than a second (the file is deleted),
	 * FILE_INVALID when the recorder wrote no file.
	 */
	public int stopRecoding() {
		if (recorder == null)
			return 0;
		release();
		File file = new File(voiceFilePath);
		if (!file.exists() || file.length() == 0)
			return FILE_INVALID;
		int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
		if (seconds == 0)
			file.delete();
		return seconds;
	}

	public boolean isRecording() {
		return recording;
	}

	public String getVoiceFilePath() {
		return voiceFilePath;
	}

	public String getVoiceFileName(String uid) {
		return voiceFileName;
	}
}
