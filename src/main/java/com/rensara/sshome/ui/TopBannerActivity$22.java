/*
 * Runnable that shows a text-input dialog in the activity's sixthPopup and routes its result back
 * through a caller-supplied Handler. It inflates edit_layout and shows or hides the title. It
 * stores the rl_edit view on the activity for the OK handler ($22$3) and for $23. A tap on the
 * whole view or on Cancel hides the dialog.
 */
package com.rensara.sshome.ui;

import android.graphics.drawable.PaintDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensara.sshome.R;

class TopBannerActivity$22 implements Runnable {
	TopBannerActivity$22(TopBannerActivity topbanneractivity, String s, int i,
			int j, Handler handler1) {
		activity = topbanneractivity;
		text = s;
		messageWhat = i;
		position = j;
		handler = handler1;
	}

	final TopBannerActivity activity;
	final String text;
	final int messageWhat;
	final int position;
	final Handler handler;

	@Override
	public void run() {
		View view = View.inflate(activity.context, R.layout.edit_layout, null);

		// An empty title hides tv_title; 8 is View.GONE, so the title takes no space.
		if (TextUtils.isEmpty(text)) {
			((TextView) view.findViewById(R.id.tv_title)).setVisibility(8);
		} else {
			((TextView) view.findViewById(R.id.tv_title)).setText(text);
		}
		// The OK handler reads the EditText through this field, so it must point at the current
		// view before any click.
		activity.fourthPopupView = view.findViewById(R.id.rl_edit);
		view.setOnClickListener(new TopBannerActivity$22$1(this));

		view.findViewById(R.id.btn_cancel).setOnClickListener(
				new TopBannerActivity$22$2(this));
		view.findViewById(R.id.btn_ok).setOnClickListener(
				new TopBannerActivity$22$3(this));
		if (activity.sixthPopup == null) {
			activity.sixthPopup = new PopupWindow(activity.context);
			activity.sixthPopup
					.setAnimationStyle(R.style.Transparent_Anim_Floating);
			activity.sixthPopup.setWidth(-1);
			activity.sixthPopup.setHeight(-1);
			activity.sixthPopup
					.setBackgroundDrawable(new PaintDrawable(0x80000000));
			// A PopupWindow must be focusable for its EditText to take keyboard input. These
			// settings are applied only on creation because every run needs them.
			activity.sixthPopup.setFocusable(true);
			activity.sixthPopup.setOutsideTouchable(true);
		}
		activity.sixthPopup.setContentView(view);
		if (!activity.isFinishing()) {
			activity.sixthPopup.showAtLocation(
					activity.findViewById(R.id.content_layout), 16, 0, 0);
			activity.sixthPopup.update();
		}
		return;
	}
}
