package com.rensara.sshome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.rensara.sshome.R;

import java.util.List;

/**
 * Photo grid to pick a picture from: "file://" paths are shown as square thumbnails (a column
 * wide when the grid is given, else 100dp), and the entry "camera" as the camera tile.
 */
public class ShowImageAdapter extends BaseAdapter {

	private List<String> paths;
	private Context context;
	private GridView gridView;
	private LayoutInflater inflater;

	public ShowImageAdapter(Context context, List<String> paths) {
		this(context, paths, null);
	}

	public ShowImageAdapter(Context context, List<String> paths, GridView gridView) {
		this.context = context;
		this.paths = paths;
		this.gridView = gridView;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return paths != null ? paths.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_show_image, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.img_show);
		String path = paths.get(position);
		if ("camera".equals(path)) {
			Picasso.with(context).cancelRequest(image);
			image.setImageResource(android.R.drawable.ic_menu_camera);
			return convertView;
		}
		int size = gridView != null && gridView.getColumnWidth() > 0 ? gridView.getColumnWidth()
				: (int) (100 * context.getResources().getDisplayMetrics().density);
		Picasso.with(context).load(path).resize(size, size).centerCrop().into(image);
		return convertView;
	}
}
