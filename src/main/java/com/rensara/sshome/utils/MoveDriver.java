package com.rensara.sshome.utils;

import android.os.Handler;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * 把标记从原位置平滑移到新位置: 通过地图的 Handler 在一秒内分帧移动
 */
public class MoveDriver {

	private static final int FRAMES = 20;
	private static final long FRAME_MS = 50;
	private final Handler handler;

	private MoveDriver(Handler handler) {
		this.handler = handler;
	}

	public static MoveDriver drive(Handler handler) {
		return new MoveDriver(handler);
	}

	private interface Frame {
		void at(double lat, double lng);
	}

	private void run(final double fromLat, final double fromLng, final double toLat,
			final double toLng, final Frame frame) {
		for (int i = 1; i <= FRAMES; i++) {
			final double t = (double) i / FRAMES;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					frame.at(fromLat + (toLat - fromLat) * t, fromLng + (toLng - fromLng) * t);
				}
			}, i * FRAME_MS);
		}
	}

	public void move(final Marker marker, LatLng from, LatLng to) {
		if (from == null) {
			marker.setPosition(to);
			return;
		}
		run(from.latitude, from.longitude, to.latitude, to.longitude, new Frame() {
			@Override
			public void at(double lat, double lng) {
				marker.setPosition(new LatLng(lat, lng));
			}
		});
	}

	public void move(final com.google.android.gms.maps.model.Marker marker,
			com.google.android.gms.maps.model.LatLng from,
			com.google.android.gms.maps.model.LatLng to) {
		if (from == null) {
			marker.setPosition(to);
			return;
		}
		run(from.latitude, from.longitude, to.latitude, to.longitude, new Frame() {
			@Override
			public void at(double lat, double lng) {
				marker.setPosition(new com.google.android.gms.maps.model.LatLng(lat, lng));
			}
		});
	}
}
