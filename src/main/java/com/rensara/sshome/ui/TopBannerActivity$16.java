/*
 * Runnable that shows a one-button info dialog in the activity's thirdPopup. When the title is
 * non-empty, the text reads title, a blank line, then message, with only the title coloured
 * orange. The OK button gets the caller's listener or, when that is null, the default $16$1
 * dismiss listener. The popup is created once and reused, and its focusable and outside-touch
 * settings follow the focusable argument on every run.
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

class TopBannerActivity$16 implements Runnable {
	TopBannerActivity$16(TopBannerActivity topbanneractivity, String s,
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
		// A null or empty message shows nothing and leaves the previous popup state untouched.
		if (!TextUtils.isEmpty(message)) {
			android.view.View.OnClickListener onclicklistener = new TopBannerActivity$16$1(
					this);
			View view = View.inflate(activity.context, R.layout.info_layout,
					null);
			SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder();
			if (!TextUtils.isEmpty(title)) {
				spannablestringbuilder.append(title).append("\n\n")
						.append(message);
				// The span covers indexes 0 to title.length(). For example, title Note and message
				// Saved give Note, two newlines, then Saved, with only the first 4 characters
				// orange. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
				spannablestringbuilder.setSpan(new ForegroundColorSpan(
						activity.getResources().getColor(R.color.orange)), 0,
						title.length(), 33);
			} else {
				spannablestringbuilder.append(message);
			}

			((TextView) view.findViewById(R.id.tv_content))
					.setText(spannablestringbuilder);

			// Stored on the activity because the matching hide runnable ($17) checks this field
			// before dismissing.
			activity.firstPopupView = view.findViewById(R.id.ll_info);
			// When focusable, a tap on the info panel itself also dismisses the dialog.
			if (focusable) {
				activity.firstPopupView.setFocusable(focusable);
				activity.firstPopupView.setFocusableInTouchMode(focusable);
				activity.firstPopupView.setOnClickListener(onclicklistener);
			}

			if (listener == null) {
				view.findViewById(R.id.btn_ok).setOnClickListener(
						onclicklistener);
			} else {
				view.findViewById(R.id.btn_ok).setOnClickListener(listener);
			}

			if (activity.thirdPopup == null) {
				activity.thirdPopup = new PopupWindow(activity.context);
				activity.thirdPopup
						.setAnimationStyle(R.style.Transparent_Anim_Floating);
				activity.thirdPopup.setWidth(-1);
				activity.thirdPopup.setHeight(-1);
				activity.thirdPopup
						.setBackgroundDrawable(new PaintDrawable(0x80000000));
			}
			activity.thirdPopup.setContentView(view);
			activity.thirdPopup.setFocusable(focusable);
			activity.thirdPopup.setOutsideTouchable(focusable);
			if (!activity.isFinishing()) {
				// The dialog is not shown while content_layout is not attached to a window.
				if (activity.findViewById(R.id.content_layout).getWindowToken() != null) {
					activity.thirdPopup.showAtLocation(
							activity.findViewById(R.id.content_layout), 16, 0, 0);
					activity.thirdPopup.update();
				}
			}

		}
		return;
	}
}
