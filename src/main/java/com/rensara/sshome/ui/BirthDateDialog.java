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

import java.util.Calendar;

/**
 * Dialog with wheels for year, month, day, hour and minute. OK reports the chosen values as
 * zero-padded strings ("2015", "03", "09", "07", "05"); Cancel only dismisses. Type 0 shows the date
 * wheels, 2 the time wheels, anything else all five. A year of 0 starts at the current year.
 */
public class BirthDateDialog extends Dialog implements View.OnClickListener {

	/**
	 * On date or time chosen
	 */
	public interface PriorityListener {
		public void refreshPriorityUI(String year, String month, String day, String hour, String minute);
	}

	private static final int FIRST_YEAR = 1900;

	private PriorityListener listener;
	private int year, month, day, hour, minute;
	private int width, height;
	private String title;
	private int type;

	private WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;

	public BirthDateDialog(Context context, PriorityListener listener, int year, int month, int day,
			int hour, int minute, int second, int width, int height, String title, int type) {
		super(context, R.style.Transparent);
		this.listener = listener;
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
		this.width = width;
		this.height = height;
		this.title = title;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_select_wheel);

		((Button) findViewById(R.id.id_button_ok)).setOnClickListener(this);
		((Button) findViewById(R.id.id_button_cancel)).setOnClickListener(this);
		TextView titleView = (TextView) findViewById(R.id.id_title);
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView.setVisibility(View.GONE);
		}
		// same size rule as TextWheelView: a third of the height plus 10
		findViewById(R.id.wheel_container).setLayoutParams(
				new LinearLayout.LayoutParams(width, height / 3 + 10));

		Calendar now = Calendar.getInstance();
		int thisYear = now.get(Calendar.YEAR);
		if (year < FIRST_YEAR) {
			year = thisYear;
		}
		yearWheel = initWheel(R.id.wheel_year, numbers(FIRST_YEAR, Math.max(thisYear, year) + 10), year - FIRST_YEAR, type != 2);
		monthWheel = initWheel(R.id.wheel_month, numbers(1, 12), Math.max(month, 1) - 1, type != 2);
		dayWheel = initWheel(R.id.wheel_day, numbers(1, daysOf(year, Math.max(month, 1))), Math.max(day, 1) - 1, type != 2);
		hourWheel = initWheel(R.id.wheel_hour, numbers(0, 23), hour, type != 0);
		minuteWheel = initWheel(R.id.wheel_minute, numbers(0, 59), minute, type != 0);

		// the day wheel follows the length of the chosen month
		OnWheelChangedListener monthChanged = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int current = dayWheel.getCurrentItem();
				dayWheel.setAdapter(new TextWheelAdapter(numbers(1, daysOf(
						FIRST_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem() + 1))));
				dayWheel.setCurrentItem(current);
			}
		};
		yearWheel.addChangingListener(monthChanged);
		monthWheel.addChangingListener(monthChanged);
	}

	private WheelView initWheel(int id, String[] items, int current, boolean shown) {
		WheelView wheel = (WheelView) findViewById(id);
		wheel.setCyclic(false);
		wheel.setAdapter(new TextWheelAdapter(items));
		wheel.setCurrentItem(current);
		wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
		return wheel;
	}

	private static int daysOf(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * "from" to "to" inclusive, two digits at least.
	 */
	private static String[] numbers(int from, int to) {
		String[] items = new String[to - from + 1];
		for (int i = 0; i < items.length; i++) {
			items[i] = String.format("%02d", from + i);
		}
		return items;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.id_button_ok:
				listener.refreshPriorityUI(yearWheel.getAdapter().getValues(),
						monthWheel.getAdapter().getValues(), dayWheel.getAdapter().getValues(),
						hourWheel.getAdapter().getValues(), minuteWheel.getAdapter().getValues());
				dismiss();
				break;
			case R.id.id_button_cancel:
				dismiss();
				break;
		}
	}
}
