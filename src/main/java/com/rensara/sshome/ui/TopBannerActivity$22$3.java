/*
 * OK button handler for the edit dialog: it sends the typed text and the caller's position to the
 * caller's Handler, then hides the dialog.
 */
package com.rensara.sshome.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.rensara.sshome.R;

class TopBannerActivity$22$3 implements android.view.View.OnClickListener {
	TopBannerActivity$22$3(TopBannerActivity$22 arg0) {
		parent = arg0;
	}

	final TopBannerActivity$22 parent;

	@Override
	public void onClick(View view) {
		// The Message has what set to messageWhat and carries a Bundle with keys edittext (the
		// EditText contents) and position. This lets the receiver tell which request and which
		// item it answers.
		android.os.Message message = new android.os.Message();
		message.what = parent.messageWhat;
		Bundle bundle = new Bundle();
		bundle.putString("edittext",
				((EditText) parent.activity.fourthPopupView
						.findViewById(R.id.et_edittext)).getText().toString());
		bundle.putInt("position", parent.position);
		message.setData(bundle);
		parent.handler.sendMessage(message);
		parent.activity.hideEditPopup();
	}
}
