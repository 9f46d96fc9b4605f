/*
 * Switches the current group when one is picked from the group list popup.
 */
package com.rensara.sshome;

import android.view.View;
import android.widget.AdapterView;

import com.rensara.sshome.model.GroupListItem;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	GroupItemClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
        activity.dismissGroupPopup();

		final GroupListItem group = (GroupListItem) parent.getAdapter().getItem(
				position);
		if (group != null) {
			// Picking the group that is already current only closes the popup; a different id is
			// stored, firstRun is set, location and groups are reloaded and needFitBounds is set.
			if (!group.getId().equals(MainActivity.currentGroupId)) {
				MainActivity.currentGroupId = group.getId();
                activity.firstRun = true;
				activity.resumeLocationAndGroups();

                activity.needFitBounds = true;
			}
		}
	}
}
