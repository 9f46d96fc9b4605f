/*
 * Runnable that shows a full-screen progress overlay, inflated from progress_layout, in the
 * activity's secondPopup. It creates that popup once, with a fully transparent background.
 */
package com.rensara.sshome.ui;

import android.graphics.drawable.PaintDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.rensara.sshome.R;

class TopBannerActivity$14 implements Runnable {
	TopBannerActivity$14(TopBannerActivity arg0) {
		activity = arg0;
	}

	final TopBannerActivity activity;

	@Override
	public void run() {
		View view = View.inflate(activity.context, R.layout.progress_layout,
				null);
		if (activity.secondPopup == null) {
			// This popup is built with the application context rather than the activity.
			activity.secondPopup = new PopupWindow(
					activity.context.getApplicationContext());
			activity.secondPopup.setAnimationStyle(R.style.Transparent_Anim);
			activity.secondPopup.setWidth(-1);
			activity.secondPopup.setHeight(-1);
			// PaintDrawable(0) is fully transparent, so the overlay blocks touches without dimming
			// the screen.
			activity.secondPopup.setBackgroundDrawable(new PaintDrawable(0));
			activity.secondPopup.setFocusable(false);
			activity.secondPopup.setOutsideTouchable(false);
		}
		if (!activity.isFinishing()) {
			activity.secondPopup.setContentView(view);
			// Showing is skipped while content_layout has no window token, because a popup needs
			// an attached anchor. The content view is still replaced.
			if (activity.findViewById(R.id.content_layout).getWindowToken() != null) {
				activity.secondPopup.showAtLocation(
						activity.findViewById(R.id.content_layout), 16, 0, 0);
				activity.secondPopup.update();
			}
		}
	}
}
