/*
 * Runnable that shows a two-button confirm dialog, built from info_two_btn_layout, in the
 * activity's fifthPopup. The text is composed like the one-button dialog: an orange title, a blank
 * line and the message, or the message alone. Cancel takes the caller's cancel listener or falls
 * back to the default $20$1 hide listener, while OK always takes okListener as given. The popup is
 * created once, reused, and shown over content_layout only while the activity is not finishing and
 * the anchor is attached.
 */
package com.rensara.sshome.ui;

import android.graphics.drawable.PaintDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensara.sshome.R;

class TopBannerActivity$20 implements Runnable {
	TopBannerActivity$20(TopBannerActivity topbanneractivity, String s,
			String s1, boolean flag,
			android.view.View.OnClickListener onclicklistener,
			android.view.View.OnClickListener onclicklistener1) {
		activity = topbanneractivity;
		message = s;
		title = s1;
		focusable = flag;
		cancelListener = onclicklistener;
		okListener = onclicklistener1;
	}

	final TopBannerActivity activity;
	final String message;
	final String title;
	final boolean focusable;
	final android.view.View.OnClickListener cancelListener;
	final android.view.View.OnClickListener okListener;

	@Override
	public void run() {
		// A null or empty message skips the dialog entirely, including all listener wiring.
		if (!TextUtils.isEmpty(message)) {
			android.view.View.OnClickListener onclicklistener = new TopBannerActivity$20$1(
					this);
			View view = View.inflate(activity.context,
					R.layout.info_two_btn_layout, null);

			SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder();
			if (!TextUtils.isEmpty(title)) {
				spannablestringbuilder.append(title).append("\n\n")
						.append(message);
				// Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. The span runs from 0 to title.length(), so
				// a 5-character title colours indexes 0 to 4 and leaves the blank line and message
				// uncoloured.
				spannablestringbuilder.setSpan(new ForegroundColorSpan(
						activity.getResources().getColor(R.color.orange)), 0,
						title.length(), 33);
			} else {
				spannablestringbuilder.append(message);
			}

			((TextView) view.findViewById(R.id.tv_content))
					.setText(spannablestringbuilder);

			// Stored so that $21 can tell the dialog has been built before dismissing it.
			activity.thirdPopupView = view.findViewById(R.id.ll_info);
			// When focusable, tapping the panel runs the default hide listener, just like an unset
			// cancel button.
			if (focusable) {
				activity.thirdPopupView.setFocusable(focusable);
				activity.thirdPopupView.setFocusableInTouchMode(focusable);
				activity.thirdPopupView.setOnClickListener(onclicklistener);
			}

			if (cancelListener == null) {
				view.findViewById(R.id.btn_cancel).setOnClickListener(
						onclicklistener);
			} else {
				view.findViewById(R.id.btn_cancel).setOnClickListener(cancelListener);
			}

			// okListener is set as given with no fallback, so that listener must hide the dialog
			// itself if needed, as $12$1$2 does.
			view.findViewById(R.id.btn_ok).setOnClickListener(
					okListener);

			if (activity.fifthPopup == null) {
				activity.fifthPopup = new PopupWindow(activity.context);
				activity.fifthPopup
						.setAnimationStyle(R.style.Transparent_Anim_Floating);
				activity.fifthPopup.setWidth(-1);
				activity.fifthPopup.setHeight(-1);
				activity.fifthPopup
						.setBackgroundDrawable(new PaintDrawable(0x80000000));
			}
			activity.fifthPopup.setContentView(view);
			// Focus and outside-touch dismissal both follow focusable and are reset on each run
			// because the popup is reused.
			activity.fifthPopup.setFocusable(focusable);
			activity.fifthPopup.setOutsideTouchable(focusable);
			if (!activity.isFinishing()) {
				if (activity.findViewById(R.id.content_layout).getWindowToken() != null) {
					activity.fifthPopup.showAtLocation(
							activity.findViewById(R.id.content_layout), 16, 0, 0);
					activity.fifthPopup.update();
				}
			}

		}
		return;
	}
}
