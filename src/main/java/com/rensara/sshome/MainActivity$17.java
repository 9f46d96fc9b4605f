/*
 * Receives navigation callbacks from the AMap navigation SDK for MainActivity. Only the two
 * route-calculation outcomes do real work: both close the progress popup, a failure shows a
 * no-route toast and a success launches SimpleNaviActivity. Every other callback only calls L.i
 * with a tag naming its event.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.os.Bundle;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.rensara.sshome.utils.L;

class NaviListener implements AMapNaviListener {
	final MainActivity activity;

	NaviListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onArriveDestination() {
		L.i("navigate==onArriveDestination");

	}

	@Override
	public void onArrivedWayPoint(int arg0) {
		L.i("navigate==onArrivedWayPoint");
	}

	@Override
	public void onCalculateRouteFailure(int arg0) {
		L.i("navigate==onCalculateRouteFailure");
        activity.hideProgressPopup();
		SafeCloudApp.toast(R.string.no_find_route);
	}

	@Override
	public void onCalculateRouteSuccess() {
		L.i("navigate==onCalculateRouteSuccess");
        activity.hideProgressPopup();
		// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing SimpleNaviActivity forward instead of
		// stacking a second instance.
		Intent vIntent = new Intent(activity, SimpleNaviActivity.class);
		vIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle vB = new Bundle();
		// The extras carry activityindex 2, and because vIsEmulator is fixed at false, isemulator
		// is always passed as false from here.
		vB.putInt("activityindex", 2);
		boolean vIsEmulator = false;
		vB.putBoolean("isemulator", vIsEmulator);
		vIntent.putExtras(vB);
		activity.startActivity(vIntent);
	}

	@Override
	public void onEndEmulatorNavi() {
		L.i("navigate==onEndEmulatorNavi");

	}

	@Override
	public void onGetNavigationText(int arg0, String arg1) {
		L.i("navigate==onGetNavigationText");
	}

	@Override
	public void onGpsOpenStatus(boolean arg0) {
		L.i("navigate==onGpsOpenStatus");
	}

	@Override
	public void onInitNaviFailure() {
		L.i("navigate==onInitNaviFailure");
	}

	@Override
	public void onInitNaviSuccess() {
		L.i("navigate==onInitNaviSuccess");
	}

	@Override
	public void onLocationChange(AMapNaviLocation arg0) {
		L.i("navigate==onLocationChange");
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo arg0) {
		L.i("navigate==onNaviInfoUpdate");
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo arg0) {
		L.i("navigate==onNaviInfoUpdated");
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
		L.i("navigate==onReCalculateRouteForTrafficJam");
	}

	@Override
	public void onReCalculateRouteForYaw() {
		L.i("navigate==onReCalculateRouteForYaw");
	}

	@Override
	public void onStartNavi(int arg0) {
		L.i("navigate==onStartNavi");
	}

	@Override
	public void onTrafficStatusUpdate() {
		L.i("navigate==onTrafficStatusUpdate");
	}
}
