/*
 * A themed dialog that shows a non-cyclic wheel of strings and reports the chosen entry to a
 * PriorityListener. The constructors only store the items, listener, size, optional title and
 * starting index. onCreate then finds and wires the views, sizes the wheel container from the
 * given width and height, installs a TextWheelAdapter and scrolls to currentIndex. Confirming
 * passes the adapter's index and value to the listener and closes the dialog; cancelling just
 * closes it.
 */
package com.rensara.sshome.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensara.sshome.R;
import com.rensara.sshome.ui.widget.OnWheelChangedListener;
import com.rensara.sshome.ui.widget.TextWheelAdapter;
import com.rensara.sshome.ui.widget.WheelView;

public class TextWheelView extends Dialog implements android.view.View.OnClickListener {
	/**
	 * On priority changed listener
	 */
	public interface PriorityListener {
		/**
		 * On after changed
		 */
		public void refreshPriorityUI(int number, String message);
	}

	/** Default theme */
	private static int defaultTheme = R.style.Transparent;

	/**
	 * Must be non-null before the OK button is pressed, because onClick calls it without a check.
	 */
	private PriorityListener listener;

	/** Items */
	private String items[];

	boolean ignoreChange = false;

	/** View */
	private Button confirmButton = null;
	private Button cancelButton = null;
	private TextView titleView = null;
	private LinearLayout wheelContainer;

	TextWheelAdapter adapter = null;
	WheelView wheelView = null;
	int width, height;
	int currentIndex;
	String title;

	/**
	 * x and y become the container's width and height. With this constructor the title stays null,
	 * so onCreate hides the title view, and currentIndex stays 0.
	 */
	public TextWheelView(Context context, String[] items, PriorityListener listener, int x, int y) {
		super(context, defaultTheme);
		this.items = items;
		this.listener = listener;
		width = x;
		height = y;

	}

	public TextWheelView(Context context, String[] items, PriorityListener listener, int x,
			int y, String title, int currentIndex) {
		this(context, items, listener, x, y);
		this.title = title;
		this.currentIndex = currentIndex;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.id_button_ok:
				// The index and text reported are read from the adapter, not from wheelView.
				listener.refreshPriorityUI(adapter.getIndex(), adapter.getValues());
				dismiss();
				break;

			case R.id.id_button_cancel:
				dismiss();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wheel_select_priority);

		// Creation buttons and title
		confirmButton = (Button) findViewById(R.id.id_button_ok);
		confirmButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.id_button_cancel);
		cancelButton.setOnClickListener(this);

		wheelContainer = (LinearLayout) findViewById(R.id.wheel_container);
		titleView = (TextView)findViewById(R.id.id_title);
		if(!TextUtils.isEmpty(title)){
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		}else{
			titleView.setVisibility(View.GONE);
		}

		// The container gets the full given width and a third of the given height plus 10 pixels;
		// for y = 900 that is 310.
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, height / 3 + 10);
		wheelContainer.setLayoutParams(linearParams);

		wheelView = (WheelView) findViewById(R.id.idWheel);
		wheelView.setCyclic(false);

		adapter = new TextWheelAdapter(items);

		// Creation listener
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!ignoreChange) {
					wheelView.setAdapter(adapter);
					wheelView.setCurrentItem(0);
				}
			}
		};

		wheelView.setAdapter(adapter);
		// The starting index is applied after setAdapter so that it refers to the items just
		// installed.
		wheelView.setCurrentItem(currentIndex);
	}
}
