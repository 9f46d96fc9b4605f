/*
 * Keeps the message button's unread animation looping. Each time the animation ends, it restarts
 * on messageButton while MainActivity still reports unread state; a false state at an end stops
 * the loop.
 */
package com.rensara.sshome;

import android.view.animation.Animation;

final class UnreadAnimationListener implements Animation.AnimationListener {
	final MainActivity activity;
	final Animation animation;

	UnreadAnimationListener(MainActivity act, Animation ani) {
		activity = act;
		animation = ani;
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		if (MainActivity.getUnreadState())
			activity.messageButton.startAnimation(animation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
