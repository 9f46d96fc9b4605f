/*
 * Runnable that builds and shows the full-screen guide overlay for a given image resource. It
 * inflates guide_layout, sets the image and its tap listener ($12$1), and creates the shared
 * firstPopup once with a dimmed background. It then swaps in the new content and shows the popup
 * over content_layout unless the activity is finishing.
 */
package com.rensara.sshome.ui;

import android.graphics.drawable.PaintDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.rensara.sshome.R;

class TopBannerActivity$12 implements Runnable {
	TopBannerActivity$12(TopBannerActivity $this, int resId) {
		activity = $this;
		imageResId = resId;
	}

	final TopBannerActivity activity;
	final int imageResId;

	@Override
	public void run() {
		View view = View.inflate(activity.context, R.layout.guide_layout, null);
		((ImageView) view.findViewById(R.id.img)).setImageResource(imageResId);
		((ImageView) view.findViewById(R.id.img))
				.setOnClickListener(new TopBannerActivity$12$1(this));


		// The popup is created lazily and reused, so only its content view changes on later runs.
		if (activity.firstPopup == null) {
			activity.firstPopup = new PopupWindow(activity.context);
			activity.firstPopup.setAnimationStyle(R.style.Transparent_Anim);
			// -1 is MATCH_PARENT in both dimensions, so the overlay covers the whole window.
			activity.firstPopup.setWidth(-1);
			activity.firstPopup.setHeight(-1);
			// 0x80000000 is black with alpha 0x80, which is about half opacity.
			activity.firstPopup
					.setBackgroundDrawable(new PaintDrawable(0x80000000));
			activity.firstPopup.setFocusable(false);
			activity.firstPopup.setOutsideTouchable(false);
		}

		activity.firstPopup.setContentView(view);
		if (!activity.isFinishing()) {
			// Gravity 16 is CENTER_VERTICAL, and both offsets are zero.
			activity.firstPopup.showAtLocation(
					activity.findViewById(R.id.content_layout), 16, 0, 0);
			activity.firstPopup.update();

		}
		return;
	}
}
