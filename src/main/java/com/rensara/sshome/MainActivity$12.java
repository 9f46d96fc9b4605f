/*
 * Handles the server reply to saving a group's target location. The constructor captures the
 * target name, coordinates, address and a marker position; on state 0 or 2 these are written into
 * MainActivity's static currentGroup, the visible target marker and the matching entry of the
 * cached group list, which is then stored back. State 1 shows the server's message, and any other
 * state or a null reply shows a generic failure popup.
 */
package com.rensara.sshome;

import com.amap.api.maps.model.LatLng;
import com.android.volley.Response;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.GroupListItem;

import java.util.ArrayList;
import java.util.List;

class TargetSaveListener implements Response.Listener<APIResult> {
	final MainActivity activity;
	final String targetName;
	final LatLng targetLatLng;
	final String targetAddress;
	final LatLng markerLatLng;

	/**
	 * targetLatLng is stored on the group while latLng only moves the marker, so the two positions
	 * may differ.
	 */
	TargetSaveListener(MainActivity mainActivity,
			String query, LatLng center, String address, LatLng latLng) {
		this.activity = mainActivity;
		targetName = query;
		targetLatLng = center;
		targetAddress = address;
		markerLatLng = latLng;
	}

	@Override
	public void onResponse(APIResult response) {
		activity.hideProgressPopup();
		if (response == null) {
			activity.showInfoPopup(activity.getString(R.string.txt_server_failgo2),
					null);
			return;
		}

		if (response.state == 0 || response.state == 2) {
			SafeCloudApp.toast(response.message);

			//update group
			MainActivity.currentGroup.setTargetName(targetName);
			MainActivity.currentGroup.setILat(targetLatLng.latitude);
			MainActivity.currentGroup.setILon(targetLatLng.longitude);
			MainActivity.currentGroup.setCTargetAddress(targetAddress);

            // A hidden or absent marker is left untouched; an open info window is closed before
            // its position, title and snippet change.
            if (MainActivity.targetMarker != null && MainActivity.targetMarker.isVisible()) {
                if(MainActivity.targetMarker.isInfoWindowShown())
                    MainActivity.targetMarker.hideInfoWindow();

                MainActivity.targetMarker.setPosition(markerLatLng);
                MainActivity.targetMarker.setTitle(targetName);
                MainActivity.targetMarker.setSnippet(targetAddress);
            }

			// Every item is copied into the new list, only the current group's entry is changed,
			// and the whole list is written back so the cache keeps the new target.
			List<GroupListItem> groupList = new ArrayList<GroupListItem>();

			for (GroupListItem item : FileCache.getCacheGroupList()) {
				if (item.getId().equals(MainActivity.currentGroupId)) {
					item.setILat(targetLatLng.latitude);
					item.setILon(targetLatLng.longitude);
					item.setTargetName(targetName);
					item.setCTargetAddress(targetAddress);
				}
				groupList.add(item);
			}
			FileCache.setCacheGroupList(groupList);
		} else if (response.state == 1) {
			activity.showInfoPopup(response.message, null);
		} else {
			activity.showInfoPopup(activity.getString(R.string.txt_server_failgo2),
					null);
		}
	}
}
