package com.rensara.sshome.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.rensara.sshome.R;
import com.rensara.sshome.model.ActiveTrackItem;
import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that turns a downloaded avatar into a map marker: the round avatar sits
 * in the top square of the marker frame (map_other_1 for a person, regType 5; map_other_2 for a
 * device), and a device marker also carries the icon of its location source (GPS "A", network
 * "G", base station "B", otherwise Wi-Fi) in the bottom right corner.
 */
public class AvatarTransformer implements Transformation {

	private Resources resources;
	private int regType;
	private String gpsFlag;

	public AvatarTransformer(Activity activity, int regType, String gpsFlag) {
		this.resources = activity.getResources();
		this.regType = regType;
		this.gpsFlag = gpsFlag;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		Drawable frame = resources.getDrawable(regType == 5 ? R.drawable.map_other_1 : R.drawable.map_other_2);
		// a frame without an intrinsic size is drawn at the avatar's size
		int width = frame.getIntrinsicWidth() > 0 ? frame.getIntrinsicWidth() : source.getWidth();
		int height = frame.getIntrinsicHeight() > 0 ? frame.getIntrinsicHeight() : width;
		Bitmap marker = Bitmap.createBitmap(width, Math.max(height, width), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(marker);
		frame.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		frame.draw(canvas);

		Bitmap avatar = CircleTransformation.toCircle(source);
		int inset = width / 10;
		canvas.drawBitmap(avatar, null, new Rect(inset, inset, width - inset, width - inset), null);
		avatar.recycle();

		if (regType != 5 && gpsFlag != null) {
			int icon;
			if (ActiveTrackItem.GPS.equals(gpsFlag)) {
				icon = R.drawable.location_img_gps;
			} else if (ActiveTrackItem.BTS.equals(gpsFlag)) {
				icon = R.drawable.location_img_net;
			} else if (ActiveTrackItem.BT.equals(gpsFlag)) {
				icon = R.drawable.location_img_bts;
			} else {
				icon = R.drawable.location_img_wifi;
			}
			Drawable badge = resources.getDrawable(icon);
			int size = width / 3;
			badge.setBounds(width - size, width - size, width, width);
			badge.draw(canvas);
		}
		source.recycle();
		return marker;
	}

	@Override
	public String key() {
		return "avatar" + regType + gpsFlag;
	}
}
