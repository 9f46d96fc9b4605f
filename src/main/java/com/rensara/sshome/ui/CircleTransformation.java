package com.rensara.sshome.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops an image to the centred square and cuts it into a circle
 * (round avatars). The source bitmap is recycled.
 */
public class CircleTransformation implements Transformation {

	@Override
	public Bitmap transform(Bitmap source) {
		Bitmap circle = toCircle(source);
		if (circle != source) {
			source.recycle();
		}
		return circle;
	}

	/**
	 * A new bitmap; the source is left as it is.
	 */
	static Bitmap toCircle(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		int x = (source.getWidth() - size) / 2;
		int y = (source.getHeight() - size) / 2;
		Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
		Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		float r = size / 2f;
		canvas.drawCircle(r, r, r, paint);
		if (squared != source) {
			squared.recycle();
		}
		return result;
	}

	@Override
	public String key() {
		return "circle";
	}
}
