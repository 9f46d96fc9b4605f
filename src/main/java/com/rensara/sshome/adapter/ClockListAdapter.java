/*
 * Turns a list of AlarmTime entries into rows of the item_clock layout, each showing the time, an
 * optional remark, the weekday text and an on/off toggle. getView inflates a new row on every call
 * and hands it to bindView, which fills the views and attaches a toggle listener. The adapter
 * never changes an alarm itself. Each toggle flip is posted to the Handler given to the
 * constructor as a Message whose what is 1 for on or 2 for off, and whose obj is the row's
 * AlarmTime. The list is stored as given, so changes the caller makes to it show up once the list
 * view is refreshed.
 */
package com.rensara.sshome.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rensara.sshome.R;
import com.rensara.sshome.model.AlarmTime;
import com.rensara.sshome.utils.Utils;

import java.util.List;

public class ClockListAdapter extends BaseAdapter {
	private List<AlarmTime> alarmTimes;
	private Context context;
	private LayoutInflater inflater;
	Handler handler;

	public ClockListAdapter(Context cxt, List<AlarmTime> tps, Handler handler) {
		context = cxt;
		this.handler = handler;
		alarmTimes = tps;
		if (inflater == null) {
			inflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	private void bindView(ClockListAdapter.ContactListViewHolder holder, int position) {
		// With a null or empty list getCount returns 0, so this guard only matters if bindView is
		// reached anyway; the row then keeps its inflated defaults.
		if (alarmTimes != null && alarmTimes.size() > 0) {
			final AlarmTime alarmTime = alarmTimes.get(position);
			holder.timeText.setText(alarmTime.getCTime());

			if (!TextUtils.isEmpty(alarmTime.getCRemark())) {
				holder.nameText.setVisibility(View.VISIBLE);
				holder.nameText.setText(alarmTime.getCRemark());
			} else {
				holder.nameText.setVisibility(View.GONE);
			}

			holder.freqText.setText(Utils.getWeekdaysFromNum(context, alarmTime.getCWeek()));
			// Only an iState of exactly 1 shows the toggle as on; 0 or any other value shows it
			// off. The state is set before the listener is attached, and a freshly inflated row
			// has no earlier listener, so filling the row posts no message.
			holder.clockToggle.setChecked(alarmTime.getIState() == 1 ? true : false);
			holder.clockToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					Message msg = new Message();
					// Switching on sends what 1 and switching off sends what 2, so the receiving
					// Handler must tell the two cases apart by these values.
					msg.what = isChecked ? 1 : 2;
					msg.obj = alarmTime;
					handler.sendMessage(msg);
				}
			});
		}
	}

	@Override
	public int getCount() {
		return alarmTimes != null ? alarmTimes.size() : 0;
	}

	@Override
	public Object getItem(int pos) {
		return (alarmTimes != null ? (alarmTimes.get(pos)) : null);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		View v;
		ClockListAdapter.ContactListViewHolder holder;
		// The recycled view argument is ignored, so every call inflates and injects a fresh row.
		// Reusing it would leave the previous row's listener attached, and the setChecked call in
		// bindView would then post a message for the wrong alarm.
		v = inflater.inflate(R.layout.item_clock, null);
		holder = new ClockListAdapter.ContactListViewHolder(v);
		v.setTag(holder);

		bindView(holder, position);
		return v;
	}

	/**
	 * ButterKnife fills these fields by the listed ids when the constructor runs, which is why
	 * they are not private.
	 */
	public static class ContactListViewHolder {

		@InjectView(R.id.tvTime)
		TextView timeText;
		@InjectView(R.id.tvName)
		TextView nameText;
		@InjectView(R.id.tvFreq)
		TextView freqText;
		@InjectView(R.id.tbClock)
		ToggleButton clockToggle;

		public ContactListViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

	}
}
