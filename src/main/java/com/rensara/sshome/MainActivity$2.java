/*
 * Keeps the background image bgMenu in step with the arc menu: opening shows it, makes it
 * clickable and shows the item labels, while closing hides the labels and the background at once.
 */
package com.rensara.sshome;

import android.os.Handler;
import android.view.View;

import com.capricorn.ArcRayMenu;

class ArcMenuOpenListener implements ArcRayMenu.OpenListener {
	final MainActivity activity;

	ArcMenuOpenListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	/**
	 * hideBg stops clicks on the background at once but keeps it visible for 300 ms more before
	 * hiding it.
	 */
	@Override
	public void hideBg() {
		activity.bgMenu.setClickable(false);
		Handler hander = new Handler();
		hander.postDelayed(new Runnable() {
			@Override
			public void run() {
				activity.bgMenu.setVisibility(View.INVISIBLE);

			}
		}, 300);

	}

	@Override
	public void onClose() {
		activity.arcMenu.hideText();
		activity.bgMenu.setClickable(false);
		activity.bgMenu.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onOpen() {
		activity.bgMenu.setVisibility(View.VISIBLE);

		activity.arcMenu.showText();
		activity.bgMenu.setClickable(true);
	}
}
