/*
 * Reacts to the group cache finishing initialisation: both outcomes close the progress popup, and
 * on success the activity redraws the group UI and target marker, loads the current group's
 * members when groups are cached, and updates the emergency display.
 */
package com.rensara.sshome;

import com.rensara.sshome.cache.CacheInitializer;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.utils.Utils;

class GroupCacheInitListener implements CacheInitializer.InitialListener<String> {
	final MainActivity activity;

	GroupCacheInitListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void onInitialFailed(String paramT) {
        activity.hideProgressPopup();
	}

	@Override
	public void onInitialSucceed(String paramT) {
		activity.hideProgressPopup();
		activity.refreshGroupUi();
        activity.updateTargetMarker();

		if (FileCache.getCacheGroupList() != null && FileCache.getCacheGroupList().size() > 0) {
			activity.loadGroupMember(MainActivity.currentGroup.getId());
		}
		boolean hasEmergency = Utils.isAnyGroupEmer();
		activity.updateEmergencyState(hasEmergency);
	}
}
