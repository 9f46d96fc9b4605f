package com.rensara.sshome.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸, activate 时读取
 */
public class Size {

	private static final Size instance = new Size();
	private int widthPixels;
	private int heightPixels;
	private float density;

	private Size() {
	}

	public static Size $() {
		return instance;
	}

	public void activate(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;
		density = dm.density;
		L.i("Size", widthPixels + "x" + heightPixels + " density " + density);
	}
}
