// Stand-in for the CircularAvatar library (cn.kongnannan.circularavatar): joins the members' avatars into one
// round group avatar.
package cn.kongnannan.circularavatar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class JoinBitmaps {

	/** At most this many avatars are joined, in a 3 x 3 grid. */
	private static final int MAX = 9;

	/**
	 * Draws the bitmaps (nulls skipped) as centre-cropped tiles of a grid with as many columns as
	 * rows (or one more column), the last row centred, clipped to the circle inscribed in width x height.
	 */
	public static Bitmap createBitmap(int width, int height, List<Bitmap> bitmaps) {
		width = Math.max(width, 1);
		height = Math.max(height, 1);
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		List<Bitmap> tiles = new ArrayList<Bitmap>();
		for (Bitmap bitmap : bitmaps) {
			if (bitmap != null && tiles.size() < MAX) {
				tiles.add(bitmap);
			}
		}
		int n = tiles.size();
		if (n == 0) {
			return result;
		}
		Canvas canvas = new Canvas(result);
		Path circle = new Path();
		circle.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
		canvas.clipPath(circle);
		int cols = (int) Math.ceil(Math.sqrt(n));
		int rows = (n + cols - 1) / cols;
		float cellW = width / (float) cols;
		float cellH = height / (float) rows;
		float top = 0;
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
		for (int r = 0, i = 0; r < rows; r++, top += cellH) {
			int inRow = Math.min(cols, n - i);
			float left = (width - inRow * cellW) / 2;
			for (int c = 0; c < inRow; c++, i++, left += cellW) {
				Rect dst = new Rect(Math.round(left), Math.round(top), Math.round(left + cellW), Math.round(top + cellH));
				canvas.drawBitmap(tiles.get(i), centreCrop(tiles.get(i), cellW / cellH), dst, paint);
			}
		}
		return result;
	}

	/** The middle part of the bitmap that has the given width / height ratio. */
	private static Rect centreCrop(Bitmap bitmap, float ratio) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		if (w > h * ratio) {
			int cw = Math.max(1, Math.round(h * ratio));
			return new Rect((w - cw) / 2, 0, (w + cw) / 2, h);
		}
		int ch = Math.max(1, Math.round(w / ratio));
		return new Rect(0, (h - ch) / 2, w, (h + ch) / 2);
	}
}
