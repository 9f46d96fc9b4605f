package com.rensara.sshome.ui.widget;

/**
 * Told when a WheelView's current item changes, with the old and the new position.
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
