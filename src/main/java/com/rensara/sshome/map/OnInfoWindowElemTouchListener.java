package com.rensara.sshome.map;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

/**
 * Touch listener for a view inside a Google map info window (see MapWrapperLayout): a press that
 * is released on the view calls onClickConfirmed with the marker whose window is open. While
 * pressed the view shows the pressed background (when given; null keeps the background) and the
 * window is drawn again.
 */
public abstract class OnInfoWindowElemTouchListener implements View.OnTouchListener {

	/** The marker of the info window last built; set by MapWrapperLayout. */
	static Marker marker;

	private final View view;
	private final Drawable bgDrawableNormal;
	private final Drawable bgDrawablePressed;
	private final Handler handler = new Handler();
	private boolean pressed;

	public OnInfoWindowElemTouchListener(View view, Drawable bgDrawableNormal, Drawable bgDrawablePressed) {
		this.view = view;
		this.bgDrawableNormal = bgDrawableNormal;
		this.bgDrawablePressed = bgDrawablePressed;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean inside = event.getX() >= 0 && event.getX() <= view.getWidth()
				&& event.getY() >= 0 && event.getY() <= view.getHeight();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (inside) {
					setPressed(true);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (pressed) {
					setPressed(false);
					final Marker clicked = marker;
					// after the window shows the released state
					handler.post(new Runnable() {
						@Override
						public void run() {
							onClickConfirmed(view, clicked);
						}
					});
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!inside) {
					setPressed(false);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				setPressed(false);
				break;
		}
		return pressed || inside;
	}

	private void setPressed(boolean pressed) {
		if (this.pressed == pressed) {
			return;
		}
		this.pressed = pressed;
		Drawable background = pressed ? bgDrawablePressed : bgDrawableNormal;
		if (background != null) {
			view.setBackgroundDrawable(background);
			if (marker != null && marker.isInfoWindowShown()) {
				marker.showInfoWindow();
			}
		}
	}

	protected abstract void onClickConfirmed(View v, Marker marker);
}
