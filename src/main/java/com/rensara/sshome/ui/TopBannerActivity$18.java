/*
 * Runnable that shows a one-button dialog from left_info_layout in the activity's fourthPopup.
 * Here title and message go into separate text views rather than one styled string. The OK button
 * uses the caller's listener, or the default $18$1 dismiss listener when none is given. The popup
 * is created once and reused, and its focusability follows the focusable argument.
 */
package com.rensara.sshome.ui;

import android.graphics.drawable.PaintDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensara.sshome.R;

class TopBannerActivity$18 implements Runnable {
	TopBannerActivity$18(TopBannerActivity topbanneractivity, String s,
			String s1, boolean flag, android.view.View.OnClickListener onclicklistener) {
		activity = topbanneractivity;
		message = s;
		title = s1;
		focusable = flag;
		listener = onclicklistener;
	}

	final TopBannerActivity activity;
	final String message;
	final String title;
	final boolean focusable;
	final android.view.View.OnClickListener listener;

	@Override
	public void run() {
		// A null or empty message means nothing is shown.
		if (!TextUtils.isEmpty(message)) {
			android.view.View.OnClickListener onclicklistener = new TopBannerActivity$18$1(
					this);
			View view = View.inflate(activity.context,
					R.layout.left_info_layout, null);

			((TextView) view.findViewById(R.id.tv_title)).setText(title);
			((TextView) view.findViewById(R.id.tv_content)).setText(message);

			// Recorded so that $19 only dismisses after this dialog has been built.
			activity.secondPopupView = view.findViewById(R.id.ll_info);
			// With focusable set, a tap on the panel also dismisses the dialog.
			if (focusable) {
				activity.secondPopupView.setFocusable(focusable);
				activity.secondPopupView.setFocusableInTouchMode(focusable);
				activity.secondPopupView.setOnClickListener(onclicklistener);
			}

			if (listener == null) {
				view.findViewById(R.id.btn_ok).setOnClickListener(
						onclicklistener);
			} else {
				view.findViewById(R.id.btn_ok).setOnClickListener(listener);
			}

			if (activity.fourthPopup == null) {
				activity.fourthPopup = new PopupWindow(activity.context);
				activity.fourthPopup
						.setAnimationStyle(R.style.Transparent_Anim_Floating);
				activity.fourthPopup.setWidth(-1);
				activity.fourthPopup.setHeight(-1);
				activity.fourthPopup
						.setBackgroundDrawable(new PaintDrawable(0x80000000));
			}
			activity.fourthPopup.setContentView(view);
			activity.fourthPopup.setFocusable(focusable);
			// Outside touches dismiss the popup only when focusable is true, and this is reapplied
			// on each run because the popup is reused.
			activity.fourthPopup.setOutsideTouchable(focusable);
			if (!activity.isFinishing()) {
				activity.fourthPopup.showAtLocation(
						activity.findViewById(R.id.content_layout), 16, 0, 0);
				activity.fourthPopup.update();
			}

		}
		return;
	}
}
