/*
 * Loads the members of one group once its cache is ready, in two stages. Member ids are read from
 * FileCache into MainActivity.groupMemberIds, then detailed member info is requested and, on
 * response, copied into groupUserInfos before the member list is redrawn. All existing map markers
 * are then removed, and when the group has members their alarm status is refreshed and the
 * activity's refresh handler receives message 1.
 */
package com.rensara.sshome;

import com.amap.api.maps.model.Marker;
import com.rensara.sshome.cache.AlarmRefresher;
import com.rensara.sshome.cache.CacheInitializer;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.model.CacheGroupMemberListItem;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.utils.L;

import java.util.ArrayList;
import java.util.List;

class GroupMemberLoader implements CacheInitializer.InitialListener<String> {
	final MainActivity activity;
	final String groupId;

	GroupMemberLoader(MainActivity mainActivity,
			String groupId) {
		activity = mainActivity;
		this.groupId = groupId;
	}

	@Override
	public void onInitialFailed(String paramT) {
        activity.hideProgressPopup();
	}

	@Override
	public void onInitialSucceed(String paramT) {
        activity.hideProgressPopup();

		List<CacheGroupMemberListItem> items = FileCache
				.getCacheGroupMemberList(groupId);

        // The shared static list is cleared first so ids from a previously loaded group do not
        // linger.
        MainActivity.groupMemberIds.clear();

        for (CacheGroupMemberListItem item : items) {
            MainActivity.groupMemberIds.add(item.getId());
		}

        activity.showProgressPopup();
		SafeCloudApp.getmCache().getGroupMemberDetailList(activity.mContext, groupId, 2,
				new FileCache.UserInfoListener<ArrayList>() {
					@Override
					public void onResponse(ArrayList items) {
                        activity.hideProgressPopup();
                        MainActivity.groupUserInfos.clear();

						for (Object item : items) {
                            MainActivity.groupUserInfos.add((CacheUserInfo) item);
						}

                        activity.refreshMemberList();

						// Each marker has its info window closed, is removed from the map and
						// destroyed before the list is emptied.
						for (Marker marker : MainActivity.markers) {
							if (marker.isInfoWindowShown())
								marker.hideInfoWindow();
							marker.remove();
							marker.destroy();
						}
                        MainActivity.markers.clear();

						// An empty group stops after clearing, leaving the map without markers and
						// sending no refresh message.
						if (MainActivity.groupMemberIds.size() == 0) {
							return;
						}

						new AlarmRefresher().refreshAlarmStatus(activity.mContext,
                                MainActivity.groupMemberIds);
                        activity.refreshHandler.sendEmptyMessage(1);
						L.i("MainActivity loadGroupMember handler.sendEmptyMessage");
					}
				});
	}
}
