/*
 * Feeds a drawer list from a list of maps, where each row needs a String under "title" and an
 * Integer drawable id under "img". getView inflates drawer_list_item only when no recycled row is
 * offered, and keeps that row's two child views in a holder stored as the row's tag.
 * setContentView then writes the map at that position into those views. A null list shows no rows.
 */
package com.rensara.sshome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensara.sshome.R;

import java.util.List;
import java.util.Map;

public class DrawerListViewAdapter extends ImageLoaderBaseAdapter{
	
	private Context mContext;
	private List<Map<String, Object>> mInformationList;
	private LayoutInflater mLayoutInflater;
	
	public DrawerListViewAdapter(Context context, List<Map<String, Object>> informationList){
		mContext = context;
		mInformationList = informationList;
		// For a new object the field is still null here, so the inflater is always fetched from
		// the context.
		if (mLayoutInflater == null)
			mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mInformationList != null ? mInformationList.size() : 0;
	}


	@Override
	public Object getItem(int position) {
		return mInformationList != null ? mInformationList.get(position) : null;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DrawerListViewHolder viewHolder = null;
		if(convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.drawer_list_item, null);
			viewHolder = getListViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries the holder set when it was first inflated, so no
			// findViewById lookups are repeated.
			viewHolder = (DrawerListViewHolder) convertView.getTag();
		}
		setContentView(viewHolder, position);
		return convertView;
	}

	private void setContentView(DrawerListViewHolder viewHolder,int position) {
		
		if(mInformationList != null && mInformationList.size() > 0)
		{
			Map<String, Object> information = mInformationList.get(position);
			viewHolder.mTextMenuTitle.setText((String)information.get("title"));
			// The "img" value must be an Integer; a missing key unboxes null and throws.
			viewHolder.mImgMenuDraw.setImageResource((Integer) information.get("img"));
			// Both branches set a color because a recycled row keeps the color of its last
			// position; for example, a row reused from position 2 would stay grey at position 3
			// without the else.
			if(position == 2 || position == 5)
				viewHolder.mTextMenuTitle.setTextColor(mContext.getResources().getColor(R.color.text_grey));
			else
				viewHolder.mTextMenuTitle.setTextColor(mContext.getResources().getColor(R.color.text_white));
			
		}
	}
	
	private DrawerListViewHolder getListViewHolder(View convertView) {
		DrawerListViewHolder holder = new DrawerListViewHolder();
		holder.mTextMenuTitle = (TextView) convertView.findViewById(R.id.txt_menu_title);  
		holder.mImgMenuDraw = (ImageView) convertView.findViewById(R.id.img_menu_drawable); 
		return holder;
	}
	
	public class DrawerListViewHolder {
		public TextView mTextMenuTitle;
		public ImageView mImgMenuDraw;
	}
}
