/*
 * Feeds a list of FunctionButton entries to an Android adapter view as item_function_list rows.
 * getView inflates a row only when no recycled row is offered, and keeps its view holder in the
 * tag. bindView sets the title from the entry's text resource. It either hides the icon or shows
 * it with the entry's image, following the flag given to the three-argument constructor.
 */
package com.rensara.sshome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensara.sshome.DeviceDetailActivity;
import com.rensara.sshome.R;
import com.rensara.sshome.model.FunctionButton;

import java.util.List;

import butterknife.ButterKnife;

public class FuncListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	private List items;
	private boolean hideIcon;

	public FuncListAdapter(Context c, List list) {
		this.context = c;
		this.items = list;
		if (inflater == null) {
			inflater = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}
	
	public FuncListAdapter(Context context, List items, boolean hideIcon) {
		this(context, items);
		this.hideIcon = hideIcon;
	}

	private void bindView(final FuncButtonViewHolder holder, final int paramInt) {

		if (this.items != null && this.items.size() > 0) {
			FunctionButton item = (FunctionButton) this.items.get(paramInt);
			// Visibility is set in both branches, so a recycled row never keeps the icon state
			// from an earlier bind.
			if (hideIcon) {
				holder.icon.setVisibility(View.GONE);
			} else {
				holder.icon.setVisibility(View.VISIBLE);
				holder.icon.setImageResource(item.getResId());
			}
			
			holder.title.setText(item.getTextId());
		}
	}

	@Override
	public int getCount() {
		// Locks on the DeviceDetailActivity class object only to read the size; a null list counts
		// as zero rows.
		synchronized (DeviceDetailActivity.class) {
			return items != null ? items.size() : 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return items != null ? (FunctionButton) items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FuncButtonViewHolder holder;
		if (convertView == null) {
			// A null parent means the row is inflated without layout params from the adapter view.
			convertView = inflater.inflate(R.layout.item_function_list, null);
			holder = new FuncButtonViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (FuncButtonViewHolder) convertView.getTag();
		}
		bindView(holder, position);
		return convertView;
	}

	class FuncButtonViewHolder {

		ImageView icon;
		TextView title;

		public FuncButtonViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
