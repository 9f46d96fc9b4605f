/*
 * A full-screen popup with an optional title and a single phone-type text field that shows itself
 * as soon as it is constructed. Subclasses receive the entered text through onConfirmInput when
 * the save control is tapped. The constructor inflates the layout, wires the save click, sets
 * size, backdrop and focus, shows the window over parent, and then posts a request to raise the
 * soft keyboard.
 */
package com.rensara.sshome.ui;

import android.graphics.drawable.PaintDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensara.sshome.R;
import com.rensara.sshome.utils.Utils;

public abstract class SingleInputPopupWindow extends PopupWindow{

	public SingleInputPopupWindow(final TopBannerActivity activity, String title, View parent) {

		 View contentView = View.inflate(activity, R.layout.single_input_ppw, null);
		 final EditText inputText = (EditText) contentView.findViewById(R.id.input_name);
		 inputText.setInputType(InputType.TYPE_CLASS_PHONE);
		 if(TextUtils.isEmpty(title)){
			 ((TextView)contentView.findViewById(R.id.tv_title)).setVisibility(View.GONE);
		 }else{
			 ((TextView)contentView.findViewById(R.id.tv_title)).setText(title);
		 }
		 contentView.findViewById(R.id.save_action).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Empty input is ignored, so onConfirmInput only receives non-empty text; the
					// popup is not dismissed here, so the subclass decides when to close it.
					if (!TextUtils.isEmpty(inputText.getText().toString())) {
					  onConfirmInput(inputText.getText().toString());
					}
				}
			});
		 
		 setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		 setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		 // Semi-transparent black backdrop
		 setBackgroundDrawable(new PaintDrawable(Integer.MIN_VALUE));
		 // Focusable lets the EditText take key input inside the popup, and outside-touchable lets
		 // taps on the backdrop dismiss it.
		 setFocusable(true);
		 setOutsideTouchable(true);
		 setContentView(contentView);
		 showAtLocation(parent, Gravity.CENTER_VERTICAL, 0, 0);
		 update();
		 
		 // Posting runs the keyboard request on a later pass of the UI thread's message queue,
		 // after showAtLocation has put the window on screen.
		 inputText.post(new Runnable() {
				@Override
				public void run() {
					Utils.showInput(inputText, activity);
				}
		});
		
	
		
		
	}
    public abstract void onConfirmInput(String input);
	
	

}
